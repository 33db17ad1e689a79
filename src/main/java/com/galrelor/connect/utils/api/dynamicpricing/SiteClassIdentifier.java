/*
 * Pairs a site id with a class id for the pricing-token requests. Both ids are stored as text. The
 * constructor takes numbers, but the setters accept any string.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

public class SiteClassIdentifier {
    private String mb_site_id;
    private String mb_class_id;

    /**
     * Converts both numbers to decimal text, so siteId 42 and classInstanceId 7001 are stored as
     * "42" and "7001".
     */
    public SiteClassIdentifier(int siteId, long classInstanceId) {
        this.mb_site_id = Integer.toString(siteId);
        this.mb_class_id = Long.toString(classInstanceId);
    }

    public String getSiteId() { return this.mb_site_id; }

    public void setSiteId(String siteId) {
        this.mb_site_id = siteId;
    }

    public String getClassInstanceId() {
        return this.mb_class_id;
    }

    public void setClassInstanceId(String classInstanceId) {
        this.mb_class_id = classInstanceId;
    }
}
