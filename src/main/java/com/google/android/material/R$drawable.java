/*
 * Holds int identifiers for drawables, one public static final int field per name, all in the
 * 0x7f08xxxx range and rising in the order the fields are declared. Most fields are compile-time
 * constants set where they are declared. Thirteen are blank finals that get their values in the
 * static initializer at the end of the class, so they hold their values only once the class is
 * initialized. Callers just read the fields; no other state or call order is involved.
 */
package com.google.android.material;

/**
 * Final and made only of static fields, so every use is a static field read. Its 188 fields are
 * sorted by name, and their values rise in the same order, so a mistyped value stands out because
 * it no longer sits between its neighbours.
 */
public final class R$drawable {
    /**
     * A field with an initializer, like this one, is a compile-time constant. Java copies its
     * value into any class that reads it when that class is compiled, so changing a value here
     * does not reach code already compiled against the old value until that code is rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08005b;
    public static final int abc_action_bar_item_background_material = 0x7f08005c;
    public static final int abc_btn_borderless_material = 0x7f08005d;
    public static final int abc_btn_check_material = 0x7f08005e;
    public static final int abc_btn_check_material_anim = 0x7f08005f;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080060;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080061;
    public static final int abc_btn_colored_material = 0x7f080062;
    public static final int abc_btn_default_mtrl_shape = 0x7f080063;
    public static final int abc_btn_radio_material = 0x7f080064;
    public static final int abc_btn_radio_material_anim = 0x7f080065;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080066;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080067;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080068;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080069;
    public static final int abc_cab_background_internal_bg = 0x7f08006a;
    public static final int abc_cab_background_top_material = 0x7f08006b;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08006c;
    public static final int abc_control_background_material = 0x7f08006d;
    public static final int abc_dialog_material_background = 0x7f08006e;
    public static final int abc_edit_text_material = 0x7f08006f;
    public static final int abc_ic_ab_back_material = 0x7f080070;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080071;
    public static final int abc_ic_clear_material = 0x7f080072;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080073;
    public static final int abc_ic_go_search_api_material = 0x7f080074;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080075;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080076;
    public static final int abc_ic_menu_overflow_material = 0x7f080077;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080078;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080079;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08007a;
    public static final int abc_ic_search_api_material = 0x7f08007b;
    public static final int abc_ic_voice_search_api_material = 0x7f08007c;
    public static final int abc_item_background_holo_dark = 0x7f08007d;
    public static final int abc_item_background_holo_light = 0x7f08007e;
    public static final int abc_list_divider_material = 0x7f08007f;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080080;
    public static final int abc_list_focused_holo = 0x7f080081;
    public static final int abc_list_longpressed_holo = 0x7f080082;
    public static final int abc_list_pressed_holo_dark = 0x7f080083;
    public static final int abc_list_pressed_holo_light = 0x7f080084;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080085;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080086;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080087;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080088;
    public static final int abc_list_selector_holo_dark = 0x7f080089;
    public static final int abc_list_selector_holo_light = 0x7f08008a;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08008b;
    public static final int abc_popup_background_mtrl_mult = 0x7f08008c;
    public static final int abc_ratingbar_indicator_material = 0x7f08008d;
    public static final int abc_ratingbar_material = 0x7f08008e;
    public static final int abc_ratingbar_small_material = 0x7f08008f;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080090;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080091;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080092;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080093;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080094;
    public static final int abc_seekbar_thumb_material = 0x7f080095;
    public static final int abc_seekbar_tick_mark_material = 0x7f080096;
    public static final int abc_seekbar_track_material = 0x7f080097;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080098;
    public static final int abc_spinner_textfield_background_material = 0x7f080099;
    public static final int abc_star_black_48dp = 0x7f08009a;
    public static final int abc_star_half_black_48dp = 0x7f08009b;
    public static final int abc_switch_thumb_material = 0x7f08009c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08009d;
    public static final int abc_tab_indicator_material = 0x7f08009e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08009f;
    public static final int abc_text_cursor_material = 0x7f0800a0;
    public static final int abc_text_select_handle_left_mtrl = 0x7f0800a1;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f0800a2;
    public static final int abc_text_select_handle_right_mtrl = 0x7f0800a3;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800a4;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800a5;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800a6;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800a7;
    public static final int abc_textfield_search_material = 0x7f0800a8;
    public static final int abc_vector_test = 0x7f0800a9;
    /**
     * The values jump here from 0x7f0800a9 to 0x7f0800d8. The 46 values from 0x7f0800aa to
     * 0x7f0800d7 have no field in this class, and gaps like this recur further down, so the values
     * are unique but not contiguous.
     */
    public static final int avd_hide_password = 0x7f0800d8;
    public static final int avd_show_password = 0x7f0800d9;
    public static final int btn_checkbox_checked_mtrl = 0x7f08010f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080110;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080111;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080112;
    public static final int btn_radio_off_mtrl = 0x7f080113;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080114;
    public static final int btn_radio_on_mtrl = 0x7f080115;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080116;
    public static final int design_fab_background = 0x7f080158;
    public static final int design_ic_visibility = 0x7f080159;
    public static final int design_ic_visibility_off = 0x7f08015a;
    /**
     * This blank final gets 0x7f08015b in the static block. That value falls between
     * design_ic_visibility_off (0x7f08015a) and design_snackbar_background (0x7f08015c), so the
     * rising order holds even though the number is not written here.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 0x7f08015c;
    /**
     * Another blank final. Its value is not a constant expression, so it cannot be a case label in
     * a switch statement, and callers read it at run time after this class is initialized.
     */
    public static final int ic_arrow_back_black_24;
    public static final int ic_call_answer = 0x7f080295;
    public static final int ic_call_answer_low = 0x7f080296;
    public static final int ic_call_answer_video = 0x7f080297;
    public static final int ic_call_answer_video_low = 0x7f080298;
    public static final int ic_call_decline = 0x7f080299;
    public static final int ic_call_decline_low = 0x7f08029a;
    public static final int ic_clear_black_24 = 0x7f08029c;
    public static final int ic_clock_black_24dp = 0x7f08029d;
    public static final int ic_keyboard_black_24dp = 0x7f0802a7;
    public static final int ic_m3_chip_check = 0x7f0802aa;
    public static final int ic_m3_chip_checked_circle = 0x7f0802ab;
    public static final int ic_m3_chip_close = 0x7f0802ac;
    public static final int ic_mtrl_checked_circle = 0x7f0802ad;
    public static final int ic_mtrl_chip_checked_black = 0x7f0802ae;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0802af;
    public static final int ic_mtrl_chip_close_circle = 0x7f0802b0;
    public static final int ic_search_black_24;
    /**
     * Like ic_search_black_24 just above, this field gets its value only in the static block. Any
     * blank final added to this list must also be assigned there exactly once, or the class will
     * not compile.
     */
    public static final int indeterminate_static;
    public static final int m3_avd_hide_password = 0x7f0802f4;
    public static final int m3_avd_show_password = 0x7f0802f5;
    public static final int m3_bottom_sheet_drag_handle = 0x7f0802f6;
    public static final int m3_password_eye = 0x7f0802f7;
    public static final int m3_popupmenu_background_overlay = 0x7f0802f8;
    public static final int m3_radiobutton_ripple = 0x7f0802f9;
    public static final int m3_selection_control_ripple = 0x7f0802fa;
    public static final int m3_tabs_background = 0x7f0802fb;
    public static final int m3_tabs_line_indicator = 0x7f0802fc;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0802fd;
    public static final int m3_tabs_transparent_background = 0x7f0802fe;
    public static final int material_cursor_drawable = 0x7f080300;
    /**
     * Constant and blank fields alternate in this run of numbers. 0x7f080301 and 0x7f080303, for
     * this field and material_ic_edit_black_24dp, are assigned later, while 0x7f080302 and
     * 0x7f080304 are set inline.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 0x7f080302;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080304;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080305;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080306;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080307;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080308;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080309;
    public static final int mtrl_bottomsheet_drag_handle = 0x7f08031e;
    /**
     * The first three checkbox button fields are blank finals that take 0x7f08031f, 0x7f080320 and
     * 0x7f080321. They follow straight on from mtrl_bottomsheet_drag_handle (0x7f08031e) and stop
     * just before mtrl_checkbox_button_icon_checked_indeterminate (0x7f080322).
     */
    public static final int mtrl_checkbox_button;
    public static final int mtrl_checkbox_button_checked_unchecked;
    public static final int mtrl_checkbox_button_icon;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080322;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080323;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080324;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080325;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080326;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080327;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080328;
    public static final int mtrl_dialog_background = 0x7f080329;
    /**
     * Gets 0x7f08032a in the static block, between mtrl_dialog_background (0x7f080329) and
     * mtrl_ic_arrow_drop_down (0x7f08032b).
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08032b;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08032c;
    /**
     * Gets 0x7f08032d later, filling the slot between mtrl_ic_arrow_drop_up (0x7f08032c) and
     * mtrl_ic_check_mark (0x7f08032e).
     */
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_check_mark = 0x7f08032e;
    public static final int mtrl_ic_checkbox_checked = 0x7f08032f;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080330;
    public static final int mtrl_ic_error = 0x7f080331;
    public static final int mtrl_ic_indeterminate = 0x7f080332;
    /**
     * Set to 0x7f080333 in the static block, one below mtrl_popupmenu_background at 0x7f080334.
     */
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 0x7f080334;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080335;
    /**
     * The switch thumb fields run without a gap from 0x7f080336 to 0x7f08033f, one value per name.
     * The two track fields follow at 0x7f080340 and 0x7f080341.
     */
    public static final int mtrl_switch_thumb = 0x7f080336;
    public static final int mtrl_switch_thumb_checked = 0x7f080337;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f080338;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080339;
    public static final int mtrl_switch_thumb_pressed = 0x7f08033a;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f08033b;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08033c;
    public static final int mtrl_switch_thumb_unchecked = 0x7f08033d;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08033e;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08033f;
    public static final int mtrl_switch_track = 0x7f080340;
    public static final int mtrl_switch_track_decoration = 0x7f080341;
    public static final int mtrl_tabs_default_indicator = 0x7f080342;
    /**
     * The last blank final, which gets 0x7f080346. The values 0x7f080343 through 0x7f080345,
     * between mtrl_tabs_default_indicator (0x7f080342) and this field, have no field in this
     * class.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 0x7f08034b;
    public static final int notification_bg = 0x7f08034c;
    public static final int notification_bg_low = 0x7f08034d;
    public static final int notification_bg_low_normal = 0x7f08034e;
    public static final int notification_bg_low_pressed = 0x7f08034f;
    public static final int notification_bg_normal = 0x7f080350;
    public static final int notification_bg_normal_pressed = 0x7f080351;
    public static final int notification_icon_background = 0x7f080352;
    public static final int notification_oversize_large_icon_bg = 0x7f080353;
    public static final int notification_template_icon_bg = 0x7f080354;
    public static final int notification_template_icon_low_bg = 0x7f080355;
    public static final int notification_tile_bg = 0x7f080356;
    public static final int notify_panel_notification_icon_bg = 0x7f080357;
    /**
     * The values skip here from 0x7f080357 to 0x7f08041b, so the 195 values in between have no
     * field in this class.
     */
    public static final int test_level_drawable = 0x7f08041b;
    public static final int tooltip_frame_dark = 0x7f08041f;
    /**
     * The highest value in the class. The whole set spans 0x7f08005b to 0x7f080420, which is 966
     * possible values, and only 188 of them are used.
     */
    public static final int tooltip_frame_light = 0x7f080420;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Runs once, when the class is initialized, before code outside the class can read these
        // fields. Java requires each blank static final to be assigned exactly once, so moving a
        // value into its declaration also means deleting its line here.
        design_password_eye = 0x7f08015b;
        ic_arrow_back_black_24 = 0x7f08028b;
        ic_search_black_24 = 0x7f0802d3;
        indeterminate_static = 0x7f0802e4;
        material_ic_calendar_black_24dp = 0x7f080301;
        material_ic_edit_black_24dp = 0x7f080303;
        mtrl_checkbox_button = 0x7f08031f;
        mtrl_checkbox_button_checked_unchecked = 0x7f080320;
        mtrl_checkbox_button_icon = 0x7f080321;
        mtrl_dropdown_arrow = 0x7f08032a;
        mtrl_ic_cancel = 0x7f08032d;
        mtrl_navigation_bar_item_background = 0x7f080333;
        // The assignments follow declaration order, which keeps the values rising. Their order
        // does not change any result, because no assignment reads another field.
        navigation_empty_icon = 0x7f080346;
    }
}
