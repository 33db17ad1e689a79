/*
 * Describes one session pass or program a user holds, as read from JSON: total and remaining
 * session counts, an ISO expiration string, an unlimited flag, program id and type, and session
 * type ids. The expiration string is parsed lazily into a Calendar, which stays cached until a
 * setter replaces it. The isClass, isAppointment and isEnrollment checks convert the stored
 * program type string through ProgramType.fromString on every call, so they follow the current
 * string.
 */
package com.galrelor.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.time.DateFormatUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class UserSession {
    @SerializedName("ID")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("TotalSessions")
    private int totalSessions;
    @SerializedName("SessionsRemaining")
    private int sessionsRemaining;
    @SerializedName("ExpirationDate")
    private String expirationDate;
    @SerializedName("IsUnlimited")
    private boolean isUnlimited;
    @SerializedName("ProgramId")
    private int programId;
    @SerializedName("ProgramType")
    private String programType;
    @SerializedName("SessionTypeIds")
    private int[] sessionTypeIds;

    /**
     * Cache of the parsed expirationDate; null means it has not been parsed yet or a setter has
     * cleared it.
     */
    private Calendar expirationDateCalendar;
    @SerializedName("ProductId")
    private int productId;

    public Location location;
    public UserSite userSite;

    private Boolean isClass = null;
    private Boolean isAppointment = null;
    private Boolean isEnrollment = null;

    public UserSession() {
    }

    /**
     * Leaves programType, sessionTypeIds and productId at their defaults: null, null and 0.
     */
    public UserSession(int id, String name, int totalSessions, int sessionsRemaining, String expirationDate, boolean isUnlimited, int programId) {
        super();
        this.id = id;
        this.name = name;
        this.totalSessions = totalSessions;
        this.sessionsRemaining = sessionsRemaining;
        this.expirationDate = expirationDate;
        this.isUnlimited = isUnlimited;
        this.programId = programId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalSessions() {
        return totalSessions;
    }

    public void setTotalSessions(int totalSessions) {
        this.totalSessions = totalSessions;
    }

    public int getSessionsRemaining() {
        return sessionsRemaining;
    }

    public void setSessionsRemaining(int sessionsRemaining) {
        this.sessionsRemaining = sessionsRemaining;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Returns null for a null or empty string and on a parse error. After an error nothing is
     * cached, so each later call parses and logs again. Once parsing succeeds, the same Calendar
     * instance comes back until setExpirationDate runs.
     */
    public Calendar getExpirationDateAsCalendar() {
        if (TextUtils.isEmpty(expirationDate)) {
            return null;
        }
        if (expirationDateCalendar == null) {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(DateFormatUtils.ISO_DATETIME_FORMAT.parse(expirationDate));
                expirationDateCalendar = calendar;
            } catch (ParseException e) {
                MBLog.e(UserSession.class.getName(), "date parse error", e);
                return null;
            }
        }
        return expirationDateCalendar;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
        // Clears the cache on every call, even when the string is unchanged, so the next read
        // parses again.
        this.expirationDateCalendar = null;
    }

    /**
     * A null Date is ignored and the current expiration stays. Otherwise the date is formatted in
     * the same ISO format the getter parses, then passed through the string setter, which resets
     * the cache.
     */
    public void setExpirationDate(Date expirationDate) {
        if (expirationDate != null)
            setExpirationDate(DateFormatUtils.ISO_DATETIME_FORMAT.format(expirationDate));
    }

    public boolean isUnlimited() {
        return isUnlimited;
    }

    public void setUnlimited(boolean isUnlimited) {
        this.isUnlimited = isUnlimited;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public int[] getSessionTypeIds() {
        return sessionTypeIds;
    }

    public void setSessionTypeIds(int[] sessionTypeIds) {
        this.sessionTypeIds = sessionTypeIds;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public boolean isClass() {
        return getProgramTypeEnum() == ProgramType.CLASS;
    }

    public boolean isAppointment() {
        return getProgramTypeEnum() == ProgramType.APPOINTMENT;
    }

    public boolean isEnrollment() {
        return getProgramTypeEnum() == ProgramType.ENROLLMENT;
    }

    public ProgramType getProgramTypeEnum() {
        return ProgramType.fromString(programType);
    }

}
