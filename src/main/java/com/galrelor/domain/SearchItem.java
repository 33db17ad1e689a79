/*
 * A recent search entry stored through ORMLite, with the search term as its primary key. The
 * public constructor formats the given Date into the stored timeStamp string with
 * TimeUtils.SEARCH_TIMESTAMP_FORMAT.
 */
package com.galrelor.domain;

import com.j256.ormlite.field.DatabaseField;
import com.galrelor.connect.utils.TimeUtils;

import java.util.Date;

public class SearchItem
{
	public static final transient String BUSINESS_TYPE = "business";
	public static final transient String SEARCH_TYPE = "search";

	/**
	 * This field has no DatabaseField annotation, so it is not stored. Rows built through the
	 * empty constructor return null from getTimestamp.
	 */
	private Date timeStampDate;

	@DatabaseField()
	private String timeStamp;

	/**
	 * The term is the id, so two entries with the same term share one row identity.
	 */
	@DatabaseField(id = true)
	private String term;

	@DatabaseField()
	private String type;

	@DatabaseField()
	private int user;

	@DatabaseField()
	private int businessId;

	public SearchItem()
	{

	}

	public SearchItem(Date timestamp, String term, String type, int user, int businessId)
	{
		this.timeStampDate = timestamp;
		this.timeStamp = TimeUtils.SEARCH_TIMESTAMP_FORMAT.format(timestamp);
		this.term = term;
		this.type = type;
		this.user = user;
		this.businessId = businessId;
	}

	public Date getTimestamp()
	{
		return timeStampDate;
	}

	public String getTerm()
	{
		return term;
	}

	public String getType()
	{
		return type;
	}

	/**
	 * The search term alone serves as the text form.
	 */
	@Override
	public String toString()
	{
		return term;
	}

	public int getUser()
	{
		return user;
	}

	public void setUser(int user)
	{
		this.user = user;
	}

	public int getBusinessId()
	{
		return businessId;
	}

	public void setBusinessId(int businessId)
	{
		this.businessId = businessId;
	}
}
