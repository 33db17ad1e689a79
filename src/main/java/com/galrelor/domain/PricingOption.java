/*
 * Gson maps a pricing option from JSON onto these fields, using the key names given in each
 * SerializedName annotation, and exposes them through plain getters and setters. Fields absent
 * from the JSON keep their Java defaults: 0, false or null. The three is-methods and
 * getProgramTypeEnum do not store a parsed type. Each call converts the stored programType string
 * again with ProgramType.fromString, so a later setProgramType is seen at once. The class holds no
 * other state and has no call-order needs.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.util.api.model.ProgramType;

public class PricingOption
{
	@SerializedName("ProgramID")
	private int programId;
	@SerializedName("SeriesTypeID")
	private int seriesTypeId;
	@SerializedName("CategoryID")
	private int categoryId;
	@SerializedName("Count")
	private int count;
	@SerializedName("Duration")
	private int duration;
	/**
	 * Five separate tax flags are mapped one to one from EnableTax1 to EnableTax5, with no logic
	 * tying them to the tax amount.
	 */
	@SerializedName("EnableTax1")
	private boolean enableTax1;
	/**
	 * This annotation applies to enableTax2 below; the blank line does not separate it from the
	 * field.
	 */
	@SerializedName("EnableTax2")

	private boolean enableTax2;
	@SerializedName("EnableTax3")
	private boolean enableTax3;
	@SerializedName("EnableTax4")
	private boolean enableTax4;
	@SerializedName("EnableTax5")
	private boolean enableTax5;
	@SerializedName("Id")
	private int id;
	@SerializedName("BarCode")
	private String barcode;
	/**
	 * Tax and the amounts below are primitive doubles, so a missing key reads as 0.0, not as
	 * absent.
	 */
	@SerializedName("Tax")
	private double tax;
	@SerializedName("DiscountAmount")
	private double discountAmount;
	/**
	 * Unlike the other amounts this is a boxed Double, so callers must handle null when the JSON
	 * leaves it out.
	 */
	@SerializedName("TaxIncluded")
	private Double taxIncluded;
	@SerializedName("Name")
	private String name;
	@SerializedName("Total")
	private double total;
	@SerializedName("Price")
	private double price;
	@SerializedName("OnlinePrice")
	private double onlinePrice;
	@SerializedName("ProductNotes")
	private String productNotes;
	/**
	 * Gson fills this array from a JSON array. It stays null when the key is missing.
	 */
	@SerializedName("SessionTypeIds")
	private int[] sessionTypeIds;
	/**
	 * Raw type text, kept as a string and only turned into a ProgramType on request.
	 */
	@SerializedName("ProgramType")
	private String programType;

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public int getSeriesTypeId() {
		return seriesTypeId;
	}

	public void setSeriesTypeId(int seriesTypeId) {
		this.seriesTypeId = seriesTypeId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isEnableTax1() {
		return enableTax1;
	}

	public void setEnableTax1(boolean enableTax1) {
		this.enableTax1 = enableTax1;
	}

	public boolean isEnableTax2() {
		return enableTax2;
	}

	public void setEnableTax2(boolean enableTax2) {
		this.enableTax2 = enableTax2;
	}

	public boolean isEnableTax3() {
		return enableTax3;
	}

	public void setEnableTax3(boolean enableTax3) {
		this.enableTax3 = enableTax3;
	}

	public boolean isEnableTax4() {
		return enableTax4;
	}

	public void setEnableTax4(boolean enableTax4) {
		this.enableTax4 = enableTax4;
	}

	public boolean isEnableTax5() {
		return enableTax5;
	}

	public void setEnableTax5(boolean enableTax5) {
		this.enableTax5 = enableTax5;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public Double getTaxIncluded() {
		return taxIncluded;
	}

	public void setTaxIncluded(Double taxIncluded) {
		this.taxIncluded = taxIncluded;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getOnlinePrice() {
		return onlinePrice;
	}

	public void setOnlinePrice(double onlinePrice) {
		this.onlinePrice = onlinePrice;
	}

	public String getProductNotes() {
		return productNotes;
	}

	public void setProductNotes(String productNotes) {
		this.productNotes = productNotes;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to it change this option.
	 */
	public int[] getSessionTypeIds() {
		return sessionTypeIds;
	}

	public void setSessionTypeIds(int[] sessionTypeIds) {
		this.sessionTypeIds = sessionTypeIds;
	}

	public String getProgramType() {
		return programType;
	}

	public void setProgramType(String programType) {
		this.programType = programType;
	}

	/**
	 * Each check goes through getProgramTypeEnum, so all three reflect the current programType
	 * string.
	 */
	public boolean isClass()
	{
		return getProgramTypeEnum() == ProgramType.CLASS;
	}

	public boolean isAppointment()
	{
		return getProgramTypeEnum() == ProgramType.APPOINTMENT;
	}

	public boolean isArrival()
	{
		return getProgramTypeEnum() == ProgramType.ARRIVAL;
	}

	/**
	 * The string is parsed on every call rather than cached.
	 */
	public ProgramType getProgramTypeEnum()
	{
		return ProgramType.fromString(programType);
	}
}
