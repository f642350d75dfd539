/*
 * Frame layout that inflates a camera-guide layout into itself and exposes its text view and close
 * button, so callers can set the text and the close action.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import welrerio.smartapp.R;

public class CameraGuideView extends FrameLayout {

    public TextView verticalText;
    public ImageView closeButton;

    public CameraGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,0);
        if (!isInEditMode()) {
            // In the layout editor nothing is inflated and both fields stay null; the setters rely
            // on the inflated views.
            setContentView(R.layout.camera_guide_view);
        }
    }

    public void setCloseListener(View.OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }

    public void setContentView(int layoutResId) {
        // Passing true attaches the inflated views as children of this layout, so the id lookups
        // that follow can find them.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        verticalText = findViewById(R.id.vertical_tv);
        closeButton = findViewById(R.id.view_guide_btnClose);
    }

    public void setText(CharSequence charSequence) {
        verticalText.setText(charSequence);
    }
}
