package com.galrelor.connect.utils.api.dynamicpricing.cloudsearch;

/**
 * One document of a CloudSearchHits list.
 */
public class CloudSearchHit {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
