/*
 * Holds the skin activity and the photo bottom sheet as a PhotoSheetHost; it adds no behaviour
 * beyond keeping these two references.
 */
package app.setting.listener;

import welrerio.smartapp.setting.activity.CustomSkinActivity;
import welrerio.smartapp.setting.fragment.GetPhotoBottomSheetFragment;

public class PhotoPickListener implements GetPhotoBottomSheetFragment.PhotoSheetHost {
    public final CustomSkinActivity activity;
    public final GetPhotoBottomSheetFragment fragment;

    public PhotoPickListener(CustomSkinActivity activity, GetPhotoBottomSheetFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
