package com.galrelor.domain.dataModels;

/**
 * A calendar on the device that events can be added to: its provider id and display name.
 */
public class UserCalendar {
    private int id;
    private String name;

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

    @Override
    public String toString() {
        return name;
    }
}
