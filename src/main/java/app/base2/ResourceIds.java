/*
 * Maps names to fixed int resource ids, kept as compile-time constants rather than lookups. Every
 * value shares the high half 0x7f08 and differs only in its low 16 bits. Because each field is a
 * static final int with a literal value, Java copies the number into any class that reads it when
 * that class is compiled, so editing a value here reaches callers only after they are recompiled
 * too.
 */
package app.base2;

/**
 * Final and holding only static constants, so it serves purely as a namespace and keeps no state.
 */
public final class ResourceIds {

    /**
     * These entries are not in numeric order: open is 0x7f080200 while humidit below is 0x7f08011e
     * and delay is 0x7f0800f2, so declaration order says nothing about value order and no code
     * should assume the ids ascend down the file.
     */
    public final static int open = 0x7f080200;
    public final static int sunrise_sunset = 0x7f080296;
    public final static int wind_speed = 0x7f0802d0;

    /**
     * Names are used exactly as declared, waether and humidit included; a caller spelling them any
     * other way will not compile.
     */
    public final static int waether = 0x7f0802c8;
    public final static int humidit = 0x7f08011e;

    public final static int temperature = 0x7f0802a3;

    /**
     * timer at 0x7f0802a5 sits one below tooltip_frame_dark at the end of the file, so
     * neighbouring values can belong to unrelated groups.
     */
    public final static int timer = 0x7f0802a5;
    public final static int delay = 0x7f0800f2;
    public final static int smart = 0x7f08028a;


    /**
     * From here to abc_vector_test the values rise by exactly one per line with no gaps, from
     * 0x7f080007 through 0x7f08005c; abc_btn_check_material at 0x7f08000a directly follows
     * abc_btn_borderless_material at 0x7f080009. Each value must stay unique across the whole
     * class, since two names with the same number could not be told apart by id.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public final static int abc_action_bar_item_background_material = 0x7f080008;
    public final static int abc_btn_borderless_material = 0x7f080009;
    public final static int abc_btn_check_material = 0x7f08000a;
    public final static int abc_btn_check_material_anim = 0x7f08000b;
    public final static int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public final static int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public final static int abc_btn_colored_material = 0x7f08000e;
    public final static int abc_btn_default_mtrl_shape = 0x7f08000f;
    public final static int abc_btn_radio_material = 0x7f080010;

    public final static int abc_btn_radio_material_anim = 0x7f080011;
    public final static int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public final static int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public final static int abc_cab_background_internal_bg = 0x7f080016;
    public final static int abc_cab_background_top_material = 0x7f080017;
    public final static int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public final static int abc_control_background_material = 0x7f080019;
    public final static int abc_dialog_material_background = 0x7f08001a;
    public final static int abc_edit_text_material = 0x7f08001b;
    public final static int abc_ic_ab_back_material = 0x7f08001c;
    public final static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public final static int abc_ic_clear_material = 0x7f08001e;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public final static int abc_ic_go_search_api_material = 0x7f080020;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public final static int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public final static int abc_ic_menu_overflow_material = 0x7f080023;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public final static int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public final static int abc_ic_search_api_material = 0x7f080027;
    public final static int abc_ic_star_black_16dp = 0x7f080028;
    public final static int abc_ic_star_black_36dp = 0x7f080029;

    /**
     * The blank line above is layout only: abc_ic_star_black_48dp at 0x7f08002a follows
     * abc_ic_star_black_36dp at 0x7f080029 without a gap.
     */
    public final static int abc_ic_star_black_48dp = 0x7f08002a;
    public final static int abc_ic_star_half_black_16dp = 0x7f08002b;
    public final static int abc_ic_star_half_black_36dp = 0x7f08002c;
    public final static int abc_ic_star_half_black_48dp = 0x7f08002d;
    public final static int abc_ic_voice_search_api_material = 0x7f08002e;
    public final static int abc_item_background_holo_dark = 0x7f08002f;
    public final static int abc_item_background_holo_light = 0x7f080030;
    public final static int abc_list_divider_material = 0x7f080031;
    public final static int abc_list_divider_mtrl_alpha = 0x7f080032;
    public final static int abc_list_focused_holo = 0x7f080033;
    public final static int abc_list_longpressed_holo = 0x7f080034;
    public final static int abc_list_pressed_holo_dark = 0x7f080035;


