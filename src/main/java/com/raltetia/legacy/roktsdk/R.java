package com.raltetia.legacy.roktsdk;

public final class R {

    private R() {}

    public static final class anim {
        private anim() {}

        public static final int rokt_offer_fade_in = 0x7f010047;
        public static final int rokt_offer_fade_out = 0x7f010048;
    }

    public static final class attr {
        private attr() {}

        public static final int addHorizontalMargins = 0x7f04002c;
        public static final int additionalHorizontalMargin = 0x7f04002d;
    }

    public static final class color {
        private color() {}

        public static final int rokt_black = 0x7f06068b;
        public static final int rokt_browser_lock_icon = 0x7f06068c;
        public static final int rokt_browser_progress = 0x7f06068d;
        public static final int rokt_browser_title = 0x7f06068e;
        public static final int rokt_browser_url = 0x7f06068f;
        public static final int rokt_default_background_colour_dark_mode = 0x7f060690;
        public static final int rokt_default_background_colour_light_mode = 0x7f060691;
        public static final int rokt_footer_separator_color = 0x7f060692;
        public static final int rokt_white = 0x7f060693;
    }

    public static final class dimen {
        private dimen() {}

        public static final int rokt_bottom_action_button_height = 0x7f0703e9;
        public static final int rokt_browser_title_text_size = 0x7f0703ea;
        public static final int rokt_browser_url_text_size = 0x7f0703eb;
        public static final int rokt_dots_progressbar_size = 0x7f0703ec;
        public static final int rokt_footer_vertical_separator_thickness = 0x7f0703ed;
        public static final int rokt_footer_vertical_separator_thickness_embedded = 0x7f0703ee;
        public static final int rokt_lock_icon_height = 0x7f0703ef;
        public static final int rokt_lock_icon_width = 0x7f0703f0;
        public static final int rokt_material_default_margin = 0x7f0703f1;
        public static final int rokt_material_default_margin_big = 0x7f0703f2;
        public static final int rokt_material_default_margin_double = 0x7f0703f3;
        public static final int rokt_material_default_margin_half = 0x7f0703f4;
        public static final int rokt_material_default_margin_huge = 0x7f0703f5;
        public static final int rokt_material_default_margin_small = 0x7f0703f6;
        public static final int rokt_material_default_margin_triple = 0x7f0703f7;
        public static final int rokt_menu_item_text_size = 0x7f0703f8;
        public static final int rokt_offer_image_size = 0x7f0703f9;
        public static final int rokt_offer_tc_pp_button_max_width = 0x7f0703fa;
        public static final int rokt_offer_tc_pp_buttons_margin = 0x7f0703fb;
        public static final int rokt_popup_menu_min_width = 0x7f0703fc;
        public static final int rokt_progressbar_height = 0x7f0703fd;
        public static final int rokt_widget_close_button_circle_margin = 0x7f0703fe;
        public static final int rokt_widget_close_button_padding = 0x7f0703ff;
        public static final int rokt_widget_close_button_thin_padding = 0x7f070400;
        public static final int rokt_widget_close_button_width_height = 0x7f070401;
        public static final int rokt_widget_toolbar_text_margin_start = 0x7f070402;
    }

    public static final class drawable {
        private drawable() {}

        public static final int rokt_background_popop_dark_mode = 0x7f0803c7;
        public static final int rokt_background_popup_light_mode = 0x7f0803c8;
        public static final int rokt_ic_back = 0x7f0803c9;
        public static final int rokt_ic_circle_background = 0x7f0803ca;
        public static final int rokt_ic_clear = 0x7f0803cb;
        public static final int rokt_ic_close = 0x7f0803cc;
        public static final int rokt_ic_close_thin = 0x7f0803cd;
        public static final int rokt_ic_forward = 0x7f0803ce;
        public static final int rokt_ic_lock = 0x7f0803cf;
        public static final int rokt_ic_more = 0x7f0803d0;
        public static final int rokt_ic_refresh = 0x7f0803d1;
    }

    public static final class id {
        private id() {}

