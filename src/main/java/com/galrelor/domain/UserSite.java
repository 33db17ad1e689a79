/*
 * Links a user to a site, with the user's client id at that site, the site name and an opt-in
 * flag. Each field maps both to a JSON key for Gson and to a database column for ORMLite, and id
 * is the table's primary key.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class UserSite {
    /**
     * Because id = true, ORMLite uses this value as the row key, so objects with the same id map
     * to the same row.
     */
    @DatabaseField(id = true)
    @SerializedName("Id")
    private int id;
    @DatabaseField(canBeNull = true)
    @SerializedName("UserId")
    private int userId;
    @DatabaseField(canBeNull = false)
    @SerializedName("SiteId")
    private int siteId;
    @DatabaseField(canBeNull = false)
    @SerializedName("SiteClientId")
    private int siteClientId;
    @DatabaseField(canBeNull = true)
    @SerializedName("SiteName")
    private String siteName;
    /**
     * The JSON key is spelled OptedInToConnect while the field is optedIntoConnect. Renaming the
     * field does not change parsing as long as SerializedName stays.
     */
    @DatabaseField(canBeNull = true)
    @SerializedName("OptedInToConnect")
    private boolean optedIntoConnect;

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads from the database.
     */
    public UserSite() {
    }

    public UserSite(int id, int userId, int siteId, int siteClientId, String siteName) {
        super();
        this.id = id;
        this.userId = userId;
        this.siteId = siteId;
        this.siteClientId = siteClientId;
        this.siteName = siteName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getSiteClientId() {
        return siteClientId;
    }

    public void setSiteClientId(int siteClientId) {
        this.siteClientId = siteClientId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public boolean isOptedIntoConnect() {
        return optedIntoConnect;
    }

    public void setOptedIntoConnect(boolean optedIntoConnect) {
        this.optedIntoConnect = optedIntoConnect;
    }
}
