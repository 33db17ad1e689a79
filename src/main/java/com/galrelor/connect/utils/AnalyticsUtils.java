/*
 * Builds analytics metadata maps from locations, classes, carts, deals, visits and search models,
 * merges in alternating key/value varargs, and sends named events to logEventWithMetadata. Event
 * names are often built as "(screen) | name", and logEvent adds a "Time" entry and the signed-in
 * user's id, or -1 when there is none. Static fields carry state between calls: the tmp* fields
 * hold one pending share event from startLogShare or startLogShareBusiness until endLogShare, and
 * timingsMap holds start times that logTimingEndEvent turns into New Relic metrics through
 * logTimingEvent. Other methods set or clear the user identity in Branch, Braze and New Relic and
 * schedule the repeating connect-event alarm.
 */
package com.galrelor.connect.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.enums.NotificationSubscriptionType;
import com.galrelor.ConnectApp;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.activities.custom.AbstractSearchActivity;
import com.galrelor.connect.adapters.filters.IFilter;
import com.galrelor.connect.braze.BrazeUtilsKt;
import com.galrelor.connect.common.utilities.DateUtilKt;
import com.galrelor.connect.common.utilities.IntentUtil;
import com.galrelor.connect.common.utilities.SearchUtil;
import com.galrelor.connect.services.ConnectEventAlarmReceiver;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.ConnectEventName;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.FavoriteClass;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.domain.apiModels.ConnectEvent;
import com.galrelor.domain.dataModels.ConnectSearchModel;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.galrelor.framework.abvariant.DevelopmentFlag;
import com.newrelic.agent.android.NewRelic;

import io.branch.referral.Branch;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All members are static, so the pending share event and the timing start times are shared by
 * every caller in the process.
 */
public class AnalyticsUtils {
    public static final String TAG = "AnalyticsUtils";

    public static final String QB_PAYMENT_REQUIRED_VALUE = "Book & Buy";
    public static final String QB_UNPAID_VALUE = "Book & Pay Later";
    public static final String QB_FREE_VALUE = "Free";
    public static final String QB_BOOKED_VALUE = "Booked";
    public static final String QB_WAITLISTABLE_VALUE = "Waitlisted";
    public static final String QB_PAYMENT_TYPE_CC_VALUE = "credit card";
    public static final String QB_PAYMENT_TYPE_GC_VALUE = "gift card";
    public static final String QB_HAS_PAYMENTS_VALUE = "Session Used";
    public static final String QB_PROGRAM_APPT_VALUE = "Appointment";
    public static final String QB_PROGRAM_CLASS_VALUE = "Class";
    public static final String QB_PAY_WAITLIST_VALUE = "Paid & Waitlisted";
    public static final String QB_UNKNOWN_VALUE = "Unknown";

    public static final String KEY_USER_FLOW_PATH = "Path";
    public static final String KEY_STUDIO_ID = "Studio Id";
    public static final String KEY_QB_CONSUMER_FEE_AMOUNT = "consumer fee amount";
    public static final String KEY_QB_SALES_TAX = "sales tax";
    public static final String KEY_QB_TRIGGER_PRICE = "price";
    public static final String KEY_QB_INVENTORY_PRICE = "price of inventory";
    public static final String KEY_QB_IS_FREE = "isFree";
    public static final String KEY_QB_PAYMENT_METHOD = "payment method";
    public static final String KEY_QB_PROGRAM_TYPE = "ProgramType";
    public static final String KEY_QB_OPENED_FROM = "Area tapped from";
    public static final String KEY_BOOKABILITY_STATUS = "Bookability Status";
    public static final String KEY_VISIT_ID = "Visit Id";
    public static final String KEY_ORDER_ID = "Sale Id";
    public static final String KEY_CONTRACT_ID = "Contract Id";
    public static final String KEY_CONTRACT_NAME = "Contract Name";
    public static final String KEY_CONTRACT_RECURRING_AMOUNT = "Contract Recurring Price";
    public static final String KEY_CONTRACT_DISCOUNT_AMOUNT = "Contract Discount Price";

    public static final String INDIVIDUAL_API_CATEGORY = "Individual API Calls";
    public static final String INDIVIDUAL_API_VARIABLE = "By application method name";

    // SCREEN_API_LOAD_CATEGORY is only used for screens whose analytics category should be
    // "Screen load (waiting on API)". Otherwise don't use this
    // e.g. Classes screen specifies screen load duration, indicating total time used from
    // screenload to when the page data is ready (waiting on API).
    public static final String SCREEN_API_LOAD_CATEGORY = "Screen load (waiting on API)";

    /**
     * Category passed to logTimingEndEvent for the "Purchase confirmation" timing at the end of
     * runCheckoutAnalytics.
     */
    public static final String USER_ACTION_CATEGORY = "Small user actions";

    public static final String META_STUDIO_ID = "studio_id";
    public static final String META_CLASS_ID = "class_id";
    public static final String META_CLASS_NAME = "class_name";
    public static final String META_APPOINTMENT_TYPE_ID = "appointment_type_id";
    public static final String META_APPOINTMENT_NAME = "appointment_name";
    public static final String META_TIME_SELECTED = "selected_time";
    public static final String META_STAFF_TYPE = "staff_type_selected";
    public static final String META_STAFF_ID = "staff_id";
    public static final String META_STAFF_NAME = "staff_name";
    public static final String META_API_NUM_RESULTS = "time_slot_count";
    public static final String META_API_DAYS_WITH_RESULTS = "days_with_results";
    public static final String META_API_FETCH_TIME = "request_duration";
    public static final String META_PRICING_NAME = "pricing_name";
    public static final String META_PRICING_PRICE = "pricing_price";
    public static final String META_QUERY_NUM_DAYS = "query_num_days";
    public static final String META_INVENTORY_SOURCE = "inventory_source";
    public static final String META_SELECTION_INDEX = "selection_index";
    public static final String META_BOOLEAN_IS_POSITIVE = "boolean_is_positive";
    public static final String META_API_CALL_COUNTER = "api_call_counter";

