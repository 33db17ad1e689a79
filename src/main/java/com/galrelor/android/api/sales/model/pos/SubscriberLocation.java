package com.galrelor.android.api.sales.model.pos;

/**
 * One of a subscriber's locations, as listed in shopping configurations and staff restrictions.
 */
public class SubscriberLocation {
    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
