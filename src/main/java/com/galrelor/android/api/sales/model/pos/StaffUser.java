/*
 * Plain holder for a staff member's names, id, commission, tip and sales-rep flags, and the
 * locations they are restricted to.
 */
package com.galrelor.android.api.sales.model.pos;

import java.io.Serializable;

/**
 * Implements Serializable, so a non-null LocationRestrictions array must hold serializable
 * SubscriberLocation objects, or writing an instance fails.
 */
public class StaffUser implements Serializable {
	private String DisplayName;
	private boolean EarnsCommissions;
	private String FirstName;
	/**
	 * Boxed Long, so an unset id reads null rather than 0.
	 */
	private Long Id;
	private boolean IsSalesRep;
	private String LastName;
    /**
     * C-style array declaration, equivalent to SubscriberLocation[]; null until set.
     */
    private SubscriberLocation LocationRestrictions[];
    private boolean ReceivesTips;

	public String getDisplayName() {
		return DisplayName;
	}
	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}
	/**
	 * The boolean getters use does or is names rather than get, while the setters use set plus the
	 * field name.
	 */
	public boolean doesEarnCommissions() {
		return EarnsCommissions;
	}
	public void setEarnsCommissions(boolean earnsCommissions) {
		EarnsCommissions = earnsCommissions;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public Long getId() {
		return Id;
	}
	public void setId(Long id) {
		Id = id;
	}
	public boolean isSalesRep() {
		return IsSalesRep;
	}
	public void setSalesRep(boolean isSalesRep) {
		IsSalesRep = isSalesRep;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
    public SubscriberLocation[] getLocationRestrictions() {
        return LocationRestrictions;
    }
    public void setLocationRestrictions(SubscriberLocation[] LocationRestrictions) {
        this.LocationRestrictions = LocationRestrictions;
    }
    public boolean doesReceiveTips() {
        return ReceivesTips;
    }
    public void setReceivesTips(boolean receivesTips) {
        ReceivesTips = receivesTips;
    }
}
