/*
 * Holds one pricing token as the API returns it: the token text, the dynamic price and the drop-in
 * price, an expiry string, a class time id, lorrenorId, and the surge and active flags. The expiry
 * is kept as text, and getTtlDate and setTtlDate convert it to and from a Date through ISO_8601.
 * BigDecimal keeps the two prices exact, with no rounding from floating point.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

import com.galrelor.android.util.time.FastDateFormat;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public class DynamicPricingToken {
    /**
     * 'Z' is quoted, so it is matched as literal text and the time is read and written in UTC.
     * setTtlDate and getTtlDate both use this pattern.
     */
    public static final FastDateFormat ISO_8601 = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.S'Z'", TimeZone.getTimeZone("UTC"));

    private String token;
    private BigDecimal amount;
    private BigDecimal dropInPrice;
    private String ttl;
    private long classTimeId;
    private String lorrenorId;
    private boolean surge;
    private boolean active;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the amount field. Its setter is setAmount, so the getter and setter names do not
     * match.
     */
    public BigDecimal getDspoPrice() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getDropInPrice() {
        return dropInPrice;
    }

    public void setDropInPrice(final BigDecimal dropInPrice) {
        this.dropInPrice = dropInPrice;
    }

    public String getTtl() {
        return ttl;
    }

    /**
     * A ParseException is turned into a null return rather than being thrown, so callers must
     * check for null when the text does not fit the pattern.
     */
    public Date getTtlDate() {
        try {
            return ISO_8601.parse(getTtl());
        } catch (ParseException parseExcep) {
            return null;
        }
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    /**
     * Replaces ttl with the formatted text, so a later getTtl returns the ISO_8601 string rather
     * than any earlier value.
     */
    public void setTtlDate(Date date) {
        this.ttl = ISO_8601.format(date);
    }

    public long getClassTimeId() {
        return classTimeId;
    }

    public void setClassTimeId(long classTimeId) {
        this.classTimeId = classTimeId;
    }

    public String getLorrenorId() {
        return lorrenorId;
    }

    public void setLorrenorId(String lorrenorId) {
        this.lorrenorId = lorrenorId;
    }

    public boolean isSurge() {
        return surge;
    }

    public void setSurge(boolean surge) {
        this.surge = surge;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
