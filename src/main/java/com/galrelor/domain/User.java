/*
 * Holds the signed-in user's account, profile, address and booking fields, mapped to and from JSON
 * by Gson through the SerializedName keys, with getters and setters that each read or write one
 * field. Two methods derive values from the stored text: getFullName joins the trimmed first and
 * last names, and isKilometersUser picks the distance unit from the country field. Date-like
 * values are kept as the raw strings the JSON carries, not parsed into dates.
 */
package com.galrelor.domain;

import com.galrelor.domain.apiModels.UserAgreementState;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * The signed-in consumer. Stored as JSON by MBAuth; username is the account's email.
 */
public class User {
    @SerializedName("ID")
    private int id;

    @SerializedName("IdentityUserID")
    private String identityUserId;

    @SerializedName("Username")
    private String username;

    @SerializedName("Email")
    private String userEmail;

    /**
     * Nothing in this class marks it transient, so Gson's default handling writes it out with the
     * other fields whenever a User is serialized.
     */
    @SerializedName("Password")
    private String password;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Address")
    private String address;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    @SerializedName("Zip")
    private String zip;

    @SerializedName("Country")
    private String country;

    @SerializedName("Gender")
    private String gender;

    /**
     * Birthday, last sign-in and creation time are strings, so a Date deserializer registered with
     * Gson does not touch them.
     */
    @SerializedName("Birthday")
    private String birthday;

    @SerializedName("LastSignedIn")
    private String lastSignedIn;

    @SerializedName("MobilePhone")
    private String mobilePhone;

    @SerializedName("ProfileImageUrl")
    private String profileImageUrl;

    @SerializedName("CreationDateUTC")
    private String creationDateUTC;

    @SerializedName("UserAgreementState")
    private UserAgreementState userAgreementState;

    /**
     * getCorporationNames hands out this same array, so a caller that changes its elements changes
     * this user; it is null when the key is absent.
     */
    @SerializedName("CorporationNames")
    private String[] corporationNames;

    /**
     * Public as well as behind accessors, so code can set it without calling setMarketingOptIn.
     */
    @SerializedName("MarketingOptIn")
    public boolean marketingOptIn;

    @SerializedName("Verified")
    public boolean verified;

    @SerializedName("IsFlexSubscriber")
    private boolean flexSubscriber;

    @SerializedName("IsExchangeUser")
    private boolean exchangeUser;

    /**
     * Boxed so that an absent key leaves null rather than false; hasBookedBefore() returns the
     * Boolean as is, so unboxing it needs a null check first.
     */
    @SerializedName("HasBookedBefore")
    private Boolean hasBookedBefore;

    /**
     * Also boxed: null when the API omits the count.
     */
    @SerializedName("DaysSinceLastBooking")
    private Long daysSinceLastBooking;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getIdentityUserId() { return identityUserId; }

    public void setIdentityUserId(String identityUserId) { this.identityUserId = identityUserId; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getUserEmail() { return userEmail; }

    public void setUserEmail(String userEmail) { this.userEmail = userEmail; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getZip() { return zip; }

    public void setZip(String zip) { this.zip = zip; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getGender() { return gender; }

    public void setGender(String gender) { this.gender = gender; }

    public String getBirthday() { return birthday; }

    public void setBirthday(String birthday) { this.birthday = birthday; }

    public String getLastSignedIn() { return lastSignedIn; }

    public void setLastSignedIn(String lastSignedIn) { this.lastSignedIn = lastSignedIn; }

    public String getMobilePhone() { return mobilePhone; }

    public void setMobilePhone(String mobilePhone) { this.mobilePhone = mobilePhone; }

    public String getProfileImageUrl() { return profileImageUrl; }

    public void setProfileImageUrl(String profileImageUrl) { this.profileImageUrl = profileImageUrl; }

    public String getCreationDateUTC() { return creationDateUTC; }

    public void setCreationDateUTC(String creationDateUTC) { this.creationDateUTC = creationDateUTC; }

    public UserAgreementState getUserAgreementState() { return userAgreementState; }

    public void setUserAgreementState(UserAgreementState userAgreementState) { this.userAgreementState = userAgreementState; }

    public String[] getCorporationNames() { return corporationNames; }

    public void setCorporationNames(String[] corporationNames) { this.corporationNames = corporationNames; }

    public String getFullName() {
        StringBuilder name = new StringBuilder();
        // The first name is appended even when it trims to empty, which leaves the builder empty
        // and so suppresses the separating space below.
        if (firstName != null) name.append(firstName.trim());
        // A blank last name is skipped entirely; otherwise a space goes in only after a non-empty
        // first name. Examples: " Ana " and "Ruiz" give "Ana Ruiz", null and " Ruiz" give "Ruiz",
        // and two nulls give "", never null.
        if (lastName != null && !lastName.trim().isEmpty()) {
            if (name.length() > 0) name.append(' ');
            name.append(lastName.trim());
        }
        return name.toString();
    }

    public boolean isMarketingOptIn() { return marketingOptIn; }

    public void setMarketingOptIn(boolean marketingOptIn) { this.marketingOptIn = marketingOptIn; }

    public boolean isVerified() { return verified; }

    public void setVerified(boolean verified) { this.verified = verified; }

    public boolean isFlexSubscriber() { return flexSubscriber; }

    public void setFlexSubscriber(boolean flexSubscriber) { this.flexSubscriber = flexSubscriber; }

    public boolean isExchangeUser() { return exchangeUser; }

    public void setExchangeUser(boolean exchangeUser) { this.exchangeUser = exchangeUser; }

    public Boolean hasBookedBefore() { return hasBookedBefore; }

    public void setHasBookedBefore(Boolean hasBookedBefore) { this.hasBookedBefore = hasBookedBefore; }

    public Long daysSinceLastBooking() { return daysSinceLastBooking; }

    public void setDaysSinceLastBooking(Long daysSinceLastBooking) { this.daysSinceLastBooking = daysSinceLastBooking; }

    /**
     * Distances in kilometres for users outside the countries that use miles (US, GB, LR, MM).
     * Users with no country get miles.
     */
    public boolean isKilometersUser() {
        // No country means miles, the same as the listed countries.
        if (country == null || country.trim().isEmpty()) return false;
        // Trimmed and upper-cased under Locale.US, so " gb " and "Gb" both match "GB" whatever the
        // device language; only the exact codes and English names below count as miles, so "de"
        // becomes "DE" and gives kilometres, as does a spelling such as "U.S.".
        switch (country.trim().toUpperCase(Locale.US)) {
            case "US": case "USA": case "UNITED STATES": case "GB": case "UK": case "UNITED KINGDOM":
            case "LR": case "LIBERIA": case "MM": case "MYANMAR":
                return false;
            default:
                return true;
        }
    }
}
