/*
 * Models a business location that arrives as Gson JSON, is cached in an ORMLite table and passes
 * between Android components as a Parcel. Scalar fields map one-to-one onto JSON keys and database
 * columns. Derived getters build display text (names, address, descriptions), resolve the locale
 * and filter program types from the raw fields. Two boxed Booleans keep unset apart from false,
 * and their getters apply opposite defaults. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them, and equality and hashing use only the three id fields.
 */
package com.galrelor.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.connect.utils.api.dynamicpricing.StudioGalleryImage;
import com.galrelor.domain.dataModels.SubscriptionLevel;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A business location. The ID is the master location id, both the JSON "ID" and the database key.
 * Arrays and gift cards are kept in memory and JSON only, not in the database.
 */
public class Location implements Parcelable, Serializable {
    /**
     * Primary key column of the table, so no two stored rows share an id. It is also one of the
     * three fields that decide equals and hashCode.
     */
    @DatabaseField(id = true)
    @SerializedName("ID")
    private int id;

    /**
     * Together with id and siteLocationId, decides equality. Two objects that differ only here are
     * unequal.
     */
    @DatabaseField
    @SerializedName("SiteID")
    private int siteId;

    @DatabaseField
    @SerializedName("SiteLocationID")
    private int siteLocationId;

    @DatabaseField
    @SerializedName("GatewayID")
    private String gatewayId;

    @DatabaseField
    @SerializedName("Name")
    private String name;

    @DatabaseField
    @SerializedName("StudioName")
    private String studioName;

    @DatabaseField
    @SerializedName("StudioShort")
    private String studioShort;

    @DatabaseField
    @SerializedName("Phone")
    private String phone;

    @DatabaseField
    @SerializedName("Website")
    private String website;

    @DatabaseField
    @SerializedName("Address")
    private String address;

    @DatabaseField
    @SerializedName("City")
    private String city;

    @DatabaseField
    @SerializedName("StateProvCode")
    private String stateProvCode;

    @DatabaseField
    @SerializedName("PostalCode")
    private String postalCode;

    @DatabaseField
    @SerializedName("Country")
    private String country;

    @DatabaseField
    @SerializedName("CountryCode")
    private String countryCode;

    @DatabaseField
    @SerializedName("Neighborhood")
    private String neighborhood;

    /**
     * When the JSON omits a numeric or boolean key, the field keeps its Java default of 0 or
     * false, because Gson fills an object made by the no-arg constructor.
     */
    @DatabaseField
    @SerializedName("Latitude")
    private double latitude;

    @DatabaseField
    @SerializedName("Longitude")
    private double longitude;

    @DatabaseField
    @SerializedName("DistanceInMiles")
    private double distanceInMiles;

    @DatabaseField
    @SerializedName("LocationDescription")
    private String locationDescription;

    @DatabaseField
    @SerializedName("BusinessDescription")
    private String businessDescription;

    @DatabaseField
    @SerializedName("StudioImageUrl")
    private String studioImageUrl;

    @DatabaseField
    @SerializedName("ImageUrl")
    private String imageUrl;

    /**
     * Persisted with the image URLs, so a cached row keeps the version that came with them.
     */
    @DatabaseField
    @SerializedName("ImageVersion")
    private int imageVersion;

    @DatabaseField
    @SerializedName("TimezoneID")
    private String timezoneId;

    @DatabaseField
    @SerializedName("Locale")
    private String locale;

    @DatabaseField
    @SerializedName("CurrencyCode")
    private String currencyCode;

    @DatabaseField
    @SerializedName("InventorySource")
    private String inventorySource;

    @DatabaseField
    @SerializedName("InventoryReference")
    private String inventoryReference;

    /**
     * Stored as the level's key string. getSubscriptionLevel converts it through
     * SubscriptionLevel.fromKey on every call.
     */
    @DatabaseField
    @SerializedName("SubscriptionLevel")
    private String subscriptionLevel;

    @DatabaseField
    @SerializedName("HasClasses")
    private boolean hasClasses;

