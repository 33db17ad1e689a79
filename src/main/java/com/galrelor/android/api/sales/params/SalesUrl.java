/*
 * Builds the URL strings for the sales service's catalog search, cart, payment method, deal search
 * and catalog feed endpoints. Each one is formed by placing a path and query after a base address
 * from MBSalesApi.getSalesEndpoint(): getConnect() for sales, cart and catalog routes,
 * getPayment() for stored and shopping payment methods. Every method is static and reads the
 * endpoint afresh on each call. The only shared state is the constant date formatter used by the
 * second deal search. Two styles are mixed: String.format templates insert values verbatim, while
 * Uri.Builder.appendQueryParameter percent-encodes keys and values. Most methods accept a nullable
 * userId and leave it out of the query when it is null.
 */
package com.galrelor.android.api.sales.params;

import android.net.Uri;
import android.text.TextUtils;

import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.ODataOrderBy;
import com.galrelor.android.api.sales.model.search.SearchModel;
import com.galrelor.android.api.subscriber.params.SubscriberUrl;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.time.FastDateFormat;

import java.util.Locale;

/**
 * Specifies the URLs representing various one-off services controlled by the POS service.
 */
public class SalesUrl {

    /**
     * Renders to whole seconds with no fraction or zone offset. Locale.US keeps the digits ASCII.
     * Only getSearchDealV2Url uses it, for the CreatedStart and CreatedEnd bounds.
     */
    private static final FastDateFormat ISO_DATETIME_FORMAT = FastDateFormat.getInstance(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * ${POS_CONNECT}/Catalog/Search?$filter=ItemType eq 'GiftCard'&$count=true&$userId=${userId}
     */
    public static String getCreateSearchGiftcardCatalogUrl(int siteId, String userId) {
        // The path is formatted first and then parsed back into a builder, so the OData options
        // below are encoded by the builder. The spaces and quotes in the filter value are escaped
        // rather than sent raw.
        final Uri.Builder builder = Uri.parse(
                String.format(Locale.US, "%sSales/%d/Catalog/Search",
                        MBSalesApi.getSalesEndpoint().getConnect(), siteId))
                .buildUpon();
        builder.appendQueryParameter("$filter", "ItemType eq 'GiftCard'");
        builder.appendQueryParameter("$count", "true");
        // The key is "$userId" here, while most builders in this class use a plain "userId".
        if (userId != null) {
            builder.appendQueryParameter("$userId", userId);
        }
        return builder.toString();
    }

    /**
     * ${POS_CONNECT}/Catalog/Search/Services/${ProgramType}/${ProgramId}/PaymentMethods?$count=true
     */
    public static String getCreateSearchCatalogUrl(int siteId, ProgramType programType, int programId) {

        // The program type's name and the program id both become path segments, and only the count
        // flag goes in the query. For example, site 10, a program type named X and id 5 give the
        // path ".../Sales/10/Catalog/Search/Services/X/5/PaymentMethods".
        final String uri = String.format(Locale.US,
                "%sSales/%d/Catalog/Search/Services/%s/%d/PaymentMethods",
                MBSalesApi.getSalesEndpoint().getConnect(),
                siteId,
                programType.getName(),
                programId);

        // build().toString() and Uri.Builder.toString() give the same string; the other builders
        // here skip the explicit build step.
        return Uri.parse(uri)
                .buildUpon()
                .appendQueryParameter("$count", "true")
                .build()
                .toString();
    }

    /**
     * ${POS_CONNECT}/Catalog/Search?$filter=ServiceCategoryId eq ${ServiceCategoryId}
     */
    public static String getCreateSearchServiceCategoryCatalogUrl(int siteId, int[] serviceCategoryIds) {
        final Uri.Builder builder = Uri.parse(
                String.format(Locale.US, "%sSales/%d/Catalog/Search",
                        MBSalesApi.getSalesEndpoint().getConnect(), siteId))
                .buildUpon();
        // A null or empty array adds no $filter at all, so the search then runs over the whole
        // catalog with only $count set.
        if (serviceCategoryIds != null && serviceCategoryIds.length > 0) {
            // The first id seeds the expression and each later id is joined with " or ". For {3,
            // 7} the filter is "ServiceCategoryId eq 3 or ServiceCategoryId eq 7".
            final StringBuilder sb = new StringBuilder("ServiceCategoryId eq ").append(serviceCategoryIds[0]);
            for (int i = 1; i < serviceCategoryIds.length; i++) {
                sb.append(" or ServiceCategoryId eq ").append(serviceCategoryIds[i]);
            }
            builder.appendQueryParameter("$filter", sb.toString());
        }
        builder.appendQueryParameter("$count", "true");

        return builder.toString();
    }

    /**
     * ${POS_CONNECT}/Catalog/Search?$filter=AppointmentTypeId eq ${AppointmentTypeId}
     */
    public static String getCreateSearchAppointmentTypeCatalogUrl(int siteId, int[] appointmentTypeIds) {
        final Uri.Builder builder = Uri.parse(
                String.format(Locale.US, "%sSales/%d/Catalog/Search",
                        MBSalesApi.getSalesEndpoint().getConnect(), siteId))
                .buildUpon();
        // Works the same way as the service category builder. A single id {12} yields just
        // "AppointmentTypeId eq 12" with no "or" clause.
        if (appointmentTypeIds != null && appointmentTypeIds.length > 0) {
            final StringBuilder sb = new StringBuilder("AppointmentTypeId eq ").append(appointmentTypeIds[0]);
            for (int i = 1; i < appointmentTypeIds.length; i++) {
                sb.append(" or AppointmentTypeId eq ").append(appointmentTypeIds[i]);
            }
            builder.appendQueryParameter("$filter", sb.toString());
        }
        builder.appendQueryParameter("$count", "true");

        return builder.toString();
    }

    /**
     * ${POS_CONNECT}/Catalog/Search/Services/Appointments/PaymentMethods?$count=true
     */
    public static String getCreateSearchApptCatalogUrl(int siteId) {
        // Has the same path shape as getCreateSearchCatalogUrl, but with a fixed "Appointments"
        // segment and no program id segment.
        final String uri = String.format(Locale.US,
                "%sSales/%d/Catalog/Search/Services/%s/PaymentMethods",
                MBSalesApi.getSalesEndpoint().getConnect(),
                siteId,
                "Appointments");

        return Uri.parse(uri)
                .buildUpon()
                .appendQueryParameter("$count", "true")
                .build()
                .toString();
    }

    /**
     * The paging query is written straight into the format string, so searchId is not encoded and
     * Uri.parse only round-trips the text. start maps to $skip and size to $top. For example,
     * start 40 with size 20 asks for the third page of 20 results.
     */
    public static String getCatalogRetrievalUrl(int siteId, String searchId, int start, int size) {
        return Uri.parse(String.format(Locale.US, "%sSales/%d/Catalog/Search/%s?$skip=%d&$top=%d",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, searchId, start, size)).toString();
    }

    /**
     * Retrieves the URL to view the paged result set of services matching the provided searchId.
     */
    public static String getServiceCatalogRetrievalUrl(int siteId, String searchId, int start, int size) {
        // Follows the same paging rule as getCatalogRetrievalUrl, but reads results from the
        // Services branch of the search.
        return Uri.parse(String.format(Locale.US, "%sSales/%d/Catalog/Search/Services/%s?$skip=%d&$top=%d",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, searchId, start, size)).toString();
    }

    /**
     * Retrieves a catalog item, particularly a mutable catalog item, with all details expanded.
     */
    public static String getCatalogItemByIdUrl(int siteId, int catalogItemId, String userId) {
        // A null userId selects the bare item path. Otherwise userId is appended as "?userId="
        // without encoding.
        return (userId == null ? Uri.parse(
                String.format(Locale.US, "%sSales/%d/Catalog/CatalogItem/%d",
                        MBSalesApi.getSalesEndpoint().getConnect(), siteId, catalogItemId)) : Uri.parse(
                String.format(Locale.US, "%sSales/%d/Catalog/CatalogItem/%d?userId=%s",
                        MBSalesApi.getSalesEndpoint().getConnect(), siteId, catalogItemId, userId)))
                .toString();
    }

    /**
     * URL the cart API to which cart items are added (POS API, cart services)
     */
    public static String getAddCartItemUrl(int siteId, String userId) {
        // The null-userId ternary used here recurs throughout the class. Formatted URLs like this
        // one insert userId as-is, so it must already be URL-safe.
        return userId == null ? String.format(Locale.US, "%sSales/%d/Carts/Items",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId) : String.format(Locale.US,
                "%sSales/%d/Carts/Items?userId=%s", MBSalesApi.getSalesEndpoint().getConnect(),
                siteId,
                userId);
    }

    /**
     * URL the cart API to which cart items are added or removed (POS API, cart services)
     */
    public static String getCartItemModificationUrl(int siteId, String cartItemId, String userId) {
        // cartItemId becomes a path segment, and the same URL serves both updating and removing
        // that item.
        return userId == null ? String.format(Locale.US, "%sSales/%d/Carts/Items/%s",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartItemId) : String.format(
                Locale.US, "%sSales/%d/Carts/Items/%s?userId=%s",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartItemId, userId);
    }

    /**
     * Covers all four combinations of userId and quantity. When both are present, userId comes
     * first: user "u1" with quantity 2 gives "...Carts/Items/abc?userId=u1&quantity=2".
     */
    public static String getCartItemModificationUrl(int siteId, String cartItemId, String userId, Integer quantity) {
        if (userId == null) {
            if (quantity == null) {
                // Neither value is present, so the bare item path is returned.
                return String.format(Locale.US, "%sSales/%d/Carts/Items/%s",
                        MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartItemId);
            }
            // quantity is an Integer, and %d prints it in decimal under Locale.US.
            return String.format(Locale.US, "%sSales/%d/Carts/Items/%s?quantity=%d",
                    MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartItemId, quantity);
        }

        if (quantity == null) {
            return String.format(Locale.US, "%sSales/%d/Carts/Items/%s?userId=%s",
                    MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartItemId, userId);
        }

        return String.format(Locale.US, "%sSales/%d/Carts/Items/%s?userId=%s&quantity=%d",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartItemId, userId, quantity);
    }

    /**
     * URL the cart API to which cart payments are added or removed (POS API, cart services)
     */
    public static String getAddPaymentToCartUrl(int siteId, String userId) {
        // The same URL is used to post payments to the cart.
        return userId == null ? String.format(Locale.US, "%sSales/%d/Carts/Payments",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId) : String.format(Locale.US,
                "%sSales/%d/Carts/Payments?userId=%s", MBSalesApi.getSalesEndpoint().getConnect(),
                siteId,
                userId);
    }

    /**
     * In this signature paymentId comes before siteId, unlike most methods here, which take siteId
     * first.
     */
    public static String getRemovePaymentFromCartUrl(String paymentId, int siteId, String userId) {
        return userId == null ? String.format(Locale.US, "%sSales/%d/Carts/Payments/%s",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, paymentId) : String.format(
                Locale.US, "%sSales/%d/Carts/Payments/%s?userId=%s",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, paymentId, userId);
    }

    /**
     * This URL can be used for both retrieving the cart and deleting all items in the cart.
     */
    public static String getCartUrl(int siteId, String userId) {
        // Retrieving the cart and clearing it share this URL; the HTTP verb chosen by the caller
        // decides which happens.
        return userId == null ? String.format(Locale.US, "%sSales/%d/Carts",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId) : String.format(Locale.US,
                "%sSales/%d/Carts?userId=%s", MBSalesApi.getSalesEndpoint().getConnect(), siteId,
                userId);
    }

    /**
     * This URL can be used to checkout the cart. The returned data will include those items that
     * were added to or removed from the cart as part of checkout
     */
    public static String getCheckoutUrl(int siteId, String userId) {
        // Checkout sits under the same Carts root as getCartUrl and takes the same optional
        // userId.
        return userId == null ? String.format(Locale.US, "%sSales/%d/Carts/Checkout",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId) : String.format(Locale.US,
                "%sSales/%d/Carts/Checkout?userId=%s", MBSalesApi.getSalesEndpoint().getConnect(),
                siteId, userId);
    }

    /**
     * Uses the payment base address rather than connect and has no site segment, so stored methods
     * are not scoped to a site.
     */
    public static String getAllPosPaymentMethods(String userId) {
        if (null == userId) {
            return String.format(
                    Locale.US, "%sConnect/PaymentMethods/Stored",
                    MBSalesApi.getSalesEndpoint().getPayment());
        }

        return String.format(
                Locale.US, "%sConnect/PaymentMethods/Stored?userId=%s",
                MBSalesApi.getSalesEndpoint().getPayment(), userId);
    }

    /**
     * Has the same payment base as getAllPosPaymentMethods, but is scoped to a site under the
     * Shopping branch.
     */
    public static String getPaymentMethods(int siteId, String userId) {
        if (null == userId) {
            return String.format(
                    Locale.US, "%sConnect/%d/PaymentMethods/Shopping", MBSalesApi.getSalesEndpoint().getPayment(), siteId);
        }

        return String.format(
                Locale.US, "%sConnect/%d/PaymentMethods/Shopping?userId=%s",
                MBSalesApi.getSalesEndpoint().getPayment(), siteId, userId);
    }

    /**
     * The boolean is printed through %s as "true" or "false". For site 10 with the flag set, the
     * query ends "?includeSubscriberCreditCard=true".
     */
    public static String getPaymentMethodsIncludingSubscriberCreditCard(int siteId, String userId, boolean includeSubscriberCreditCard) {
        if (null == userId) {
            return String.format(
                    Locale.US, "%sConnect/%d/PaymentMethods/Shopping?includeSubscriberCreditCard=%s",
                    MBSalesApi.getSalesEndpoint().getPayment(), siteId, includeSubscriberCreditCard);
        }

        // With a userId, userId precedes the credit card flag in the query.
        return String.format(
                Locale.US, "%sConnect/%d/PaymentMethods/Shopping?userId=%s&includeSubscriberCreditCard=%s",
                MBSalesApi.getSalesEndpoint().getPayment(), siteId, userId, includeSubscriberCreditCard);
    }


    /**
     * Returns the per-site payment configuration path, with the same optional userId handling as
     * the shopping methods.
     */
    public static String getPaymentConfigurationUrl(int siteId, String userId) {
        if (null == userId) {
            return String.format(
                    Locale.US, "%sConnect/%d/PaymentMethods/Configuration", MBSalesApi.getSalesEndpoint().getPayment(), siteId
            );
        }

        return String.format(
                Locale.US, "%sConnect/%d/PaymentMethods/Configuration?userId=%s",
                MBSalesApi.getSalesEndpoint().getPayment(), siteId, userId);
    }


    /**
     * Deprecated. It shares the CreditCard path with getStorePaymentMethodUrl but can also carry
     * userId.
     */
    @Deprecated
    public static String getTemporaryStoreUrl(int siteId, String userId) {
        if (null == userId) {
            return String.format(Locale.US, "%sConnect/%d/PaymentMethods/CreditCard",
                    MBSalesApi.getSalesEndpoint().getPayment(), siteId);
        }

        return String.format(Locale.US, "%sConnect/%d/PaymentMethods/CreditCard?userId=%s",
                MBSalesApi.getSalesEndpoint().getPayment(), siteId, userId);
    }

    /**
     * Has no userId variant and returns the site's CreditCard path only.
     */
    public static String getStorePaymentMethodUrl(int siteId) {

        return String.format(
                Locale.US, "%sConnect/%d/PaymentMethods/CreditCard",
                MBSalesApi.getSalesEndpoint().getPayment(), siteId);
    }

    /**
     * The gift card identifier is inserted into the path verbatim, so it must already be URL-safe.
     */
    public static String getGiftCardPaymentMethodUrl(String giftCardIdentifier, int siteId) {
        return String.format(
                Locale.US, "%sConnect/%d/PaymentMethods/GiftCard/%s",
                MBSalesApi.getSalesEndpoint().getPayment(), siteId, giftCardIdentifier);
    }

    /**
     * Deprecated first version of deal search. It uses lower-camel keys and always sends a query
     * text and a fixed category.
     */
    @Deprecated
    public static String getSearchDealUrl(SearchModel model) {
        final Uri.Builder builder = Uri.parse(String.format(
                Locale.US, "%sSales/Catalog/Search/Deals", MBSalesApi.getSalesEndpoint().getConnect()))
                .buildUpon();
        // TextUtils.isEmpty treats both null and "" as empty, and in either case the query falls
        // back to the "*" wildcard.
        builder.appendQueryParameter("q", TextUtils.isEmpty(model.getQuery()) ? "*" : model.getQuery());
        // Every request from this method is limited to the single category "Intro".
        builder.appendQueryParameter("categories[0]", "Intro");
        if (model.getMasterLocationIds() != null) {
            // List entries become indexed keys masterLocationIds[0], masterLocationIds[1] and so
            // on, in list order. A null list sends no keys.
            for (int i = 0; i < model.getMasterLocationIds().size(); i++) {
                builder.appendQueryParameter("masterLocationIds[" + i + "]", "" + model.getMasterLocationIds().get(i));
            }
        }

        if (model.getSubscriberIds() != null) {
            for (int i = 0; i < model.getSubscriberIds().size(); i++) {
                builder.appendQueryParameter("subscriberIds[" + i + "]", "" + model.getSubscriberIds().get(i));
            }
        }

        // The distance units are turned to text by string concatenation, whatever type they are.
        builder.appendQueryParameter("distanceUnits", "" + model.getDistanceUnits());

        // %f always prints six decimals, so a radius of 5 is sent as "5.000000". Locale.US keeps
        // the decimal point as a dot.
        builder.appendQueryParameter("radius", String.format(Locale.US, "%f", model.getRadius()));
        // A non-empty address takes precedence, and latitude and longitude are sent only when no
        // address is given.
        if (!TextUtils.isEmpty(model.getAddress())) {
            builder.appendQueryParameter("address", model.getAddress());
        } else {
            builder.appendQueryParameter("latitude", String.format(Locale.US, "%f", model.getLatitude()))
                    .appendQueryParameter("longitude", String.format(Locale.US, "%f", model.getLongitude()));
        }

        // skip and top are always sent, with no default or bounds check here.
        builder.appendQueryParameter("skip", "" + model.getSkip())
                .appendQueryParameter("top", "" + model.getTop());

        // These can be null
        if (model.getPriceLow() != null) {
            // Uses the same six-decimal format as the radius, so 12.5 becomes "12.500000".
            builder.appendQueryParameter("priceLow", String.format(Locale.US, "%f", model.getPriceLow()));
        }

        if (model.getPriceHigh() != null) {
            builder.appendQueryParameter("priceHigh", String.format(Locale.US, "%f", model.getPriceHigh()));
        }

        return builder.toString();
    }

    /**
     * Second version of deal search, against the Deals route. It uses PascalCase keys and groups
     * location fields under a "Location." prefix.
     */
    public static String getSearchDealV2Url(SearchModel model) {
        final Uri.Builder builder = Uri.parse(String.format(
                Locale.US, "%sSales/Deals", MBSalesApi.getSalesEndpoint().getConnect())).buildUpon();
        // Unlike the first version, an empty query sends no SearchText at all instead of a
        // wildcard.
        if (!TextUtils.isEmpty(model.getQuery())) {
            builder.appendQueryParameter("SearchText", model.getQuery());
        }

        if (model.getMasterLocationIds() != null) {
            for (int i = 0; i < model.getMasterLocationIds().size(); i++) {
                // The indexed keys have the same shape as in the first version, but are
                // capitalized.
                builder.appendQueryParameter("MasterLocationIds[" + i + "]", "" + model.getMasterLocationIds().get(i));
            }
        }

        if (model.getSubscriberIds() != null) {
            for (int i = 0; i < model.getSubscriberIds().size(); i++) {
                builder.appendQueryParameter("SubscriberIds[" + i + "]", "" + model.getSubscriberIds().get(i));
            }
        }

        builder.appendQueryParameter("Location.Units", "" + model.getDistanceUnits());

        // Follows the same address-over-coordinates rule as getSearchDealUrl.
        builder.appendQueryParameter("Location.Radius", String.format(Locale.US, "%f", model.getRadius()));
        if (!TextUtils.isEmpty(model.getAddress())) {
            builder.appendQueryParameter("Location.Address", model.getAddress());
        } else {
            builder.appendQueryParameter("Location.Latitude", String.format(Locale.US, "%f", model.getLatitude()))
                    .appendQueryParameter("Location.Longitude", String.format(Locale.US, "%f", model.getLongitude()));
        }

        // Skip and Top are always present.
        builder.appendQueryParameter("Skip", "" + model.getSkip())
                .appendQueryParameter("Top", "" + model.getTop());

        // These can be null
        if (model.getPriceLow() != null) {
            builder.appendQueryParameter("PriceLow", String.format(Locale.US, "%f", model.getPriceLow()));
        }

        if (model.getPriceHigh() != null) {
            builder.appendQueryParameter("PriceHigh", String.format(Locale.US, "%f", model.getPriceHigh()));
        }


        // Each optional flag is sent only when non-null, as String.valueOf of the value, so an
        // unset flag leaves the decision to the server.
        if (model.getIncludeUnqualified() != null) {
            builder.appendQueryParameter("IncludeUnqualified", String.valueOf(model.getIncludeUnqualified()));
        }

        if (model.getLimitDealsToFavoriteSubscribers() != null) {
            builder.appendQueryParameter("LimitDealsToFavoriteSubscribers", String.valueOf(model.getLimitDealsToFavoriteSubscribers()));
        }

        if (model.getNumberOfDealsPerSubscriber() != null) {
            builder.appendQueryParameter("NumberOfDealsPerSubscriber", String.valueOf(model.getNumberOfDealsPerSubscriber()));
        }

        // Business tags and deal tags are sent as separate indexed lists.
        if (model.getBusinessTags() != null) {
            for (int i = 0; i < model.getBusinessTags().size(); i++) {
                builder.appendQueryParameter("BusinessTags[" + i + "]", "" + model.getBusinessTags().get(i));
            }
        }

        if (model.getDealTags() != null) {
            for (int i = 0; i < model.getDealTags().size(); i++) {
                builder.appendQueryParameter("DealTags[" + i + "]", "" + model.getDealTags().get(i));
            }
        }

        // Both date bounds are independent, so either end of the range may be open.
        if (model.getCreatedStart() != null) {
            builder.appendQueryParameter("CreatedStart", ISO_DATETIME_FORMAT.format(model.getCreatedStart()));
        }

        if (model.getCreatedEnd() != null) {
            builder.appendQueryParameter("CreatedEnd", ISO_DATETIME_FORMAT.format(model.getCreatedEnd()));
        }

        // The sort value is passed through as given, and the builder encodes it.
        if (model.getSort() != null) {
            builder.appendQueryParameter("Sort", model.getSort());
        }

        return builder.toString();
    }

    /**
     * POST ${POS_CONNECT}/Sales/10/CatalogFeed/OData?filter=SiteId eq 10 or SiteId eq 11
     */
    public static String getCreateCatalogFeedUrl(int siteId, String userId, ODataFilters oDataFilters, ODataOrderBy oDataOrderBy) {
        // Filters are applied to the base builder before ordering, both through SubscriberUrl
        // helpers that take and return a Uri.Builder. userId is appended last, after whatever
        // those helpers added.
        final Uri.Builder builder = SubscriberUrl.appendFeedOrderByInUri(
                SubscriberUrl.appendFeedFiltersInUri(
                        Uri.parse(String.format(Locale.US, "%sSales/%d/CatalogFeed/OData", MBSalesApi.getSalesEndpoint().getConnect(), siteId)).buildUpon(),
                        oDataFilters
                ),
                oDataOrderBy
        );
        if (userId != null)
            builder.appendQueryParameter("userId", userId);

        return builder.toString();
    }

    /**
     * e.g.: GET ${POS_CONNECT}/Sales/10/CatalogFeed/Search?filter=SiteId eq 5460 or SiteId eq 9080&orderBy=StartTime asc&$top=20&$skip=0&isCanceled=false
     */
    public static String getSearchCatalogFeedUrl(
            int siteId, String userId, int skip, int top, ODataFilters oDataFilters, ODataOrderBy oDataOrderBy) {
        // appendPath adds each segment with its own separator and encodes it, so this path does
        // not depend on the base ending in a slash.
        final Uri.Builder builder = SubscriberUrl.appendFeedOrderByInUri(
                SubscriberUrl.appendFeedFiltersInUri(
                        Uri.parse(MBSalesApi.getSalesEndpoint().getConnect()).buildUpon()
                                .appendPath("Sales").appendPath(String.valueOf(siteId))
                                .appendPath("CatalogFeed").appendPath("Search"),
                        oDataFilters
                ),
                oDataOrderBy
        );
        // Paging uses the "$top" and "$skip" keys here, and userId goes under "$userId".
        builder.appendQueryParameter("$top", String.valueOf(top));
        builder.appendQueryParameter("$skip", String.valueOf(skip));

        if (userId != null) {
            builder.appendQueryParameter("$userId", userId);
        }

        return builder.toString();
    }

    public static String getCreateAppointmentCatalogFeedUrl(int siteId, String userId) {
        // Has the same segment-based path as the feed search, with no query apart from the
        // optional userId.
        final Uri.Builder builder = Uri.parse(MBSalesApi.getSalesEndpoint().getConnect())
                .buildUpon()
                .appendPath("Sales").appendPath(String.valueOf(siteId))
                .appendPath("CatalogFeed").appendPath("Appointment");
        if (userId != null) {
            builder.appendQueryParameter("userId", userId);
        }
        return builder.toString();
    }

    public static String getCreateScheduleItemCatalogFeedUrl(
            int siteId, String userId, int scheduleItemId, CServiceCategoryType serviceCategoryType) {

        final Uri.Builder builder = Uri.parse(String.format(Locale.US,
                "%sSales/%d/CatalogFeed/ScheduleItem", MBSalesApi.getSalesEndpoint().getConnect(), siteId))
                .buildUpon();
        // String.valueOf renders the enum through its toString, and a null type would be sent as
        // the text "null".
        builder.appendQueryParameter("scheduleItemId", String.valueOf(scheduleItemId));
        builder.appendQueryParameter("serviceCategoryType", String.valueOf(serviceCategoryType));
        if (userId != null) {
            builder.appendQueryParameter("userId", userId);
        }

        return builder.toString();
    }

    /**
     * This overload adds an optional quantity. The parameter order is scheduleItemId,
     * serviceCategoryType, userId, then quantity, and quantity is left out when null.
     */
    public static String getCreateScheduleItemCatalogFeedUrl(
            int siteId, String userId, int scheduleItemId, Integer quantity, CServiceCategoryType serviceCategoryType) {

        final Uri.Builder builder = Uri.parse(String.format(Locale.US,
                "%sSales/%d/CatalogFeed/ScheduleItem", MBSalesApi.getSalesEndpoint().getConnect(), siteId))
                .buildUpon();
        builder.appendQueryParameter("scheduleItemId", String.valueOf(scheduleItemId));
        builder.appendQueryParameter("serviceCategoryType", String.valueOf(serviceCategoryType));
        if (userId != null) {
            builder.appendQueryParameter("userId", userId);
        }
        if (quantity != null) {
            builder.appendQueryParameter("quantity", quantity.toString());
        }

        return builder.toString();
    }


    public static String getCatalogFeedRetrievalUrl(int siteId, String userId, String feedId, int skip, int top) {
        // 1. append user
        // 2. append paging facilities
        if (userId == null) {
            // Feed paging here uses plain "skip" and "top" keys without the "$" prefix used in
            // getSearchCatalogFeedUrl.
            return String.format(
                    Locale.US,
                    "%sSales/%d/CatalogFeed/%s?skip=%d&top=%d",
                    MBSalesApi.getSalesEndpoint().getConnect(), siteId, feedId, skip, top
            );
        }

        // With a userId, the order is userId, skip, top. For example, skip 0 with top 20 gives
        // "?userId=u1&skip=0&top=20".
        return String.format(
                Locale.US,
                "%sSales/%d/CatalogFeed/%s?userId=%s&skip=%d&top=%d",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, feedId, userId, skip, top
        );
    }


    /**
     * Returns the cart's package collection, with the same optional userId handling as the other
     * cart URLs.
     */
    public static String getCartPackagesUrl(int siteId, String userId) {
        if (userId == null) {
            return String.format(Locale.US, "%sSales/%d/Carts/Packages", MBSalesApi.getSalesEndpoint().getConnect(), siteId);
        }

        return String.format(Locale.US, "%sSales/%d/Carts/Packages?userId=%s", MBSalesApi.getSalesEndpoint().getConnect(), siteId, userId);
    }

    /**
     * Addresses a single cart package and takes no userId.
     */
    public static String getCartPackagesItemUrl(int siteId, String cartPackageId) {
        return String.format(Locale.US, "%sSales/%d/Carts/Packages/%s", MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartPackageId);
    }

    /**
     * The signature resource sits below a specific package id.
     */
    public static String getCartPackagesContractSignatureUrl(int siteId, String cartPackageId, String userId) {
        if (userId == null) {
            return String.format(Locale.US, "%sSales/%d/Carts/Packages/%s/ContractSignature",
                    MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartPackageId);
        }

        return String.format(Locale.US, "%sSales/%d/Carts/Packages/%s/ContractSignature?userId=%s",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, cartPackageId, userId);
    }

    /**
     * ${POS_CONNECT}/Sales/10/Catalog/CatalogItem/Dspo?classScheduleId=15427
     */
    public static String getDspoFromClassUrl(int siteId, int classId, String userId) {
        // classId is sent under the key classScheduleId.
        final Uri.Builder builder = Uri.parse(String.format(Locale.US,
                "%sSales/%d/Catalog/CatalogItem/Dspo", MBSalesApi.getSalesEndpoint().getConnect(), siteId))
                .buildUpon();
        builder.appendQueryParameter("classScheduleId", Integer.toString(classId));

        if (userId != null) {
            builder.appendQueryParameter("userId", userId);
        }

        return builder.toString();
    }

    /**
     * The Dspo route sits under the cart item path.
     */
    public static String getAddDspoUrl(int siteId, String userId) {
        if (userId == null) {
            return String.format(Locale.US, "%sSales/%d/Carts/Items/Dspo", MBSalesApi.getSalesEndpoint().getConnect(), siteId);
        }

        return String.format(Locale.US, "%sSales/%d/Carts/Items/Dspo?userId=%s", MBSalesApi.getSalesEndpoint().getConnect(), siteId, userId);
    }

    /**
     * Lists the promotion discounts for the cart.
     */
    public static String getCartDiscountsPromotionsUrl(int siteId, String userId) {
        if (userId == null) {
            return String.format(Locale.US, "%sSales/%d/Carts/Discounts/Promotions", MBSalesApi.getSalesEndpoint().getConnect(), siteId);
        }

        return String.format(Locale.US, "%sSales/%d/Carts/Discounts/Promotions?userId=%s", MBSalesApi.getSalesEndpoint().getConnect(), siteId, userId);
    }

    /**
     * promotionId becomes the last path segment for a single discount.
     */
    public static String getCartDiscountsItemUrl(int siteId, String promotionId, String userId) {
        if (userId == null) {
            return String.format(Locale.US, "%sSales/%d/Carts/Discounts/%s", MBSalesApi.getSalesEndpoint().getConnect(), siteId, promotionId);
        }

        return String.format(Locale.US, "%sSales/%d/Carts/Discounts/%s?userId=%s", MBSalesApi.getSalesEndpoint().getConnect(), siteId, promotionId, userId);
    }

    /**
     * paymentType is concatenated into the format pattern itself, so any "%" inside it would be
     * read as a format directive. The boolean prints as "true" or "false".
     */
    public static String getStripeUIPayment(int siteId, String userId, boolean setupForRecurringPayment, String paymentType) {
        if (userId == null) {
            return String.format(Locale.US, "%sSales/%d/Carts/Payments/Type/" + paymentType + "/PaymentIntent?setupForRecurringPayment=%s",
                    MBSalesApi.getSalesEndpoint().getConnect(), siteId, setupForRecurringPayment);
        }

        return String.format(Locale.US, "%sSales/%d/Carts/Payments/Type/" + paymentType + "/PaymentIntent?userId=%s&setupForRecurringPayment=%s",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, userId, setupForRecurringPayment);
    }

    /**
     * Has the same PaymentIntent path as getStripeUIPayment, without the recurring-payment flag.
     */
    public static String getStripeUIPaymentUrl(int siteId, String userId, String paymentType) {
        if (userId == null) {
            return String.format(Locale.US, "%sSales/%d/Carts/Payments/Type/" + paymentType + "/PaymentIntent",
                    MBSalesApi.getSalesEndpoint().getConnect(), siteId);
        }

        return String.format(Locale.US, "%sSales/%d/Carts/Payments/Type/" + paymentType + "/PaymentIntent?userId=%s",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, userId);
    }

    /**
     * paymentIntentId is a path segment, and the final segment is the lowercase "cancel".
     */
    public static String getCancelPaymentIntentUrl(int siteId, String paymentIntentId){
        return String.format(Locale.US, "%sSales/%d/Carts/Payments/PaymentIntent/%s/cancel",
                MBSalesApi.getSalesEndpoint().getConnect(), siteId, paymentIntentId);
    }

    /**
     * Returns the payment status path with no user query.
     */
    public static String getPaymentStatus(int siteId) {
        return String.format(Locale.US, "%sSales/%d/Carts/Payments/Status", MBSalesApi.getSalesEndpoint().getConnect(), siteId);
    }

    /**
     * Unlike the other userId overloads, this one applies no null check and adds userId through
     * the builder, which encodes it.
     */
    public static String getPaymentStatus(int siteId, String userId) {
        return Uri.parse(String.format(Locale.US, "%sSales/%d/" + "Carts/Payments/Status", MBSalesApi.getSalesEndpoint().getConnect(), siteId)).buildUpon().appendQueryParameter("userId", userId).build().toString();
    }
}
