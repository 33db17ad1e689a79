/*
 * Holds a request id string and a time in milliseconds.
 */
package com.galrelor.connect.utils.api.dynamicpricing.cloudsearch;

import com.google.gson.annotations.SerializedName;

public class CloudSearchStatus {
    private String rid;
    /**
     * Under Gson, the JSON key "time-ms" is read into and written from this field.
     */
    @SerializedName("time-ms") private long time_ms;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public long getTimeMs() {
        return time_ms;
    }

    public void setTimeMs(long time_ms) {
        this.time_ms = time_ms;
    }
}
