package com.sankuai.android.favorite;

public final class R {

    public static final class string {
        public static final int abc_action_bar_home_description = 2131689510;
        public static final int abc_action_bar_up_description = 2131689513;
        public static final int abc_action_menu_overflow_description = 2131689514;
        public static final int abc_action_mode_done = 2131689515;
        public static final int abc_activity_chooser_view_see_all = 2131689516;
        public static final int abc_activitychooserview_choose_application = 2131689517;
        public static final int abc_capital_off = 2131689518;
        public static final int abc_capital_on = 2131689519;
        public static final int abc_font_family_body_1_material = 2131689520;
        public static final int abc_font_family_body_2_material = 2131689521;
        public static final int abc_font_family_button_material = 2131689522;
        public static final int abc_font_family_caption_material = 2131689523;
        public static final int abc_font_family_display_1_material = 2131689524;
        public static final int abc_font_family_display_2_material = 2131689525;
        public static final int abc_font_family_display_3_material = 2131689526;
        public static final int abc_font_family_display_4_material = 2131689527;
        public static final int abc_font_family_headline_material = 2131689528;
        public static final int abc_font_family_menu_material = 2131689529;
        public static final int abc_font_family_subhead_material = 2131689530;
        public static final int abc_font_family_title_material = 2131689531;
        public static final int abc_search_hint = 2131689532;
        public static final int abc_searchview_description_clear = 2131689533;
        public static final int abc_searchview_description_query = 2131689534;
        public static final int abc_searchview_description_search = 2131689535;
        public static final int abc_searchview_description_submit = 2131689536;
        public static final int abc_searchview_description_voice = 2131689537;
        public static final int abc_shareactionprovider_share_with = 2131689538;
        public static final int abc_shareactionprovider_share_with_application = 2131689539;
        public static final int abc_toolbar_collapse_description = 2131689540;
        public static final int app_name = 2131689548;
        public static final int appbar_scrolling_view_behavior = 2131689549;
        public static final int bottom_sheet_behavior = 2131689564;
        public static final int character_counter_pattern = 2131689577;
        public static final int check_network_then_click_for_retry = 2131689578;

        public static final int commonutil_aftertomorrow = 2131689604;
        public static final int commonutil_complete = 2131689605;
        public static final int commonutil_confirm = 2131689606;
        public static final int commonutil_data_loading = 2131689607;
        public static final int commonutil_day = 2131689608;
        public static final int commonutil_friday = 2131689609;
        public static final int commonutil_hour = 2131689610;
        public static final int commonutil_hr = 2131689611;
        public static final int commonutil_min = 2131689612;
        public static final int commonutil_minute = 2131689613;
        public static final int commonutil_monday = 2131689614;
        public static final int commonutil_month = 2131689615;
        public static final int commonutil_noupdatelasttime = 2131689616;
        public static final int commonutil_saturday = 2131689617;
        public static final int commonutil_second = 2131689618;
        public static final int commonutil_sunday = 2131689619;
        public static final int commonutil_thursday = 2131689620;
        public static final int commonutil_today = 2131689621;
        public static final int commonutil_tomorrow = 2131689622;
        public static final int commonutil_tuesday = 2131689623;
        public static final int commonutil_wednesday = 2131689624;
        public static final int commonutil_week = 2131689625;
        public static final int commonutil_year = 2131689626;
        public static final int commonutil_yesterday = 2131689627;
        public static final int commonutil_zhou = 2131689628;

        public static final int complete = 2131689629;

        public static final int content_of_barcode = 2131689632;
        public static final int data_loading = 2131689652;
        public static final int empty_info = 2131689676;
        public static final int favorite_add_data_error;
        public static final int favorite_add_failure;

        public static final int favorite_delete_data_error;
        public static final int favorite_delete_failure;
        public static final int fetch_data_failed = 2131689859;
        public static final int ga_action_call_phone = 2131689876;
        public static final int ga_action_scan_deep = 2131689878;
        public static final int loading = 2131689974;
        public static final int loading_fail_try_afterwhile = 2131689975;
        public static final int ok = 2131690024;
        public static final int page_footer_failed = 2131690027;
        public static final int page_footer_loading = 2131690028;
        public static final int password_toggle_content_description = 2131690297;
        public static final int path_password_eye = 2131690298;
        public static final int path_password_eye_mask_strike_through = 2131690299;
        public static final int path_password_eye_mask_visible = 2131690300;
        public static final int path_password_strike_through = 2131690301;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131690359;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131690360;
        public static final int pull_to_refresh_from_bottom_release_label = 2131690361;
        public static final int pull_to_refresh_pull_label = 2131690362;
        public static final int pull_to_refresh_refreshing_label = 2131690363;
        public static final int pull_to_refresh_release_label = 2131690364;
        public static final int qrcode_decode_cancel = 2131690368;
        public static final int qrcode_decode_fail = 2131690369;
        public static final int scanner_tip = 2131690389;
        public static final int search_menu_title = 2131690393;
        public static final int settings_service_nophone = 2131690400;
        public static final int settings_service_telphone = 2131690401;
        public static final int settings_service_telphone_only_num = 2131690402;
        public static final int settings_service_time = 2131690403;
        public static final int status_bar_notification_info_overflow = 2131690496;
        public static final int telephone = 2131690506;
        public static final int zxing_request_camera_permission_cancel = 2131690933;
        public static final int zxing_request_camera_permission_desc = 2131690934;
        public static final int zxing_request_camera_permission_ok = 2131690935;

        static {
            favorite_delete_failure = 2131689838;

            favorite_delete_data_error = 2131689837;

            favorite_add_failure = 2131689836;

            favorite_add_data_error = 2131689835;

        }
    }
}
