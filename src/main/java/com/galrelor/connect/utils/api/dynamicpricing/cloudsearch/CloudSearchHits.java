/*
 * Mutable holder for one page of hits. It stores a found count, a start offset, a cursor string
 * and a hit array, each read and written through a plain accessor pair with no checks.
 */
package com.galrelor.connect.utils.api.dynamicpricing.cloudsearch;

public class CloudSearchHits {
    private int found;
    private int start;
    private String cursor;
    /**
     * Null until setHit is called; getHit returns this same array reference.
     */
    private CloudSearchHit[] hit;

    public int getFound() {
        return found;
    }

    public void setFound(int found) {
        this.found = found;
    }

    public int getStart() {
        return start;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public CloudSearchHit[] getHit() {
        return hit;
    }

    public void setHit(CloudSearchHit[] hit) {
        this.hit = hit;
    }
}
