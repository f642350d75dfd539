/*
 * Picks the data-binding class for an inflated layout root view. A static table turns each known
 * layout resource id into a local index from 1 to 77, and getDataBinder switches on that index to
 * build the binding class paired with that layout. Before a binding is built, the root view's tag
 * must exactly equal "layout/<layout name>_0": a missing tag raises RuntimeException, and any
 * other tag raises IllegalArgumentException naming the layout and the tag it received. Layout ids
 * not in the table give null. collectDependencies supplies two more mappers, and the overload for
 * several views only checks a tag before returning null.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityInitDeviceBinding;
import app.databinding.AddDeviceButtonBinding;
import app.databinding.AlarmRepeatBinding;
import app.databinding.AppBarRecyclerBinding;
import app.databinding.BathBindBleBinding;
import app.databinding.BindGuideLayoutBindingImpl;
import app.databinding.CctTemperatureBindingImpl;
import app.databinding.CheckItemBinding;
import app.databinding.CheckItemBinding2;
import app.databinding.ChooseSceneActionBindingImpl;
import app.databinding.ChristmasDimDynamicBindingImpl;
import app.databinding.CitySelectBindingImpl;
import app.databinding.ColorControlBinding;
import app.databinding.ColorPickerBinding;
import app.databinding.SeekBarPanelBinding;
import app.databinding.ConfirmBinding;
import app.databinding.DeviceItemBinding;
import app.databinding.DeviceIconTextBinding;
import app.databinding.DeviceActionItemBinding;
import app.databinding.DeviceCardBinding;
import app.databinding.DeviceInfoItemBinding;
import app.databinding.DeviceItemBinding2;
import app.databinding.DeviceListBindingImpl;
import app.databinding.DeviceRoomItemBinding;
import app.databinding.DeviceRoomItemBinding2;
import app.databinding.DeviceSelectBinding;
import app.databinding.DeviceSetupBinding;
import app.databinding.DeviceSummaryBinding;
import app.databinding.DialogBinding;
import app.databinding.DialogListBinding;
import app.databinding.DoubleMicFragmentBindingImpl;
import app.databinding.EditListBinding;
import app.databinding.FilterBinding;
import app.databinding.FragmentCinemaBinding;
import app.databinding.FragmentRoomSettingBinding;
import app.databinding.GroupDeviceSelectItemBinding;
import app.databinding.HomeFragmentBinding;
import app.databinding.HomeItemBindingImpl;
import app.databinding.HomeListBinding;
import app.databinding.HomeMemberItemBinding;
import app.databinding.HomePageBinding2;
import app.databinding.HomePageFragmentBinding;
import app.databinding.HomePagerBinding;
import app.databinding.HomeSettingBinding2;
import app.databinding.IconTextItemBinding;
import app.databinding.ImageItemBinding;
import app.databinding.InputDialogBinding;
import app.databinding.ItemBleDeviceBinding;
import app.databinding.ItemButtonBinding;
import app.databinding.ItemCardBindingImpl;
import app.databinding.ItemConditionListBinding;
import app.databinding.ItemNoInRoomBindingImpl;
import app.databinding.ItemRoomChipBinding;
import app.databinding.ItemSceneTaskBinding;
import app.databinding.MainActivityBinding;
import app.databinding.MainTabsBinding;
import app.databinding.MemberItemBindingImpl;
import app.databinding.MineFragmentBinding;
import app.databinding.RgbcwColorBindingImpl;
import app.databinding.RoomDeviceItemBinding;
import app.databinding.RoomItemBinding2;
import app.databinding.RoomManagerBindingImpl;
import app.databinding.RoomMamagerItemBinding;
import app.databinding.RvListBinding;
import app.databinding.SceneConditionItemBinding;
import app.databinding.SceneEditBinding;
import app.databinding.SceneItemBinding;
import app.databinding.SceneItemBinding2;
import app.databinding.SceneShowBinding;
import app.databinding.ScanDeviceBinding;
import app.databinding.SelectCityBinding2;
import app.databinding.ServerItemBinding;
import app.databinding.SkinPickerLayoutBindingImpl;
import app.databinding.SwitchItemBindingImpl;
import app.databinding.TabsContentBinding;
import app.databinding.WhiteControlBinding;
import app.databinding.WifiItemBinding2;

import app.util.text.TextHelper;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.R;

/**
 * Mapper with no instance state. Every call reads the shared static layoutIds table, which the
 * static initializer fills once, before any instance exists, so all instances see the same 77
 * entries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout resource id (key) to a local index (value). SparseIntArray.get returns 0 for a
     * missing key, so 0 means "not handled here" and real indexes start at 1. The initial capacity
     * of 77 equals the number of puts below, so filling the table never grows the backing arrays.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(77);

    static {
        // Indexes follow the alphabetical order of the layout names, from _item_member at 1 to
        // room_mamager_item at 77. They are only labels that the switch in getDataBinder matches
        // on, so the order of the switch cases does not matter. The index must stay identical to
        // the case number that builds that layout's binding.
        layoutIds.put(R.layout._item_member, 1);
        layoutIds.put(R.layout.activirt_bind_device_guide, 2);
        layoutIds.put(R.layout.activity_add_devices, 3);
        layoutIds.put(R.layout.activity_add_group, 4);
        layoutIds.put(R.layout.activity_add_room, 5);
        layoutIds.put(R.layout.activity_batch_add, 6);
        layoutIds.put(R.layout.activity_batch_bind, 7);
        layoutIds.put(R.layout.activity_christmas_light_control, 8);
        layoutIds.put(R.layout.activity_condition_timer, 9);
        layoutIds.put(R.layout.activity_custom_skin, 10);
        layoutIds.put(R.layout.activity_device_control_main, 11);
        layoutIds.put(R.layout.activity_home_page, 12);
        layoutIds.put(R.layout.activity_init_device, 13);
        layoutIds.put(R.layout.activity_init_device_name, 14);
        layoutIds.put(R.layout.activity_skin_setting, 15);
        layoutIds.put(R.layout.activity_smart_edit, 16);
        layoutIds.put(R.layout.add_device_item, 17);
        layoutIds.put(R.layout.batch_add_device_item, 18);
        layoutIds.put(R.layout.bath_bind_device_item, 19);
        layoutIds.put(R.layout.bottom_sheet_fragment_modif_roal, 20);
        layoutIds.put(R.layout.device_found_item, 21);
        layoutIds.put(R.layout.edit_role_item, 22);
        layoutIds.put(R.layout.fragment_bottom_dialog, 23);
        layoutIds.put(R.layout.fragment_cct_temp, 24);
        layoutIds.put(R.layout.fragment_christmas_dim_dynamic, 25);
        layoutIds.put(R.layout.fragment_cinema, 26);
        layoutIds.put(R.layout.fragment_cinema_setting, 27);
        layoutIds.put(R.layout.fragment_condition_value_operate, 28);
        layoutIds.put(R.layout.fragment_dialog_add_group_meshdevice, 29);
        layoutIds.put(R.layout.fragment_double_mic, 30);
        layoutIds.put(R.layout.fragment_home, 31);
        layoutIds.put(R.layout.fragment_home_page, 32);
        layoutIds.put(R.layout.fragment_home_setting, 33);
        layoutIds.put(R.layout.fragment_homepage_rooms, 34);
        layoutIds.put(R.layout.fragment_me, 35);
        layoutIds.put(R.layout.fragment_reset_device, 36);
        layoutIds.put(R.layout.fragment_rgbcw, 37);
        layoutIds.put(R.layout.fragment_room_manager, 38);
        layoutIds.put(R.layout.fragment_room_setting, 39);
        layoutIds.put(R.layout.fragment_scene_show, 40);
        layoutIds.put(R.layout.fragment_select_city, 41);
        layoutIds.put(R.layout.fragment_show_device, 42);
        layoutIds.put(R.layout.fragment_symphony_settle_mode, 43);
        layoutIds.put(R.layout.fragment_white, 44);
        layoutIds.put(R.layout.home_member_fragment, 45);
        layoutIds.put(R.layout.home_page_toolbar, 46);
        layoutIds.put(R.layout.homepage_device_management_item_dev_linear, 47);
        layoutIds.put(R.layout.item_add_group_device, 48);
        layoutIds.put(R.layout.item_ap_config_gateway, 49);
        layoutIds.put(R.layout.item_assist_setting, 50);
        layoutIds.put(R.layout.item_choose_scene_action, 51);
        layoutIds.put(R.layout.item_condition_list, 52);
        layoutIds.put(R.layout.item_condition_operate, 53);
        layoutIds.put(R.layout.item_create_group_device, 54);
        layoutIds.put(R.layout.item_custom_color, 55);
        layoutIds.put(R.layout.item_dev_in_room, 56);
        layoutIds.put(R.layout.item_dev_room, 57);
        layoutIds.put(R.layout.item_device_manager, 58);
        layoutIds.put(R.layout.item_group_device, 59);
        layoutIds.put(R.layout.item_group_device_add_or_remove, 60);
        layoutIds.put(R.layout.item_home_scene, 61);
        layoutIds.put(R.layout.item_homepage_room, 62);
        layoutIds.put(R.layout.item_no_in_romm, 63);
        layoutIds.put(R.layout.item_room_chip, 64);
        layoutIds.put(R.layout.item_scene_action, 65);
        layoutIds.put(R.layout.item_scnece_edit_condition, 66);
        layoutIds.put(R.layout.item_secene_room_device, 67);
        layoutIds.put(R.layout.item_select_sever, 68);
        layoutIds.put(R.layout.item_smart_edit_task, 69);
        layoutIds.put(R.layout.item_smart_manager, 70);
        layoutIds.put(R.layout.item_sym_scene, 71);
        layoutIds.put(R.layout.layout_device_empty, 72);
        layoutIds.put(R.layout.layout_home_device_filter, 73);
        layoutIds.put(R.layout.layout_room_example_list, 74);
        layoutIds.put(R.layout.layout_select_place_step, 75);
        layoutIds.put(R.layout.list_home_drop_list, 76);
        // Last and highest index. A new layout needs a new index here and a matching case in
        // getDataBinder. Without the case, a view with a correct tag would pass the index check,
        // match no case, and fall through to return null.
        layoutIds.put(R.layout.room_mamager_item, 77);
    }

    /**
     * Lists the other mappers this one depends on. Each call builds a new list holding two new
     * mapper instances, so callers may keep or change the list they get without affecting later
     * calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two add calls. The list order is the order added: first the
        // library's base-adapter mapper, then the mapper from app.module.binding.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new app.module.binding.ModuleBinderMapper());
        return result;
    }

    /**
     * Looks up the layout id, checks the root view's tag, then builds the binding class chosen by
     * the switch case. It has three outcomes: a binding for a known layout with the expected tag,
     * null for an id not in layoutIds, and an exception for a known id whose view has a missing or
     * different tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
        // Example: the resource id of R.layout.fragment_me gives 35, which later selects
        // MineFragmentBinding. An id that was never put in the table gives 0, so the whole tag
        // check is skipped and the method returns null instead of throwing.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the id is known to be in the table, so views of layouts
            // this mapper does not handle are never required to carry a tag.
            final Object tag = view.getTag();
            // A known layout whose root has no tag is reported as an error rather than treated as
            // "not handled". This keeps a null result meaning only "id not in the table".
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every index from 1 to 77 put in layoutIds has exactly one case here. For a table
            // hit, the switch therefore always either returns a binding or throws. Each case calls
            // equals on the string literal, so a tag that is not a String never matches and ends
            // in that case's throw.
            switch (localizedLayoutId) {
                // Worked example: a view from add_device_item with tag "layout/add_device_item_0"
                // gives ItemCardBindingImpl. A tag of "layout/add_device_item_1" or
                // "layout/item_card_0" fails the exact comparison and throws.
                case 17: {
                    if ("layout/add_device_item_0".equals(tag)) {
                        return new ItemCardBindingImpl(mComponent, view);
                    }
                    // The message is built with TextHelper.concatObject from a fixed prefix naming
                    // the expected layout and the tag object actually received, so the failing tag
                    // shows up in the exception.
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for add_device_item is invalid. Received: ", tag));
                }
                // The binding class for each layout is fixed only by this case body and is not
                // derived from the layout name. Here item_add_group_device is bound by
                // IconTextItemBinding, so renaming either side means editing this case.
                case 48: {
                    if ("layout/item_add_group_device_0".equals(tag)) {
                        return new IconTextItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_add_group_device is invalid. Received: ", tag));
                }
                case 58: {
                    if ("layout/item_device_manager_0".equals(tag)) {
                        return new GroupDeviceSelectItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_device_manager is invalid. Received: ", tag));
                }
                // fragment_home is bound by HomePageFragmentBinding, while fragment_show_device
                // (case 42) gets HomeFragmentBinding and fragment_home_page (case 32) gets
                // HomePageBinding2. These three are easy to confuse when editing.
                case 31: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new HomePageFragmentBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_home is invalid. Received: ", tag));
                }
                case 5: {
                    if ("layout/activity_add_room_0".equals(tag)) {
                        return new EditListBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_add_room is invalid. Received: ", tag));
                }
                case 25: {
                    if ("layout/fragment_christmas_dim_dynamic_0".equals(tag)) {
                        return new ChristmasDimDynamicBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_christmas_dim_dynamic is invalid. Received: ", tag));
                }
                // The tag literal must repeat the layout resource name exactly as spelled,
                // item_no_in_romm here, or no view from that layout can ever match.
                case 63: {
                    if ("layout/item_no_in_romm_0".equals(tag)) {
                        return new ItemNoInRoomBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_no_in_romm is invalid. Received: ", tag));
                }
                case 73: {
                    if ("layout/layout_home_device_filter_0".equals(tag)) {
                        return new FilterBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for layout_home_device_filter is invalid. Received: ", tag));
                }
                // A layout index and its binding class can differ completely in naming:
                // bottom_sheet_fragment_modif_roal is served by RvListBinding.
                case 20: {
                    if ("layout/bottom_sheet_fragment_modif_roal_0".equals(tag)) {
                        return new RvListBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for bottom_sheet_fragment_modif_roal is invalid. Received: ", tag));
                }
                case 24: {
                    if ("layout/fragment_cct_temp_0".equals(tag)) {
                        return new CctTemperatureBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_cct_temp is invalid. Received: ", tag));
                }
                case 13: {
                    if ("layout/activity_init_device_0".equals(tag)) {
                        return new ActivityInitDeviceBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_init_device is invalid. Received: ", tag));
                }
                case 21: {
                    if ("layout/device_found_item_0".equals(tag)) {
                        return new DeviceInfoItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for device_found_item is invalid. Received: ", tag));
                }
                case 44: {
                    if ("layout/fragment_white_0".equals(tag)) {
                        return new WhiteControlBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_white is invalid. Received: ", tag));
                }
                case 49: {
                    if ("layout/item_ap_config_gateway_0".equals(tag)) {
                        return new WifiItemBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_ap_config_gateway is invalid. Received: ", tag));
                }
                case 41: {
                    if ("layout/fragment_select_city_0".equals(tag)) {
                        return new SelectCityBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_select_city is invalid. Received: ", tag));
                }
                case 18: {
                    if ("layout/batch_add_device_item_0".equals(tag)) {
                        return new ItemBleDeviceBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for batch_add_device_item is invalid. Received: ", tag));
                }
                // The tag uses the resource name activirt_bind_device_guide letter for letter, so
                // the literal must change if the layout file is renamed.
                case 2: {
                    if ("layout/activirt_bind_device_guide_0".equals(tag)) {
                        return new BindGuideLayoutBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activirt_bind_device_guide is invalid. Received: ", tag));
                }
                // item_home_scene is paired with SceneItemBinding2, whereas item_smart_manager
                // (case 70) uses SceneItemBinding. Swapping the two constructors would bind each
                // layout with the other layout's class.
                case 61: {
                    if ("layout/item_home_scene_0".equals(tag)) {
                        return new SceneItemBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_home_scene is invalid. Received: ", tag));
                }
                case 7: {
                    if ("layout/activity_batch_bind_0".equals(tag)) {
                        return new AppBarRecyclerBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_batch_bind is invalid. Received: ", tag));
                }
                case 30: {
                    if ("layout/fragment_double_mic_0".equals(tag)) {
                        return new DoubleMicFragmentBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_double_mic is invalid. Received: ", tag));
                }
                // fragment_show_device gets HomeFragmentBinding, not the binding used for
                // fragment_home in case 31.
                case 42: {
                    if ("layout/fragment_show_device_0".equals(tag)) {
                        return new HomeFragmentBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_show_device is invalid. Received: ", tag));
                }
                // Index 1 is the lowest valid value because 0 is what SparseIntArray.get returns
                // for a missing key. The leading underscore of _item_member is kept in the tag
                // literal.
                case 1: {
                    if ("layout/_item_member_0".equals(tag)) {
                        return new MemberItemBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for _item_member is invalid. Received: ", tag));
                }
                case 29: {
                    if ("layout/fragment_dialog_add_group_meshdevice_0".equals(tag)) {
                        return new DialogListBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_dialog_add_group_meshdevice is invalid. Received: ", tag));
                }
                case 46: {
                    if ("layout/home_page_toolbar_0".equals(tag)) {
                        return new HomeListBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for home_page_toolbar is invalid. Received: ", tag));
                }
                case 39: {
                    if ("layout/fragment_room_setting_0".equals(tag)) {
                        return new FragmentRoomSettingBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_room_setting is invalid. Received: ", tag));
                }
                case 62: {
                    if ("layout/item_homepage_room_0".equals(tag)) {
                        return new DeviceCardBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_homepage_room is invalid. Received: ", tag));
                }
                case 71: {
                    if ("layout/item_sym_scene_0".equals(tag)) {
                        return new ImageItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_sym_scene is invalid. Received: ", tag));
                }
                case 9: {
                    if ("layout/activity_condition_timer_0".equals(tag)) {
                        return new AlarmRepeatBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_condition_timer is invalid. Received: ", tag));
                }
                case 52: {
                    if ("layout/item_condition_list_0".equals(tag)) {
                        return new ItemConditionListBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_condition_list is invalid. Received: ", tag));
                }
                // activity_device_control_main is bound by MainTabsBinding, and activity_home_page
                // (case 12) by MainActivityBinding. Both are activity layouts with different
                // classes.
                case 11: {
                    if ("layout/activity_device_control_main_0".equals(tag)) {
                        return new MainTabsBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_device_control_main is invalid. Received: ", tag));
                }
                case 4: {
                    if ("layout/activity_add_group_0".equals(tag)) {
                        return new DeviceListBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_add_group is invalid. Received: ", tag));
                }
                case 69: {
                    if ("layout/item_smart_edit_task_0".equals(tag)) {
                        return new ItemSceneTaskBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_smart_edit_task is invalid. Received: ", tag));
                }
                // item_group_device_add_or_remove uses DeviceItemBinding2, while
                // item_create_group_device (case 54) uses DeviceItemBinding.
                case 60: {
                    if ("layout/item_group_device_add_or_remove_0".equals(tag)) {
                        return new DeviceItemBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_group_device_add_or_remove is invalid. Received: ", tag));
                }
                case 3: {
                    if ("layout/activity_add_devices_0".equals(tag)) {
                        return new ScanDeviceBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_add_devices is invalid. Received: ", tag));
                }
                case 10: {
                    if ("layout/activity_custom_skin_0".equals(tag)) {
                        return new ColorPickerBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_custom_skin is invalid. Received: ", tag));
                }
                case 70: {
                    if ("layout/item_smart_manager_0".equals(tag)) {
                        return new SceneItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_smart_manager is invalid. Received: ", tag));
                }
                case 37: {
                    if ("layout/fragment_rgbcw_0".equals(tag)) {
                        return new RgbcwColorBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_rgbcw is invalid. Received: ", tag));
                }
                // item_condition_operate is bound by CheckItemBinding2, whereas edit_role_item
                // (case 22) is bound by CheckItemBinding. The suffix is what separates the two.
                case 53: {
                    if ("layout/item_condition_operate_0".equals(tag)) {
                        return new CheckItemBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_condition_operate is invalid. Received: ", tag));
                }
                case 8: {
                    if ("layout/activity_christmas_light_control_0".equals(tag)) {
                        return new TabsContentBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_christmas_light_control is invalid. Received: ", tag));
                }
                case 23: {
                    if ("layout/fragment_bottom_dialog_0".equals(tag)) {
                        return new DialogBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_bottom_dialog is invalid. Received: ", tag));
                }
                case 72: {
                    if ("layout/layout_device_empty_0".equals(tag)) {
                        return new AddDeviceButtonBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for layout_device_empty is invalid. Received: ", tag));
                }
                case 27: {
                    if ("layout/fragment_cinema_setting_0".equals(tag)) {
                        return new DeviceSetupBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_cinema_setting is invalid. Received: ", tag));
                }
                case 65: {
                    if ("layout/item_scene_action_0".equals(tag)) {
                        return new DeviceActionItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_scene_action is invalid. Received: ", tag));
                }
                case 15: {
                    if ("layout/activity_skin_setting_0".equals(tag)) {
                        return new SkinPickerLayoutBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_skin_setting is invalid. Received: ", tag));
                }
                case 22: {
                    if ("layout/edit_role_item_0".equals(tag)) {
                        return new CheckItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for edit_role_item is invalid. Received: ", tag));
                }
                // homepage_device_management_item_dev_linear uses DeviceRoomItemBinding2, and
                // item_dev_in_room (case 56) uses DeviceRoomItemBinding.
                case 47: {
                    if ("layout/homepage_device_management_item_dev_linear_0".equals(tag)) {
                        return new DeviceRoomItemBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for homepage_device_management_item_dev_linear is invalid. Received: ", tag));
                }
                case 56: {
                    if ("layout/item_dev_in_room_0".equals(tag)) {
                        return new DeviceRoomItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_dev_in_room is invalid. Received: ", tag));
                }
                case 28: {
                    if ("layout/fragment_condition_value_operate_0".equals(tag)) {
                        return new SeekBarPanelBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_condition_value_operate is invalid. Received: ", tag));
                }
                case 51: {
                    if ("layout/item_choose_scene_action_0".equals(tag)) {
                        return new ChooseSceneActionBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_choose_scene_action is invalid. Received: ", tag));
                }
                case 54: {
                    if ("layout/item_create_group_device_0".equals(tag)) {
                        return new DeviceItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_create_group_device is invalid. Received: ", tag));
                }
                case 59: {
                    if ("layout/item_group_device_0".equals(tag)) {
                        return new DeviceSummaryBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_group_device is invalid. Received: ", tag));
                }
                case 64: {
                    if ("layout/item_room_chip_0".equals(tag)) {
                        return new ItemRoomChipBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_room_chip is invalid. Received: ", tag));
                }
                case 57: {
                    if ("layout/item_dev_room_0".equals(tag)) {
                        return new ItemButtonBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_dev_room is invalid. Received: ", tag));
                }
                case 55: {
                    if ("layout/item_custom_color_0".equals(tag)) {
                        return new DeviceIconTextBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_custom_color is invalid. Received: ", tag));
                }
                case 36: {
                    if ("layout/fragment_reset_device_0".equals(tag)) {
                        return new ConfirmBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_reset_device is invalid. Received: ", tag));
                }
                case 45: {
                    if ("layout/home_member_fragment_0".equals(tag)) {
                        return new HomeMemberItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for home_member_fragment is invalid. Received: ", tag));
                }
                case 67: {
                    if ("layout/item_secene_room_device_0".equals(tag)) {
                        return new RoomDeviceItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_secene_room_device is invalid. Received: ", tag));
                }
                case 32: {
                    if ("layout/fragment_home_page_0".equals(tag)) {
                        return new HomePageBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_home_page is invalid. Received: ", tag));
                }
                case 16: {
                    if ("layout/activity_smart_edit_0".equals(tag)) {
                        return new SceneEditBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_smart_edit is invalid. Received: ", tag));
                }
                case 40: {
                    if ("layout/fragment_scene_show_0".equals(tag)) {
                        return new SceneShowBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_scene_show is invalid. Received: ", tag));
                }
                // Highest index, matching the last put in the static block. A table entry above 77
                // would need its own case here.
                case 77: {
                    if ("layout/room_mamager_item_0".equals(tag)) {
                        return new RoomMamagerItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for room_mamager_item is invalid. Received: ", tag));
                }
                case 6: {
                    if ("layout/activity_batch_add_0".equals(tag)) {
                        return new DeviceSelectBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_batch_add is invalid. Received: ", tag));
                }
                case 38: {
                    if ("layout/fragment_room_manager_0".equals(tag)) {
                        return new RoomManagerBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_room_manager is invalid. Received: ", tag));
                }
                case 33: {
                    if ("layout/fragment_home_setting_0".equals(tag)) {
                        return new HomeSettingBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_home_setting is invalid. Received: ", tag));
                }
                case 19: {
                    if ("layout/bath_bind_device_item_0".equals(tag)) {
                        return new BathBindBleBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for bath_bind_device_item is invalid. Received: ", tag));
                }
                case 35: {
                    if ("layout/fragment_me_0".equals(tag)) {
                        return new MineFragmentBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_me is invalid. Received: ", tag));
                }
                case 12: {
                    if ("layout/activity_home_page_0".equals(tag)) {
                        return new MainActivityBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_home_page is invalid. Received: ", tag));
                }
                case 66: {
                    if ("layout/item_scnece_edit_condition_0".equals(tag)) {
                        return new SceneConditionItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_scnece_edit_condition is invalid. Received: ", tag));
                }
                case 14: {
                    if ("layout/activity_init_device_name_0".equals(tag)) {
                        return new InputDialogBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for activity_init_device_name is invalid. Received: ", tag));
                }
                // layout_select_place_step gets CitySelectBindingImpl, while fragment_select_city
                // (case 41) gets SelectCityBinding2. These are separate classes for separate
                // layouts.
                case 75: {
                    if ("layout/layout_select_place_step_0".equals(tag)) {
                        return new CitySelectBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for layout_select_place_step is invalid. Received: ", tag));
                }
                case 76: {
                    if ("layout/list_home_drop_list_0".equals(tag)) {
                        return new HomeItemBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for list_home_drop_list is invalid. Received: ", tag));
                }
                case 43: {
                    if ("layout/fragment_symphony_settle_mode_0".equals(tag)) {
                        return new ColorControlBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_symphony_settle_mode is invalid. Received: ", tag));
                }
                case 74: {
                    if ("layout/layout_room_example_list_0".equals(tag)) {
                        return new RoomItemBinding2(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for layout_room_example_list is invalid. Received: ", tag));
                }
                case 68: {
                    if ("layout/item_select_sever_0".equals(tag)) {
                        return new ServerItemBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_select_sever is invalid. Received: ", tag));
                }
                case 26: {
                    if ("layout/fragment_cinema_0".equals(tag)) {
                        return new FragmentCinemaBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_cinema is invalid. Received: ", tag));
                }
                case 50: {
                    if ("layout/item_assist_setting_0".equals(tag)) {
                        return new SwitchItemBindingImpl(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for item_assist_setting is invalid. Received: ", tag));
                }
                // Last case. Once the switch finishes without returning or throwing, execution
                // continues below, but with the current table that only happens when the id was
                // not found.
                case 34: {
                    if ("layout/fragment_homepage_rooms_0".equals(tag)) {
                        return new HomePagerBinding(mComponent, view);
                    }
                    throw new IllegalArgumentException(TextHelper.concatObject("The tag for fragment_homepage_rooms is invalid. Received: ", tag));
                }
            }
        }
        // Reached only when layoutIds has no entry for the id (lookup gave 0). Null tells the
        // caller this mapper has no binding for that layout, and no tag was inspected.
        return null;
    }

    /**
     * Overload for a root made of several views. It validates but never builds: for a known layout
     * id, a missing tag on the first view throws; in every other case the result is null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views, int layoutId) {
        // The conditions short-circuit in order. A null array, an empty array (length 0) or an id
        // not in layoutIds skips the tag check and returns null without throwing. Only a non-empty
        // array for a known id reaches the check.
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0) {
            // Only the first view's tag is looked at. Tags on later elements are never read, and
            // no tag value is compared here.
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned for every input that does not throw, including a known layout whose first view
        // has a tag. No binding class is ever built from a view array by this mapper.
        return null;
    }
}
