/*
 * A plain seek bar that forwards every progress change to one optional listener. The constructor
 * installs an internal seek-bar listener. That listener hands each change on with this bar, the
 * progress as both int and float, and whether the user made it. Touch start and stop are ignored.
 */
package welrerio.smartapp.base.customview.customseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar whose every change of progress is told to an {@link OnProgressChangedListener}.
 */
public class KBubbleSeekBar extends SeekBar {

    /** The method has an empty default, so a listener implements it only when it needs it. */
    public interface OnProgressChangedListener {
        default void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    private OnProgressChangedListener progressListener;

    public KBubbleSeekBar(Context context) {
        this(context, null);
    }

    public KBubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public KBubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed once per view. A later call to setOnSeekBarChangeListener replaces this
        // bridge, and the progress listener then stops being called.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressListener != null) {
                    // The float value is the same integer progress widened, so progress 42 arrives
                    // as 42 and 42.0f.
                    progressListener.onProgressChanged(KBubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Passing null stops the forwarding, because of the null check in the bridge.
     */
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }
}
