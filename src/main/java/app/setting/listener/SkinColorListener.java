/*
 * Previews a skin colour while its seek bar is dragged and stores the colour when the drag ends.
 */
package app.setting.listener;

import android.view.View;
import android.widget.SeekBar;

import wifi.util.ColorUtils;

import app.binding.BindingAdapters;
import app.core.ViewIds;

import welrerio.smartapp.setting.activity.CustomSkinActivity;

//自定义皮肤颜色变化监听
public class SkinColorListener implements SeekBar.OnSeekBarChangeListener {
    public final CustomSkinActivity activity;

    public SkinColorListener(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The hue runs backwards from the progress at full saturation and value: progress 0 gives
        // hue 359, and progress 359 gives hue 0.
        int color = ColorUtils.hsvToColor(359 - seekBar.getProgress(), 1.0D, 1.0D);
        activity.previewFragment.skinButton.setColorFilter(color);
        BindingAdapters.setSkinColor(activity.jianbianSb, color);
        BindingAdapters.setSkinColor(activity.binding.seekBar, color);
        BindingAdapters.setSkinColor(activity.<View>findViewById(ViewIds.btn_change_back), color);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The colour is only stored on release, so dragging changes the preview tints without
        // storing anything.
        activity.hue = ColorUtils.hsvToColor(359 - seekBar.getProgress(), 1.0D, 1.0D);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
}