    /**
     * Threshold in seconds (300); logTimingEvent converts milliseconds to seconds before
     * comparing, so 300001 ms becomes 300.001 s and is dropped when long events are ignored.
     */
    private static final float FIVE_MINUTES_IN_SECONDS = 5 * 60;

    public static final String EVENT_KEY_AVAILABILITY_REQUEST = "booking_appointment_calendar_load";

    // Source type keys
    public static final String SOURCE_TYPE_PRICING = "Pricing";
    public static final String SOURCE_TYPE_SCHEDULE = "Schedule";
    public static final String SOURCE_TYPE_DEALS_LIST = "Deals List";
    public static final String SOURCE_TYPE_LOCATION_DEALS_CARD = "Location Deals Card";
    public static final String SOURCE_TYPE_OTHER = "Other";

    // Special event names
    public static final String APSALAR_USER_BOOKED = "User booked";
    public static final String APSALAR_USER_PURCHASED = "User purchased";
    /**
     * runCheckoutAnalytics logs this name as a business event whenever the purchased catalog item
     * is an intro offer, whether or not it is promoted.
     */
    public static final String APSALAR_USER_PURCHASED_AGG_DEAL = "User purchased aggregated deal";

    // Generic helper methods
    public static void reportOrThrowException(Exception e) {}

    /**
     * Reads args as key, value, key, value; each key is stringified with String.valueOf and each
     * value is stored as is, including null values, and a later duplicate key replaces an earlier
     * one.
     */
    private static void attachVarArgsToMap(Map<String, Object> map, Object... args) {
        if (args != null) {
            // The bound length - 1 drops an unpaired trailing key, e.g. ("a", 1, "b") stores a=1,
            // then stops at i=2 because 2 < 2 is false, so "b" is never stored.
            for (int i = 0; i < args.length - 1; i += 2) {
                final int valueIdx = i + 1;
                if (valueIdx >= args.length) {
                    return;
                }

                map.put(String.valueOf(args[i]), args[valueIdx]);
            }
        }
    }

