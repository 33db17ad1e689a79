/*
 * Holds a product id to appointment type id map; getList returns the stored array, or a new empty
 * array when the key is absent. It never consults keys.
 */
package com.galrelor.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductIdToApptTypeIdsResponse
{
	public List<String> keys;

	public Map<String, int[]> productIdToApptTypeIds;

	public ProductIdToApptTypeIdsResponse()
	{
		keys = new ArrayList<String>();
		productIdToApptTypeIds = new HashMap<String, int[]>();
	}

	public int[] getList(String key)
	{
		if (productIdToApptTypeIds.containsKey(key))
			return productIdToApptTypeIds.get(key);
		else
			return new int[0];
	}
}
