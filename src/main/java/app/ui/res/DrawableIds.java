/*
 * Holds a flat table of named int ids, one public static final field per id, for other code to
 * read by name. There are no methods and no mutable state. Most fields get their value in their
 * own declaration, and six blank finals get theirs in the static block when the class is first
 * initialized. Within each run of names in alphabetical order the values climb by one, so a
 * field's place in a run gives its value relative to the run's first field.
 */
package app.ui.res;

/**
 * Abstract only stops direct instantiation. Callers read the ids as static fields, so they never
 * need an instance.
 */
public abstract class DrawableIds
{
    /**
     * This is a constant variable, so any class that reads it has 2131165205 copied in when that
     * class is compiled. Changing the value here does not reach already compiled readers until
     * they are recompiled as well.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165205;
    public static final int abc_action_bar_item_background_material = 2131165206;
    public static final int abc_btn_borderless_material = 2131165207;
    public static final int abc_btn_check_material = 2131165208;
    public static final int abc_btn_check_material_anim = 2131165209;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165210;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165211;
    public static final int abc_btn_colored_material = 2131165212;
    public static final int abc_btn_default_mtrl_shape = 2131165213;
    public static final int abc_btn_radio_material = 2131165214;
    public static final int abc_btn_radio_material_anim = 2131165215;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165216;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165217;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165218;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165219;
    public static final int abc_cab_background_internal_bg = 2131165220;
    public static final int abc_cab_background_top_material = 2131165221;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165222;
    public static final int abc_control_background_material = 2131165223;
    public static final int abc_dialog_material_background = 2131165224;
    public static final int abc_edit_text_material = 2131165225;
    public static final int abc_ic_ab_back_material = 2131165226;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165227;
    public static final int abc_ic_clear_material = 2131165228;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165229;
    public static final int abc_ic_go_search_api_material = 2131165230;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165231;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165232;
    public static final int abc_ic_menu_overflow_material = 2131165233;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165234;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165235;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165236;
    public static final int abc_ic_search_api_material = 2131165237;
    public static final int abc_ic_star_black_16dp = 2131165238;
    public static final int abc_ic_star_black_36dp = 2131165239;
    public static final int abc_ic_star_black_48dp = 2131165240;
    public static final int abc_ic_star_half_black_16dp = 2131165241;
    public static final int abc_ic_star_half_black_36dp = 2131165242;
    public static final int abc_ic_star_half_black_48dp = 2131165243;
    public static final int abc_ic_voice_search_api_material = 2131165244;
    public static final int abc_item_background_holo_dark = 2131165245;
    public static final int abc_item_background_holo_light = 2131165246;
    public static final int abc_list_divider_material = 2131165247;
    public static final int abc_list_divider_mtrl_alpha = 2131165248;
    public static final int abc_list_focused_holo = 2131165249;
    public static final int abc_list_longpressed_holo = 2131165250;
    public static final int abc_list_pressed_holo_dark = 2131165251;
    public static final int abc_list_pressed_holo_light = 2131165252;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165253;
    public static final int abc_list_selector_background_transition_holo_light = 2131165254;
    public static final int abc_list_selector_disabled_holo_dark = 2131165255;
    public static final int abc_list_selector_disabled_holo_light = 2131165256;
    public static final int abc_list_selector_holo_dark = 2131165257;
    public static final int abc_list_selector_holo_light = 2131165258;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165259;
    public static final int abc_popup_background_mtrl_mult = 2131165260;
    public static final int abc_ratingbar_indicator_material = 2131165261;
    public static final int abc_ratingbar_material = 2131165262;
    public static final int abc_ratingbar_small_material = 2131165263;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165264;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165265;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165266;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165267;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165268;
    public static final int abc_seekbar_thumb_material = 2131165269;
    public static final int abc_seekbar_tick_mark_material = 2131165270;
    public static final int abc_seekbar_track_material = 2131165271;
    public static final int abc_spinner_mtrl_am_alpha = 2131165272;
    public static final int abc_spinner_textfield_background_material = 2131165273;
    public static final int abc_switch_thumb_material = 2131165274;
    public static final int abc_switch_track_mtrl_alpha = 2131165275;
    public static final int abc_tab_indicator_material = 2131165276;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165277;
    public static final int abc_text_cursor_material = 2131165278;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165279;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165280;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165281;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165282;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165283;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165284;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165285;
    public static final int abc_textfield_default_mtrl_alpha = 2131165286;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165287;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165288;
    public static final int abc_textfield_search_material = 2131165289;
    /**
     * Closes the first run: 2131165205 plus 85 steps gives 2131165290, one value per field from
     * the top of the class down to here.
     */
    public static final int abc_vector_test = 2131165290;
    /**
     * A new run starts here, nine above the previous value, and its two fields differ by one.
     */
    public static final int avd_hide_password = 2131165299;
    public static final int avd_show_password = 2131165300;
    /**
     * Eight fields follow in name order, 2131165311 through 2131165318.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165311;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165312;
    public static final int btn_checkbox_unchecked_mtrl = 2131165313;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165314;
    public static final int btn_radio_off_mtrl = 2131165315;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165316;
    public static final int btn_radio_on_mtrl = 2131165317;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165318;

    /**
     * Blank final with no initializer here. Java requires it to be assigned exactly once in the
     * static block below, and it gets 2131165374 there, one below design_fab_background, so the
     * run from 2131165374 to 2131165379 stays unbroken.
     */
    public static final int design_bottom_navigation_item_background;
    public static final int design_fab_background = 2131165375;
    public static final int design_ic_visibility = 2131165376;
    public static final int design_ic_visibility_off = 2131165377;
    /**
     * Also a blank final. Its value of 2131165378 comes from the static block and fills the slot
     * between design_ic_visibility_off and design_snackbar_background.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131165379;

    /**
     * Single values with wide steps between them: 2131165462, then 2131165485, then the run from
     * 2131165493 to 2131165496.
     */
    public static final int ic_clock_black_24dp = 2131165462;
    public static final int ic_keyboard_black_24dp = 2131165485;
    public static final int ic_mtrl_checked_circle = 2131165493;
    public static final int ic_mtrl_chip_checked_black = 2131165494;
    public static final int ic_mtrl_chip_checked_circle = 2131165495;
    public static final int ic_mtrl_chip_close_circle = 2131165496;
    /**
     * Seven fields in name order, 2131165543 through 2131165549.
     */
    public static final int material_ic_calendar_black_24dp = 2131165543;
    public static final int material_ic_clear_black_24dp = 2131165544;
    public static final int material_ic_edit_black_24dp = 2131165545;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165546;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165547;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165548;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165549;
    public static final int mtrl_dialog_background = 2131165559;
    /**
     * This field, mtrl_ic_arrow_drop_down and mtrl_ic_cancel are blank finals inside the run from
     * 2131165559 to 2131165567. Reading any of them is a real field read, so it makes this class
     * initialize first. Reading a constant such as mtrl_ic_error does not, because its value is
     * already copied into the reader.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131165562;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131165564;
    public static final int mtrl_popupmenu_background = 2131165565;
    public static final int mtrl_popupmenu_background_dark = 2131165566;
    public static final int mtrl_tabs_default_indicator = 2131165567;
    /**
     * Blank final set to 2131165569 in the static block. The run continues from here without a
     * break through notify_panel_notification_icon_bg at 2131165581.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 2131165570;
    public static final int notification_bg = 2131165571;
    public static final int notification_bg_low = 2131165572;
    public static final int notification_bg_low_normal = 2131165573;
    public static final int notification_bg_low_pressed = 2131165574;
    public static final int notification_bg_normal = 2131165575;
    public static final int notification_bg_normal_pressed = 2131165576;
    public static final int notification_icon_background = 2131165577;
    public static final int notification_template_icon_bg = 2131165578;
    public static final int notification_template_icon_low_bg = 2131165579;
    public static final int notification_tile_bg = 2131165580;
    public static final int notify_panel_notification_icon_bg = 2131165581;

    /**
     * The last run holds three fields, 2131165604 to 2131165606.
     */
    public static final int test_custom_background = 2131165604;
    public static final int tooltip_frame_dark = 2131165605;
    public static final int tooltip_frame_light = 2131165606;

    // These ids are set at class initialization, so they are not compile-time constants.
    static
    {
        // Each assignment here is the only one its field gets. Removing one would leave that blank
        // final unassigned, and adding a second would assign it twice; Java rejects both at
        // compile time.
        design_bottom_navigation_item_background = 2131165374;
        design_password_eye = 2131165378;
        mtrl_dropdown_arrow = 2131165560;
        mtrl_ic_arrow_drop_down = 2131165561;
        mtrl_ic_cancel = 2131165563;
        navigation_empty_icon = 2131165569;
    }

    /**
     * Does nothing. Every field is static, so an instance holds no state, and because the class is
     * abstract only a subclass can be instantiated.
     */
    public DrawableIds()
    {
    }
}