    @DatabaseField
    @SerializedName("HasAppointments")
    private boolean hasAppointments;

    @DatabaseField
    @SerializedName("HasContracts")
    private boolean hasContracts;

    @DatabaseField
    @SerializedName("OnlineBooking")
    private boolean onlineBooking;

    @DatabaseField
    @SerializedName("OnlineStoreActive")
    private boolean onlineStoreActive;

    /**
     * Boxed so that a value the server did not send stays null. getStudioAllowsGeofenceCheckins
     * turns that null into false.
     */
    @DatabaseField
    @SerializedName("StudioAllowsGeofenceCheckins")
    private Boolean studioAllowsGeofenceCheckins;

    @DatabaseField
    @SerializedName("ExchangeApproved")
    private boolean exchangeApproved;

    @DatabaseField
    @SerializedName("SpecialCurrencyID")
    private int specialCurrencyID;

    /**
     * Public as well as reachable through its getter and setter, so writes from either path land
     * in the same column.
     */
    @DatabaseField
    @SerializedName("UserFavoriteLocation")
    public boolean userFavoriteLocation;

    /**
     * Null means the server did not say. isOptedIntoConnect reads null as opted in, the reverse of
     * the geofence default.
     */
    @DatabaseField
    @SerializedName("OptedInToConnect")
    public Boolean optedInToConnect;

    @DatabaseField
    @SerializedName("TotalConnectRatings")
    private int totalConnectRatings;

    @DatabaseField
    @SerializedName("AverageConnectRating")
    private float averageConnectRating;

    @DatabaseField
    @SerializedName("TotalDeals")
    private int totalDeals;

    /**
     * A single persisted string, unlike the category arrays below, which live only in memory and
     * JSON.
     */
    @DatabaseField
    @SerializedName("CategoryTypes")
    private String categoryTypes;

    @SerializedName("Categories")
    private String[] categories;

    @SerializedName("SecondaryCategories")
    private String[] secondaryCategories;

    @SerializedName("Subcategories")
    private String[] subcategories;

    /**
     * Program type names ("CLASS", "APPOINTMENT", "ENROLLMENT"); getAvailableProgramTypes maps them.
     */
    @SerializedName("AvailableProgramTypes")
    public String[] availableProgramTypes;

    @SerializedName("Amenities")
    private Amenity[] amenities;

    @SerializedName("CrowdSafeAs")
    private LocationHighlight[] crowdSafeAs;

    @SerializedName("BusinessIdentifiesAs")
    private LocationHighlight[] businessIdentifiesAs;

    @SerializedName("GalleryImages")
    private StudioGalleryImage[] galleryImages;

    /**
     * transient keeps gift cards out of Java serialization and out of Gson, which skips transient
     * fields by default. They are neither a column nor parceled, so only setGiftCards fills them.
     */
    private transient CatalogItem[] giftCards;

    /**
     * Gson and ORMLite create instances through this no-arg constructor before they fill the
     * fields.
     */
    public Location() {
    }

    public int getId() { return id; }

    /**
     * Changing the id changes both the database key and the result of equals and hashCode.
     */
    public void setId(int id) { this.id = id; }

    public int getSiteId() { return siteId; }

    public void setSiteId(int siteId) { this.siteId = siteId; }

    public int getSiteLocationId() { return siteLocationId; }

    public void setSiteLocationId(int siteLocationId) { this.siteLocationId = siteLocationId; }

    public String getGatewayId() { return gatewayId; }

