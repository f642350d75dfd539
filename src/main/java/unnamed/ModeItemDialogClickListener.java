/*
 * Maps each button of the step-edit fragment to an action on three pieces of that fragment's
 * state: its callback, its modeItem and its running strip effect. The callback-based modes do
 * nothing when no callback is set, and fail through Kotlin's uninitialized-property exception when
 * a callback exists but modeItem is null. The direction toggle needs no callback and keeps the
 * stored item, the arrow icon and the live strip animation in step.
 */
package unnamed;

import android.widget.ImageView;

import app.core.ViewIds;
import app.camera.run.SymphonyModeItemEditFragment;
import app.pixel.effect.StripEffect;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem;

/**
 * Click handler for the buttons of SymphonyModeItemEditFragment; mode selects cancel (0), confirm
 * (1), preview (2) or flip direction (3).
 */
public final class ModeItemDialogClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Object target;

    public ModeItemDialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.mode) {
            // Cancel and confirm dismiss the dialog before calling back. Preview does not dismiss,
            // so the step can be edited further.
            case 0:
                ((SymphonyModeItemEditFragment) this.target).dismiss();
                // The callback is read after dismiss(), so the dialog closes even when no callback
                // is set.
                SymphonyModeItemEditFragment.ModeItemEditCallback cancelCallback = ((SymphonyModeItemEditFragment) this.target).callback;
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                    return;
                }
                return;
            case 1:
                ((SymphonyModeItemEditFragment) this.target).dismiss();
                SymphonyModeItemEditFragment.ModeItemEditCallback confirmCallback = ((SymphonyModeItemEditFragment) this.target).callback;
                if (confirmCallback != null) {
                    CustomSymphonyModeItem confirmItem = ((SymphonyModeItemEditFragment) this.target).modeItem;
                    // A null modeItem is reported by throwUninitializedPropertyAccessException,
                    // which always throws, so the throw null after it is never reached.
                    if (confirmItem != null) {
                        confirmCallback.onConfirm(confirmItem);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("modeItem");
                        throw null;
                    }
                } else {
                    return;
                }
            case 2:
                SymphonyModeItemEditFragment fragment = (SymphonyModeItemEditFragment) this.target;
                SymphonyModeItemEditFragment.ModeItemEditCallback previewCallback = fragment.callback;
                if (previewCallback != null) {
                    // Preview hands over the same modeItem object that confirm would, so edits
                    // made later in the dialog apply to the previewed item as well.
                    CustomSymphonyModeItem previewItem = fragment.modeItem;
                    if (previewItem != null) {
                        previewCallback.onPreview(previewItem);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("modeItem");
                        throw null;
                    }
                } else {
                    return;
                }
            case 3:
                ((SymphonyModeItemEditFragment) this.target).modeItem.setDirection(((SymphonyModeItemEditFragment) this.target).modeItem.getDirection() == 1 ? 0 : 1);
                ImageView imageView = (ImageView) ((SymphonyModeItemEditFragment) this.target).requireView().findViewById(ViewIds.iv_direction);
                // Read after the flip, so direction 1 shows the left arrow and anything else the
                // right arrow, matching the new value.
                imageView.setImageResource(((SymphonyModeItemEditFragment) this.target).modeItem.getDirection() == 1 ? R.drawable.left : R.drawable.right);
                StripEffect currentStrip = ((SymphonyModeItemEditFragment) this.target).currentStrip;
                // The strip is cancelled and stopped before its reversed flag is flipped and it is
                // started again, so the animation restarts in the new direction instead of
                // changing direction mid-run.
                currentStrip.cancel();
                currentStrip.stop();
                ((SymphonyModeItemEditFragment) this.target).currentStrip.reversed = !((SymphonyModeItemEditFragment) this.target).currentStrip.reversed;
                ((SymphonyModeItemEditFragment) this.target).currentStrip.start();
                return;
            default:
                // Any other mode throws a NullPointerException.
                throw null;
        }
    }
}
