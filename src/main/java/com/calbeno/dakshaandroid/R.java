package com.calbeno.dakshaandroid;

public final class R {

    public static final class color {
        public static final int black = 2131034209;
        public static final int purple_200 = 2131034992;
        public static final int purple_500 = 2131034993;
        public static final int purple_700 = 2131034994;
        public static final int teal_200 = 2131035018;
        public static final int teal_700 = 2131035019;
        public static final int white = 2131035037;
    }

    public static final class drawable {
        public static final int cases_off = 2131165333;
        public static final int cases_on = 2131165334;
        public static final int comments_off = 2131165341;
        public static final int comments_on = 2131165342;
        public static final int ic_access_denied = 2131165395;
        public static final int ic_group = 2131165451;
        public static final int ic_launcher_background = 2131165457;
        public static final int ic_launcher_foreground = 2131165458;
        public static final int ic_legal = 2131165460;
        public static final int ic_logout = 2131165461;
        public static final int ic_no_data_error = 2131165471;
        public static final int ic_no_internet_error = 2131165472;
        public static final int ic_system_error = 2131165489;
        public static final int ic_calbeno_logo = 2131165493;
    }

    public static final class font {
        public static final int inter_black = 2131230720;
        public static final int inter_black_italic = 2131230721;
        public static final int inter_bold = 2131230722;
        public static final int inter_bold_italic = 2131230723;
        public static final int inter_extra_bold = 2131230724;
        public static final int inter_extra_bold_italic = 2131230725;
        public static final int inter_extra_light = 2131230726;
        public static final int inter_extra_light_italic = 2131230727;
        public static final int inter_italic = 2131230728;
        public static final int inter_light = 2131230729;
        public static final int inter_light_italic = 2131230730;
        public static final int inter_medium = 2131230731;
        public static final int inter_medium_italic = 2131230732;
        public static final int inter_regular = 2131230733;
        public static final int inter_semi_bold = 2131230734;
        public static final int inter_semi_bold_italic = 2131230735;
        public static final int inter_thin = 2131230736;
        public static final int inter_thin_italic = 2131230737;
    }

    public static final class id {
        public static final int common_fragment_container = 2131296589;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689474;
    }

    public static final class string {
        public static final int access_denied_error_message = 2131886111;
        public static final int access_denied_error_title = 2131886112;
        public static final int app_name = 2131886114;
        public static final int enter_url_to_access_efm = 2131886216;
        public static final int enter_url_to_access_efm_content_description = 2131886217;
        public static final int error_view_icon_content_description = 2131886220;
        public static final int error_view_message_content_description = 2131886221;
        public static final int error_view_title_content_description = 2131886222;
        public static final int error_view_try_again_button_content_description = 2131886223;
        public static final int error_view_try_again_button_text = 2131886224;
        public static final int help_url_content_description = 2131886238;
        public static final int label_login_autofill_text = 2131886244;
        public static final int login_button_content_description = 2131886246;
        public static final int login_button_login_text = 2131886247;
        public static final int login_button_next_text = 2131886248;
        public static final int login_error_view_content_description = 2131886249;
        public static final int menu_logout_content_description = 2131886289;
        public static final int mfa_button_confirm_text = 2131886290;
        public static final int mfa_code_content_description = 2131886291;
        public static final int mfa_code_label = 2131886292;
        public static final int mfa_code_label_content_description = 2131886293;
        public static final int mfa_code_resent_content_description = 2131886294;
        public static final int mfa_code_resent_text = 2131886295;
        public static final int mfa_info_label = 2131886296;
        public static final int mfa_info_label_content_description = 2131886297;
        public static final int mfa_resend_code_content_description = 2131886298;
        public static final int mfa_resend_code_text = 2131886299;
        public static final int no_data_error_message = 2131886363;
        public static final int no_data_error_title = 2131886364;
        public static final int no_internet_error_message = 2131886365;
        public static final int no_internet_error_title = 2131886366;
        public static final int oops_text = 2131886372;
        public static final int password_input_content_description = 2131886373;
        public static final int password_label_content_description = 2131886374;
        public static final int password_label_text = 2131886375;
        public static final int something_went_wrong_text = 2131886425;
        public static final int switch_default_autofillCredentials_content_description = 2131886428;
        public static final int text_workgroup_selector_title = 2131886432;
        public static final int unrecoverable_error_message = 2131886447;
        public static final int unrecoverable_error_title = 2131886448;
        public static final int url_help_text = 2131886449;
        public static final int url_help_url = 2131886450;
        public static final int url_input_content_description = 2131886451;
        public static final int url_input_hint_text = 2131886452;
        public static final int url_label = 2131886453;
        public static final int url_label_content_description = 2131886454;
        public static final int username_input_content_description = 2131886455;
        public static final int username_input_hint_text = 2131886456;
        public static final int username_label_content_description = 2131886457;
        public static final int username_label_text = 2131886458;
        public static final int calbeno_logo_content_description = 2131886459;
        public static final int workgroup_filter_input_content_description = 2131886460;
        public static final int workgroup_list_empty_image_content_description = 2131886461;
    }

    public static final class style {
        public static final int Theme_LanbetixAndroid = 2131952253;
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
    }
}
