/*
 * Models one search result as flat subscriber, location, item and geographic fields plus a string
 * Metadata map, from which it derives intro-offer kind, expiration text and date, session count
 * and program type the same way Deal does. getExpirationString chooses duration text for
 * FirstVisit items and otherwise formats the date from getExpirationDate. Unlike Deal, Metadata
 * starts as an empty map, the combined name uses SubscriberName and SubscriberLocationName
 * directly, and Price is a primitive double. There is no compareTo here; originalSortPosition, set
 * from outside, keeps the index the item had when loaded.
 */
package com.galrelor.android.api.sales.model.pos.deals;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.util.LocaleUtil;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.time.FastDateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class SearchItem {
    /**
     * Key names match Deal's constants; the "ExpirationDate" and "SessionCount" keys appear as
     * literals inside the methods.
     */
    public static final String DURATION_VALUE_KEY = "DurationValue";
    public static final String DURATION_TYPE_KEY = "DurationType";
    public static final String SERVICE_PRICING_OPTION_ACTIVATION_TYPE_KEY = "ServicePricingOptionActivationType";
    public static final String SERVICE_CATEGORY_TYPE_KEY = "ServiceCategoryType";
    public static final String INTRO_OFFER_TYPE_KEY = "IntroOfferType";
    /**
     * Used only for non-FirstVisit expirations in getExpirationString.
     */
    public static final FastDateFormat CLASS_DATE_FORMAT = FastDateFormat.getInstance("M/dd/yyyy");
    /**
     * Reads the "ExpirationDate" metadata string; the pattern has seconds but no zone or fraction
     * field.
     */
    public static final FastDateFormat ISO_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    // Position of this item in the original result order; not serialized.
    private transient int originalSortPosition;

    /**
     * An int id, while ItemId is a String; no link between them is checked here.
     */
    private int SubscriberId;


    private String SubscriberDescription;
    private String ItemType;
    private String ItemId;
    private String ItemName;
    private String SubscriberName;
    private String ItemNotes;
    private String ItemDescription;
    /**
     * Kept as one raw string; no splitting into separate ids happens in this class.
     */
    private String SoldAtMasterLocationIds;
    private String DealType;
    private String SubscriberSubscriptionLevel;
    private String SubscriberLocationName;
    private int SubscriberProductId;
    /**
     * Language tag handed to LocaleUtil by getLocale.
     */
    private String SubscriberLocale;
    /**
     * Latitude, Longitude and Distance are plain doubles with no unit or range checks in this
     * class.
     */
    private double Latitude;
    private double Longitude;
    private double Distance;
    private int MasterLocationId;
    /**
     * A primitive double reads 0.0 when never set and cannot mark an absent price, unlike Deal's
     * nullable BigDecimal.
     */
    private double Price;
    /**
     * Starts empty, so lookups on a fresh item find nothing instead of failing; setMetadata can
     * still replace it with null.
     */
    private Map<String, String> Metadata = new HashMap<>();

    public int getOriginalSortPosition() {
        return originalSortPosition;
    }

    public void setOriginalSortPosition(int originalSortPosition) {
        this.originalSortPosition = originalSortPosition;
    }

    /**
     * Reads the item's own locale string, so no subscriber object has to be set first.
     */
    public Locale getLocale() {
        return LocaleUtil.forLanguageTag(SubscriberLocale);
    }

    /**
     * "NewConsumer" maps to FirstTime and "NewAndReturningConsumer" to NewAndExisting; any other
     * value, a missing key or a null map gives None.
     */
    public CatalogItem.IntroOfferType getIntroOfferType() {
        if (Metadata != null && Metadata.containsKey(INTRO_OFFER_TYPE_KEY)) {
            switch (Metadata.get(INTRO_OFFER_TYPE_KEY)) {
                case "NewConsumer": {
                    return CatalogItem.IntroOfferType.FirstTime;
                }
                case "NewAndReturningConsumer": {
                    return CatalogItem.IntroOfferType.NewAndExisting;
                }
            }
        }

        return CatalogItem.IntroOfferType.None;
    }

    /**
     * With the default empty map the activation lookup is null and valueOf throws
     * NullPointerException, so items need that key before this is called.
     */
    public String getExpirationString() {
        String expiration = null;

        // The value must spell an ActivationType constant exactly; any other name throws
        // IllegalArgumentException, which is not caught.
        CatalogItem.ActivationType activationType = CatalogItem.ActivationType.valueOf(Metadata.get(SERVICE_PRICING_OPTION_ACTIVATION_TYPE_KEY));

        switch (activationType) {
            // FirstVisit text comes from the DurationValue and DurationType pair; an unknown type
            // leaves the result null, and a non-integer value throws NumberFormatException.
            case FirstVisit:
                int durationValue = Integer.parseInt(Metadata.get(DURATION_VALUE_KEY));
                CatalogItem.DurationType durationType = CatalogItem.DurationType.fromString(Metadata.get(DURATION_TYPE_KEY));
                if (durationType != null) {
                    expiration = durationType.craftExpirationString(durationValue);
                }
                break;
            default:
                // Other types format the parsed or computed date; a null from getExpirationDate
                // gives a null result.
                Date expirationDate = getExpirationDate();
                if (expirationDate != null) {
                    expiration = CLASS_DATE_FORMAT.format(expirationDate);
                }
                break;
        }


        return expiration;
    }

    /**
     * "ExpirationDate" is parsed when present; otherwise the date is now shifted by the duration
     * through DurationType.addToCal. A failure on either path, including a missing duration or an
     * unknown type, ends in the empty catch and returns null.
     */
    public Date getExpirationDate() {
        Date expirationDate = null;
        try {
            String expirationDateString = Metadata.get("ExpirationDate");

            if (expirationDateString != null) {
                expirationDate = ISO_DATETIME_FORMAT.parse(expirationDateString);
            } else {
                // Calendar.getInstance takes the current time in the default zone, so two calls
                // can return different dates.
                Calendar cal = Calendar.getInstance();

                int durationValue = Integer.parseInt(Metadata.get(DURATION_VALUE_KEY));
                CatalogItem.DurationType durationType = CatalogItem.DurationType.fromString(Metadata.get(DURATION_TYPE_KEY));
                durationType.addToCal(durationValue, cal);

                expirationDate = cal.getTime();
            }
        } catch (Exception e) {
        }


        return expirationDate;
    }

    /**
     * An absent key gives 0; Integer.valueOf boxes the parsed value before it is unboxed into the
     * int, and bad text throws NumberFormatException.
     */
    public int getSessionCount() {
        int sessionCount = 0;
        String sessionCountString = Metadata.get("SessionCount");

        if (sessionCountString != null) {
            sessionCount = Integer.valueOf(sessionCountString);
        }

        return sessionCount;
    }

    /**
     * A missing category key yields OTHER, otherwise ProgramType.fromString decides; Metadata must
     * not be null here.
     */
    public ProgramType getProgramType () {
        if (Metadata.containsKey(SERVICE_CATEGORY_TYPE_KEY)) {
            return ProgramType.fromString(Metadata.get(SERVICE_CATEGORY_TYPE_KEY));
        } else {
            return ProgramType.OTHER;
        }
    }

    /**
     * Null subscriber with location "Downtown" gives "Downtown", both null give "", different
     * names give "Name | Downtown", and equal names give just the subscriber name.
     */
    public String getCombinedSiteLocationName() {
        if (SubscriberName == null){
            return (SubscriberLocationName == null) ? "" : SubscriberLocationName;
        }

        return (SubscriberLocationName != null && !SubscriberName.equals(SubscriberLocationName))
                ? SubscriberName + " | " + SubscriberLocationName
                : SubscriberName;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public int getSubscriberProductId() {
        return SubscriberProductId;
    }

    public void setSubscriberProductId(int subscriberProductId) {
        SubscriberProductId = subscriberProductId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        ItemDescription = itemDescription;
    }

    public String getItemNotes() {
        return ItemNotes;
    }

    public void setItemNotes(String itemNotes) {
        ItemNotes = itemNotes;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    /**
     * Returns 0.0 for items whose price was never set.
     */
    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getSoldAtMasterLocationIds() {
        return SoldAtMasterLocationIds;
    }

    public void setSoldAtMasterLocationIds(String soldAtMasterLocationIds) {
        SoldAtMasterLocationIds = soldAtMasterLocationIds;
    }

    public String getDealType() {
        return DealType;
    }

    public void setDealType(String dealType) {
        DealType = dealType;
    }

    public int getSubscriberId() {
        return SubscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        SubscriberId = subscriberId;
    }

    public String getSubscriberName() {
        return SubscriberName;
    }

    public void setSubscriberName(String subscriberName) {
        SubscriberName = subscriberName;
    }

    public String getSubscriberDescription() {
        return SubscriberDescription;
    }

    public void setSubscriberDescription(String subscriberDescription) {
        SubscriberDescription = subscriberDescription;
    }

    public String getSubscriberLocale() {
        return SubscriberLocale;
    }

    public void setSubscriberLocale(String subscriberLocale) {
        SubscriberLocale = subscriberLocale;
    }

    public String getSubscriberSubscriptionLevel() {
        return SubscriberSubscriptionLevel;
    }

    public void setSubscriberSubscriptionLevel(String subscriberSubscriptionLevel) {
        SubscriberSubscriptionLevel = subscriberSubscriptionLevel;
    }

    public String getSubscriberLocationName() {
        return SubscriberLocationName;
    }

    public void setSubscriberLocationName(String subscriberLocationName) {
        SubscriberLocationName = subscriberLocationName;
    }

    public int getMasterLocationId() {
        return MasterLocationId;
    }

    public void setMasterLocationId(int masterLocationId) {
        MasterLocationId = masterLocationId;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public Map<String, String> getMetadata() {
        return Metadata;
    }

    /**
     * Accepts null, which getIntroOfferType tolerates but the other Metadata readers here do not.
     */
    public void setMetadata(Map<String, String> metadata) {
        Metadata = metadata;
    }
}
