package com.meituan.banma.base.net;

import com.meituan.robust.ChangeQuickRedirect;

public final class R {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class string {
        public static final int BASENET_GENERIC_ERROR = 2131689474;
        public static final int BASENET_NO_INTERNET_CONNECTION = 2131689475;
        public static final int BASENET_PARSE_ERROR = 2131689476;
        public static final int BASENET_RESPONSE_DATA_IS_NULL = 2131689477;
        public static final int BASENET_SERVER_PROBLEM = 2131689478;
        public static final int BASENET_TIME_OUT_ERROR = 2131689479;
        public static final int BASENET_WIFI_NOT_LOGIN_ERROR = 2131689480;
        public static final int GENERIC_ERROR = 2131689483;
        public static final int NO_INTERNET_CONNECTION = 2131689485;
        public static final int PARSE_ERROR = 2131689487;
        public static final int RESPONSE_DATA_IS_NULL = 2131689488;
        public static final int SERVER_PROBLEM = 2131689491;
        public static final int TIME_OUT_ERROR = 2131689492;
        public static final int WIFI_NOT_LOGIN_ERROR = 2131689493;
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
        public static final int basenet_app_name = 2131689561;
        public static final int search_menu_title = 2131690393;
        public static final int status_bar_notification_info_overflow = 2131690496;
    }
}
