/*
 * Models a sellable catalog entry and works out its sale details from metadata templates. Most
 * getters read a named key from the template labelled "Series" through CartItemUtil, then turn
 * that text into counts, enums, dates or display strings. Pricing combines CartItemUtil's online
 * and discount prices into one sale price, which the deal checks and the Comparison sort order
 * both use. The expiration date and the auto-pay flag are computed on first use and kept in
 * transient fields, and setTemplates clears only the date. The nested enums map metadata values to
 * string resources and to calendar arithmetic.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.R;
import com.galrelor.android.api.sales.model.pos.ITemplatedItem;
import com.galrelor.android.api.sales.util.CartItemUtil;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.time.FastDateFormat;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CatalogItem extends ITemplatedItem {
    /**
     * Set only through setAppointmentTypeId, so -1 means no appointment type has been assigned;
     * transient, so Java serialization skips it.
     */
    private transient int appointmentTypeId = -1;
    /**
     * Zero means unset, in which case getProgramId falls back to the service category id.
     */
    private transient int programId;

    /**
     * Holds the parsed ExpirationDate metadata; it stays null until getExpirationDate parses it,
     * and setTemplates resets it.
     */
    private transient Date expirationDate;
    public static final FastDateFormat SHORT_MONTH_DATE_YEAR_FORMAT_2 = FastDateFormat.getInstance("MMM dd, yyyy");
    /**
     * Fixed to Locale.US with a literal 'T' and no zone, matching the ExpirationDate metadata text
     * such as 2024-03-01T00:00:00.
     */
    public static final FastDateFormat ISO_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public static final String OFFER_TYPE_NEW = "NewConsumer";
    public static final String OFFER_TYPE_NEW_AND_RETURNING = "NewAndReturningConsumer";
    public static final String SESSION_COUNT_KEY = "SessionCount";
    public static final String SERIES_TYPE_ID_KEY = "SeriesTypeId";
    public static final String EXPIRATION_DATE_KEY = "ExpirationDate";

    /**
     * Null until isAutoPayItem first runs; after that it holds the computed answer.
     */
    private transient Boolean autoPayItem;

    public enum ActivationType {
        FirstVisit,
        PurchaseDate,
        FixedDate
    }

    public enum SeriesType {
        Count,
        Time,
        Membership,
        Other
    }

    public enum IntroOfferType {
        NewAndExisting(R.string.new_and_existing),
        FirstTime(R.string.first_time_clients),
        None(R.string.for_all_clients);

        private final int stringRes;

        IntroOfferType(int stringRes) {
            this.stringRes = stringRes;
        }

        public int getDescriptionStringRes() {
            return stringRes;
        }
    }

    /**
     * Comparators over catalog items, usable with Collections.sort or Arrays.sort.
     */
    public static enum Comparison implements Comparator<CatalogItem> {
        /**
         * Three tiers: intro offers sort first, then discounted items, and within a tier a lower
         * sale price comes first. Example: an intro offer at 50 sorts before a plain item at 10,
         * and between two plain items 8 sorts before 12.
         */
        DEAL_PRICE_DESC {
            @Override
            public int compare(CatalogItem o1, CatalogItem o2) {
                // intro offer
                if (o1.isIntroOffer() && !o2.isIntroOffer()) return -1;
                if (!o1.isIntroOffer() && o2.isIntroOffer()) return 1;

                // discounts
                if (o1.isDiscounted() && !o2.isDiscounted()) return -1;
                if (!o1.isDiscounted() && o2.isDiscounted()) return 1;

                // base price
                return o1.getSalePrice().compareTo(o2.getSalePrice());
            }
        }
    }

    public enum DurationType {
        Months(R.plurals.expiration_num_months),
        Days(R.plurals.expiration_num_days);

        private final int pluralRes;

        DurationType(int pluralRes) {
            this.pluralRes = pluralRes;
        }

        /**
         * The duration serves both to pick the plural form and as the format argument, so 3 picks
         * the resource's plural form for three with 3 filled in.
         */
        public String craftExpirationString(int duration) {
            return MBSalesApi.appContext().getResources().getQuantityString(pluralRes, duration, duration);
        }

        /**
         * The name must match a constant exactly, such as "Months". An unknown name or null makes
         * valueOf throw, and both cases end here as null.
         */
        public static DurationType fromString(String type) {
            try {
                return DurationType.valueOf(type);
            } catch (Exception parseFailure) {
                // unknown or missing type
            }

            return null;
        }

        /**
         * Changes the given Calendar in place. Calendar.add keeps the date valid, so adding one
         * month to January 31 gives the last day of February.
         */
        public void addToCal(int durationNum, Calendar cal) {
            switch (this) {
                case Days:
                    cal.add(Calendar.DAY_OF_YEAR, durationNum);
                    break;
                case Months:
                    cal.add(Calendar.MONTH, durationNum);
                    break;
            }
        }
    }

    /**
     * An item is an intro offer when the IntroOfferType metadata is present and is not "None",
     * ignoring case.
     */
    public boolean isIntroOffer() {
        return getMetadataFromSeriesTemplate("IntroOfferType") != null &&
                !getMetadataFromSeriesTemplate("IntroOfferType").equalsIgnoreCase("None");
    }

    public IntroOfferType getIntroOfferType() {
        if (!isIntroOffer()) return IntroOfferType.None;

        // The match here is exact, so a value that differs from the constants only in case, or any
        // other value, falls through to None.
        switch (getMetadataFromSeriesTemplate("IntroOfferType")) {
            case OFFER_TYPE_NEW:
                return IntroOfferType.FirstTime;
            case OFFER_TYPE_NEW_AND_RETURNING:
                return IntroOfferType.NewAndExisting;
        }

        return IntroOfferType.None;
    }

    /**
     * The item counts as discounted only when the sale price is below the online price. Example:
     * online 20 and discount 15 gives true; with no discount price, the sale price equals the
     * online price, giving false.
     */
    public boolean isDiscounted() {
        return getSalePrice().compareTo(CartItemUtil.getItemOnlinePrice(this)) < 0;
    }

    public boolean isDeal() {
        return isIntroOffer() || isDiscounted();
    }

    /**
     * The discount price wins when CartItemUtil returns one; otherwise the online price is used.
     */
    public BigDecimal getSalePrice() {
        BigDecimal discounted = CartItemUtil.getItemDiscountPrice(this);
        return discounted == null ? CartItemUtil.getItemOnlinePrice(this) : discounted;
    }

    public String getServiceCategoryType() {
        return getMetadataFromSeriesTemplate("ServiceCategoryType");
    }
    
    public String getProductNotes(){
        return getMetadataFromSeriesTemplate("ProductNotes");
    }

    /**
     * Gives -1 when the key is missing; a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public int getServiceCategoryId() {
        String catId = getMetadataFromSeriesTemplate("ServiceCategoryId");
        if (catId == null) {
            return -1;
        } else {
            return Integer.parseInt(catId);
        }
    }

    /**
     * Returns null when the item has no "Series" template. Most metadata getters go through here,
     * so each call looks the template up again.
     */
    public String getMetadataFromSeriesTemplate(String name) {
        ItemMetadataTemplate itemMetadataTemplate = CartItemUtil.getTemplateFromPurchaseItem(this, "Series");
        if (itemMetadataTemplate != null) {
            return CartItemUtil.getValueFromTemplate(itemMetadataTemplate, name);
        } else {
            return null;
        }
    }

    public ProgramType getProgramTypeEnum() {
        return ProgramType.fromString(getServiceCategoryType());
    }

    /**
     * A missing SessionCount yields 0.
     */
    public int getSessionCount() {
        String sessionCount = getMetadataFromSeriesTemplate(SESSION_COUNT_KEY);
        if (sessionCount == null) {
            return 0;
        } else {
            return Integer.valueOf(sessionCount);
        }
    }

    /**
     * The numeric SeriesTypeId picks the type, and a missing value counts as 0, which maps to
     * Other. Example: "2" gives Time, and "7" gives Other.
     */
    public SeriesType getSeriesType() {
    	String seriesTypeString = getMetadataFromSeriesTemplate(SERIES_TYPE_ID_KEY);
    	Integer seriesType = seriesTypeString == null ? 0 : Integer.valueOf(seriesTypeString);
    	switch(seriesType){
        	case 1: //constant for count based packages
        		return SeriesType.Count;
        	case 2: //constant for date based packages
        		return SeriesType.Time;
        	case 3: //constant for membership packages
        		return SeriesType.Membership;
        	default: 
        		return SeriesType.Other;
    	}
    }

    /**
     * Parses at most once per successful result; when parsing fails the field stays null, so the
     * next call tries again.
     */
    public Date getExpirationDate() {
        if (expirationDate == null) {
            String expirationDateString = getMetadataFromSeriesTemplate(EXPIRATION_DATE_KEY);
            if (expirationDateString != null) {
                try {
                    expirationDate = ISO_DATETIME_FORMAT.parse(expirationDateString);
                } catch (ParseException e) {
                    // ignore
                }
            }
        }

        return expirationDate;
    }

    /**
     * FirstVisit items describe a duration, such as a number of months, counted from first use.
     * Every other activation type, including PurchaseDate, shows the fixed expiration date
     * formatted with SHORT_MONTH_DATE_YEAR_FORMAT_2.
     */
    public String getExpirationString() {
        // ActivationType.valueOf needs an exact constant name; any other text makes it throw.
        ActivationType activationType = ActivationType.valueOf(getMetadataFromSeriesTemplate("ActivationType"));
        switch (activationType) {
            case FirstVisit:
                // DurationValue must hold an integer, or parseInt throws; an unrecognised
                // DurationType gives a null string instead.
                int duration = Integer.parseInt(getMetadataFromSeriesTemplate("DurationValue"));
                DurationType durationType = DurationType.fromString(getMetadataFromSeriesTemplate("DurationType"));
                return durationType != null ? durationType.craftExpirationString(duration) : null;
            case FixedDate:
            default:
                Date expirationDate = getExpirationDate();
                return expirationDate != null ? SHORT_MONTH_DATE_YEAR_FORMAT_2.format(expirationDate) : null;
        }
    }

    /**
     * Does nothing when the item has no MonetizationTrackingTemplate; otherwise it writes the id
     * as text into that template.
     */
    public void setMonetizationMasterLocationID(int masterLocationID) {
        ItemMetadataTemplate itemMetadataTemplate = CartItemUtil.getTemplateFromPurchaseItem(this, "MonetizationTrackingTemplate");
        if (itemMetadataTemplate != null) {
            CartItemUtil.setValueFromTemplate(itemMetadataTemplate,"MarketplaceMasterLocationId", String.valueOf(masterLocationID));
        }
    }

    public boolean isPromotedInConnect() {
        ItemMetadataTemplate itemMetadataTemplate = CartItemUtil.getTemplateFromPurchaseItem(this, "MonetizationTrackingTemplate");

        String promotedInConnect = CartItemUtil.getValueFromTemplate(itemMetadataTemplate, "PromotedInConnect");
        // Only the exact text "True" counts; "true" or a missing value gives false.
        return "True".equals(promotedInConnect);
    }

    /**
     * Swapping templates clears the cached expiration date so that the next read parses the new
     * metadata.
     */
    @Override
    public void setTemplates(ItemMetadataTemplate[] templates) {
        super.setTemplates(templates);
        expirationDate = null;
    }
    
    /**
     * An explicitly set nonzero id wins; otherwise the service category id is used, which may be
     * -1.
     */
    public int getProgramId() {
        return programId == 0 ? getServiceCategoryId() : programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }
    
    public void setAppointmentTypeId(int appTypeId) {
        this.appointmentTypeId = appTypeId;
    }
    
    public int getAppointmentTypeId() {
        return appointmentTypeId;
    }

    /**
     * The capitalised names below are plain data fields with matching accessors.
     */
    private ItemLink[] Links;

    private String Id;
    private String Name;
    private String Description;
    private String Image;
    private String Type;
    private PriceMetadata PriceMetadata;
    private String ItemReferenceId;

    public ItemLink[] getLinks() {
        return Links;
    }

    public void setLinks(ItemLink[] links) {
        Links = links;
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

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public PriceMetadata getPriceMetadata() {
        return PriceMetadata;
    }

    public void setPriceMetadata(PriceMetadata priceMetadata) {
        PriceMetadata = priceMetadata;
    }

    public String getItemReferenceId() {
        return ItemReferenceId;
    }

    public void setItemReferenceId(String itemReferenceId) {
        ItemReferenceId = itemReferenceId;
    }

    /**
     * Computed once per instance from IsAutoPayItem in the "ContractItem" template. A missing
     * template or value gives false, and Boolean.parseBoolean treats any text other than "true",
     * in any case, as false. setTemplates does not reset it.
     */
    public boolean isAutoPayItem() {
        if (autoPayItem == null) {
            autoPayItem = Boolean.FALSE;
            ItemMetadataTemplate itemMetadataTemplate = CartItemUtil.getTemplateFromPurchaseItem(this, "ContractItem");
            if (itemMetadataTemplate != null) {
                String isAutoPay = CartItemUtil.getValueFromTemplate(itemMetadataTemplate, "IsAutoPayItem");
                autoPayItem = isAutoPay != null ? Boolean.parseBoolean(isAutoPay) : Boolean.FALSE;
            }
        }

        return autoPayItem;
    }

    public String getCatalogItemNotes(){
    	// Unlike the Series lookups, this searches getTemplates() directly for a
    	// "CatalogItemNotes" template and reads its "Notes" value, or returns null.
    	ItemMetadataTemplate notesTemplate = CartItemUtil.getTemplate(getTemplates(), "CatalogItemNotes");
    	if (notesTemplate != null){
    		return CartItemUtil.getValueFromTemplate(notesTemplate, "Notes");
    	}
		return null;
    }
}
