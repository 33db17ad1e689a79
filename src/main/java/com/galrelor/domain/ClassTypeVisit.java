/*
 * Extends the shared visit with class details: the name, type and description ids, up to three
 * staff members, capacity, waitlist place and room. It answers the review hooks with its site
 * visit id, class name and staff name. When no staff names are set, the staff name falls back to a
 * localized default string.
 */
package com.galrelor.domain;

import com.j256.ormlite.field.DatabaseField;
import com.galrelor.ConnectApp;
import com.galrelor.connect.R;

public class ClassTypeVisit extends BaseVisit {

    @DatabaseField
    public String ClassName;
    @DatabaseField
    public int ClassTypeId;
    @DatabaseField
    public String ClassDescription;
    /**
     * Starts at 0 until set; getAggregateId uses it by default as the class part of the key.
     */
    @DatabaseField
    public int ClassDescriptionId = 0;

    @DatabaseField
    public int AssistantID;
    @DatabaseField
    public String AssistantFirstName;
    @DatabaseField
    public String AssistantLastName;
    @DatabaseField
    public int Assistant2ID;
    @DatabaseField
    public String Assistant2FirstName;
    @DatabaseField
    public String Assistant2LastName;
    @DatabaseField
    public int StaffID;
    @DatabaseField
    public String StaffFirstName;
    @DatabaseField
    public String StaffLastName;
    @DatabaseField
    public String StaffImageUrl;
    @DatabaseField
    public String StaffBio;
    @DatabaseField
    public boolean SignedIn;
    @DatabaseField
    public int Capacity;
    @DatabaseField
    public int NumberRegistered;
    @DatabaseField
    public int WaitlistID;
    @DatabaseField
    public int WaitlistPosition;
    @DatabaseField
    public String RoomName;
    @DatabaseField
    public String ClassImageUrl;
    @DatabaseField
    public String ClassPreReqNotes;

    @DatabaseField
    public long ClassInstanceId;


    public ClassTypeVisit() {
        super();
    }

    /**
     * Builds a minimal visit in which the class instance id also serves as SiteVisitID. staffName
     * is split on single spaces and only the first two pieces are kept, so "A B C" gives first "A"
     * and last "B"; a null or empty name leaves both null.
     */
    public ClassTypeVisit(int siteId, long classInstanceId, String className, String programType, String staffName) {
        super();

        this.SiteID = siteId;
        this.SiteVisitID = classInstanceId;
        this.ClassName = className;
        this.ProgramType_2 = programType;

        if (staffName != null && staffName.length() > 0) {
            String[] names = staffName.split(" ");
            this.StaffFirstName = names[0];
            if (names.length > 1) {
                this.StaffLastName = names[1];
            }
        }
    }

    /**
     * Joins the non-null name parts with one space. When both are missing, it reads the default
     * staff name from the app resources, which requires the ConnectApp instance to exist.
     */
    public String getStaffName() {
        if (this.StaffFirstName == null && this.StaffLastName == null) {
            return ConnectApp.getInstance().getString(R.string.default_staff_name);
        } else if (this.StaffLastName == null) {
            return this.StaffFirstName;
        } else if (this.StaffFirstName == null) {
            return this.StaffLastName;
        }
        return StaffFirstName + " " + StaffLastName;
    }

    @Override
    public long getReviewVisitId() {
        return SiteVisitID; // Used for reviews
    }

    @Override
    public String getReviewStaffName() {
        return getStaffName();
    }

    @Override
    public String getReviewVisitName() {
        return ClassName;
    }

    /**
     * A positive position means waitlisted; zero, the int default, means not.
     */
    public boolean isWaitlisted() {
        return WaitlistPosition > 0;
    }

}
