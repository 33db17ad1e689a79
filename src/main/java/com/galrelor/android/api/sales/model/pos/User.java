/*
 * Plain holder for a user's first and last names, numeric id and user type string.
 */
package com.galrelor.android.api.sales.model.pos;

public class User {
	private String FirstName;
	/**
	 * Primitive long, so an unset id reads 0 and can never be null, unlike StaffUser's boxed Long.
	 */
	private long Id;
	private String LastName;
	private String UserType;

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		this.FirstName = firstName;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		this.Id = id;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		this.LastName = lastName;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		this.UserType = userType;
	}
}