    /**
     * Clears the user identity on logout: ends the Branch session, resets the New Relic user id to
     * "Anonymous" and marks the breadcrumbs as a guest user; setBaseUserInformation is the
     * matching call that sets these at login.
     */
    public static void logoutAll() {
        // branch
        Branch.getInstance().logout();

        // When the development flag is on, the New Relic call runs on its own single-thread
        // executor instead of the calling thread.
        if (DevelopmentFlag.DEVELOPMENT_ANDROID_LOGOUT_ALL_NEWRELIC_USERID_EXCEPTION_FIX.isFeatureEnabled()) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> NewRelic.setUserId("Anonymous"));
            // shutdown does not cancel the task already submitted; it stops new submissions, so
            // the thread exits once the user id has been set.
            executor.shutdown();
        } else {
            NewRelic.setUserId("Anonymous");
        }

        BreadcrumbsUtils.INSTANCE.breadcrumbIsGuestuser(true);
    }

    /**
     * Varargs form of logEvent; an empty or null event name is ignored before any map is built.
     */
    public static void logEvent(String eventName, Object... args) {
        if (TextUtils.isEmpty(eventName)){
            return;
        }

        Map<String, Object> eventValues = new HashMap<>();
        if (args != null) {
            for (int i = 0; i < args.length - 1; i += 2) {
                final int valueIdx = i + 1;
                if (valueIdx >= args.length) {
                    break;
                }

                // Unlike the other vararg helpers in this class, pairs whose value is null are
                // dropped here, so ("a", null, "b", 2) yields only b=2.
                if (args[valueIdx] != null) {
                    eventValues.put(String.valueOf(args[i]), args[valueIdx]);
                }
            }
        }

        // With the pairs collected, the Map overload adds the timestamp and user id.
        logEvent(eventName, eventValues);
    }

    /**
     * Central path for user-level events: every logEvent overload and most event helpers end here.
     */
    public static void logEvent(String pendoEventName, Map<String, Object> params) {
        // Copying into a new map leaves the caller's map unchanged, so the "Time" entry never
        // leaks back into it.
        Map<String, Object> metadata = new HashMap<>();
        if (params != null) {
            metadata.putAll(params);
        }
        // Put after the caller's entries, so a caller-supplied "Time" key is overwritten by the
        // current time.
        metadata.put("Time", DateUtilKt.getTimeString(Calendar.getInstance().getTime()));

        // No business name is sent, and the numeric slot carries the signed-in user's id instead
        // of a site id, or -1 when MBAuth has no user.
        logEventWithMetadata(pendoEventName, metadata, null, MBAuth.getUser() != null ? MBAuth.getUser().getId() : -1);
    }

    public static void logEventWithMetadata(String eventName, Map<String, Object> eventMetaData, String businessName, int siteId) {}

    /**
     * Same as the Map overload but with the name composed as "(eventName) | name".
     */
    public static void logEvent(String eventName, String name, Map<String, Object> params) {
        logEvent(getPendoEventName(eventName, name), params);
    }

    //Capture business metadata and other log event functions
    public static void logEvent(String eventName) {
        // The cast selects the varargs overload with a null array; a bare null would be ambiguous
        // between the Object... and Map overloads.
        logEvent(eventName, (Object[])null);
    }

    /**
     * Example: ("Checkout", "Complete") returns "(Checkout) | Complete", the same form as the
     * literal event names in runCheckoutAnalytics.
     */
    private static String getPendoEventName(String screenName, String name) {
        return "(" + screenName + ") | " +name;
    }

    /**
     * Composes "(screenName) | eventName" and forwards to the business-event overload.
     */
    public static void logBusinessEvent(String screenName, String eventName, Location b, Object... args) {
        logBusinessEvent(getPendoEventName(screenName, eventName), b, args);
    }

    /**
     * Passing isShared false makes the internal helper log immediately instead of holding the
     * event for endLogShare.
     */
    public static void logBusinessEvent(String eventName, Location b, Object... args) {
        logBusinessEventInternal(false, eventName, b, args);
    }

    /**
     * When b is non-null the business entries are written into the caller's own params map, so
     * params must be non-null then and the caller sees the added keys; with null b only the
     * caller's entries are sent, under an empty name and id 0.
     */
    public static void logBusinessEventWithMap(String eventName, Location b, Map<String, Object> params) {
        String businessName = "";
        int location_id = 0;
        if (b != null) {
            businessName =  b.getStudioName();
            location_id = b.getSiteId();
            addBusinessMetadata(params, b);

        }

        logEventWithMetadata(eventName, params, businessName, location_id);
    }

    /**
     * Like logBusinessEvent but also adds ratings, deal count, mobile check-in and online store
     * entries from the location.
     */
    public static void logBusinessDetailsEvent(String eventName, Location b, Object... params) {
        Map<String, Object> metadata = new HashMap<>();
        String businessName = "";
        int location_id = 0;

        if (b != null) {
            businessName =  b.getStudioName();
            location_id = b.getSiteId();
            addBusinessMetadata(metadata, b);
            addBusinessDetailsMetadata(metadata,b);
        }

        if (params != null) {
            // Pairs are added after the location entries, so a pair with the same key replaces a
            // location value; a trailing key without a value is skipped by the length - 1 bound.
            for (int i = 0; i < params.length - 1; i +=2) {
                metadata.put(String.valueOf(params[i]), params[i+1]);
            }
        }

        logEventWithMetadata(eventName, metadata, businessName, location_id);
    }

    /**
     * Shared builder for business events: location entries first, then the varargs pairs, which
     * win on duplicate keys.
     */
    private static void logBusinessEventInternal(boolean isShared, String eventName, Location b, Object... args) {
        Map<String, Object> metadata = new HashMap<>();
        String businessName = "";
        int location_id = 0;

        if (b != null) {
            businessName =  b.getStudioName();
            location_id = b.getSiteId();
            addBusinessMetadata(metadata, b);
        }

        if (args != null) {
            // Null values are kept here, unlike the varargs logEvent, so a pair like ("Country",
            // null) is still sent with a null value.
            for (int i = 0; i < args.length - 1; i +=2) {
                final int valueIdx = i + 1;
                if (valueIdx >= args.length) {
                    break;
                }

                metadata.put(String.valueOf(args[i]), args[valueIdx]);
            }
        }

        // In shared mode nothing is logged now; the name, map, studio name and site id wait in the
        // static fields until endLogShare merges the end data and logs them.
        if (isShared) {
            tmpEventName = eventName;
            tmpAdditionalData = metadata;
            // Stores an empty string rather than null when the location was null, which still
            // steers endLogShare to logEventWithMetadata rather than logEvent.
            tmpLocation = businessName;
            tmpValue = location_id;

        } else {
            logEventWithMetadata(eventName, metadata, businessName, location_id);
        }
    }


    //Capture business metadata and other log event functions
    public static void logClassEvent(String eventName, ClassTypeObject classTypeObject, Object... args ) {
        // The class name and class id travel in the name and numeric slots that business events
        // use for the studio name and site id.
        Map<String, Object> metadata = new HashMap<>();
        String businessName = "";
        int location_id = 0;

        if (classTypeObject != null) {
            businessName =  classTypeObject.getName();
            location_id = classTypeObject.getId();
            // Class entries are added before the location entries and varargs, so on a key clash
            // the later source wins.
            addClassMetadata(metadata, classTypeObject);

            if (classTypeObject.getLocation() != null) {
                addBusinessMetadata(metadata, classTypeObject.getLocation());
            }
        }

        if (args != null) {
            for (int i = 0; i < args.length - 1; i +=2) {
                final int valueIdx = i + 1;
                if (valueIdx >= args.length) {
                    break;
                }

                metadata.put(String.valueOf(args[i]), args[valueIdx]);
            }
        }

        logEventWithMetadata(eventName, metadata, businessName, location_id);
    }


    /**
     * classTypeObject must be non-null; every entry reads from it directly.
     */
    public static void addClassMetadata(Map<String, Object> metadata, ClassTypeObject classTypeObject) {
        metadata.put("Class ID", classTypeObject.getId());
        metadata.put("Class Type ID", classTypeObject.getClassTypeId());
        metadata.put("Class Description ID", classTypeObject.getClassDescriptionId());
        metadata.put("Class Name", classTypeObject.getName());
        // Status is computed with a null payment status here, while booking events pass the actual
        // status under KEY_BOOKABILITY_STATUS.
        metadata.put("Class Status", classTypeObject.getClassStatusForAnalytics(null));
        // Only FavoriteClass instances report "Class"; every other ClassTypeObject, not just
        // Enrollment, reports "Enrollment".
        metadata.put("Program type", classTypeObject instanceof FavoriteClass ? "Class" : "Enrollment");
        metadata.put("Class Date", classTypeObject.getDate());
        metadata.put("Class Start Time", classTypeObject.getStartTime());
        metadata.put("Class End Time", classTypeObject.getEndTime());
        metadata.put("Class Capacity", classTypeObject.getCapacity());
        metadata.put("Class Category", classTypeObject.getCategory());
        metadata.put("Class Number Registered", classTypeObject.getNumberRegistered());
        // True when any dynamic price object is present; the price itself is not reported.
        metadata.put("Has DSPO Pricing",classTypeObject.getDspoPrice() != null);
        metadata.put("Delivery Type", classTypeObject.getContentFormats());
    }

    /**
     * Without an event name only the generic total-bookings event and its follow-ups are logged.
     */
    public static void logClassTypeBooking(ClassTypeObject classTypeObject, ClassPaymentStatus paymentType, boolean error){
        logClassTypeBooking(null, classTypeObject, paymentType, error);
    }

    /**
     * classTypeObject must be non-null because its status is read before logClassEvent's null
     * check.
     */
    public static void logClassTypeBooking(String eventName, ClassTypeObject classTypeObject, ClassPaymentStatus paymentType, boolean error){
        if (eventName != null) {
            // The optional named event gets the same pairs as the total-bookings event below, so
            // both carry identical booking details.
            logClassEvent(eventName, classTypeObject,  KEY_BOOKABILITY_STATUS, classTypeObject.getClassStatusForAnalytics(paymentType), "Error", error, "Program Type", classTypeObject instanceof Enrollment ? "enrollment" : "class");
        }

        // Logged on every call as "(Bookings) | Total Bookings", even when error is true.
        logClassEvent(getPendoEventName("Bookings", "Total Bookings"), classTypeObject, KEY_BOOKABILITY_STATUS, classTypeObject.getClassStatusForAnalytics(paymentType), "Error", error, "Program Type", classTypeObject instanceof Enrollment ? "enrollment" : "class");
        logEvent("ACHIEVE_LEVEL");
        // Increments the stored booking counter on each call, including calls where error is true.
        SharedPreferencesUtils.incrementOrDecrementTotalBookings(true);
    }

    /**
     * Called only with a non-null location; all the callers in this class check b first.
     */
    private static void addBusinessMetadata(Map<String, Object> metadata, Location b) {

        final String SUBSCRIBER_ID = "Subscriber ID";
        final String SUBSCRIBER_NAME = "Subscriber Name";
        final String BUSINESS_NAME = "Business Name";
        final String MASTER_LOCATION_ID = "Master Location ID";
        final String LOCATION_NAME = "Location Name";
        final String LOCATION_CITY = "Location City";
        final String LOCATION_STATE = "Location State";
        final String LOCATION_COUNTRY = "Location Country";
        final String SUBSCRIPTION_LEVEL = "Subscription level";
        final String OPTED_INTO_APP = "Opted into App";
        final String INVENTORY_SOURCE = "Inventory source";

        // A site id of 0 leaves "Subscriber ID" out of the map rather than sending 0.
        if (b.getSiteId() != 0)
            metadata.put(SUBSCRIBER_ID, b.getSiteId());
        metadata.put(SUBSCRIBER_NAME, b.getStudioName());
        metadata.put(BUSINESS_NAME, b.getStudioName());
        metadata.put(MASTER_LOCATION_ID, b.getId());
        metadata.put(LOCATION_NAME, b.getName());
        metadata.put(LOCATION_CITY, b.getCity());
        metadata.put(LOCATION_STATE, b.getStateProvCode());
        metadata.put(LOCATION_COUNTRY, b.getCountryCode());
        // A missing subscription level is sent as the string "null", and a missing inventory
        // source as "MB", so these keys always have a value.
        metadata.put(SUBSCRIPTION_LEVEL, b.getSubscriptionLevel() == null ? "null" : b.getSubscriptionLevel().name());
        metadata.put(OPTED_INTO_APP, b.isOptedIntoConnect());
        metadata.put(INVENTORY_SOURCE,  b.getInventorySource() == null ? "MB" : b.getInventorySource());
    }

    /**
     * Adds only the detail entries; logBusinessDetailsEvent calls addBusinessMetadata first for
     * the basic location entries.
     */
    private static void addBusinessDetailsMetadata(Map<String, Object> metadata, Location b) {
        final String TOTAL_DEALS = "Total deals";
        final String TOTAL_RATING = "Total Ratings";
        final String AVERAGE_RATING = "Average Rating";
        final String ALLOW_MOBILE_CHECK_IN = "Allow Mobile Checkin";
        final String ONLINE_STORE_ACTIVE = "Online Store Active";

        metadata.put(TOTAL_DEALS, b.getTotalDeals());
        metadata.put(TOTAL_RATING, b.getTotalConnectRatings());
        metadata.put(AVERAGE_RATING,b.getAverageConnectRating());
        metadata.put(ALLOW_MOBILE_CHECK_IN, b.getStudioAllowsGeofenceCheckins());
        metadata.put(ONLINE_STORE_ACTIVE, b.getOnlineStoreActive());
    }

    /**
     * Logs the checkout-complete events for a paid cart; b is read without a null check on the
     * promoted US intro offer path and when the currency is resolved, and the cart must hold at
     * least one item.
     */
    public static  void runCheckoutAnalytics(Cart cart, Location b, boolean quickbook){
        if (cart == null) return;

        final String NO_SPLIT = "No split";

        final String SPLIT_CARDS = "Split cards";
        final String SPLIT_2_CARDS = "User split 2 credit cards";
        final String SPLIT_MORE_THAN_2_CARDS = "User split more than 2 credit cards";
        final String SPLIT_2_GIFT_CARDS = "User split 2 gift cards";
        final String SPLIT_MORE_THAN_2_GIFT_CARDS = "User split more than 2 gift cards";

        final String SPLIT_GC_WITH_CC = "User split gift card with credit card";

        final String SPLIT_GIFT_CARDS = "Split gift cards";
        final String USED_GIFT_CARD = "Redeemed gift card";
        final String REDEEMED_EXCHANGE_CARD = "Used LORRENOR card";
        final String USE_EXCHANGE_CARD = "User split exchange card";

        final String PROGRAM_TYPE = "Program type";
        final String QUICKBOOK_COMPLETED = "Completed via Quickbook";

        int numGiftCards = PaymentUtils.getCartPaymentsByType(cart, "GiftCard").size();
        List<CartPaymentItem> creditCardPaymentItems = PaymentUtils.getCartPaymentsByType(cart, "CreditCard");
        // Exchange cards are counted among the credit card payments, so one exchange card alone
        // gives numCreditCards 1 and numEcPayments 1.
        int numCreditCards = creditCardPaymentItems.size();
        int numEcPayments = 0;

        for (CartPaymentItem paymentItem : creditCardPaymentItems) {
            if (paymentItem.getPaymentMethod().isExchangeCard()) {
                numEcPayments++;
            }
        }

        // Exactly 2 gives the "2" label, 3 or more the "more than 2" label, and 0 or 1 "No split".
        String splitCreditCards = numCreditCards == 2 ? SPLIT_2_CARDS : numCreditCards > 2 ? SPLIT_MORE_THAN_2_CARDS : NO_SPLIT;
        String splitGiftCards = numGiftCards == 2 ? SPLIT_2_GIFT_CARDS : numGiftCards > 2 ? SPLIT_MORE_THAN_2_GIFT_CARDS : NO_SPLIT;

        boolean redeemGiftCard = numGiftCards > 0;

        // Later checks override earlier labels. Example: one gift card plus one credit card first
        // gives "No split", then "User split gift card with credit card".
        if (numGiftCards > 0 && numCreditCards > 0) {
            splitCreditCards = SPLIT_GC_WITH_CC;
        }
        // Checked last so it wins: two credit cards where one is an exchange card give
        // numEcPayments 1 and numCreditCards 2, so the label becomes "User split exchange card".
        if (numEcPayments > 0 && (numCreditCards > 1 || numGiftCards > 0)) {
            splitCreditCards = USE_EXCHANGE_CARD;
        }


        boolean redeemEME = numEcPayments > 0 ;

        // Only the first cart item's catalog data is used for program type and pricing details,
        // whatever the other items are.
        CartItem cartItem = cart.getItems()[0];
        CatalogItem catalogItem = cartItem.getItem();
        String serviceCategoryType = catalogItem.getServiceCategoryType();
        // Lower-cased so program types compare the same whatever case the catalog uses; null stays
        // null.
        String programType = serviceCategoryType != null ? serviceCategoryType.toLowerCase() : null;


        final String SERVICE_PRICING_OPTION_TYPE = "Service Pricing Option Type";
        final String FREE = "Free";
        final String PROMOTED = "Promoted";
        final String INTRO_OFFER = "Intro Offer";
        final String INTRO_OFFER_TYPE = "Intro Offer Type";
        final String PRICING_OPTION_ACTIVATION_TYPE = "Pricing Option Activation Type";
        final String DURATION_VALUE = "Duration Value";
        final String DURATION_TYPE = "Duration Type";
        final String CART_TOTAL_PRICE = "Cart Total Price";
        final String SESSION_COUNT = "Session Count";
        final String DYNAMIC_PRICING = "Dynamic";
        final String SOURCE_TYPE = "Source Type";


        // True when the series template carries a dynamic pricing token; the other values are sent
        // as the raw metadata strings, or null when absent.
        boolean dspo = catalogItem.getMetadataFromSeriesTemplate("DynamicPricingToken") != null;
        String activationType = catalogItem.getMetadataFromSeriesTemplate("ActivationType");
        String durationValue = catalogItem.getMetadataFromSeriesTemplate("DurationValue");
        String durationType = catalogItem.getMetadataFromSeriesTemplate("DurationType");
        String sessionCount = catalogItem.getMetadataFromSeriesTemplate("SessionCount");

        String pricingOptionCompleteEvent = "(Checkout) | Complete";
        // "Free" uses compareTo rather than equals, so a total of 0.00 still counts as zero, since
        // BigDecimal.equals also compares scale.
        logBusinessEvent(pricingOptionCompleteEvent, b,
                SPLIT_CARDS, splitCreditCards,
                SPLIT_GIFT_CARDS, splitGiftCards,
                USED_GIFT_CARD, redeemGiftCard,
                REDEEMED_EXCHANGE_CARD, redeemEME,
                PROGRAM_TYPE, programType,
                QUICKBOOK_COMPLETED, quickbook,
                SERVICE_PRICING_OPTION_TYPE, catalogItem.getType(),
                FREE, cart.getCartTotal().compareTo(BigDecimal.ZERO) == 0,
                INTRO_OFFER, catalogItem.isIntroOffer(),
                INTRO_OFFER_TYPE, catalogItem.getIntroOfferType() == CatalogItem.IntroOfferType.None ? "n/a" : catalogItem.getIntroOfferType().name(),
                PROMOTED, catalogItem.isPromotedInConnect(),
                PRICING_OPTION_ACTIVATION_TYPE, activationType,
                DURATION_VALUE, durationValue,
                DURATION_TYPE, durationType,
                SESSION_COUNT, sessionCount,
                CART_TOTAL_PRICE, cart.getCartTotal(),
                DYNAMIC_PRICING, dspo,
                SOURCE_TYPE, StaticInstance.sourceType
        );


        final String PROMOTED_DEAL_CHECKOUT_COMPLETE = "(Checkout) | Promoted deal checkout complete";
        final String PROMOTED_US_INTRO_OFFER_CHECKOUT_COMPLETE = "(Checkout) | Promoted US intro offer checkout complete";
        final String COUNTRY = "Country";

        //promotion complete
        if (catalogItem.isPromotedInConnect()) {
            // Promoted items get a second event with the same pairs, minus Free and Dynamic.
            logBusinessEvent(PROMOTED_DEAL_CHECKOUT_COMPLETE, b,
                    SPLIT_CARDS, splitCreditCards,
                    SPLIT_GIFT_CARDS, splitGiftCards,
                    USED_GIFT_CARD, redeemGiftCard,
                    REDEEMED_EXCHANGE_CARD, redeemEME,
                    PROGRAM_TYPE, programType,
                    QUICKBOOK_COMPLETED, quickbook,
                    SERVICE_PRICING_OPTION_TYPE, catalogItem.getType(),
                    INTRO_OFFER, catalogItem.isIntroOffer(),
                    INTRO_OFFER_TYPE, catalogItem.getIntroOfferType() == CatalogItem.IntroOfferType.None ? "n/a" : catalogItem.getIntroOfferType().name(),
                    PROMOTED, catalogItem.isPromotedInConnect(),
                    PRICING_OPTION_ACTIVATION_TYPE, activationType,
                    DURATION_VALUE, durationValue,
                    DURATION_TYPE, durationType,
                    CART_TOTAL_PRICE, cart.getCartTotal(),
                    SESSION_COUNT, sessionCount,
                    SOURCE_TYPE, StaticInstance.sourceType
            );


            // US is matched by country code "US" or country name "United States", both ignoring
            // case, so either field alone is enough.
            if (catalogItem.isIntroOffer() && ("US".equalsIgnoreCase(b.getCountryCode()) || "United States".equalsIgnoreCase(b.getCountry()))) {
                logBusinessEvent(PROMOTED_US_INTRO_OFFER_CHECKOUT_COMPLETE, b, COUNTRY, b.getCountryCode(), INTRO_OFFER, catalogItem.isIntroOffer(), PROMOTED, catalogItem.isPromotedInConnect(), "Location country code", b.getCountryCode());
                ServiceLocator.getAbTestFramework().track("Checkout - Promoted US Offer Checkout Complete");
            }
        }

        //aggregate deal complete
        if (catalogItem.isIntroOffer()){
            // Any intro offer purchase also logs the aggregated-deal event, carrying only the
            // quickbook flag.
            logBusinessEvent(APSALAR_USER_PURCHASED_AGG_DEAL, b, QUICKBOOK_COMPLETED, quickbook);
        }

        // Uses CartItemUtil.isDspo for this event, while the "Dynamic" value above comes from the
        // series template token.
        if (CartItemUtil.isDspo(catalogItem)){
            ServiceLocator.getAbTestFramework().track("Checkout - Dynamic price checkout complete");
            logBusinessEvent("(Checkout) | Dynamic price checkout complete", b, QUICKBOOK_COMPLETED, quickbook);
        }

        // Falls back to the item total when the pricing has no asking price.
        BigDecimal price = cartItem.getPricing().getAskingPrice();
        price = price == null ? cartItem.getTotal() : price;
        double value = price.doubleValue();

        try {
            Currency currency = Currency.getInstance(b.getLocale());
            String currencyCode = currency.getCurrencyCode();
        } catch (NullPointerException | IllegalArgumentException e) {
            NewRelic.recordHandledException(e);
        }

        // clear source type after logging it
        StaticInstance.sourceType = SOURCE_TYPE_OTHER;
        // log timing end event
        logTimingEndEvent("Purchase confirmation", USER_ACTION_CATEGORY, cart.getCartTotal().compareTo(BigDecimal.ZERO) == 0 ? "Free" : "Paid", true);
    }

    //TIMING
    public static void logTimingEvent(String eventName, String category, String label, long elapsedMilliseconds) {
        // Defaults to ignoring events longer than five minutes.
        logTimingEvent(eventName, category, label, elapsedMilliseconds, true);
    }

    public static void logTimingEvent(String eventName, String category, String label, long elapsedMilliseconds, boolean ignoreLongEvent) {
        MBLog.d(TAG, String.format(Locale.US, "Logging timing event: %s :: %s :: %s :: %.4f seconds",
                eventName, category, label, elapsedMilliseconds / 1000f));
        // Example: 1500 ms gives 1.5 s; with ignoreLongEvent true anything above 300 s returns
        // before any metric is recorded.
        float elapsedSeconds = elapsedMilliseconds / 1000f;

        // don't log time events that are longer than 5 mins
        if (ignoreLongEvent && elapsedSeconds > FIVE_MINUTES_IN_SECONDS) {
            return;
        }

        // Example: ("Purchase confirmation", label "Paid") becomes "Purchase confirmation(Paid)";
        // a null or empty label leaves the bare name.
        String metricName = eventName + (TextUtils.isEmpty(label) ? "" : "(" + label + ")");

        // The category is the metric's category and the value is in seconds, not milliseconds.
        NewRelic.recordMetric(metricName, category, elapsedSeconds);
    }

    //==============================================================================================
    // region CONNECT EVENTS

    public static void logConnectEvent(ConnectEvent event) {
        MBLog.d(TAG, "Adding connect event to the cache: {" + event.MasterLocID + "} " + event.EventName);
    }

    /**
     * Wraps the master location id and event name in a ConnectEvent and forwards it to the
     * single-event overload.
     */
    public static void logConnectEvent(int masterLocID, ConnectEventName event) {
        logConnectEvent(new ConnectEvent(masterLocID, event));
    }

    /**
     * Schedules ConnectEventAlarmReceiver to run repeatedly; calling it again replaces the earlier
     * alarm because AlarmManager cancels any alarm set with an equal PendingIntent.
     */
    public static void runConnectEventLogger() {
        MBLog.d(TAG, "Starting connect event logger...");

        Context context = ConnectApp.getInstance();

        // reset the connect event api in progress flag so it doesn't get hung
        SharedPreferencesUtils.setConnectEventApiInProgress(false);

        // set up a repeating alarm for the connect event receiver
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ConnectEventAlarmReceiver.class), IntentUtil.getFlagUpdateCurrent());

        // Set the alarm here.
        Calendar calendar = Calendar.getInstance();
        // The first delivery is about one minute from now, then roughly every fifteen minutes.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Inexact repeating lets the system batch deliveries, and RTC_WAKEUP wakes the device when
        // the alarm fires.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    // endregion
    //==============================================================================================

    public static void logDealEvent(String screenName, String eventName, Deal deal, Object... objects) {
        // Composes "(screenName) | eventName" before building the deal entries.
        logDealEvent(getPendoEventName(screenName, eventName), deal, objects);
    }

    /**
     * deal and its location, subscriber, metadata map and qualification status must all be
     * non-null; each is read directly.
     */
    public static void logDealEvent(String eventName, Deal deal, Object... objects) {
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("Item name", deal.getName());
        metadata.put("Item type", deal.getType());
        metadata.put("Radius in km", deal.getLocation().getDistance());
        // "Item ID" and "Subscriber product ID" both hold the subscriber product id.
        metadata.put("Item ID", deal.getSubscriberProductId());
        metadata.put("Subscriber product ID", deal.getSubscriberProductId());
        metadata.put("Subscriber ID", deal.getSubscriber().getId());
        metadata.put("Master Location ID", deal.getLocation().getMasterLocationId());
        metadata.put("Latitude", deal.getLocation().getLatitude());
        metadata.put("Longitude", deal.getLocation().getLongitude());
        metadata.put("Intro offer type", deal.getMetadata().get("IntroOfferType"));
        // Membership when the metadata holds a "MembershipName" value. Otherwise, a session
        // count above 1000 is reported as "Time" and anything else as "Count".
        metadata.put("Service pricing option type", deal.getMetadata().get("MembershipName") != null ? "Membership" : deal.getSessionCount() > 1000 ? "Time" : "Count");
        metadata.put("Session count", deal.getSessionCount());
        metadata.put("Program type", deal.getMetadata().get("ServiceCategoryType"));
        metadata.put("Duration type", deal.getMetadata().get("DurationType"));
        metadata.put("Duration value", deal.getMetadata().get("DurationValue"));
        metadata.put("Pricing option activation type", deal.getMetadata().get("ServicePricingOptionActivationType"));
        metadata.put("Eligibility", deal.getQualificationStatus().isQualified());
        // Vararg pairs come last, so they can replace any deal entry with the same key.
        attachVarArgsToMap(metadata, objects);

        logEvent(eventName, metadata);
    }

    public static void logVisitEvent(String eventName, BaseVisit visit) {
        // The null is passed as the varargs array itself, which attachVarArgsToMap accepts.
        logVisitEvent(eventName, visit, null);
    }

    public static void logVisitEvent(String eventName, BaseVisit visit, Object... objects) {
        Map<String, Object> metadata = new HashMap<>();
        // With a null visit only the vararg pairs, the time and the user id are sent.
        if (visit != null) {
            metadata.put("Program type", visit.ProgramType_2);
            metadata.put("History", visit.hasPassed());
            metadata.put("Master Location ID", visit.MasterLocationID);
            metadata.put("Site ID", visit.SiteID);
        }
        attachVarArgsToMap(metadata, objects);
        logEvent(eventName, metadata);
    }


    //region ==== SEARCH EVENTS ====================================================================

    public static void logSearchEvent(String screenName, String eventName, ConnectSearchModel connectSearchModel, Boolean isDealsTab, Object... objects) {
        // Composes "(screenName) | eventName" and forwards to the search overload.
        logSearchEvent(getPendoEventName(screenName, eventName),connectSearchModel,isDealsTab, objects);
    }

    /**
     * The search engine and algorithm entries from shared preferences are sent even when
     * connectSearchModel is null.
     */
    public static void logSearchEvent(String eventName, ConnectSearchModel connectSearchModel, Boolean isDealsTab, Object... objects) {
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("Class search engine", SharedPreferencesUtils.getSearchEngineUsedInClassTimes());
        metadata.put("Class algorithm", SharedPreferencesUtils.getAlgorithmUsedInClassTimes());
        metadata.put("Location search engine", SharedPreferencesUtils.getSearchEngineUsedInLocations());
        metadata.put("Location algorithm",  SharedPreferencesUtils.getAlgorithmUsedInLocations());
        if (connectSearchModel != null) {
            // isDealsTab is unboxed here, so it must be non-null whenever connectSearchModel is
            // non-null; a null query outside the deals tab is sent as "".
            metadata.put("Search term", isDealsTab ? SearchUtil.getDealsSearchQuery(connectSearchModel) : connectSearchModel.getQuery() == null ? "" :  connectSearchModel.getQuery());
            // The model's radius is converted from miles to kilometres before reporting.
            metadata.put("Radius in km", GeoLocationUtils.milesToKilometers(connectSearchModel.getRadius()));

            if (connectSearchModel.searchState != null) {
                metadata.put("Location type", connectSearchModel.searchState.name());
            }

            if (connectSearchModel.sortType != null) {
                metadata.put("Sort type", ConnectApp.getInstance().getString(connectSearchModel.sortType.getSortTitleRes()));
            }

            metadata.put("Latitude", connectSearchModel.getLatitude());
            metadata.put("Longitude", connectSearchModel.getLongitude());
            metadata.put("Search origin context", connectSearchModel.searchOriginContext == null ? "" : connectSearchModel.searchOriginContext);
        }
        if (!AbstractSearchActivity.getFilterMap().isEmpty()) {
            for (IFilter filter : AbstractSearchActivity.getFilterMap().keySet()) {
                // Each active filter's title string becomes the key and its selection the value,
                // so two filters with the same title share one entry.
                metadata.put(ConnectApp.getInstance().getString(filter.getTitleResourceId()), AbstractSearchActivity.getFilterMap().get(filter));
            }
        }

        // Pairs added last replace any search or filter entry with the same key.
        attachVarArgsToMap(metadata, objects);
        logEvent(eventName, metadata);
    }

    //endregion ====================================================================================


    public static void setBrazePushEnabled(final Boolean isOn) {
        // isOn is unboxed only when a current Braze user exists; true maps to OPTED_IN and false
        // to UNSUBSCRIBED.
        MBLog.d(TAG, "Push notifications setting changed.  New value: " + isOn);

        final BrazeUser currentUser = Braze.getInstance(ConnectApp.getInstance()).getCurrentUser();
        if (currentUser != null) {
            currentUser.setPushNotificationSubscriptionType(isOn ?
                    NotificationSubscriptionType.OPTED_IN :
                    NotificationSubscriptionType.UNSUBSCRIBED);
        }
    }

    public static void updateUserAttributes(User user) {
        if (user != null) {
            // Passing false only refreshes the New Relic user id; Branch, Braze and breadcrumbs
            // are left alone.
            setBaseUserInformation(user, false);
        }
    }

    //region SHARE LOG
    private static Map<String, Object> tmpAdditionalData;
    /**
     * The pending share event: name, metadata, studio name and id stay set from a start call until
     * endLogShare clears them, so only one share can be pending at a time.
     */
    private static String tmpEventName;
    private static String tmpLocation;

    /**
     * Holds the site id from startLogShareBusiness; reset to 0 after each endLogShare.
     */
    private static int tmpValue;
    public static void logBusinessFavorited(Location location) {
        logBusinessEvent("Business favorited",location);
    }

    public static void startLogShare(String eventName) {
        // The cast picks the varargs overload with a null array, which leaves an empty map.
        startLogShare(eventName, (Object[]) null);
    }

    public static void startLogShare(String eventName, Object... additionalData) {
        // Capacity is half the argument count because each entry takes a key and a value.
        Map<String, Object> map = new HashMap<>(additionalData != null ? additionalData.length / 2 : 0);
        attachVarArgsToMap(map, additionalData);
        startLogShare(eventName, map);
    }

    public static void startLogShare(String eventName, Map<String, Object> additionalData) {
        // The map is stored as given, so endLogShare later adds its entries into the caller's own
        // map.
        tmpEventName = eventName;
        tmpAdditionalData = additionalData;
    }

    public static void startLogShareBusiness(String eventName, Location location, Object... args) {
        // Stores the location entries and the studio name and site id for endLogShare instead of
        // logging now.
        logBusinessEventInternal(true,eventName, location,args);

    }

    public static void endLogShare(Object... additionalData) {
        // Same pairing as startLogShare; a null array yields an empty map.
        Map<String, Object> map = new HashMap<>(additionalData != null ? additionalData.length / 2 : 0);
        attachVarArgsToMap(map, additionalData);
        endLogShare(map);
    }

    public static void endLogShare(Map<String, Object> additionalData) {
        // additionalData must be non-null; with no pending data a new map is created so the end
        // entries are still logged.
        if (tmpAdditionalData == null) {
            tmpAdditionalData = new HashMap<>(additionalData.size());
        }

        tmpAdditionalData.putAll(additionalData);
        // A non-null tmpLocation (set, possibly to "", only by startLogShareBusiness) sends the
        // studio name and site id; otherwise logEvent adds the time and user id.
        if (tmpLocation != null){
            logEventWithMetadata(tmpEventName, tmpAdditionalData,tmpLocation, tmpValue);
        }else {
            logEvent(tmpEventName, tmpAdditionalData);
        }

        // Clearing all four fields stops the next share from inheriting this one's name, data or
        // location.
        tmpEventName = null;
        tmpAdditionalData = null;
        tmpLocation = null;
        tmpValue = 0;
    }

    //endregion
    private static Map<String, Long> timingsMap = new HashMap<>();

    /**
     * Stores a monotonic start time under the event name; starting the same name again replaces
     * the earlier start.
     */
    public static void logTimingStartEvent(String eventName) {
        timingsMap.put(eventName, SystemClock.elapsedRealtime());
    }

    public static void logTimingEndEvent(String eventName, String category, String label, boolean ignoreLongEvent) {
        // Without a matching start nothing is logged, and the entry is removed after logging so a
        // second end call logs nothing.
        if (timingsMap.containsKey(eventName)) {
            // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so the
            // difference is the real elapsed milliseconds.
            AnalyticsUtils.logTimingEvent(eventName, category, label, SystemClock.elapsedRealtime() - timingsMap.get(eventName), ignoreLongEvent);
            timingsMap.remove(eventName);
        }
    }

    /**
     * user must be non-null. The New Relic id is set on every call; Branch, Braze and the guest
     * breadcrumb are updated only when the flag is true.
     */
    public static void setBaseUserInformation(User user, boolean setCrashlyticsUserId) {
        if (setCrashlyticsUserId) {
            // Concatenating with "" turns the numeric id into the string these libraries take,
            // e.g. 42 becomes "42".
            Branch.getInstance().setIdentity("" + user.getId());

            BrazeUtilsKt.setBrazeUser(user); // Braze

            BreadcrumbsUtils.INSTANCE.breadcrumbIsGuestuser(MBAuth.isGuestUser());
        }
        NewRelic.setUserId("" + user.getId());
    }
}
