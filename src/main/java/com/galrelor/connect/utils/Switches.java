package com.galrelor.connect.utils;

/**
 * Build-time feature switches.
 */
public class Switches {
    public static final boolean ALLOW_GUEST_ACCESS = true;
    public static final boolean AUTODISMISS_CONFIRMATION_DIALOG = true;
    public static final boolean ENABLE_DYNAMIC_PRICING = true;
    public static final boolean FAVORITE_SERVICES_ENABLED = true;
    /** Uses the production branch key even in debuggable builds. */
    public static final boolean FORCE_PRODUCTION = false;
    public static final boolean FORCE_SHOW_AGREEMENT_DIALOG = false;
    public static final boolean FORCE_UPDATE_ENABLED = true;
    public static final boolean ONLINE_BOOKING_FILTER_DEFAULT_ON = false;
    public static final boolean SHOW_INTRO_OFFERS_ON_BUSINESS_DETAILS = true;
    /** Logs the calling API method with each API log line. */
    public static final boolean TESTING_ANALYTICS = false;
    public static final boolean USER_ACTION_LINKS_ENABLED = true;
    public static final boolean USE_DEALS_V2 = true;
    public static final boolean USE_SIGNIN_DIALOG_INSTEAD_OF_MAIN_APP_OPEN = false;
}
