package com.sankuai.xm.integration;

import com.meituan.robust.ChangeQuickRedirect;

public final class R {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class string {
        public static final int abc_action_bar_home_description = 2131689510;
        public static final int abc_action_bar_home_description_format = 2131689511;
        public static final int abc_action_bar_home_subtitle_description_format = 2131689512;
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
        public static final int password_toggle_content_description = 2131690297;
        public static final int path_password_eye = 2131690298;
        public static final int path_password_eye_mask_strike_through = 2131690299;
        public static final int path_password_eye_mask_visible = 2131690300;
        public static final int path_password_strike_through = 2131690301;
        public static final int search_menu_title = 2131690393;
        public static final int status_bar_notification_info_overflow = 2131690496;
        public static final int xm_sdk_smiley_default_big_emotion_name = 2131690770;
        public static final int xm_sdk_location_fail_text = 2131690673;
        public static final int xm_sdk_location_no_service = 2131690675;
        public static final int xm_sdk_location_locating_text = 2131690674;
        public static final int xm_sdk_ctcc = 2131690658;
        public static final int xm_sdk_cmcc = 2131690657;
        public static final int xm_sdk_cucc = 2131690659;
        public static final int xm_sdk_location_title_text_position = 2131690677;
        public static final int xm_sdk_location_title_text_my_position = 2131690676;
        public static final int xm_sdk_media_pick_no_service = 2131690679;
        public static final int xm_sdk_image_pick_no_service;
        public static final int xm_sdk_image_preview_no_service;

        static {
            xm_sdk_image_pick_no_service = 2131690668;
            xm_sdk_image_preview_no_service = 2131690669;
        }
    }
}
