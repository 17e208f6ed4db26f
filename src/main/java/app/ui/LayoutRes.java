/*
 * Holds named integer constants for layouts, one public static final int per name, with nothing to
 * instantiate or call; BaseActivity passes activity_root to setContentView as its root layout.
 * Most values are given where declared, so they are compile-time constants that Java copies into
 * every class reading them. Nine are left blank and assigned in the static block, so readers fetch
 * them from this class at run time, which first runs that block. All values are distinct, and they
 * rise in the same order as the names sort.
 */
package app.ui;

/**
 * Final, so it cannot be subclassed, and everything is reached through its static fields. If an
 * inline value here changes while classes that use it are not recompiled, they keep the old number
 * the compiler copied into them.
 */
public final class LayoutRes {
    /**
     * From here through abc_tooltip the values step by exactly one. Every value must stay unique,
     * because code comparing two names that share a number could not tell them apart.
     */
    public static final int abc_action_bar_title_item = 2131492878;
    public static final int abc_action_bar_up_container = 2131492879;
    public static final int abc_action_menu_item_layout = 2131492880;
    public static final int abc_action_menu_layout = 2131492881;
    public static final int abc_action_mode_bar = 2131492882;
    public static final int abc_action_mode_close_item_material = 2131492883;
    public static final int abc_activity_chooser_view = 2131492884;
    public static final int abc_activity_chooser_view_list_item = 2131492885;
    public static final int abc_alert_dialog_button_bar_material = 2131492886;
    public static final int abc_alert_dialog_material = 2131492887;
    public static final int abc_alert_dialog_title_material = 2131492888;
    public static final int abc_cascading_menu_item_layout = 2131492889;
    public static final int abc_dialog_title_material = 2131492890;
    public static final int abc_expanded_menu_layout = 2131492891;
    public static final int abc_list_menu_item_checkbox = 2131492892;
    public static final int abc_list_menu_item_icon = 2131492893;
    public static final int abc_list_menu_item_layout = 2131492894;
    public static final int abc_list_menu_item_radio = 2131492895;
    public static final int abc_popup_menu_header_item_layout = 2131492896;
    public static final int abc_popup_menu_item_layout = 2131492897;
    public static final int abc_screen_content_include = 2131492898;
    public static final int abc_screen_simple = 2131492899;
    public static final int abc_screen_simple_overlay_action_mode = 2131492900;
    public static final int abc_screen_toolbar = 2131492901;
    public static final int abc_search_dropdown_item_icons_2line = 2131492902;
    public static final int abc_search_view = 2131492903;
    public static final int abc_select_dialog_material = 2131492904;
    public static final int abc_tooltip = 2131492905;
    /**
     * Declared without a value and assigned in the static block, so it is not a compile-time
     * constant. It cannot serve as a switch case label, and BaseActivity.onCreate reads its
     * current value when it calls setContentView.
     */
    public static final int activity_root;
    public static final int button_network_err = 2131492918;
    /**
     * Blank final like activity_root; the class compiles only if the static block assigns it
     * exactly once.
     */
    public static final int common_toolbar;
    public static final int common_toolbar_leftbtn = 2131492925;
    public static final int custom_dialog = 2131492926;
    public static final int design_bottom_navigation_item = 2131492927;
    public static final int design_bottom_sheet_dialog = 2131492928;
    public static final int design_layout_snackbar = 2131492929;
    public static final int design_layout_snackbar_include = 2131492930;
    public static final int design_layout_tab_icon = 2131492931;
    public static final int design_layout_tab_text = 2131492932;
    public static final int design_menu_item_action_area = 2131492933;
    public static final int design_navigation_item = 2131492934;
    public static final int design_navigation_item_header = 2131492935;
    public static final int design_navigation_item_separator = 2131492936;
    public static final int design_navigation_item_subheader = 2131492937;
    public static final int design_navigation_menu = 2131492938;
    public static final int design_navigation_menu_item = 2131492939;
    public static final int design_text_input_end_icon = 2131492940;
    public static final int design_text_input_start_icon = 2131492941;
    /**
     * Also blank and set in the static block, unlike its inline neighbours on either side.
     */
    public static final int fragment_common_dialog;
    public static final int fragment_photo_select = 2131492943;
    /**
     * Blank as well; its value still falls between fragment_photo_select and layout_daisy.
     */
    public static final int fragment_root;
    public static final int layout_daisy = 2131492952;
    public static final int layout_head = 2131492953;
    public static final int mtrl_alert_dialog = 2131492966;
    public static final int mtrl_alert_dialog_actions = 2131492967;
    public static final int mtrl_alert_dialog_title = 2131492968;
    public static final int mtrl_alert_select_dialog_item = 2131492969;
    public static final int mtrl_alert_select_dialog_multichoice = 2131492970;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131492971;
    public static final int mtrl_calendar_day = 2131492972;
    public static final int mtrl_calendar_day_of_week = 2131492973;
    public static final int mtrl_calendar_days_of_week = 2131492974;
    public static final int mtrl_calendar_horizontal = 2131492975;
    public static final int mtrl_calendar_month = 2131492976;
    public static final int mtrl_calendar_month_labeled = 2131492977;
    public static final int mtrl_calendar_month_navigation = 2131492978;
    public static final int mtrl_calendar_months = 2131492979;
    public static final int mtrl_calendar_vertical = 2131492980;
    public static final int mtrl_calendar_year = 2131492981;
    public static final int mtrl_layout_snackbar = 2131492982;
    public static final int mtrl_layout_snackbar_include = 2131492983;
    public static final int mtrl_picker_actions = 2131492984;
    public static final int mtrl_picker_dialog = 2131492985;
    public static final int mtrl_picker_fullscreen = 2131492986;
    public static final int mtrl_picker_header_dialog = 2131492987;
    public static final int mtrl_picker_header_fullscreen = 2131492988;
    public static final int mtrl_picker_header_selection_text = 2131492989;
    public static final int mtrl_picker_header_title_text = 2131492990;
    public static final int mtrl_picker_header_toggle = 2131492991;
    public static final int mtrl_picker_text_input_date = 2131492992;
    public static final int mtrl_picker_text_input_date_range = 2131492993;
    public static final int notification_action = 2131492994;
    public static final int notification_action_tombstone = 2131492995;
    public static final int notification_template_custom_big = 2131493002;
    public static final int notification_template_icon_group = 2131493003;
    public static final int notification_template_part_chronometer = 2131493007;
    public static final int notification_template_part_time = 2131493008;
    /**
     * Blank and set in the static block, so it is read at run time rather than inlined.
     */
    public static final int rotate_progress_dialog_layout;
    public static final int select_dialog_item_material = 2131493010;
    public static final int select_dialog_multichoice_material = 2131493011;
    public static final int select_dialog_singlechoice_material = 2131493012;
    /**
     * The five stub_ entries take consecutive values, kept apart from the view_ entries near the
     * end that carry similar suffixes.
     */
    public static final int stub_init_loading = 2131493013;
    public static final int stub_net_error = 2131493014;
    public static final int stub_no_car = 2131493015;
    public static final int stub_no_data = 2131493016;
    public static final int stub_trans_loading = 2131493017;
    public static final int support_simple_spinner_dropdown_item = 2131493018;
    public static final int test_action_chip = 2131493019;
    public static final int test_chip_zero_corner_radius = 2131493020;
    public static final int test_design_checkbox = 2131493021;
    public static final int test_design_radiobutton = 2131493022;
    public static final int test_reflow_chipgroup = 2131493023;
    public static final int test_toolbar = 2131493024;
    public static final int test_toolbar_custom_background = 2131493025;
    public static final int test_toolbar_elevation = 2131493026;
    public static final int test_toolbar_surface = 2131493027;
    public static final int text_view_with_line_height_from_appearance = 2131493028;
    public static final int text_view_with_line_height_from_layout = 2131493029;
    public static final int text_view_with_line_height_from_style = 2131493030;
    public static final int text_view_with_theme_line_height = 2131493031;
    public static final int text_view_without_line_height = 2131493032;
    /**
     * Blank and inline fields mix in this run, with view_setting_bar inline between them, yet the
     * values still ascend from view_init_loading to view_trans_loading.
     */
    public static final int view_init_loading;
    public static final int view_net_error;
    public static final int view_no_data;
    public static final int view_setting_bar = 2131493036;
    public static final int view_trans_loading;

    static {
        // Runs once, when the class is first initialised, so none of these nine fields can be read
        // before it has set them. Each assignment has to stay here, because a blank static final
        // can be set only in a static initializer.
        activity_root = 2131492912;
        common_toolbar = 2131492924;
        fragment_common_dialog = 2131492942;
        fragment_root = 2131492944;
        rotate_progress_dialog_layout = 2131493009;
        view_init_loading = 2131493033;
        view_net_error = 2131493034;
        view_no_data = 2131493035;
        view_trans_loading = 2131493037;
    }
}
