/*
 * Top-level holder that pairs a status object with a hits object; both fields start out null and
 * are read and written through plain accessors.
 */
package com.galrelor.connect.utils.api.dynamicpricing.cloudsearch;

public class CloudSearchResponse {
    private CloudSearchStatus status;
    private CloudSearchHits hits;

    public CloudSearchStatus getStatus() {
        return status;
    }

    public void setStatus(CloudSearchStatus status) {
        this.status = status;
    }

    public CloudSearchHits getHits() {
        return hits;
    }

    public void setHits(CloudSearchHits hits) {
        this.hits = hits;
    }
}
