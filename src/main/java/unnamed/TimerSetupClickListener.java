/*
 * Handles three buttons of the timer setup screen: back, opening the action chooser, and saving.
 * The chooser mode looks up the current device through the view model's data layer. It turns each
 * capability string into one or more TimerSetupItem entries, each with an id, a label from the
 * string resources and an action object built from the view model, the list being filled, the
 * device and its capability list. The finished list is then published through functionItems.
 * Saving launches a coroutine in the view model's scope and returns from the click at once.
 */
package unnamed;

import java.util.List;

import app.control.model.TimerSetupItem;
import app.control.viewmodel.CustomModeEditViewModel;
import app.data.AppUtils;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import welrerio.smartapp.R;
import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smartapp.core.device.data.BaseDeviceKt;
import welrerio.smartapp.device.control.TimerSetupActivity;
import welrerio.smartapp.device.control.bean.FunctionListType;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelSaveEditLaunch1;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda1;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda10;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda11;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda12;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda13;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda14;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda15;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda16;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda17;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda2;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda3;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda4;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda5;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda6;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda7;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda8;
import welrerio.smartapp.device.control.viewmodels.TimerSetupViewModelShowActionSelectLambda9;

public final class TimerSetupClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Object target;

    public TimerSetupClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Both mode 1 and mode 2 fill this variable from the activity's viewModel field.
        CustomModeEditViewModel viewModel;
        switch (this.mode) {
            case 0:
                ((TimerSetupActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                viewModel = ((TimerSetupActivity) this.target).viewModel;
                // Looks the device up by the view model's id and target; when no device matches,
                // the user only sees an operation-failed toast and no list is published.
                BaseDevice device = viewModel.getDataLayer().findDevice(viewModel.getId(), viewModel.getTarget());
                if (device == null) {
                    AppUtils.showToastResource(R.string.operate_failed);
                    return;
                }
                List<String> capabilitys = device.getCapabilitys();
                // An empty capability list gets the same toast as a missing device, since no
                // action item could be built from it.
                if (capabilitys.isEmpty()) {
                    AppUtils.showToastResource(R.string.operate_failed);
                    return;
                }
                // Items are appended in capability order and one capability can add up to three of
                // them, so the same id, such as RGB or ColorWarm, can occur more than once when
                // several capabilities map to it.
                java.util.ArrayList<TimerSetupItem> arrayList = new java.util.ArrayList<>();
                // Example: a Wi-Fi device with capabilities POWER and Dimming and no WiringType
                // yields POWER, then Dimming, then a sun item with id 1. Each action object is
                // given a reference to this same list while it is still being filled.
                for (String capability : capabilitys) {
                    // A capability that matches no case adds nothing, and a null entry makes the
                    // string switch throw a NullPointerException.
                    switch (capability) {
                        case "InternalFunction": {
                            FunctionListType functionListType = FunctionListType.Default;
                            TimerSetupViewModelShowActionSelectLambda14 action = new TimerSetupViewModelShowActionSelectLambda14(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(functionListType, "functionListType");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            // The type is fixed to Default, so the ternary always yields the id
                            // InternalFunction.
                            arrayList.add(new TimerSetupItem(functionListType == FunctionListType.Default ? "InternalFunction" : "ChristmasDimFunction", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Function), action));
                            break;
                        }
                        case "ChristmasDimFunction": {
                            FunctionListType functionListType = FunctionListType.ChristmasLightDim;
                            TimerSetupViewModelShowActionSelectLambda15 action = new TimerSetupViewModelShowActionSelectLambda15(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(functionListType, "functionListType");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            // The type here is ChristmasLightDim, so the id is
                            // ChristmasDimFunction; both function cases share one label and differ
                            // only in id and action class.
                            arrayList.add(new TimerSetupItem(functionListType != FunctionListType.Default ? "ChristmasDimFunction" : "InternalFunction", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Function), action));
                            break;
                        }
                        case "RGBW_Only": {
                            TimerSetupViewModelShowActionSelectLambda6 rgbAction = new TimerSetupViewModelShowActionSelectLambda6(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rgbAction, "action");
                            arrayList.add(new TimerSetupItem("RGB", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGB), rgbAction));
                            TimerSetupViewModelShowActionSelectLambda7 warmAction = new TimerSetupViewModelShowActionSelectLambda7(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(warmAction, "action");
                            arrayList.add(new TimerSetupItem("ColorWarm", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Warm), warmAction));
                            // A sun item follows only for a Wi-Fi device whose capabilities lack
                            // WiringType; if either test fails, the case ends after the two colour
                            // items.
                            if (!BaseDeviceKt.isWifiDevice(device) || device.getCapabilitys().contains("WiringType")) {
                                break;
                            } else {
                                TimerSetupViewModelShowActionSelectLambda8 sunAction = new TimerSetupViewModelShowActionSelectLambda8(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                // Sun items use numeric string ids: 0 here and for RGBW_ALL, 2 for
                                // CCT and the two RGB_CCT capabilities, and 1 for Dimming.
                                arrayList.add(new TimerSetupItem(String.valueOf(0), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                                break;
                            }
                        }
                        case "POWER": {
                            TimerSetupViewModelShowActionSelectLambda17 action = new TimerSetupViewModelShowActionSelectLambda17(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            arrayList.add(new TimerSetupItem("POWER", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Off_or_on), action));
                            break;
                        }
                        case "CCT": {
                            TimerSetupViewModelShowActionSelectLambda1 cctAction = new TimerSetupViewModelShowActionSelectLambda1(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cctAction, "action");
                            arrayList.add(new TimerSetupItem("CCT", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT), cctAction));
                            // The same Wi-Fi and WiringType test decides whether a sun item with
                            // id 2 follows the CCT item.
                            if (!BaseDeviceKt.isWifiDevice(device) || device.getCapabilitys().contains("WiringType")) {
                                break;
                            } else {
                                TimerSetupViewModelShowActionSelectLambda2 sunAction = new TimerSetupViewModelShowActionSelectLambda2(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                arrayList.add(new TimerSetupItem(String.valueOf(2), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                                break;
                            }
                        }
                        case "RGBW_ALL": {
                            TimerSetupViewModelShowActionSelectLambda9 rgbwAction = new TimerSetupViewModelShowActionSelectLambda9(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rgbwAction, "action");
                            // An RGBW_ALL capability is listed under the id RGBW_Only, not under
                            // its own name.
                            arrayList.add(new TimerSetupItem("RGBW_Only", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGBW), rgbwAction));
                            if (!BaseDeviceKt.isWifiDevice(device) || device.getCapabilitys().contains("WiringType")) {
                                break;
                            } else {
                                TimerSetupViewModelShowActionSelectLambda10 sunAction = new TimerSetupViewModelShowActionSelectLambda10(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                arrayList.add(new TimerSetupItem(String.valueOf(0), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                                break;
                            }
                        }
                        // Both RGB_CCT capabilities produce the same RGB, CCT and optional sun
                        // entries, so a device that lists both gets each entry twice.
                        case "RGB_CCT_ALL":
                        case "RGB_CCT_ONLY": {
                            TimerSetupViewModelShowActionSelectLambda11 rgbAction = new TimerSetupViewModelShowActionSelectLambda11(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rgbAction, "action");
                            arrayList.add(new TimerSetupItem("RGB", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGB), rgbAction));
                            TimerSetupViewModelShowActionSelectLambda12 cctAction = new TimerSetupViewModelShowActionSelectLambda12(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cctAction, "action");
                            arrayList.add(new TimerSetupItem("CCT", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT), cctAction));
                            if (!BaseDeviceKt.isWifiDevice(device) || device.getCapabilitys().contains("WiringType")) {
                                break;
                            } else {
                                TimerSetupViewModelShowActionSelectLambda13 sunAction = new TimerSetupViewModelShowActionSelectLambda13(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                arrayList.add(new TimerSetupItem(String.valueOf(2), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                                break;
                            }
                        }
                        case "ColorWarm": {
                            TimerSetupViewModelShowActionSelectLambda16 action = new TimerSetupViewModelShowActionSelectLambda16(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            arrayList.add(new TimerSetupItem("ColorWarm", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Warm), action));
                            break;
                        }
                        case "Dimming": {
                            // The brightness item is left out whenever the whole capability list
                            // holds ChristmasDimFunction, whatever order the two come in, because
                            // the check looks at the full list rather than at items added so far.
                            if (!capabilitys.contains("ChristmasDimFunction")) {
                                TimerSetupViewModelShowActionSelectLambda3 dimAction = new TimerSetupViewModelShowActionSelectLambda3(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dimAction, "action");
                                arrayList.add(new TimerSetupItem("Dimming", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_brightness), dimAction));
                            }
                            // Unlike the other sun checks, this one does not depend on the item
                            // above: a Christmas-dim Wi-Fi device without WiringType still gets
                            // the sun item with id 1.
                            if (BaseDeviceKt.isWifiDevice(device) && !device.getCapabilitys().contains("WiringType")) {
                                TimerSetupViewModelShowActionSelectLambda4 sunAction = new TimerSetupViewModelShowActionSelectLambda4(viewModel, arrayList, device, capabilitys);
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sunAction, "action");
                                arrayList.add(new TimerSetupItem(String.valueOf(1), AppUtils.getApplicationString(R.string.TIMER_SUN_Title_Sun), sunAction));
                            }
                            break;
                        }
                        case "RGB": {
                            TimerSetupViewModelShowActionSelectLambda5 action = new TimerSetupViewModelShowActionSelectLambda5(viewModel, arrayList, device, capabilitys);
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
                            arrayList.add(new TimerSetupItem("RGB", AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGB), action));
                            break;
                        }
                    }
                }
                // The list is published once after the loop, so observers receive it complete;
                // setValue needs the main thread, which is where the click handler runs.
                viewModel.getFunctionItems().setValue(arrayList);
                return;
            case 2:
                viewModel = ((TimerSetupActivity) this.target).viewModel;
                // A null viewModel field ends the click with a NullPointerException before any
                // coroutine starts.
                if (viewModel == null) {
                    throw null;
                }
                // The launch returns at once and the save runs later in viewModelScope, which is
                // cancelled when the view model is cleared; EmptyCoroutineContext adds nothing, so
                // the scope's own dispatcher is used.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimerSetupViewModelSaveEditLaunch1(viewModel, viewModel));
                return;
            default:
                // Any other mode throws a NullPointerException.
                throw null;
        }
    }
}