        public static final int after_offer = 0x7f0b00ce;
        public static final int close = 0x7f0b02bf;
        public static final int confirmation_message = 0x7f0b0342;
        public static final int creative_layout = 0x7f0b038c;
        public static final int disclaimer = 0x7f0b045e;
        public static final int dotsProgressBar = 0x7f0b0481;
        public static final int end_message_body = 0x7f0b04b4;
        public static final int end_message_container = 0x7f0b04b5;
        public static final int end_message_title = 0x7f0b04b6;
        public static final int footerView = 0x7f0b0561;
        public static final int footerViewContainer = 0x7f0b0562;
        public static final int footer_vertical_separator = 0x7f0b0564;
        public static final int imgCloseButtonBackground = 0x7f0b0634;
        public static final int lightBoxParent = 0x7f0b06a1;
        public static final int lowerProgressBar = 0x7f0b0707;
        public static final int navigate_button = 0x7f0b0783;
        public static final int navigate_button_vertical_separator = 0x7f0b0784;
        public static final int negative_button = 0x7f0b0794;
        public static final int offerContainer = 0x7f0b07df;
        public static final int offer_button_layout = 0x7f0b07e0;
        public static final int offer_content = 0x7f0b07e1;
        public static final int offer_image = 0x7f0b07e2;
        public static final int offer_title = 0x7f0b07e3;
        public static final int offers_container = 0x7f0b07e4;
        public static final int parentLayout = 0x7f0b081b;
        public static final int partner_privacy_policy = 0x7f0b0820;
        public static final int placementTitle = 0x7f0b084c;
        public static final int positive_button = 0x7f0b086c;
        public static final int pre_offer = 0x7f0b0872;
        public static final int rokt_privacy_policy = 0x7f0b091f;
        public static final int titleImageBarrier = 0x7f0b0aaa;
        public static final int title_separator = 0x7f0b0aad;
        public static final int toolbar = 0x7f0b0ac1;
        public static final int toolbarCloseButtonContainer = 0x7f0b0ac2;
        public static final int toolbarContainer = 0x7f0b0ac3;
        public static final int toolbarTitle = 0x7f0b0ac4;
        public static final int widgetParent = 0x7f0b0bad;
    }

    public static final class layout {
        private layout() {}

        public static final int rokt_ac_lightbox = 0x7f0e043d;
        public static final int rokt_ac_widget = 0x7f0e043e;
        public static final int rokt_v_buttons_horizontal_negative_left = 0x7f0e043f;
        public static final int rokt_v_buttons_horizontal_positive_left = 0x7f0e0440;
        public static final int rokt_v_buttons_single = 0x7f0e0441;
        public static final int rokt_v_buttons_vertical_negative_top = 0x7f0e0442;
        public static final int rokt_v_buttons_vertical_positive_top = 0x7f0e0443;
        public static final int rokt_v_creative_title_bottom_embedded_offer = 0x7f0e0444;
        public static final int rokt_v_creative_title_bottom_offer = 0x7f0e0445;
        public static final int rokt_v_creative_title_end_offer = 0x7f0e0446;
        public static final int rokt_v_creative_title_start_offer = 0x7f0e0447;
        public static final int rokt_v_embedded_container = 0x7f0e0448;
        public static final int rokt_v_embedded_end_message = 0x7f0e0449;
        public static final int rokt_v_embedded_offer = 0x7f0e044a;
        public static final int rokt_v_footer = 0x7f0e044b;
        public static final int rokt_v_fullscreen_offer = 0x7f0e044c;
    }

    public static final class string {
        private string() {}

        public static final int rokt_copy_link = 0x7f1406b8;
        public static final int rokt_description_menu_button_refresh = 0x7f1406b9;
        public static final int rokt_err_init_failed = 0x7f1406ba;
        public static final int rokt_err_init_failed_font = 0x7f1406bb;
        public static final int rokt_err_init_not_completed = 0x7f1406bc;
        public static final int rokt_err_network_failure = 0x7f1406bd;
        public static final int rokt_err_no_matching_placeholder = 0x7f1406be;
        public static final int rokt_err_no_offers = 0x7f1406bf;
        public static final int rokt_err_no_widget = 0x7f1406c0;
        public static final int rokt_err_placement_not_closed = 0x7f1406c1;
        public static final int rokt_err_request_timeout = 0x7f1406c2;
        public static final int rokt_loading = 0x7f1406c3;
        public static final int rokt_menu_back = 0x7f1406c4;
        public static final int rokt_menu_browser = 0x7f1406c5;
        public static final int rokt_menu_copy = 0x7f1406c6;
        public static final int rokt_menu_forward = 0x7f1406c7;
        public static final int rokt_menu_refresh = 0x7f1406c8;
        public static final int rokt_menu_share = 0x7f1406c9;
        public static final int rokt_open_in_browser = 0x7f1406ca;
        public static final int rokt_share = 0x7f1406cb;
        public static final int rokt_text_loading = 0x7f1406cc;
    }

    public static final class style {
        private style() {}

        public static final int Theme_RoktSdk = 0x7f15045d;
        public static final int Theme_RoktSdk_LightBox = 0x7f15045e;
    }

    public static final class styleable {
        private styleable() {}

        public static final int OfferButtonLayoutView_addHorizontalMargins = 0x00000000;
        public static final int OfferButtonLayoutView_additionalHorizontalMargin = 0x00000001;

        public static final int[] OfferButtonLayoutView = {
                0x7f04002c, 0x7f04002d
        };

    }
}
