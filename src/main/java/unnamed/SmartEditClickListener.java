package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.base.EventViewModel;
import app.colorful.dialog.BottomDialogItem;
import app.databinding.SettingsBinding;
import smart.scene.ui.SceneBackageDialog;
import scene.edit.ConditionMatchMenuListener;
import app.scene.edit.ConditionPickListener;
import app.scene.edit.SceneActionPickListener;
import app.scene.edit.SceneEditViewModel;
import scene.SceneManager;
import app.data.AppUtils;
import app.ui.image.OneShot;

import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.BottomListDialog;
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity;
import welrerio.smartapp.main.smart.activity.SelectDeviceOrGroupTaskActivity;
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;

/**
 * Ids 0 to 4 map to the backup, back, condition, action and match-type buttons of
 * BaseSmartEditActivity.
 */
public final class SmartEditClickListener implements View.OnClickListener {
    public final int id;
    public final Object owner;

    public SmartEditClickListener(int i, Object obj) {
        this.id = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // A null view model falls through to the throw below.
                if (((BaseSmartEditActivity) this.owner).getBaseViewModel() != null) {
                    SceneManager sceneManager = SceneManager.INSTANCE;
                    // An unloaded backup list shows a toast instead of opening an empty dialog.
                    if (SceneManager.INSTANCE.getPictureList() == null) {
                        AppUtils.showToastResource((int) R.string.scene_backage_list_empty);
                        return;
                    }
                    SceneBackageDialog sceneBackageDialog = new SceneBackageDialog();
                    sceneBackageDialog.show(((BaseSmartEditActivity) this.owner).getSupportFragmentManager(), null);
                    return;
                }
                throw null;
            case 1:
                ((BaseSmartEditActivity) this.owner).onBackPressed();
                return;
            case 2:
                SceneEditViewModel baseViewModel = ((BaseSmartEditActivity) this.owner).getBaseViewModel();
                // Only automatic scenes may add conditions; other types get a toast. Message.what
                // 0 and 1 tell ConditionPickListener which item was picked.
                if (Intrinsics.areEqual((String) baseViewModel.getSceneType().getValue(), SceneBean.SMART_TYPE_AUTO)) {
                    BottomDialogItem[] bottomDialogItemArr = new BottomDialogItem[2];
                    String applicationString = AppUtils.getApplicationString((int) R.string.scene_weather_change);
                    Message obtain = Message.obtain();
                    obtain.what = 0;
                    Intrinsics.checkNotNullExpressionValue(obtain, "Message.obtain().apply { what = 0 }");
                    bottomDialogItemArr[0] = new BottomDialogItem(R.drawable.ic_scnece_sunny_24dp, applicationString, obtain);
                    String applicationString2 = AppUtils.getApplicationString((int) R.string.timer);
                    Message obtain2 = Message.obtain();
                    obtain2.what = 1;
                    Intrinsics.checkNotNullExpressionValue(obtain2, "Message.obtain().apply { what = 1 }");
                    bottomDialogItemArr[1] = new BottomDialogItem(R.drawable.ic_scene_timer_24dp, applicationString2, obtain2);
                    BottomListDialog newInstance = BottomListDialog.DialogFactory.newInstance(CollectionsKt.arrayListOf(bottomDialogItemArr));
                    newInstance.setItemClickListener(new ConditionPickListener(baseViewModel));
                    baseViewModel.showFragmentEvent.setValue(new OneShot<>(newInstance));
                    return;
                }
                AppUtils.showToastResource((int) R.string.scene_maunal_excute_not_add_condition);
                return;
            case 3:
                SceneEditViewModel baseViewModel2 = ((BaseSmartEditActivity) this.owner).getBaseViewModel();
                // Perform-type scenes go straight to device or group selection with request code
                // 6; others get a three-item menu where what 0, 1 and 2 mean device, smart and
                // delay for SceneActionPickListener.
                if (Intrinsics.areEqual((String) baseViewModel2.getSceneType().getValue(), SceneBean.SMART_TYPE_PERFORM)) {
                    baseViewModel2.navigateEvent.setValue(new OneShot<>(new EventViewModel.NavigationRequest(SelectDeviceOrGroupTaskActivity.class, 6, null)));
                    return;
                }
                BottomDialogItem[] bottomDialogItemArr2 = new BottomDialogItem[3];
                String applicationString3 = AppUtils.getApplicationString((int) R.string.str_execute_device);
                Message obtain3 = Message.obtain();
                obtain3.what = 0;
                Intrinsics.checkNotNullExpressionValue(obtain3, "Message.obtain().apply { what = 0 }");
                bottomDialogItemArr2[0] = new BottomDialogItem(R.drawable.ic_scence_light, applicationString3, obtain3);
                String applicationString4 = AppUtils.getApplicationString((int) R.string.str_select_smart);
                Message obtain4 = Message.obtain();
                obtain4.what = 1;
                Intrinsics.checkNotNullExpressionValue(obtain4, "Message.obtain().apply { what = 1 }");
                bottomDialogItemArr2[1] = new BottomDialogItem(R.drawable.scence_select_task_select_smart, applicationString4, obtain4);
                String applicationString5 = AppUtils.getApplicationString((int) R.string.str_scene_delay);
                Message obtain5 = Message.obtain();
                obtain5.what = 2;
                Intrinsics.checkNotNullExpressionValue(obtain5, "Message.obtain().apply { what = 2 }");
                bottomDialogItemArr2[2] = new BottomDialogItem(R.drawable.scence_select_task_delay, applicationString5, obtain5);
                BottomListDialog newInstance2 = BottomListDialog.DialogFactory.newInstance(CollectionsKt.arrayListOf(bottomDialogItemArr2));
                newInstance2.setItemClickListener(new SceneActionPickListener(baseViewModel2));
                baseViewModel2.showFragmentEvent.setValue(new OneShot<>(newInstance2));
                return;
            case 4:
                BaseSmartEditActivity baseSmartEditActivity = (BaseSmartEditActivity) this.owner;
                SettingsBinding settingsBinding = baseSmartEditActivity.mBinding;
                if (settingsBinding != null) {
                    TextView textView = settingsBinding.nameText;
                    PopupMenu popupMenu = new PopupMenu(baseSmartEditActivity, textView);
                    // The menu is inflated into the popup before the match listener is attached.
                    popupMenu.getMenuInflater().inflate(R.menu.scence_condition_match_type_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new ConditionMatchMenuListener(baseSmartEditActivity));
                    // show throws an IllegalStateException when the popup cannot be shown because
                    // the anchor is missing.
                    popupMenu.show();
                    return;
                }
                // An unset binding is reported through throwUninitializedPropertyAccessException
                // and then throws.
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            default:
                throw null;
        }
    }
}