    public void setGatewayId(String gatewayId) { this.gatewayId = gatewayId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getStudioName() { return studioName; }

    public void setStudioName(String studioName) { this.studioName = studioName; }

    public String getStudioShort() { return studioShort; }

    public void setStudioShort(String studioShort) { this.studioShort = studioShort; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getWebsite() { return website; }

    public void setWebsite(String website) { this.website = website; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getStateProvCode() { return stateProvCode; }

    public void setStateProvCode(String stateProvCode) { this.stateProvCode = stateProvCode; }

    public String getPostalCode() { return postalCode; }

    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getNeighborhood() { return neighborhood; }

    public void setNeighborhood(String neighborhood) { this.neighborhood = neighborhood; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public double getDistanceInMiles() { return distanceInMiles; }

    public void setDistanceInMiles(double distanceInMiles) { this.distanceInMiles = distanceInMiles; }

    public String getLocationDescription() { return locationDescription; }

    public void setLocationDescription(String locationDescription) { this.locationDescription = locationDescription; }

    public String getBusinessDescription() { return businessDescription; }

    public void setBusinessDescription(String businessDescription) { this.businessDescription = businessDescription; }

    /**
     * The business description, then the location description after a blank line; either may be
     * missing. Never null.
     */
    public String getCombinedBusinessDescription() {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(businessDescription)) parts.add(businessDescription.trim());
        if (!TextUtils.isEmpty(locationDescription)) parts.add(locationDescription.trim());
        // Joins the trimmed parts with a blank line. For example, business "Yoga studio " and
        // location " Downtown" give Yoga studio, a blank line, then Downtown. With both parts
        // empty the join yields an empty string.
        return TextUtils.join("\n\n", parts);
    }

    public String getStudioImageUrl() { return studioImageUrl; }

    public void setStudioImageUrl(String studioImageUrl) { this.studioImageUrl = studioImageUrl; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public int getImageVersion() { return imageVersion; }

    public void setImageVersion(int imageVersion) { this.imageVersion = imageVersion; }

    public String getTimezoneId() { return timezoneId; }

    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }

    /**
     * The studio's locale, read from tags like "en_US" or "en-US". The device locale when unset.
     */
    public Locale getLocale() {
        if (TextUtils.isEmpty(locale)) {
            // A missing or empty tag falls back to the device's default locale, so callers never
            // receive null.
            return Locale.getDefault();
        }
        // Swapping underscores for hyphens turns Java-style tags into BCP 47 form. For example,
        // en_US becomes en-US and parses to language en, country US.
        return Locale.forLanguageTag(locale.replace('_', '-'));
    }

    public String getLocaleString() { return locale; }

    public void setLocale(String locale) { this.locale = locale; }

    /**
     * Stores Locale.toString(), such as en_US, which getLocale converts back. Null clears the
     * field.
     */
    public void setLocale(Locale locale) { this.locale = locale == null ? null : locale.toString(); }

    public String getCurrencyCode() { return currencyCode; }

    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }

    public String getInventorySource() { return inventorySource; }

    public void setInventorySource(String inventorySource) { this.inventorySource = inventorySource; }

    public String getInventoryReference() { return inventoryReference; }

    public void setInventoryReference(String inventoryReference) { this.inventoryReference = inventoryReference; }

    public SubscriptionLevel getSubscriptionLevel() { return SubscriptionLevel.fromKey(subscriptionLevel); }

    public void setSubscriptionLevel(SubscriptionLevel subscriptionLevel) {
        // A null level clears the stored key instead of calling getKey on null.
        this.subscriptionLevel = subscriptionLevel == null ? null : subscriptionLevel.getKey();
    }

    public boolean hasClasses() { return hasClasses; }

    public void setHasClasses(boolean hasClasses) { this.hasClasses = hasClasses; }

    public boolean hasAppointments() { return hasAppointments; }

    public void setHasAppointments(boolean hasAppointments) { this.hasAppointments = hasAppointments; }

    public boolean hasContracts() { return hasContracts; }

    public void setHasContracts(boolean hasContracts) { this.hasContracts = hasContracts; }

    public boolean getOnlineBooking() { return onlineBooking; }

    public void setOnlineBooking(boolean onlineBooking) { this.onlineBooking = onlineBooking; }

    public boolean getOnlineStoreActive() { return onlineStoreActive; }

    /**
     * Reads the same field as getOnlineStoreActive.
     */
    public boolean isOnlineStoreActive() { return onlineStoreActive; }

    public void setOnlineStoreActive(boolean onlineStoreActive) { this.onlineStoreActive = onlineStoreActive; }

    /**
     * Unset counts as not allowed.
     */
    public Boolean getStudioAllowsGeofenceCheckins() { return studioAllowsGeofenceCheckins != null && studioAllowsGeofenceCheckins; }

    public void setStudioAllowsGeofenceCheckins(Boolean studioAllowsGeofenceCheckins) { this.studioAllowsGeofenceCheckins = studioAllowsGeofenceCheckins; }

    public boolean isExchangeApproved() { return exchangeApproved; }

    public void setExchangeApproved(boolean exchangeApproved) { this.exchangeApproved = exchangeApproved; }

    public int getSpecialCurrencyID() { return specialCurrencyID; }

    public void setSpecialCurrencyID(int specialCurrencyID) { this.specialCurrencyID = specialCurrencyID; }

    public boolean isUserFavoriteLocation() { return userFavoriteLocation; }

    public void setUserFavoriteLocation(boolean userFavoriteLocation) { this.userFavoriteLocation = userFavoriteLocation; }

    /**
     * Unset counts as opted in.
     */
    public boolean isOptedIntoConnect() { return optedInToConnect == null || optedInToConnect; }

    public void setOptedInToConnect(Boolean optedInToConnect) { this.optedInToConnect = optedInToConnect; }

    public int getTotalConnectRatings() { return totalConnectRatings; }

    public void setTotalConnectRatings(int totalConnectRatings) { this.totalConnectRatings = totalConnectRatings; }

    public float getAverageConnectRating() { return averageConnectRating; }

    public void setAverageConnectRating(float averageConnectRating) { this.averageConnectRating = averageConnectRating; }

    public int getTotalDeals() { return totalDeals; }

    public void setTotalDeals(int totalDeals) { this.totalDeals = totalDeals; }

    public String getCategoryTypes() { return categoryTypes; }

    public void setCategoryTypes(String categoryTypes) { this.categoryTypes = categoryTypes; }

    public String[] getCategories() { return categories; }

    public void setCategories(String[] categories) { this.categories = categories; }

    public String[] getSecondaryCategories() { return secondaryCategories; }

    public void setSecondaryCategories(String[] secondaryCategories) { this.secondaryCategories = secondaryCategories; }

    public String[] getSubcategories() { return subcategories; }

    public void setSubcategories(String[] subcategories) { this.subcategories = subcategories; }

    /**
     * The known program types among availableProgramTypes; unknown names are skipped.
     */
    public List<ProgramType> getAvailableProgramTypes() {
        List<ProgramType> types = new ArrayList<>();
        // A missing array yields an empty list, never null.
        if (availableProgramTypes == null) return types;
        for (String type : availableProgramTypes) {
            ProgramType programType = ProgramType.fromString(type);
            // Names that ProgramType.fromString maps to OTHER are dropped, so the list holds only
            // recognized types in server order.
            if (programType != ProgramType.OTHER) types.add(programType);
        }
        return types;
    }

    public Amenity[] getAmenities() { return amenities; }

    public void setAmenities(Amenity[] amenities) { this.amenities = amenities; }

    public LocationHighlight[] getCrowdSafeAs() { return crowdSafeAs; }

    public void setCrowdSafeAs(LocationHighlight[] crowdSafeAs) { this.crowdSafeAs = crowdSafeAs; }

    public LocationHighlight[] getBusinessIdentifiesAs() { return businessIdentifiesAs; }

    public void setBusinessIdentifiesAs(LocationHighlight[] businessIdentifiesAs) { this.businessIdentifiesAs = businessIdentifiesAs; }

    public StudioGalleryImage[] getGalleryImages() { return galleryImages; }

    public void setGalleryImages(StudioGalleryImage[] galleryImages) { this.galleryImages = galleryImages; }

    public CatalogItem[] getGiftCards() { return giftCards; }

    public void setGiftCards(CatalogItem[] giftCards) { this.giftCards = giftCards; }

    /**
     * An empty array counts as having no gift cards, the same as null.
     */
    public boolean hasGiftCards() { return giftCards != null && giftCards.length > 0; }

    /**
     * The location name when it names more than the studio, else null.
     */
    public String getLocationNameSubtext() {
        // Compares trimmed text without regard to case, with a null studio name treated as empty.
        // For example, name " acme " with studio "Acme" returns null, while name "Main St" with
        // studio "Acme" returns Main St.
        if (TextUtils.isEmpty(name) || name.trim().equalsIgnoreCase(studioName == null ? "" : studioName.trim())) {
            return null;
        }
        // Returns the name as stored, untrimmed.
        return name;
    }

    /**
     * "Studio - Location", or whichever of the two is set. Never null.
     */
    public String getCombinedSiteLocationName() {
        String subtext = getLocationNameSubtext();
        if (TextUtils.isEmpty(studioName)) {
            // Without a studio name the location name stands alone, and a null name becomes an
            // empty string.
            return name == null ? "" : name;
        }
        // For example, studio "Acme" with name "Downtown" gives Acme - Downtown, and studio "Acme"
        // with name "acme" gives just Acme.
        return subtext == null ? studioName : studioName + " - " + subtext;
    }

    /**
     * The street address, then "City, ST 12345" and the country, on separate lines when multiLine
     * is set, else joined with ", ". Blank parts are skipped.
     */
    public String getFullAddress(boolean multiLine) {
        List<String> cityLine = new ArrayList<>();
        if (!TextUtils.isEmpty(city)) cityLine.add(city);
        // State and postal code join with a space, so TX and 78701 become TX 78701. If only one of
        // them is set, it appears alone.
        String statePostal = TextUtils.join(" ", nonEmpty(stateProvCode, postalCode));
        if (!statePostal.isEmpty()) cityLine.add(statePostal);
        // The city line is built before the street and country are trimmed and filtered, so an
        // address with no city, state or postal code has no empty middle part.
        List<String> lines = nonEmpty(address, TextUtils.join(", ", cityLine), country);
        // For example, 1 Main St, Austin, TX, 78701 and US give 1 Main St, Austin, TX 78701, US on
        // one line. With multiLine set, the street, the city line and the country each take their
        // own line.
        return TextUtils.join(multiLine ? "\n" : ", ", lines);
    }

    private static List<String> nonEmpty(String... parts) {
        List<String> result = new ArrayList<>();
        for (String part : parts) {
            // Null and whitespace-only parts are dropped, and the parts that remain are trimmed.
            if (part != null && !part.trim().isEmpty()) result.add(part.trim());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance equal a plain Location when the ids match.
        if (!(o instanceof Location)) return false;
        Location other = (Location) o;
        // Only the three ids count, so two copies of a location with different names or distances
        // are equal.
        return id == other.id && siteId == other.siteId && siteLocationId == other.siteLocationId;
    }

    @Override
    public int hashCode() {
        // Combines the same three ids that equals compares, keeping the two consistent. For
        // example, id 1, site 2 and site location 3 give (1*31+2)*31+3 = 1026. Large values wrap
        // around in int arithmetic.
        return (id * 31 + siteId) * 31 + siteLocationId;
    }

    //region Parcelable
    protected Location(Parcel in) {
        // Reads in exactly writeToParcel's order. Adding, removing or moving a field on one side
        // without the other shifts every later value.
        id = in.readInt();
        siteId = in.readInt();
        siteLocationId = in.readInt();
        gatewayId = in.readString();
        name = in.readString();
        studioName = in.readString();
        studioShort = in.readString();
        phone = in.readString();
        website = in.readString();
        address = in.readString();
        city = in.readString();
        stateProvCode = in.readString();
        postalCode = in.readString();
        country = in.readString();
        countryCode = in.readString();
        neighborhood = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distanceInMiles = in.readDouble();
        locationDescription = in.readString();
        businessDescription = in.readString();
        studioImageUrl = in.readString();
        imageUrl = in.readString();
        imageVersion = in.readInt();
        timezoneId = in.readString();
        locale = in.readString();
        currencyCode = in.readString();
        inventorySource = in.readString();
        inventoryReference = in.readString();
        subscriptionLevel = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        hasClasses = in.readByte() != 0;
        hasAppointments = in.readByte() != 0;
        hasContracts = in.readByte() != 0;
        onlineBooking = in.readByte() != 0;
        onlineStoreActive = in.readByte() != 0;
        // readValue restores the boxed Boolean, including null, so an unset geofence flag stays
        // unset after the round trip.
        studioAllowsGeofenceCheckins = (Boolean) in.readValue(Boolean.class.getClassLoader());
        exchangeApproved = in.readByte() != 0;
        specialCurrencyID = in.readInt();
        userFavoriteLocation = in.readByte() != 0;
        optedInToConnect = (Boolean) in.readValue(Boolean.class.getClassLoader());
        totalConnectRatings = in.readInt();
        averageConnectRating = in.readFloat();
        totalDeals = in.readInt();
        categoryTypes = in.readString();
        // createStringArray returns null for an array written as null, so missing category lists
        // stay null rather than becoming empty.
        categories = in.createStringArray();
        secondaryCategories = in.createStringArray();
        subcategories = in.createStringArray();
        availableProgramTypes = in.createStringArray();
        // The amenity and highlight arrays are written as Serializable objects, so they come back
        // as new array instances cast to their declared types.
        amenities = (Amenity[]) in.readSerializable();
        crowdSafeAs = (LocationHighlight[]) in.readSerializable();
        businessIdentifiesAs = (LocationHighlight[]) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract the Parcel constructor depends on. Each write must keep
        // its position and type, int before int, string before string.
        dest.writeInt(id);
        dest.writeInt(siteId);
        dest.writeInt(siteLocationId);
        dest.writeString(gatewayId);
        dest.writeString(name);
        dest.writeString(studioName);
        dest.writeString(studioShort);
        dest.writeString(phone);
        dest.writeString(website);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(stateProvCode);
        dest.writeString(postalCode);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(neighborhood);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(distanceInMiles);
        dest.writeString(locationDescription);
        dest.writeString(businessDescription);
        dest.writeString(studioImageUrl);
        dest.writeString(imageUrl);
        dest.writeInt(imageVersion);
        dest.writeString(timezoneId);
        dest.writeString(locale);
        dest.writeString(currencyCode);
        dest.writeString(inventorySource);
        dest.writeString(inventoryReference);
        dest.writeString(subscriptionLevel);
        // Encodes true as 1 and false as 0, matching the constructor's check for a nonzero byte.
        dest.writeByte((byte) (hasClasses ? 1 : 0));
        dest.writeByte((byte) (hasAppointments ? 1 : 0));
        dest.writeByte((byte) (hasContracts ? 1 : 0));
        dest.writeByte((byte) (onlineBooking ? 1 : 0));
        dest.writeByte((byte) (onlineStoreActive ? 1 : 0));
        // writeValue records a type tag along with the value, which lets null survive where
        // writeByte would force true or false.
        dest.writeValue(studioAllowsGeofenceCheckins);
        dest.writeByte((byte) (exchangeApproved ? 1 : 0));
        dest.writeInt(specialCurrencyID);
        dest.writeByte((byte) (userFavoriteLocation ? 1 : 0));
        dest.writeValue(optedInToConnect);
        dest.writeInt(totalConnectRatings);
        dest.writeFloat(averageConnectRating);
        dest.writeInt(totalDeals);
        dest.writeString(categoryTypes);
        dest.writeStringArray(categories);
        dest.writeStringArray(secondaryCategories);
        dest.writeStringArray(subcategories);
        dest.writeStringArray(availableProgramTypes);
        // Written with Java serialization, so the element classes must themselves be Serializable.
        dest.writeSerializable(amenities);
        dest.writeSerializable(crowdSafeAs);
        dest.writeSerializable(businessIdentifiesAs);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild a Location, or an array
     * of them, from a Parcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
    //endregion
}
