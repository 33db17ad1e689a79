/*
 * Holds five label strings, one per service category type (appointments, arrivals, classes,
 * enrollments and resources), reached through BrowseLanguage.getServiceCategoryTypes(). Each label
 * is stored and returned unchanged, with no default and no validation, so an unset label reads as
 * null.
 */
package com.galrelor.android.api.sales.model.pos.browse;

public class BrowseLanguageServiceCategoryTypes {
    /**
     * Reads back as null when never set, like each label below. No fallback text is supplied here.
     */
    private String Appointments;

    public String getAppointments() {
        return Appointments;
    }

    public void setAppointments(String appointments) {
        Appointments = appointments;
    }

    private String Arrivals;

    public String getArrivals() {
        return Arrivals;
    }

    public void setArrivals(String arrivals) {
        Arrivals = arrivals;
    }

    private String Classes;

    public String getClasses() {
        return Classes;
    }

    public void setClasses(String classes) {
        Classes = classes;
    }

    private String Enrollments;

    public String getEnrollments() {
        return Enrollments;
    }

    public void setEnrollments(String enrollments) {
        Enrollments = enrollments;
    }

    private String Resources;

    public String getResources() {
        return Resources;
    }

    public void setResources(String resources) {
        Resources = resources;
    }
}
