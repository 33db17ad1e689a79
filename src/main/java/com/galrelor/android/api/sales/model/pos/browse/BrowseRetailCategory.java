/*
 * Describes one retail category by a numeric id and a name, with two independent flags, primary
 * and secondary.
 */
package com.galrelor.android.api.sales.model.pos.browse;

public class BrowseRetailCategory {

    /**
     * An int, so an unset id reads as 0.
     */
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

    /**
     * Nothing here stops both flags from being true, or both from being false.
     */
    private boolean Primary;

    public boolean isPrimary() {
        return Primary;
    }

    public void setPrimary(boolean primary) {
        Primary = primary;
    }

    private boolean Secondary;

    public boolean isSecondary() {
        return Secondary;
    }

    public void setSecondary(boolean secondary) {
        Secondary = secondary;
    }
}
