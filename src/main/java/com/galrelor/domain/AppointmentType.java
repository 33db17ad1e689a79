/*
 * Models a bookable appointment type. Gson fills the annotated fields. Location, the selected
 * staff reference, the staff items, category, subcategory and the online-bookable flag are set
 * through setters, through addToStaffItems or from a Parcel. The object round-trips through a
 * Parcel: writeToParcel writes twenty fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, with booleans stored as int 1 or 0. getDescription derives
 * readable text from the stored HTML, while getRawDescription returns it untouched.
 */
package com.galrelor.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.galrelor.connect.utils.Utils;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AppointmentType implements Parcelable {
    @SerializedName("Active")
    private boolean active;
    @SerializedName("AddOn")
    private boolean addOn;
    @SerializedName("Capacity")
    private int capacity;
    @SerializedName("DefaultTimeLength")
    private int defaultTimeLength;
    @SerializedName("Deleted")
    private boolean deleted;
    /**
     * Stored exactly as received. Conversion to plain text happens only when getDescription is
     * called.
     */
    @SerializedName("Description")
    private String description; //HTML
    @SerializedName("ID")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("NumberDeducted")
    private int numberDeducted;
    @SerializedName("PayrollIdentifier")
    private String payrollIdentifier;
    /**
     * Bound to the "ResourceRequired" key and parcelled as 1 or 0 like the other booleans.
     */
    @SerializedName("ResourceRequired")
    private boolean resourceIdentifier;
    @SerializedName("ServiceCategoryReference")
    private int serviceCategoryReference;
    @SerializedName("InventorySource")
    private String inventorySource;
    @SerializedName("ServiceRefJson")
    private String serviceRefJson;
    /**
     * Gson skips transient fields by default, so after parsing this stays null until setLocation
     * or the Parcel constructor fills it. The transient modifier does not affect Parcel copying,
     * which still writes it last.
     */
    private transient Location location;
    private StaffReference selectedStaffReference;
    /**
     * Starts null unless filled from a Parcel. addToStaffItems creates it on first use.
     */
    private ArrayList<AppointmentStaffItem> staffItems;
    private String category;
    private String subcategory;
    private boolean isBookableOnline;

    public AppointmentType() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel has no field
     * names. Any mismatch shifts every later value. A boolean is true only when the int read is 1.
     */
    protected AppointmentType(Parcel source) {
        this.active = source.readInt() == 1;
        this.addOn = source.readInt() == 1;
        this.capacity = source.readInt();
        this.defaultTimeLength = source.readInt();
        this.deleted = source.readInt() == 1;
        this.description = source.readString();
        this.id = source.readInt();
        this.name = source.readString();
        this.numberDeducted = source.readInt();
        this.payrollIdentifier = source.readString();
        this.resourceIdentifier = source.readInt() == 1;
        this.serviceCategoryReference = source.readInt();
        this.inventorySource = source.readString();
        this.serviceRefJson = source.readString();
        this.selectedStaffReference = source.readParcelable(StaffReference.class.getClassLoader());
        // Rebuilds the list with the item CREATOR. A list written as null by writeTypedList comes
        // back as null rather than as an empty list.
        this.staffItems = source.createTypedArrayList(AppointmentStaffItem.CREATOR);
        this.category = source.readString();
        this.subcategory = source.readString();
        this.isBookableOnline = source.readInt() == 1;
        // Location comes last because writeToParcel writes it after the online-bookable flag.
        this.location = source.readParcelable(Location.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as an int 1 or 0, which is the form the Parcel constructor
        // compares against 1.
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(addOn ? 1 : 0);
        dest.writeInt(capacity);
        dest.writeInt(defaultTimeLength);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeString(description);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(numberDeducted);
        dest.writeString(payrollIdentifier);
        dest.writeInt(resourceIdentifier ? 1 : 0);
        dest.writeInt(serviceCategoryReference);
        dest.writeString(inventorySource);
        dest.writeString(serviceRefJson);
        dest.writeParcelable(selectedStaffReference, flags);
        // writeTypedList stores a length followed by each item, or a null marker when the list is
        // null. This matches createTypedArrayList on the read side.
        dest.writeTypedList(staffItems);
        dest.writeString(category);
        dest.writeString(subcategory);
        dest.writeInt(isBookableOnline ? 1 : 0);
        dest.writeParcelable(location, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored HTML with no processing, null and empty included.
     */
    public String getRawDescription() {
        return description;
    }

    /**
     * Returns null for both null and empty text rather than passing an empty string on. Otherwise
     * Utils unescapes and strips the HTML on every call, without caching the result.
     */
    public String getDescription() {
        if (description == null || description.isEmpty()) {
            return null;
        }
        return Utils.unescapeAndStripHtml(description);
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getServiceCategoryReference() {
        return serviceCategoryReference;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    @Deprecated
    public ArrayList<AppointmentStaffItem> getStaffItems() {
        return staffItems;
    }

    /**
     * Creates the list on first use, so items can be added to an instance whose list is still
     * null. Duplicate items are appended without any check.
     */
    @Deprecated
    public void addToStaffItems(AppointmentStaffItem item) {
        if (staffItems == null) {
            staffItems = new ArrayList<>();
        }
        staffItems.add(item);
    }

    public void setSelectedStaffReference(StaffReference selectedStaffReference) {
        this.selectedStaffReference = selectedStaffReference;
    }

    public StaffReference getSelectedStaffReference() {
        return selectedStaffReference;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBookableOnline() {
        return isBookableOnline;
    }

    public int getDefaultTimeLength() {
        return defaultTimeLength;
    }

    public void setDefaultTimeLength(int defaultTimeLength) {
        this.defaultTimeLength = defaultTimeLength;
    }

    public String getInventorySource() {
        return inventorySource;
    }

    public void setInventorySource(String inventorySource) {
        this.inventorySource = inventorySource;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBookableOnline(boolean bookableOnline) {
        isBookableOnline = bookableOnline;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getServiceRefJson() {
        return serviceRefJson;
    }

    public void setServiceRefJson(String serviceRefJson) {
        this.serviceRefJson = serviceRefJson;
    }

    /**
     * Routes createFromParcel to the Parcel constructor, which relies on the field order written
     * by writeToParcel.
     */
    public static final Creator<AppointmentType> CREATOR = new Creator<AppointmentType>() {
        @Override
        public AppointmentType createFromParcel(Parcel source) {
            return new AppointmentType(source);
        }

        @Override
        public AppointmentType[] newArray(int size) {
            return new AppointmentType[size];
        }
    };
}
