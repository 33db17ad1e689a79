/*
 * Record of one scheduled alarm tied to a class and a visit, stored by ORMLite and written by
 * Gson: an action string, an intent id, class, visit and site ids, the class name and the alarm
 * date.
 */
package com.galrelor.domain.dataModels;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class AlarmDataViewModel {

    /**
     * generatedId makes the database assign alarmId when the row is created, so instances built
     * with the full constructor carry 0 until then.
     */
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    @SerializedName("AlarmId")
    public int alarmId;

    @DatabaseField
    @SuppressWarnings("unused")
    @SerializedName("AlarmIntentId")
    public int alarmIntentId;

    @DatabaseField
    @SerializedName("AlarmAction")
    private String alarmAction;

    @DatabaseField
    @SuppressWarnings("unused")
    @SerializedName("ClassId")
    private int classId;

    @DatabaseField
    @SuppressWarnings("unused")
    @SerializedName("VisitId")
    private long visitId;

    @DatabaseField
    @SuppressWarnings("unused")
    @SerializedName("SiteId")
    private int siteId;

    @DatabaseField
    @SuppressWarnings("unused")
    @SerializedName("ClassName")
    private String className;

    @DatabaseField
    @SuppressWarnings("unused")
    @SerializedName("AlarmDate")
    private Date alarmDate;

    /**
     * ORMLite needs this no-argument constructor to build instances from rows.
     */
    public AlarmDataViewModel() {
    }

    /**
     * Sets every field except alarmId; siteId and alarmDate have no setters, so after construction
     * they change only when ORMLite or Gson write the fields directly.
     */
    public AlarmDataViewModel(String alarmAction, int alarmIntentId, int classId, long visitId, int siteId, String className, Date alarmDate) {
        this.alarmAction = alarmAction;
        this.classId = classId;
        this.visitId = visitId;
        this.siteId = siteId;
        this.className = className;
        this.alarmDate = alarmDate;
        this.alarmIntentId = alarmIntentId;
    }

    public String getAlarmAction() {
        return alarmAction;
    }

    public void setAlarmAction(String alarmAction) {
        this.alarmAction = alarmAction;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public long getVisitId() {
        return visitId;
    }

    public void setVisitId(long visitId) {
        this.visitId = visitId;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Date getAlarmDate() {
        return alarmDate;
    }
}
