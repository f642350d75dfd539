/*
 * Blurs the preview image as a seek bar moves, turning the progress into a blur radius and running
 * the blur on the preview fragment's executor.
 */
package app.setting.listener;

import android.widget.SeekBar;

import welrerio.smartapp.setting.activity.CustomSkinActivity;
import welrerio.smartapp.setting.fragment.PreviewFragment;

//自定义皮肤进度变化监听
public class SkinPreviewListener implements SeekBar.OnSeekBarChangeListener {
    public final CustomSkinActivity activity;

    public SkinPreviewListener(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CustomSkinActivity activity = this.activity;
        // The flag is set and cleared within this call, while the blur runs later on the executor,
        // so the flag is already false before the blur finishes.
        if (!activity.isSaving) {
            activity.isSaving = true;
            // The radius is progress / 10, capped at 25: 130 gives 13.0, and 400 gives 25. A
            // progress of 0 gives 0, which fails the range check, so no blur runs.
            float blurRadius = progress / 10.0F;
            float f = blurRadius;
            if (blurRadius >= 25.0F) { f = 25.0F; }
            if (0.0F < f && f <= 25.0F) {
                PreviewFragment previewFragment = this.activity.previewFragment;
                // With no source bitmap loaded, the progress change does nothing.
                if (previewFragment.sourceBitmap != null) {
                    // The capped radius: the blur script takes at most 25.
                    final float radius = f;
                    previewFragment.executor.execute(() -> previewFragment.applyBlur(radius));
                }
            }
            activity.isSaving = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
