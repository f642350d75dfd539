/*
 * Shows a preview of a skin: the source bitmap as background, a tinted button, and light or dark
 * artwork chosen at view creation. blurBitmap produces a blurred copy with RenderScript; applyBlur
 * stores it in blurredBitmap and posts message 0 to a main-looper Handler, which puts it on
 * ivBackground only while the views are still bound. The single-thread executor exists between
 * onViewCreated and onDestroyView, and pickBitmap returns the source for radius 0 and otherwise
 * the last blurred copy.
 */
package welrerio.smartapp.setting.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.base.BaseFragment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.ViewIds;
import welrerio.smartapp.R;

public class PreviewFragment extends BaseFragment {
    public Bitmap sourceBitmap;
    public Bitmap blurredBitmap;
    public int tintColor;
    public boolean lightTheme;
    public Unbinder unbinder;

    @BindView(ViewIds.iv_background)
    public ImageView ivBackground;
    @BindView(ViewIds.transfer_alpha)
    public ImageView transferAlpha;
    @BindView(ViewIds.skin_background)
    public ConstraintLayout skinBackground;
    @BindView(ViewIds.skin_preview)
    public ImageView skinPreview;
    @BindView(ViewIds.skin_button)
    public ImageView skinButton;

    /**
     * Created in onViewCreated with one worker and a bounded queue of 1024 tasks, and shut down in
     * onDestroyView.
     */
    public ExecutorService executor;

    /**
     * Runs on the main thread whichever thread sends the message; ivBackground is nulled by
     * unbind, so a message arriving after onDestroyView is ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (ivBackground != null) {
                        ivBackground.setImageBitmap(blurredBitmap);
                    }
                    break;
            }
        }
    };

    public PreviewFragment() {
        super();
    }

    /**
     * These values live only in fields, not in a Bundle; an instance built by the no-argument
     * constructor starts with a null bitmap, tint 0 and the dark theme.
     */
    public PreviewFragment(Bitmap source, int tintColor, boolean lightTheme) {
        super();
        this.sourceBitmap = source;
        this.tintColor = tintColor;
        this.lightTheme = lightTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ScriptIntrinsicBlur accepts a radius above 0 and at most 25, and the U8_4 element matches
     * four-byte-per-pixel bitmaps such as ARGB_8888. The input bitmap is left unchanged.
     */
    public final Bitmap blurBitmap(Bitmap bitmap, float radius) {

        //Copy the bitmap to hold the blurred result
        Bitmap outBitmap = bitmap.copy(bitmap.getConfig(), false);
        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(getContext());
        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        //Set the radius of the blur
        blurScript.setRadius(radius);
        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outBitmap;
    }


    /**
     * Does not blur on demand: any nonzero radius returns whatever applyBlur last stored, which is
     * null until it has run.
     */
    public Bitmap pickBitmap(float radius) {
        if (radius == 0) {
            return sourceBitmap;
        } else {
            return blurredBitmap;
        }
    }

    /**
     * The blur runs on the calling thread and only the view update is handed to the main thread,
     * so this may be called from a worker thread.
     */
    public void applyBlur(float radius) {
        blurredBitmap = blurBitmap(sourceBitmap, radius);
        handler.sendEmptyMessage(0);
    }

    public void applyDarkTheme() {
        transferAlpha.setImageResource(R.drawable.dark_alpha_tranfer);
        // getResources() needs the fragment attached, so this runs only while attached.
        skinBackground.setBackgroundColor(getResources().getColor(R.color.dark_color_back));
        skinPreview.setImageResource(R.drawable.skin_preview_dark1);
    }

    public void applyLightTheme() {
        transferAlpha.setImageResource(R.drawable.light_alpha_tranfer);
        skinBackground.setBackgroundColor(getResources().getColor(R.color.light_color_back));
        skinPreview.setImageResource(R.drawable.skin_preview_light1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_preview, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        // Applies the state given at construction once the views are bound; the theme methods need
        // the bound views too.
        ivBackground.setImageBitmap(sourceBitmap);
        skinButton.setColorFilter(tintColor);
        if (lightTheme) {
            applyLightTheme();
        } else {
            applyDarkTheme();
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, which is what makes the handler skip late blur results.
        unbinder.unbind();
        super.onDestroyView();
        // onDestroyView runs after onViewCreated, so the executor is expected to exist here; a null executor would throw.
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MINUTES, new ArrayBlockingQueue<>(1024));
    }
}
