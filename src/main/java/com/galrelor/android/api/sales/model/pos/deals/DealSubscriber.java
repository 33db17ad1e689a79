/*
 * Carries the business behind a deal as plain fields with getters and setters; nothing is computed
 * or checked. Id is a primitive, so an unset Id reads as 0.
 */
package com.galrelor.android.api.sales.model.pos.deals;

/**
 * The business that offers a deal. Locale is a language tag such as "en-US".
 */
public class DealSubscriber {
    private int Id;
    private String Name;
    private String Description;
    /**
     * Locale is kept as a raw string; nothing here parses it or checks that it is a valid tag.
     */
    private String Locale;
    private String MobileLogoUrl;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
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

    public String getLocale() {
        return Locale;
    }

    public void setLocale(String locale) {
        Locale = locale;
    }

    public String getMobileLogoUrl() {
        return MobileLogoUrl;
    }

    public void setMobileLogoUrl(String mobileLogoUrl) {
        MobileLogoUrl = mobileLogoUrl;
    }
}