    public final static int abc_list_pressed_holo_light = 0x7f080036;
    public final static int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public final static int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public final static int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public final static int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public final static int abc_list_selector_holo_dark = 0x7f08003b;
    public final static int abc_list_selector_holo_light = 0x7f08003c;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public final static int abc_popup_background_mtrl_mult = 0x7f08003e;
    public final static int abc_ratingbar_indicator_material = 0x7f08003f;
    public final static int abc_ratingbar_material = 0x7f080040;
    public final static int abc_ratingbar_small_material = 0x7f080041;

    public final static int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public final static int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public final static int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public final static int abc_seekbar_thumb_material = 0x7f080047;


    public final static int abc_seekbar_tick_mark_material = 0x7f080048;
    public final static int abc_seekbar_track_material = 0x7f080049;
    public final static int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public final static int abc_spinner_textfield_background_material = 0x7f08004b;
    public final static int abc_switch_thumb_material = 0x7f08004c;
    public final static int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public final static int abc_tab_indicator_material = 0x7f08004e;
    public final static int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public final static int abc_text_cursor_material = 0x7f080050;
    public final static int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public final static int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public final static int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

    public final static int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public final static int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public final static int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public final static int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public final static int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public final static int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public final static int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public final static int abc_textfield_search_material = 0x7f08005b;
    public final static int abc_vector_test = 0x7f08005c;
    /**
     * The btn_ entries resume at 0x7f0800a6, 74 above abc_vector_test, and step by one through
     * 0x7f0800a9 for the four checkbox entries.
     */
    public final static int btn_checkbox_checked_mtrl = 0x7f0800a6;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800a7;

    public final static int btn_checkbox_unchecked_mtrl = 0x7f0800a8;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a9;
    /**
     * The radio entries jump again, from 0x7f0800a9 to 0x7f0800c0, then run one apart up to
     * 0x7f0800c3.
     */
    public final static int btn_radio_off_mtrl = 0x7f0800c0;
    public final static int btn_radio_off_to_on_mtrl_animation = 0x7f0800c1;
    public final static int btn_radio_on_mtrl = 0x7f0800c2;
    public final static int btn_radio_on_to_off_mtrl_animation = 0x7f0800c3;

    /**
     * The notification entries form another gap-free run, 0x7f0801f4 to 0x7f0801ff across two
     * visual blocks, and open's 0x7f080200 comes directly after the last of them.
     */
    public final static int notification_action_background = 0x7f0801f4;
    public final static int notification_bg = 0x7f0801f5;
    public final static int notification_bg_low = 0x7f0801f6;
    public final static int notification_bg_low_normal = 0x7f0801f7;
    public final static int notification_bg_low_pressed = 0x7f0801f8;
    public final static int notification_bg_normal = 0x7f0801f9;
    public final static int notification_bg_normal_pressed = 0x7f0801fa;
    public final static int notification_icon_background = 0x7f0801fb;

    public final static int notification_template_icon_bg = 0x7f0801fc;
    public final static int notification_template_icon_low_bg = 0x7f0801fd;
    public final static int notification_tile_bg = 0x7f0801fe;
    public final static int notify_panel_notification_icon_bg = 0x7f0801ff;

    /**
     * The two tooltip entries are adjacent, 0x7f0802a6 and 0x7f0802a7; in value order they fall
     * between timer at 0x7f0802a5 and waether at 0x7f0802c8.
     */
    public final static int tooltip_frame_dark = 0x7f0802a6;
    public final static int tooltip_frame_light = 0x7f0802a7;
}
