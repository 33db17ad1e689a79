/*
 * Builds the absolute URL strings that the subscriber and payment API clients request, and the
 * OData filter and order-by text that some of those URLs carry. Every URL starts from one of two
 * bases returned by getSubscriberEndpoint(): getSubscriber() for cart, catalog, order and contract
 * resources, or getPayment() for stored payment methods and gift cards. Most methods put the
 * arguments into a String.format pattern. Others start from Uri.parse(...).buildUpon() and add
 * optional query parameters through appendFeedFiltersInUri, appendFeedOrderByInUri and
 * appendIfNotEmptyOrNull. The public appendXxxODataFilter helpers build up a caller-owned
 * StringBuilder, one clause per call, and that text can later reach a URL through an ODataFilters
 * raw query.
 */
package com.galrelor.android.api.subscriber.params;

import android.net.Uri;

import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.ODataOrderBy;
import com.galrelor.android.api.sales.model.pos.StaffConfigurationFilters;
import com.galrelor.android.api.sales.model.pos.schedule.UnpaidScheduleItemsFilter;
import com.galrelor.android.util.time.FastDateFormat;

import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import static com.galrelor.android.api.subscriber.MBSubscriberApi.getSubscriberEndpoint;

/**
 * A stateless holder of static methods; the only shared state is the date formatter, so calls can
 * come in any order.
 */
public class SubscriberUrl {

    /**
     * Path segments used only by the Uri.Builder-based methods below; appendPath percent-encodes
     * each segment.
     */
    public static final String SUBSCRIBER_PATH = "Subscriber";
    public static final String POYNT_PATH = "Poynt";
    public static final String PAYMENT_METHODS_PATH = "PaymentMethods";
    public static final String CREDIT_CARD_PATH = "CreditCard";
    public static final String LOCATION_PATH = "Location";
    public static final String CARTS_PATH = "Carts";
    public static final String CONSUMER_PATH = "Consumer";
    /**
     * Used only by getCartsStartTransactionUrl, which is also deprecated.
     */
    @Deprecated
    public static final String START_TRANSACTION_PATH = "StartTransaction";
    public static final String START_POYNT_TRANSACTION_PATH = "StartPoyntTransaction";
    /**
     * Used only by getCartsCompleteTransactionUrl, which is also deprecated.
     */
    @Deprecated
    public static final String COMPLETE_TRANSACTION_PATH = "CompleteTransaction";

