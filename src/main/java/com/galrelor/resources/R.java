package com.galrelor.resources;

public final class R {
    private R() { }

    public static final class drawable {
        private drawable() { }

        public static final int ic_add_calendar = 2131231207;
        public static final int ic_classpass = 2131231279;
        public static final int ic_client = 2131231283;
        public static final int ic_forward_arrow = 2131231323;
        public static final int ic_heart = 2131231335;
        public static final int ic_heart_filled_in = 2131231339;
        public static final int ic_lightning = 2131231361;
        public static final int ic_link = 2131231362;
        public static final int ic_message = 2131231380;
        public static final int ic_offer = 2131231401;
        public static final int ic_orange_check = 2131231402;
        public static final int ic_share = 2131231449;
        public static final int ic_waiting = 2131231478;
        public static final int invite_deals_hero = 2131231493;
        public static final int invite_hero_classpass = 2131231494;
        public static final int no_appointments_icon = 2131231607;
        public static final int no_biz_logo = 2131231608;
    }

    public static final class string {
        private string() { }

        public static final int afternoon = 2132017262;
        public static final int back_button_ada_description = 2132017329;
        public static final int bookingConfirmation_add_to_calendar = 2132017393;
        public static final int bookingConfirmation_check_label = 2132017395;
        public static final int bookingConfirmation_classpass_label = 2132017396;
        public static final int bookingConfirmation_copy_link = 2132017397;
        public static final int bookingConfirmation_deals_label = 2132017398;
        public static final int bookingConfirmation_give_classpass = 2132017400;
        public static final int bookingConfirmation_invite_section_body = 2132017401;
        public static final int bookingConfirmation_invite_section_title = 2132017402;
        public static final int bookingConfirmation_learn_more = 2132017403;
        public static final int bookingConfirmation_link_copied = 2132017404;
        public static final int bookingConfirmation_message_label = 2132017405;
        public static final int bookingConfirmation_share_class = 2132017406;
        public static final int bookingConfirmation_share_classpass = 2132017407;
        public static final int bookingConfirmation_share_classpass_gift = 2132017408;
        public static final int bookingConfirmation_share_label = 2132017409;
        public static final int bookingConfirmation_share_link = 2132017410;
        public static final int bookingConfirmation_view_deals = 2132017411;
        public static final int close_button_text = 2132017578;
        public static final int content_description_favorite = 2132017662;
        public static final int evening = 2132017860;
        public static final int morning = 2132018399;
        public static final int selectTime_collapsed_header_text = 2132018928;
        public static final int selectTime_expanded_header_text = 2132018929;
        public static final int selectTime_go_to_date_cta = 2132018930;
        public static final int selectTime_load_more_label = 2132018931;
        public static final int selectTime_next_available_booking_desc = 2132018932;
        public static final int selectTime_no_dates_in_range_desc = 2132018933;
        public static final int selectTime_no_times_available = 2132018934;
    }

    public static final class font {
        private font() { }

        public static final int dmsans_bold = 2131296271;
        public static final int dmsans_bolditalic = 2131296272;
        public static final int dmsans_italic = 2131296273;
        public static final int dmsans_medium = 2131296274;
        public static final int dmsans_mediumitalic = 2131296275;
        public static final int dmsans_regular = 2131296276;
        public static final int light = 2131296289;
        public static final int regular = 2131296292;
        public static final int semibold = 2131296294;
    }
}
