/*
 * Holds one staff member's fields, which Gson fills from the capitalised keys in the
 * SerializedName annotations or code fills through the setters; each getter and setter reads or
 * writes one field directly. The only derived value is the name: getDisplayName falls back from
 * the stored display name to the joined first and last names, and toString returns exactly that,
 * so a Staff shown through its string form carries the same name.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A staff member (instructor or assistant) of a location, as the legacy API and the class
 * mappers describe it. The id is 0 until one is set.
 */
public class Staff implements Serializable {
    @SerializedName("ID")
    private int id;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("DisplayName")
    private String displayName;

    @SerializedName("Bio")
    private String bio;

    @SerializedName("ImageURL")
    private String imageUrl;

    @SerializedName("Gender")
    private String gender;

    @SerializedName("EmailAddress")
    private String email;

    @SerializedName("PhoneNumber")
    private String phone;

    /**
     * Both flags are primitives, so they read false when the JSON has no such key.
     */
    @SerializedName("Assistant")
    private boolean assistant;

    @SerializedName("IsFavorite")
    private boolean favorite;

    public Staff() { }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The display name when one is set, otherwise the first and last names joined.
     */
    public String getDisplayName() {
        // An empty display name counts as unset, so the joined names take its place.
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        }
        // With no first or last name there is nothing to join, so the stored value comes back as
        // is: null stays null and "" stays "".
        if (firstName == null && lastName == null) {
            return displayName;
        }
        // A missing part becomes "" and trim drops the spare space: first "Ana" with last null
        // gives "Ana " and then "Ana".
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isAssistant() {
        return assistant;
    }

    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * The name that class rows and the quick-book dialog show for the instructor.
     */
    @Override
    public String toString() {
        // May return null, when no name field is set at all.
        return getDisplayName();
    }
}
