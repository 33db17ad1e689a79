/*
 * Models one deal offered by a subscriber at a location, and derives display values from its
 * string Metadata map: intro-offer kind, expiration text and date, session count and program type.
 * getExpirationString picks between duration text and a formatted date by the activation type,
 * using getExpirationDate for the date case. compareTo places qualified deals ahead of unqualified
 * ones, while originalSortPosition, set from outside, keeps the index the deal had when loaded.
 * Metadata and Subscriber have no default value, so several methods that read them need them set
 * first.
 */
package com.galrelor.android.api.sales.model.pos.deals;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.util.LocaleUtil;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.time.FastDateFormat;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Deal implements Comparable{

    /**
     * Metadata keys read by the derived getters below; the "ExpirationDate" and "SessionCount"
     * keys are written inline as literals instead.
     */
    public static final String DURATION_VALUE_KEY = "DurationValue";
    public static final String DURATION_TYPE_KEY = "DurationType";
    public static final String SERVICE_PRICING_OPTION_ACTIVATION_TYPE_KEY = "ServicePricingOptionActivationType";
    public static final String SERVICE_CATEGORY_TYPE_KEY = "ServiceCategoryType";
    public static final String INTRO_OFFER_TYPE_KEY = "IntroOfferType";
    /**
     * Used by getExpirationString to print dates for non-FirstVisit deals.
     */
    public static final FastDateFormat CLASS_DATE_FORMAT = FastDateFormat.getInstance("M/dd/yyyy");
    /**
     * Parses the "ExpirationDate" metadata value in getExpirationDate; the pattern holds seconds
     * but no time-zone or fraction field.
     */
    public static final FastDateFormat ISO_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private DealSubscriber Subscriber;
    private DealLocation Location;
    private int SubscriberProductId;
    private String Id;
    private String Name;
    private String Description;
    private String Notes;
    /**
     * Filled through setPrice from a Double, and null when no price was given.
     */
    private BigDecimal Price;
    private String Type;
    /**
     * Free-form string attributes looked up by the keys above; null until set, unlike SearchItem,
     * which starts with an empty map.
     */
    private Map<String, String> Metadata;

    /**
     * compareTo reads this on both deals, so every compared deal needs it non-null.
     */
    private DealQualificationStatus QualificationStatus;


    // Position of this deal in the original result order; not serialized.
    private transient int originalSortPosition;

    /**
     * Subscriber must be set, since the language tag comes from it before LocaleUtil converts it.
     */
    public Locale getLocale() {
        return LocaleUtil.forLanguageTag(Subscriber.getLocale());
    }

    /**
     * "NewConsumer" gives FirstTime, "NewAndReturningConsumer" gives NewAndExisting, and any other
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
     * Returns null when the duration type is unknown or no expiration date can be worked out.
     */
    public String getExpirationString() {
        String expiration = null;

        // valueOf needs the exact constant name: a missing key passes null and throws
        // NullPointerException, an unknown name throws IllegalArgumentException, and neither is
        // caught here.
        CatalogItem.ActivationType activationType = CatalogItem.ActivationType.valueOf(Metadata.get(SERVICE_PRICING_OPTION_ACTIVATION_TYPE_KEY));

        switch (activationType) {
            // For FirstVisit the text comes from the duration pair, not a date; DurationValue must
            // parse as an int or NumberFormatException reaches the caller.
            case FirstVisit:
                int durationValue = Integer.parseInt(Metadata.get(DURATION_VALUE_KEY));
                CatalogItem.DurationType durationType = CatalogItem.DurationType.fromString(Metadata.get(DURATION_TYPE_KEY));
                if (durationType != null) {
                    expiration = durationType.craftExpirationString(durationValue);
                }
                break;
            // All other activation types show a date in CLASS_DATE_FORMAT; a null from
            // getExpirationDate leaves the result null.
            default:
                Date expirationDate = getExpirationDate();
                if (expirationDate != null) {
                    expiration = CLASS_DATE_FORMAT.format(expirationDate);
                }
                break;
        }


        return expiration;
    }

    /**
     * An explicit "ExpirationDate" wins; without it the date is the current time shifted by
     * DurationValue through DurationType.addToCal. Any exception on either path, such as a parse
     * error, a missing duration or an unknown type, is swallowed and null is returned.
     */
    public Date getExpirationDate() {
        Date expirationDate = null;
        try {
            String expirationDateString = Metadata.get("ExpirationDate");

            if (expirationDateString != null) {
                expirationDate = ISO_DATETIME_FORMAT.parse(expirationDateString);
            } else {
                // Starts from the current time, so the computed date differs between calls.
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
     * A missing "SessionCount" gives 0; non-numeric text throws NumberFormatException to the
     * caller.
     */
    public int getSessionCount() {
        int sessionCount = 0;
        String sessionCountString = Metadata.get("SessionCount");

        if (sessionCountString != null) {
            sessionCount = Integer.parseInt(sessionCountString);
        }

        return sessionCount;
    }

    /**
     * A missing category key gives OTHER, and present values are mapped by ProgramType.fromString;
     * Metadata must be non-null here.
     */
    public ProgramType getProgramType () {
        if (Metadata.containsKey(SERVICE_CATEGORY_TYPE_KEY)) {
            return ProgramType.fromString(Metadata.get(SERVICE_CATEGORY_TYPE_KEY));
        } else {
            return ProgramType.OTHER;
        }
    }

    public String getCombinedSiteLocationName() {
        // With no subscriber name only the location name is shown, or "" when that is null too.
        if (Subscriber.getName() == null){
            return (Location.getName() == null) ? "" : Location.getName();
        }

        // Names are joined with " | " only when they differ: "Studio A" and "Downtown" give
        // "Studio A | Downtown", while two equal names give just "Studio A".
        return (Location.getName() != null && !Subscriber.getName().equals(Location.getName()))
                ? Subscriber.getName() + " | " + Location.getName()
                : Subscriber.getName();

    }

    /**
     * This qualified against an unqualified other gives -1, the reverse gives 1, and equal status
     * gives 0, so a stable sort keeps the loaded order inside each group.
     */
    @Override
    public int compareTo(Object object) {
        if (object != null && object instanceof Deal) {
            if (((Deal)object).QualificationStatus.isQualified()) {
                return QualificationStatus.isQualified() ? 0: 1;
            } else {
                return QualificationStatus.isQualified() ? -1: 0;
            }
        }
        // A null or non-Deal argument returns -1, placing this deal before it.
        return -1;
    }

    public int getOriginalSortPosition() {
        return originalSortPosition;
    }

    public void setOriginalSortPosition(int originalSortPosition) {
        this.originalSortPosition = originalSortPosition;
    }

    public int getSubscriberProductId() {
        return SubscriberProductId;
    }

    public void setSubscriberProductId(int subscriberProductId) {
        SubscriberProductId = subscriberProductId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 9.99 is stored as exactly 9.99 rather
     * than the long binary expansion new BigDecimal(double) would give; null clears the price.
     */
    public void setPrice(Double price) {
        Price = price != null ? BigDecimal.valueOf(price) : null;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public DealSubscriber getSubscriber() {
        return Subscriber;
    }

    public void setSubscriber(DealSubscriber subscriber) {
        Subscriber = subscriber;
    }

    public DealLocation getLocation() {
        return Location;
    }

    public void setLocation(DealLocation location) {
        Location = location;
    }

    public DealQualificationStatus getQualificationStatus() {
        return QualificationStatus;
    }

    public void setQualificationStatus(DealQualificationStatus qualificationStatus) {
        QualificationStatus = qualificationStatus;
    }

    public Map<String, String> getMetadata() {
        return Metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        Metadata = metadata;
    }
}
