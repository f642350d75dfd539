/*
 * Dispatches clicks on a scene-editing screen by id, with a BaseSmartEditActivity as owner and its
 * SceneEditViewModel as the shared state. The condition and action pickers are built as
 * BottomListDialogs and posted to the view model's showFragmentEvent, not shown directly.
 * Navigation is posted to navigateEvent, and each posted value is wrapped in a OneShot. The other
 * ids open a SceneBackageDialog, go back, or open a popup menu for the condition match type.
 */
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

public final class SmartEditClickListener implements View.OnClickListener {
    /**
     * 0 opens the SceneBackageDialog, 1 goes back, 2 adds a condition, 3 adds an action and 4
     * shows the match-type menu; other values throw a NullPointerException.
     */
    public final int id;
    public final Object owner;

    public SmartEditClickListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // The dialog opens only when SceneManager already holds a picture list; a null
                // list shows a toast instead, and a null view model reaches throw null.
                if (((BaseSmartEditActivity) this.owner).getBaseViewModel() != null) {
                    if (SceneManager.INSTANCE.getPictureList() == null) {
                        AppUtils.showToastResource(R.string.scene_backage_list_empty);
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
                // Conditions can be added only when the scene type is SMART_TYPE_AUTO; any other
                // type gets a toast saying a manual scene takes no condition.
                if (Intrinsics.areEqual((String) baseViewModel.getSceneType().getValue(), SceneBean.SMART_TYPE_AUTO)) {
                    BottomDialogItem[] conditionItems = new BottomDialogItem[2];
                    String weatherTitle = AppUtils.getApplicationString(R.string.scene_weather_change);
                    // Each item carries a Message whose what value matches its place in the list:
                    // 0 for weather change and 1 for timer.
                    Message weatherMessage = Message.obtain();
                    weatherMessage.what = 0;
                    Intrinsics.checkNotNullExpressionValue(weatherMessage, "Message.obtain().apply { what = 0 }");
                    conditionItems[0] = new BottomDialogItem(R.drawable.ic_scnece_sunny_24dp, weatherTitle, weatherMessage);
                    String timerTitle = AppUtils.getApplicationString(R.string.timer);
                    Message timerMessage = Message.obtain();
                    timerMessage.what = 1;
                    Intrinsics.checkNotNullExpressionValue(timerMessage, "Message.obtain().apply { what = 1 }");
                    conditionItems[1] = new BottomDialogItem(R.drawable.ic_scene_timer_24dp, timerTitle, timerMessage);
                    BottomListDialog conditionDialog = BottomListDialog.DialogFactory.newInstance(CollectionsKt.arrayListOf(conditionItems));
                    conditionDialog.setItemClickListener(new ConditionPickListener(baseViewModel));
                    // The dialog is handed to showFragmentEvent, not shown here, so showing it is
                    // left to whatever observes that event.
                    baseViewModel.showFragmentEvent.setValue(new OneShot<>(conditionDialog));
                    return;
                }
                AppUtils.showToastResource(R.string.scene_maunal_excute_not_add_condition);
                return;
            case 3:
                SceneEditViewModel baseViewModel2 = ((BaseSmartEditActivity) this.owner).getBaseViewModel();
                // For a scene of the perform type no menu appears; a NavigationRequest for
                // SelectDeviceOrGroupTaskActivity with 6 is posted to navigateEvent instead.
                if (Intrinsics.areEqual((String) baseViewModel2.getSceneType().getValue(), SceneBean.SMART_TYPE_PERFORM)) {
                    baseViewModel2.navigateEvent.setValue(new OneShot<>(new EventViewModel.NavigationRequest(SelectDeviceOrGroupTaskActivity.class, 6, null)));
                    return;
                }
                // Other scene types get a three-item menu whose what values 0, 1 and 2 mark the
                // device, smart-scene and delay entries, with SceneActionPickListener set to
                // handle the chosen item.
                BottomDialogItem[] actionItems = new BottomDialogItem[3];
                String deviceTitle = AppUtils.getApplicationString(R.string.str_execute_device);
                Message deviceMessage = Message.obtain();
                deviceMessage.what = 0;
                Intrinsics.checkNotNullExpressionValue(deviceMessage, "Message.obtain().apply { what = 0 }");
                actionItems[0] = new BottomDialogItem(R.drawable.ic_scence_light, deviceTitle, deviceMessage);
                String smartTitle = AppUtils.getApplicationString(R.string.str_select_smart);
                Message smartMessage = Message.obtain();
                smartMessage.what = 1;
                Intrinsics.checkNotNullExpressionValue(smartMessage, "Message.obtain().apply { what = 1 }");
                actionItems[1] = new BottomDialogItem(R.drawable.scence_select_task_select_smart, smartTitle, smartMessage);
                String delayTitle = AppUtils.getApplicationString(R.string.str_scene_delay);
                Message delayMessage = Message.obtain();
                delayMessage.what = 2;
                Intrinsics.checkNotNullExpressionValue(delayMessage, "Message.obtain().apply { what = 2 }");
                actionItems[2] = new BottomDialogItem(R.drawable.scence_select_task_delay, delayTitle, delayMessage);
                BottomListDialog actionDialog = BottomListDialog.DialogFactory.newInstance(CollectionsKt.arrayListOf(actionItems));
                actionDialog.setItemClickListener(new SceneActionPickListener(baseViewModel2));
                baseViewModel2.showFragmentEvent.setValue(new OneShot<>(actionDialog));
                return;
            case 4:
                BaseSmartEditActivity activity = (BaseSmartEditActivity) this.owner;
                // mBinding supplies nameText as the popup's anchor, so the menu opens next to the
                // name text.
                SettingsBinding binding = activity.mBinding;
                if (binding != null) {
                    TextView anchor = binding.nameText;
                    PopupMenu popupMenu = new PopupMenu(activity, anchor);
                    popupMenu.getMenuInflater().inflate(R.menu.scence_condition_match_type_menu, popupMenu.getMenu());
                    // ConditionMatchMenuListener is given the activity itself, so a menu choice is
                    // handled against this screen.
                    popupMenu.setOnMenuItemClickListener(new ConditionMatchMenuListener(activity));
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
