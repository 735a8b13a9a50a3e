package com.belrofen.coio;

public final class R {

    private R() {}

    public static final class color {
        public static int accent = 2131034137;
        public static int bg_card = 2131034146;
        public static int bg_dark = 2131034147;
        public static int bg_input = 2131034148;
        public static int border = 2131034149;
        public static int gold = 2131034208;
        public static int nav_item_color = 2131034862;
        public static int primary = 2131034865;
        public static int primary_dark = 2131034866;
        public static int secondary = 2131034877;
        public static int text_hint = 2131034888;
        public static int text_primary = 2131034889;
        public static int text_secondary = 2131034890;
        public static int white = 2131034893;
        private color() {}
    }

    public static final class drawable {
        public static int bg_avatar = 2131165305;
        public static int bg_avatar_small = 2131165306;
        public static int bg_button_outline = 2131165307;
        public static int bg_button_outline_red = 2131165308;
        public static int bg_button_primary = 2131165309;
        public static int bg_edittext = 2131165310;
        public static int bg_feature_card = 2131165311;
        public static int bg_message_ai = 2131165312;
        public static int bg_message_user = 2131165313;
        public static int bg_radio_item = 2131165314;
        public static int ic_launcher_foreground = 2131165332;
        private drawable() {}
    }

    public static final class id {
        public static int bottom_nav = 2131230814;
        public static int btn_api_settings = 2131230819;
        public static int btn_back = 2131230820;
        public static int btn_cancel = 2131230821;
        public static int btn_confirm = 2131230822;
        public static int btn_create = 2131230823;
        public static int btn_create_world = 2131230824;
        public static int btn_login = 2131230825;
        public static int btn_logout = 2131230826;
        public static int btn_open = 2131230827;
        public static int btn_register = 2131230828;
        public static int btn_save = 2131230829;
        public static int btn_send = 2131230830;
        public static int btn_send_code = 2131230831;
        public static int chip_claude = 2131230847;
        public static int chip_deepseek = 2131230848;
        public static int chip_gpt35 = 2131230849;
        public static int chip_gpt4 = 2131230850;
        public static int chip_group_models = 2131230851;
        public static int et_api_key = 2131230917;
        public static int et_api_url = 2131230918;
        public static int et_code = 2131230919;
        public static int et_desc = 2131230920;
        public static int et_greeting = 2131230921;
        public static int et_input = 2131230922;
        public static int et_max_players = 2131230923;
        public static int et_model_id = 2131230924;
        public static int et_name = 2131230925;
        public static int et_nickname = 2131230926;
        public static int et_password = 2131230927;
        public static int et_phone = 2131230928;
        public static int et_prompt = 2131230929;
        public static int et_world_desc = 2131230930;
        public static int et_world_name = 2131230931;
        public static int fragment_container = 2131230949;
        public static int indicator = 2131230977;
        public static int layout_code = 2131230988;
        public static int layout_password = 2131230989;
        public static int model_list = 2131231027;
        public static int nav_ai = 2131231059;
        public static int nav_game = 2131231060;
        public static int nav_model = 2131231061;
        public static int nav_profile = 2131231062;
        public static int rb_claude = 2131231121;
        public static int rb_deepseek = 2131231122;
        public static int rb_gpt35 = 2131231123;
        public static int rb_gpt4 = 2131231124;
        public static int rg_models = 2131231128;
        public static int rv_messages = 2131231135;
        public static int rv_my_characters = 2131231136;
        public static int rv_packages = 2131231137;
        public static int rv_public_characters = 2131231138;
        public static int rv_worlds = 2131231139;
        public static int tv_api_status = 2131231246;
        public static int tv_bio = 2131231247;
        public static int tv_char_avatar = 2131231248;
        public static int tv_char_desc = 2131231249;
        public static int tv_char_name = 2131231250;
        public static int tv_content = 2131231251;
        public static int tv_current_model = 2131231252;
        public static int tv_desc = 2131231253;
        public static int tv_empty = 2131231254;
        public static int tv_empty_my = 2131231255;
        public static int tv_empty_public = 2131231256;
        public static int tv_features = 2131231257;
        public static int tv_gold = 2131231258;
        public static int tv_logo = 2131231259;
        public static int tv_model_desc = 2131231260;
        public static int tv_model_name = 2131231261;
        public static int tv_model_price = 2131231262;
        public static int tv_model_provider = 2131231263;
        public static int tv_my_worlds = 2131231264;
        public static int tv_name = 2131231265;
        public static int tv_nickname = 2131231266;
        public static int tv_players = 2131231267;
        public static int tv_slogan = 2131231268;
        public static int tv_status = 2131231269;
        public static int tv_switch_mode = 2131231270;
        public static int tv_title = 2131231271;
        public static int tv_type = 2131231272;
        public static int tv_version = 2131231273;
        public static int tv_world_desc = 2131231274;
        public static int tv_world_features = 2131231275;
        public static int tv_world_name = 2131231276;
        public static int tv_world_players = 2131231277;
        public static int tv_world_status = 2131231278;
        public static int type_container = 2131231279;
        private id() {}
    }

    public static final class layout {
        public static int activity_api_settings = 2131427356;
        public static int activity_chat = 2131427357;
        public static int activity_create_character = 2131427358;
        public static int activity_create_world = 2131427359;
        public static int activity_login = 2131427360;
        public static int activity_main = 2131427361;
        public static int activity_model_config = 2131427362;
        public static int activity_splash = 2131427363;
        public static int activity_world_detail = 2131427364;
        public static int dialog_open_world = 2131427381;
        public static int fragment_ai = 2131427382;
        public static int fragment_game = 2131427383;
        public static int fragment_model = 2131427384;
        public static int fragment_profile = 2131427385;
        public static int item_character = 2131427386;
        public static int item_character_h = 2131427387;
        public static int item_message_ai = 2131427388;
        public static int item_message_user = 2131427389;
        public static int item_model = 2131427390;
        public static int item_package = 2131427391;
        public static int item_world = 2131427392;
        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131755036;
        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131820555;
        public static int AppTheme_Splash = 2131820556;
        private style() {}
    }
}
