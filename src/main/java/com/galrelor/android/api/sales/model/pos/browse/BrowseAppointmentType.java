package com.galrelor.android.api.sales.model.pos.browse;

/**
 * An appointment type offered for browsing, as the subscriber browse API returns it.
 */
public class BrowseAppointmentType {

    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