    /**
     * Shared by getUnpaidScheduleItemsUrl for StartDate and EndDate; the pattern has no zone or
     * offset field, so the text carries only local fields to the second.
     */
    private static final FastDateFormat ISO_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * The String.format methods put the base directly in front of "Subscriber/", so the base must
     * already end with a slash or the two segments run together. Text arguments such as cartId are
     * inserted as given, without percent-encoding, and a null one becomes the text "null".
     */
    public static String getCartDiscountsUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Discounts",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    /**
     * Same cart path as getCartDiscountsUrl with a fixed "Promotions" segment, which sits in the
     * same position as a discountId in getCartDiscountsItemUrl.
     */
    public static String getCartDiscountsPromotionsUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Discounts/Promotions",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    public static String getCartDiscountsItemUrl(int subscriberId, int locationId, String cartId, String discountId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Discounts/%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId,
                discountId
        );
    }

    /**
     * The item, discount, package, payment and schedule-item resources use the singular "Cart"
     * segment, while checkout, start-shopping and transaction URLs use the plural "Carts".
     */
    public static String getCartItemUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Items",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    public static String getCartItemModificationUrl(int subscriberId, int locationId, String cartId, String itemId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Items/%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId,
                itemId
        );
    }

    public static String getCartPackagesUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Packages",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    public static String getCartPackagesItemUrl(int subscriberId, int locationId, String cartId, String packageId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Packages/%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId,
                packageId
        );
    }

    /**
     * Adds a fixed "ContractSignature" segment after the package id, giving the signature resource
     * of one package in the cart.
     */
    public static String getCartPackagesContractSignatureUrl(int subscriberId, int locationId, String cartId, String packageId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Packages/%s/ContractSignature",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId,
                packageId
        );
    }

    public static String getCartPaymentsUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Payments",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    public static String getCartPaymentsItemUrl(int subscriberId, int locationId, String cartId, String paymentId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/Payments/%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId,
                paymentId
        );
    }

    /**
     * Uses the payment base and has no Location segment; paymentId is placed raw as the last
     * segment.
     */
    public static String getGiftCardPaymentUrl(int subscriberId, String paymentId){
        return String.format(Locale.US, "%sSubscriber/%d/PaymentMethods/GiftCard/%s",
                getSubscriberEndpoint().getPayment(),
                subscriberId,
                paymentId
        );
    }

    /**
     * Payment-base URL with no id argument other than the subscriber.
     */
    public static String getGiftCardGenerateIdUrl(int subscriberId){
        return String.format(Locale.US, "%sSubscriber/%d/PaymentMethods/GiftCardId",
                getSubscriberEndpoint().getPayment(),
                subscriberId
        );
    }

    /**
     * consumerId goes into the query string as given; an id that contains '&' or spaces would
     * change the query, because String.format does not encode it.
     */
    public static String getCartsUrl(int subscriberId, int locationId, String consumerId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Carts/StartShopping?consumerId=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                consumerId
        );
    }

    /**
     * The same "Carts" path as getCartsUrl but without a consumer query, for a cart that has no
     * consumer.
     */
    public static String getCartsWalkInUrl(int subscriberId, int locationId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Carts/StartWalkInShopping",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId
        );
    }

    public static String getCartsCheckoutUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Carts/%s/Checkout",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    /**
     * The bare plural-Carts resource for one cart; checkout and change-location URLs add one
     * segment to this path.
     */
    public static String getCartsItemUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Carts/%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    public static String getCartsItemChangeLocationUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Carts/%s/ChangeLocation",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    /**
     * Unlike the format-based methods, this one builds the path with Uri.Builder. cartId is
     * percent-encoded, and appendPath adds the slash between the base and "Subscriber" when the
     * base lacks one.
     */
    @Deprecated
    public static String getCartsStartTransactionUrl(int subscriberId, int locationId, String cartId) {
        return Uri.parse(getSubscriberEndpoint().getSubscriber())
                .buildUpon()
                .appendPath(SUBSCRIBER_PATH)
                .appendPath(String.valueOf(subscriberId))
                .appendPath(LOCATION_PATH)
                .appendPath(String.valueOf(locationId))
                .appendPath(CARTS_PATH)
                .appendPath(cartId)
                .appendPath(START_TRANSACTION_PATH)
                .build()
                .toString();
    }

    /**
     * Same segment chain as the deprecated start-transaction URL; only the last constant differs.
     */
    public static String getCartStartPoyntTransactionUrl(int subscriberId, int locationId, String cartId) {
        return Uri.parse(getSubscriberEndpoint().getSubscriber())
                .buildUpon()
                .appendPath(SUBSCRIBER_PATH)
                .appendPath(String.valueOf(subscriberId))
                .appendPath(LOCATION_PATH)
                .appendPath(String.valueOf(locationId))
                .appendPath(CARTS_PATH)
                .appendPath(cartId)
                .appendPath(START_POYNT_TRANSACTION_PATH)
                .build()
                .toString();
    }

    /**
     * Differs from the start-transaction URL only in the COMPLETE_TRANSACTION_PATH final segment.
     */
    @Deprecated
    public static String getCartsCompleteTransactionUrl(int subscriberId, int locationId, String cartId) {
        return Uri.parse(getSubscriberEndpoint().getSubscriber())
                .buildUpon()
                .appendPath(SUBSCRIBER_PATH)
                .appendPath(String.valueOf(subscriberId))
                .appendPath(LOCATION_PATH)
                .appendPath(String.valueOf(locationId))
                .appendPath(CARTS_PATH)
                .appendPath(cartId)
                .appendPath(COMPLETE_TRANSACTION_PATH)
                .build()
                .toString();
    }

    public static String getCartScheduleItemsUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/ScheduleItems",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    public static String getCartScheduleItemUrl(int subscriberId, int locationId, String cartId, String scheduleItemId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/ScheduleItems/%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId,
                scheduleItemId
        );
    }

    /**
     * "SetPayment" takes the place of a schedule item id, so an item id with that text would
     * resolve to the same URL as this method's.
     */
    public static String getCartScheduleItemPaymentUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/ScheduleItems/SetPayment",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    /**
     * Both ids are ints formatted with %d; this path has no location or cart.
     */
    public static String getAccountContractSignatureUrl(int subscriberId, int accountContractId) {
        return String.format(Locale.US, "%sSubscriber/%d/AccountContract/%d/Signature",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                accountContractId
        );
    }

    /**
     * Overloaded by the one-argument getAccountScheduleItemPaymentsUrl further down, which gives a
     * catalog-level path instead of this cart-level one.
     */
    public static String getAccountScheduleItemPaymentsUrl(int subscriberId, int locationId, String cartId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/AccountScheduleItemPayments",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId
        );
    }

    public static String getAccountScheduleItemPaymentUrl(int subscriberId, int locationId, String cartId, String paymentId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Cart/%s/AccountScheduleItemPayments/%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                cartId,
                paymentId
        );
    }

    /**
     * filters must be non-null. Each boolean from the filter is written with %s as "true" or
     * "false", and all three parameters are always present; for example, commissions only gives
     * EarnsCommissions=true&ReceivesTips=false&isSalesRep=false.
     */
    public static String getCartUsersUrl(int subscriberId, StaffConfigurationFilters filters) {
        return String.format(Locale.US, "%sSubscriber/%d/CartUsers/Staff?EarnsCommissions=%s&ReceivesTips=%s&isSalesRep=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                filters.doesEarnCommissions(),
                filters.doesReceiveTips(),
                filters.isSalesRep()
        );
    }

    /**
     * Note the argument order: consumerId fills the path and locationId goes in the query, which
     * differs from the parameter order.
     */
    public static String getCartUsersPaymentMethodsUrl(int subscriberId, int locationId, int consumerId) {
        return String.format(Locale.US, "%sSubscriber/%d/Consumer/%d/PaymentMethods/Shopping?locationId=%d",
                getSubscriberEndpoint().getPayment(),
                subscriberId,
                consumerId,
                locationId);
    }

    /**
     * This path has no "Subscriber/" segment. The first %d after "Consumer/" receives
     * subscriberId, and userId is placed raw in the query.
     */
    public static String getCartUsersPaymentMethodsUrl(int subscriberId, String userId) {
        return String.format(Locale.US, "%sConsumer/%d/PaymentMethods/Shopping?userId=%s",
                getSubscriberEndpoint().getPayment(),
                subscriberId,
                userId);
    }

    public static String getCartUsersStoreCreditCardPaymentsUrl(int subscriberId, int consumerId) {
        return String.format(Locale.US, "%sSubscriber/%d/Consumer/%d/PaymentMethods/CreditCard",
                getSubscriberEndpoint().getPayment(),
                subscriberId,
                consumerId
        );
    }

    /**
     * Payment-base URL built with Uri.Builder, so each segment is encoded and the slash is added.
     * It extends the CreditCard path of getCartUsersStoreCreditCardPaymentsUrl with one further
     * segment.
     */
    public static String getCartUsersStorePoyntPaymentsUrl(int subscriberId, int consumerId) {
        return Uri.parse(getSubscriberEndpoint().getPayment())
                .buildUpon()
                .appendPath(SUBSCRIBER_PATH)
                .appendPath(String.valueOf(subscriberId))
                .appendPath(CONSUMER_PATH)
                .appendPath(String.valueOf(consumerId))
                .appendPath(PAYMENT_METHODS_PATH)
                .appendPath(CREDIT_CARD_PATH)
                .appendPath(POYNT_PATH)
                .build()
                .toString();
    }

    public static String getCartUsersStoreBankAccountPaymentsUrl(int subscriberId, int consumerId) {
        return String.format(Locale.US, "%sSubscriber/%d/Consumer/%d/PaymentMethods/BankAccount",
                getSubscriberEndpoint().getPayment(),
                subscriberId,
                consumerId
        );
    }

    /**
     * catalogProductType is a raw path segment. The long consumerId is written with %s, which for
     * a Long gives the same decimal digits as %d.
     */
    public static String getCatalogServiceTypeUrl(int subscriberId, int locationId, String catalogProductType, int catalogProductId, long consumerId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Catalog/Search/Services/%s/%d/PaymentMethods?consumerId=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                catalogProductType,
                catalogProductId,
                consumerId
        );
    }

    /**
     * A zero top or skip is treated as "not set" and leaves that parameter out, so $top=0 can
     * never be requested. For example, top=20, skip=0 appends only $top=20. appendQueryParameter
     * percent-encodes both keys and values.
     */
    public static String getCatalogSearchServicesUrl(int subscriberId, int locationId, int servicesCategoryId, int top, int skip) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Location/%d/Catalog/Search/Services/%d",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                servicesCategoryId
        )).buildUpon();

        if (top != 0) {
            builder.appendQueryParameter("$top", String.valueOf(top));
        }
        if (skip != 0) {
            builder.appendQueryParameter("$skip", String.valueOf(skip));
        }

        return builder.toString();
    }

    public static String getCatalogSearchTipUrl(int subscriberId, int locationId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Catalog/Search/Tip",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId
        );
    }

    /**
     * The format already opens a query with consumerId, so a $filter added by the builder is
     * joined with '&'. If filter is null, or yields an empty string, the URL has only consumerId.
     */
    public static String getCatalogSearchUrl(int subscriberId, int locationId, long consumerId, ODataFilters filter) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Location/%d/Catalog/Search?consumerId=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                consumerId
        )).buildUpon();
        appendFeedFiltersInUri(builder, filter);
        return builder.toString();
    }

    public static String getCatalogSearchItemUrl(int subscriberId, int locationId, int catalogItemId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Catalog/Search/%d",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                catalogItemId
        );
    }

    /**
     * Overloaded by the String userId version below. Java picks between them by the static type of
     * the last argument, and each sends a different query key.
     */
    public static String getCatalogPackageUrl(int subscriberId, int locationId, int catalogId, long consumerId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Catalog/Package/%d?consumerId=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                catalogId,
                consumerId
        );
    }

    public static String getCatalogPackageUrl(int subscriberId, int locationId, int catalogId, String userId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Catalog/Package/%d?userId=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                catalogId,
                userId
        );
    }

    /**
     * Here the catalog id is a long written with %s into the path, and consumerId is an int
     * written with %d into the query.
     */
    public static String getCatalogItemUrl(int subscriberId, int locationId, long catalogId, int consumerId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Catalog/CatalogItem/%s?consumerId=%d",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                catalogId,
                consumerId
        );
    }

    public static String getScheduleItemPaymentsUrl(int subscriberId) {
        return String.format(Locale.US, "%sSubscriber/%d/Catalog/ScheduleItemPayments",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId
        );
    }

    public static String getAccountScheduleItemPaymentsUrl(int subscriberId) {
        return String.format(Locale.US, "%sSubscriber/%d/Catalog/AccountScheduleItemPayments",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId
        );
    }

    /**
     * The catalogId argument is sent as the ConsumerId query parameter. With null filters, that
     * parameter is the whole query.
     */
    public static String getUnpaidScheduleItemsUrl(int subscriberId, int catalogId, UnpaidScheduleItemsFilter filters) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Catalog/Unpaids",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId
        )).buildUpon();

        builder.appendQueryParameter("ConsumerId", String.valueOf(catalogId));

        // Each array is flattened into indexed keys, so ServiceCategoryIds {4, 9} becomes
        // ServiceCategoryIds[0]=4 and ServiceCategoryIds[1]=9. The brackets are percent-encoded by
        // the builder. A null or empty array adds nothing.
        if (filters != null) {
            if (filters.getServiceCategoryTypes() != null && filters.getServiceCategoryTypes().length > 0) {
                // The getter is called again on every pass, so the array it returns must stay the
                // same during the loop for the indices to line up.
                for (int idx = 0; idx < filters.getServiceCategoryTypes().length; idx++) {
                    builder.appendQueryParameter("ServiceCategoryTypes[" + idx + "]", filters.getServiceCategoryTypes()[idx]);
                }
            }

            if (filters.getServiceCategoryIds() != null && filters.getServiceCategoryIds().length > 0) {
                for (int idx = 0; idx < filters.getServiceCategoryIds().length; idx++) {
                    builder.appendQueryParameter("ServiceCategoryIds[" + idx + "]", String.valueOf(filters.getServiceCategoryIds()[idx]));
                }
            }
            if (filters.getSessionTypeIds() != null && filters.getSessionTypeIds().length > 0) {
                for (int idx = 0; idx < filters.getSessionTypeIds().length; idx++) {
                    builder.appendQueryParameter("SessionTypeIds[" + idx + "]", String.valueOf(filters.getSessionTypeIds()[idx]));
                }
            }
            if (filters.getLocationIds() != null && filters.getLocationIds().length > 0) {
                for (int idx = 0; idx < filters.getLocationIds().length; idx++) {
                    builder.appendQueryParameter("LocationIds[" + idx + "]", String.valueOf(filters.getLocationIds()[idx]));
                }
            }
            // Dates use ISO_DATETIME_FORMAT rather than Date.toString(), unlike
            // getContractPurchaseHistoryUrl.
            if (filters.getStartDate() != null) {
                builder.appendQueryParameter("StartDate", ISO_DATETIME_FORMAT.format(filters.getStartDate()));
            }
            if (filters.getEndDate() != null) {
                builder.appendQueryParameter("EndDate", ISO_DATETIME_FORMAT.format(filters.getEndDate()));
            }
            // As elsewhere, zero means "not set": Skip and Top are sent only when they are not
            // zero, and these keys are capitalised with no '$'.
            if (filters.getSkip() != 0) {
                builder.appendQueryParameter("Skip", String.valueOf(filters.getSkip()));
            }
            if (filters.getTop() != 0) {
                builder.appendQueryParameter("Top", String.valueOf(filters.getTop()));
            }
        }
        return builder.toString();
    }

    /**
     * Parameters are appended in a fixed order: consumerId, $filter, $orderby, $top, $skip. Each
     * optional one is left out when null, empty or zero. For example, a null filter, a non-null
     * orderBy, skip 40 and top 20 give consumerId, $orderby, $top=20 and $skip=40.
     */
    public static String getCatalogFeedUrl(int subscriberId, int locationId, long consumerId, ODataFilters filter, ODataOrderBy orderBy, int skip, int top) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Location/%d/CatalogFeed/Search?consumerId=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                consumerId
        )).buildUpon();
        appendFeedFiltersInUri(builder, filter);
        appendFeedOrderByInUri(builder, orderBy);
        if (top != 0) {
            builder.appendQueryParameter("$top", String.valueOf(top));
        }
        if (skip != 0) {
            builder.appendQueryParameter("$skip", String.valueOf(skip));
        }

        return builder.toString();
    }

    /**
     * Same as getCatalogFeedUrl against the "OData" path, but with no paging parameters.
     */
    public static String getCatalogFeedODataUrl(int subscriberId, int locationId, long consumerId, ODataFilters filter, ODataOrderBy orderBy) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Location/%d/CatalogFeed/OData?consumerId=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                consumerId
        )).buildUpon();
        appendFeedFiltersInUri(builder, filter);
        appendFeedOrderByInUri(builder, orderBy);

        return builder.toString();
    }

    /**
     * The userId argument is sent as consumerId. The enum is written with %s, so the query gets
     * whatever its toString() returns, and "null" if it is null.
     */
    public static String getCatalogFeedServingPricingOptionsUrl(int subscriberId, int locationId, long userId, int sessionId, CServiceCategoryType serviceCategoryType) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/CatalogFeed/ScheduleItem?consumerId=%s&scheduleItemId=%d&serviceCategoryType=%s",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                userId,
                sessionId,
                serviceCategoryType
        );
    }

    /**
     * Unlike the OData-style methods, skip and top are always sent, even when zero, and their keys
     * are lower case with no '$'.
     */
    public static String getCatalogFeedSkipUrl(int subscriberId, int locationId, String serviceCategoryType, int skip, int top) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/CatalogFeed/%s?skip=%d&top=%d",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                serviceCategoryType,
                skip,
                top
        );
    }

    /**
     * locationId is always sent, even when zero.
     */
    public static String getBrowseConfigUrl(int subscriberId, int locationId) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Catalog/Browse/Config",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId
        )).buildUpon();
        builder.appendQueryParameter("locationId", String.valueOf(locationId));
        return builder.toString();
    }

    /**
     * Boxed arguments let callers leave parameters out: a null locationId or availableCatalogItems
     * adds nothing, while a non-null Boolean is sent as "true" or "false".
     */
    public static String getBrowseServiceCategoriesUrl(int subscriberId, Integer locationId, Boolean availableCatalogItems) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Catalog/Browse/ServiceCategories",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId
        )).buildUpon();

        appendIfNotEmptyOrNull(builder, "locationId", locationId);
        appendIfNotEmptyOrNull(builder, "catalogItemsAvailable", availableCatalogItems);
        return builder.toString();
    }

    public static String getBrowseRetailCategoriesUrl(int subscriberId, Integer locationId, Boolean availableCatalogItems) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Catalog/Browse/RetailCategories",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId
        )).buildUpon();

        appendIfNotEmptyOrNull(builder, "locationId", locationId);
        appendIfNotEmptyOrNull(builder, "catalogItemsAvailable", availableCatalogItems);
        return builder.toString();
    }

    public static String getBrowseAppointmentTypesUrl(int subscriberId, Integer locationId, Boolean availableCatalogItems) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Catalog/Browse/AppointmentTypes",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId
        )).buildUpon();

        appendIfNotEmptyOrNull(builder, "locationId", locationId);
        appendIfNotEmptyOrNull(builder, "catalogItemsAvailable", availableCatalogItems);
        return builder.toString();
    }

    public static String getSubscriberUserShoppingRulesUrl(int subscriberId) {
        return String.format(Locale.US, "%sSubscriber/%d/Rules/Shopping",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId
        );
    }

    /**
     * Same path as getSubscriberUserShoppingRulesUrl; the only difference is the payment base.
     */
    public static String getSubscriberPaymentConfigurationUrl(int subscriberId) {
        return String.format(Locale.US, "%sSubscriber/%d/Rules/Shopping",
                getSubscriberEndpoint().getPayment(),
                subscriberId
        );
    }

    /**
     * types must be non-null, since its length is read. Entries become types[0], types[1] and so
     * on, in array order. Because the pattern ends with '?', the first parameter the builder adds
     * follows it directly with no leading '&'.
     */
    public static String getOrderReceiptUrl(int subscriberId, long orderId, String[] types) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Order/%d/Receipts?",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                orderId)).buildUpon();

        for (int i = 0; i < types.length; i++) {
            builder.appendQueryParameter("types[" + i + "]", types[i]);
        }

        return builder.toString();
    }

    public static String getContractAgreementUrl(int subscriberId, int accountContractId) {
        return String.format(Locale.US, "%sSubscriber/%d/AccountContract/%d/Agreement",
            getSubscriberEndpoint().getSubscriber(),
            subscriberId,
            accountContractId
        );
    }

    /**
     * ConsumerId is always present. Skip and Top are left out when zero. Non-null dates are sent
     * as Date.toString() text, because appendIfNotEmptyOrNull uses String.valueOf, not
     * ISO_DATETIME_FORMAT.
     */
    public static String getContractPurchaseHistoryUrl(int subscriberId, int consumerId, int skip, int top, Date startDate, Date endDate) {
        Uri.Builder builder = Uri.parse(String.format(Locale.US, "%sSubscriber/%d/Purchases/Contracts/Summary?ConsumerId=%d",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                consumerId)).buildUpon();

        if (skip != 0) {
            builder.appendQueryParameter("Skip", String.valueOf(skip));
        }

        if (top != 0) {
            builder.appendQueryParameter("Top", String.valueOf(top));
        }

        appendIfNotEmptyOrNull(builder, "PurchaseStartDate", startDate);
        appendIfNotEmptyOrNull(builder, "PurchaseEndDate", endDate);

        return builder.toString();
    }

    public static String getReceiptSendUrl(int subscriberId, long orderId) {
        return String.format(Locale.US, "%sSubscriber/%d/Order/%d/Receipt/Send",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                orderId);
    }

    /**
     * The send URL for a contract agreement is the getContractAgreementUrl path plus a "Send"
     * segment.
     */
    public static String getContractReceiptSendUrl(int subscriberId, int accountContractId) {
        return String.format(Locale.US, "%sSubscriber/%d/AccountContract/%d/Agreement/Send",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                accountContractId);
    }

    /**
     * Builds the Tips resource of an order at a location.
     */
    public static String getOrderUrl(int subscriberId, int locationId, long orderId) {
        return String.format(Locale.US, "%sSubscriber/%d/Location/%d/Order/%d/Tips",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                locationId,
                orderId);
    }

    public static String getOrderSignatureUrl(int subscriberId, long orderId) {
        return String.format(Locale.US, "%sSubscriber/%d/Order/%d/Signature",
                getSubscriberEndpoint().getSubscriber(),
                subscriberId,
                orderId);
    }

    /**
     * Returns the same builder it was given, so calls can be chained. A null filter, or a filter
     * whose string comes out empty, leaves the builder unchanged.
     */
    public static Uri.Builder appendFeedFiltersInUri(Uri.Builder builder, ODataFilters filter) {
        if (filter != null) {
            appendIfNotEmptyOrNull(builder, "$filter", constructODataFilterString(filter));
        }
        return builder;
    }

    /**
     * filter must be non-null. A non-empty raw query wins over the filter grouping, even when both
     * are set. With neither set, the result is "", and callers that use appendIfNotEmptyOrNull
     * then omit $filter.
     */
    public static String constructODataFilterString(ODataFilters filter) {
        if (filter.getRawQuery() != null && !filter.getRawQuery().isEmpty()) {
            return filter.getRawQuery();
        } else if (filter.getFilterGrouping() != null) {
            return filter.getFilterGrouping().toFilterString();
        } else {
            return "";
        }
    }

    /**
     * A null orderBy, or one whose build() returns empty or null, adds no $orderby parameter.
     */
    public static Uri.Builder appendFeedOrderByInUri(Uri.Builder builder, ODataOrderBy orderBy) {
        if (orderBy != null) {
            appendIfNotEmptyOrNull(builder, "$orderby", orderBy.build());
        }
        return builder;
    }

    /**
     * String.valueOf turns a null value into the text "null", so value itself is also checked for
     * null to keep such parameters out. A Boolean or Date is sent as its toString() text.
     */
    private static void appendIfNotEmptyOrNull(Uri.Builder builder, String key, Object value) {
        String valueString = String.valueOf(value);
        if (key != null
                && !key.isEmpty()
                && value != null
                && !valueString.isEmpty()
                && builder != null) {
            builder.appendQueryParameter(key, valueString);
        }
    }

    /**
     * Shorthand for appendEqODataFilter with " and " as the connector.
     */
    public static void appendAndEqODataFilter(StringBuilder filterBuilder, String key, Object value, boolean valueIsString) {
        appendEqODataFilter(true, filterBuilder, key, value, valueIsString);
    }

    /**
     * The connector is written only when the builder already has text, so the first clause has
     * none. For example, calling with Name, Yoga and string true on an empty builder gives (Name
     * eq 'Yoga'); then Id, 5 and string false gives (Name eq 'Yoga') and (Id eq 5). Values are
     * appended as given, with no escaping.
     */
    public static void appendEqODataFilter(boolean operatorIsAnd, StringBuilder filterBuilder, String key, Object value, boolean valueIsString) {
        if (filterBuilder.length() > 0) {
            filterBuilder.append(operatorIsAnd ? " and " : " or ");
        }

        String quote = valueIsString ? "'" : "";
        filterBuilder
                .append("(")
                .append(key)
                .append(" eq ")
                .append(quote)
                .append(value)
                .append(quote)
                .append(")");
    }

    /**
     * An argument whose static type is Collection binds here at compile time; one declared as
     * Object binds to the single-value overload, which would append the collection's toString().
     */
    public static void appendAndEqODataFilter(StringBuilder filterBuilder, String key, Collection<?> values, boolean valueIsString) {
        appendEqODataFilter(true, filterBuilder, key, values, valueIsString);
    }

    /**
     * All values are joined with " or " inside a single pair of parentheses. For example, Id with
     * {1, 2} gives (Id eq 1 or Id eq 2). An empty collection still writes the connector and "()".
     */
    public static void appendEqODataFilter(boolean operatorIsAnd, StringBuilder filterBuilder, String key, Collection<?> values, boolean valueIsString) {
        if (filterBuilder.length() > 0) {
            filterBuilder.append(operatorIsAnd ? " and " : " or ");
        }

        String quote = valueIsString ? "'" : "";
        String separator = "";
        filterBuilder.append("(");
        for (Object value : values) {
            filterBuilder.append(separator)
                    .append(key)
                    .append(" eq ")
                    .append(quote)
                    .append(value)
                    .append(quote);
            // The separator starts empty so that the first value gets no leading " or ".
            separator = " or ";
        }
        filterBuilder.append(")");
    }

    /**
     * Shorthand for appendContainsODataFilter with " and " as the connector.
     */
    public static void appendAndContainsODataFilter(StringBuilder filterBuilder, String key, Object value, boolean valueIsString) {
        appendContainsODataFilter(true, filterBuilder, key, value, valueIsString);
    }

    /**
     * Wraps the OData contains call in an extra pair of parentheses. For example, Name, yo and
     * string true give (contains(Name,'yo')). The connector rule is the same as for
     * appendEqODataFilter.
     */
    public static void appendContainsODataFilter(boolean operatorIsAnd, StringBuilder filterBuilder, String key, Object value, boolean valueIsString) {
        if (filterBuilder.length() > 0) {
            filterBuilder.append(operatorIsAnd ? " and " : " or ");
        }

        String quote = valueIsString ? "'" : "";
        filterBuilder
                .append("(")
                .append("contains(")
                .append(key).append(",")
                .append(quote)
                .append(value)
                .append(quote)
                .append(")")
                .append(")");
    }

    public static void appendAndContainsODataFilter(StringBuilder filterBuilder, String key, Collection<?> values, boolean valueIsString) {
        appendContainsODataFilter(true, filterBuilder, key, values, valueIsString);
    }

    /**
     * Gives one parenthesised group of contains calls joined with " or ". For example, Tag with
     * {a, b} gives (contains(Tag,'a') or contains(Tag,'b')). An empty collection yields "()".
     */
    public static void appendContainsODataFilter(boolean operatorIsAnd, StringBuilder filterBuilder, String key, Collection<?> values, boolean valueIsString) {
        if (filterBuilder.length() > 0) {
            filterBuilder.append(operatorIsAnd ? " and " : " or ");
        }

        String quote = valueIsString ? "'" : "";
        String separator = "";
        filterBuilder.append("(");
        for (Object value : values) {
            filterBuilder.append(separator)
                    .append("contains(")
                    .append(key).append(",")
                    .append(quote)
                    .append(value)
                    .append(quote)
                    .append(")");
            separator = " or ";
        }
        filterBuilder.append(")");
    }
}
