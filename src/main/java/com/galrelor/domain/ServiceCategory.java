/*
 * Holds one service category read from JSON: an id, a name, a type string and an optional
 * online-booking flag. equals compares only id and name, and getType turns the stored string into
 * a ProgramType on each call.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.util.api.model.ProgramType;

public class ServiceCategory {
    @SerializedName("ID")
	private int id;
	@SerializedName("Name")
	private String name;
	/**
	 * This field has no SerializedName, so Gson matches it by its own name and the JSON key is
	 * "Type".
	 */
	private String Type;
	private Boolean BookableOnline;

	public ServiceCategory(int id, String name, ProgramType type) {
	    super();
	    this.id = id;
		this.name = name;
		this.Type = type.getName();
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

    @Override
	public boolean equals(Object object) {
		if (!(object instanceof ServiceCategory)) {
			return false;
		}

		ServiceCategory inObject = (ServiceCategory) object;

		if (inObject.getId() != id) {
			return false;
		}

        // Two null names count as equal; one null name and one non-null name do not.
        if (inObject.getName() == null && name != null) {
            return false;
        }
        if (inObject.getName() != null && name == null) {
            return false;
        }
        if (inObject.getName() != null && !inObject.getName().equals(name)) {
            return false;
        }
		return true;
	}

	public ProgramType getType() {
        return ProgramType.fromString(Type);
    }

	public String getReadableType() {
	    return Type;
	}

	public boolean isBookableOnline() {
	    // A missing flag (null) counts as bookable.
	    return BookableOnline == null ? true : BookableOnline;
	}
}
