package unnamed;

import java.util.List;

import app.control.model.TimerSetupItem;
import app.control.viewmodel.CustomModeEditViewModel;
import app.data.AppUtils;
import ext.lifecycle.coroutines.scope.ScopeExtensions;
import support.async.coroutines.CoroutineUtils;

import welrerio.smartapp.R;
import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smartapp.core.device.data.BaseDeviceKt;
import welrerio.smartapp.device.control.TimerSetupActivity;
import welrerio.smartapp.device.control.bean.FunctionListType;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$saveEdit$$inlined$launch$1;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$1;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$10;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$11;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$12;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$13;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$14;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$15;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$16;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$17;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$2;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$3;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$4;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$5;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$6;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$7;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$8;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$9;

/**
 * One listener class serves several buttons of the timer setup screen; mode picks the branch and
 * target must be the TimerSetupActivity. Any mode other than 0, 1 or 2 throws when clicked, so new
 * buttons need a new case here.
 */
public final class TimerSetupClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Object target;

    public TimerSetupClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(android.view.View view) {
        CustomModeEditViewModel viewModel;
        // Modes are fixed at construction, so the same instance always runs the same branch for
        // every click.
        switch (this.mode) {
            case 0:
                ((TimerSetupActivity) this.target).backHandler.handleBack();
                return;
            case 1:
                // Builds the list of timer actions the device supports and publishes it through
                // functionItems; nothing is published when the device or its capabilities are
                // missing.
                viewModel = TimerSetupActivity.access$getViewModel$p((TimerSetupActivity) this.target);
                BaseDevice device = viewModel.dataLayer.findDevice(viewModel.id, viewModel.target);
                // A device that the data layer no longer knows about gives a toast and leaves
                // functionItems unchanged.
                if (device == null) {
                    AppUtils.showToastResource(R.string.operate_failed);
                    return;
                }
                List<String> capabilitys = device.getCapabilitys();
                // An empty capability list is treated like a missing device, so the user never
                // sees an empty action list.
                if (capabilitys.isEmpty()) {
                    AppUtils.showToastResource(R.string.operate_failed);
                    return;
                }
                java.util.ArrayList<TimerSetupItem> arrayList = new java.util.ArrayList<>();
                // Items are added in the order the device reports its capabilities, so the shown
                // list follows that order, not a fixed one. A capability reported twice adds its
                // items twice, and unknown capability names add nothing.
                for (String str : capabilitys) {
                    switch (str) {
                        case "InternalFunction": {
                            FunctionListType functionListType = FunctionListType.Default;
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$14 action = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$14(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(functionListType, "functionListType");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            // The key depends only on functionListType, which is always Default
                            // here, so this item is always keyed "InternalFunction".
                            arrayList.add(new TimerSetupItem(functionListType == FunctionListType.Default ? "InternalFunction" : "ChristmasDimFunction", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Function), action));
                            break;
                        }
                        case "ChristmasDimFunction": {
                            FunctionListType functionListType = FunctionListType.ChristmasLightDim;
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$15 action = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$15(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(functionListType, "functionListType");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            // functionListType is always ChristmasLightDim here, so this item is
                            // always keyed "ChristmasDimFunction" while sharing the same display
                            // title.
                            arrayList.add(new TimerSetupItem(functionListType != FunctionListType.Default ? "ChristmasDimFunction" : "InternalFunction", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Function), action));
                            break;
                        }
                        // An "RGBW_Only" capability offers separate RGB and warm white actions
                        // rather than one combined RGBW action.
                        case "RGBW_Only": {
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$6 rgbAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$6(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rgbAction, "action");
                            arrayList.add(new TimerSetupItem("RGB", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGB), rgbAction));
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$7 warmAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$7(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(warmAction, "action");
                            arrayList.add(new TimerSetupItem("ColorWarm", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Warm), warmAction));
                            // The sun timer item is offered only for Wi-Fi devices that do not
                            // report "WiringType"; the same test guards every sun item below.
                            if (!BaseDeviceKt.isWifiDevice(device) || device.getCapabilitys().contains("WiringType")) {
                                break;
                            } else {
                                TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$8 sunAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$8(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                // The sun item key is a number in string form: 0 for the RGB-type
                                // capabilities, 1 for Dimming and 2 for the CCT-type ones. The
                                // title is the same for all, so a device that reports more than
                                // one of these capabilities can show several sun items with the
                                // same title.
                                arrayList.add(new TimerSetupItem(String.valueOf(0), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                                break;
                            }
                        }
                        case "POWER": {
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$17 action = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$17(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            arrayList.add(new TimerSetupItem("POWER", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Off_or_on), action));
                            break;
                        }
                        case "CCT": {
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$1 cctAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$1(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cctAction, "action");
                            arrayList.add(new TimerSetupItem("CCT", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT), cctAction));
                            if (!BaseDeviceKt.isWifiDevice(device) || device.getCapabilitys().contains("WiringType")) {
                                break;
                            } else {
                                TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$2 sunAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$2(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                arrayList.add(new TimerSetupItem(String.valueOf(2), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                                break;
                            }
                        }
                        // "RGBW_ALL" is offered as a single item keyed "RGBW_Only", which is
                        // different from the "RGBW_Only" capability above.
                        case "RGBW_ALL": {
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$9 rgbwAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$9(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rgbwAction, "action");
                            arrayList.add(new TimerSetupItem("RGBW_Only", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGBW), rgbwAction));
                            if (!BaseDeviceKt.isWifiDevice(device) || device.getCapabilitys().contains("WiringType")) {
                                break;
                            } else {
                                TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$10 sunAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$10(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                arrayList.add(new TimerSetupItem(String.valueOf(0), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                                break;
                            }
                        }
                        // Both RGB+CCT capabilities share one branch and add an RGB item and a CCT
                        // item.
                        case "RGB_CCT_ALL":
                        case "RGB_CCT_ONLY": {
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$11 rgbAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$11(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rgbAction, "action");
                            arrayList.add(new TimerSetupItem("RGB", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGB), rgbAction));
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$12 cctAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$12(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cctAction, "action");
                            arrayList.add(new TimerSetupItem("CCT", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT), cctAction));
                            if (!BaseDeviceKt.isWifiDevice(device) || device.getCapabilitys().contains("WiringType")) {
                                break;
                            } else {
                                TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$13 sunAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$13(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                arrayList.add(new TimerSetupItem(String.valueOf(2), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                                break;
                            }
                        }
                        case "ColorWarm": {
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$16 action = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$16(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            arrayList.add(new TimerSetupItem("ColorWarm", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Warm), action));
                            break;
                        }
                        case "Dimming": {
                            // Brightness is left out when "ChristmasDimFunction" is present,
                            // because that item already covers dimming. The sun item is still
                            // checked on its own.
                            if (!capabilitys.contains("ChristmasDimFunction")) {
                                TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$3 dimAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$3(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dimAction, "action");
                                arrayList.add(new TimerSetupItem("Dimming", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_brightness), dimAction));
                            }
                            if (BaseDeviceKt.isWifiDevice(device) && !device.getCapabilitys().contains("WiringType")) {
                                TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$4 sunAction = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$4(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                arrayList.add(new TimerSetupItem(String.valueOf(1), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                            }
                            break;
                        }
                        case "RGB": {
                            TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$5 action = new TimerSetupViewModel$showActionSelect$$inlined$forEach$lambda$5(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            arrayList.add(new TimerSetupItem("RGB", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGB), action));
                            break;
                        }
                    }
                }
                // Publishes the whole list at once, replacing any earlier one; every add above
                // happens before observers see it.
                viewModel.functionItems.l(arrayList);
                return;
            case 2:
                viewModel = TimerSetupActivity.access$getViewModel$p((TimerSetupActivity) this.target);
                // Throws if the activity has no view model instead of launching the save.
                if (viewModel == null) {
                    throw null;
                }
                // Saves the edit asynchronously in the view model's scope, so the work is
                // cancelled with the view model and onClick returns at once.
                CoroutineUtils.launch(ScopeExtensions.viewModelScope(viewModel), null, null, new TimerSetupViewModel$saveEdit$$inlined$launch$1(null, viewModel, viewModel), 3, null);
                return;
            default:
                throw null;
        }
    }
}
