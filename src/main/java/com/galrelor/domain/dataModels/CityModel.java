/*
 * City with coordinates, read from JSON by Gson and turned into ContentValues for the cityModels
 * table, where city and state are stored as one combined uppercase string.
 */
package com.galrelor.domain.dataModels;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public class CityModel implements BaseColumns {

	//Objects
	@SerializedName("city")
	public String mCity;
	@SerializedName("stateProvince")
	public String mStateProvince;
	@SerializedName("latitude")
	public Double mLatitude;
	@SerializedName("longitude")
	public Double mLongitude;
	
	public String mCityStateProvince;

	//Properties
	public static final String DB_TABLE_NAME = "cityModels";
	public static final String CITY_STATE_PROVINCE = "cityStateProvince";
	public static final String STATE_PROVINCE = "stateProvince";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String CITY = "city";

	/**
	 * Column positions 1, 2 and 3 for the combined name, latitude and longitude.
	 */
	public static final int CITY_STATE_PROVINCE_COLUMN = 1;
	public static final int LATITUDE_COLUMN = CITY_STATE_PROVINCE_COLUMN + 1;
	public static final int LONGITUDE_COLUMN = CITY_STATE_PROVINCE_COLUMN + 2;
	
	//constructor
	public CityModel(String cityStateProvince, Double latitude, Double longitude) {
		mCityStateProvince = cityStateProvince;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public CityModel(String city, String stateProvince, Double latitude, Double longitude) {
		mCity = city;
		mStateProvince = stateProvince;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	/**
	 * Uppercases both parts and joins them with a comma and space, so "Denver" and "co" become
	 * "DENVER, CO"; mCity and mStateProvince must both be non-null, which the three-argument
	 * constructor leaves unset.
	 */
	public String buildCityStateProvinceString() {
		return mCity.toUpperCase() + ", " + mStateProvince.toUpperCase();
	}

	/**
	 * Rebuilds mCityStateProvince before writing it, replacing any combined value given to the
	 * constructor; only the combined name, latitude and longitude are written.
	 */
	public ContentValues toContentValues() {
		mCityStateProvince = buildCityStateProvinceString();
		final ContentValues v = new ContentValues();
		v.put(CITY_STATE_PROVINCE, mCityStateProvince);
		v.put(LATITUDE, mLatitude);
		v.put(LONGITUDE, mLongitude);
		return v;
	}

}
