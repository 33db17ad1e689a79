/*
 * Plain holder for a package weight as a double plus a unit string; Weight reads 0.0 until set.
 */
package com.galrelor.android.api.sales.model.pos;

public class ShippingWeight {
	private double Weight;
	private String WeightType;

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double weight) {
		Weight = weight;
	}

	public String getWeightType() {
		return WeightType;
	}

	public void setWeightType(String weightType) {
		WeightType = weightType;
	}
}
