/*
 * Two contract item key strings grouped under a lint-only Key @StringDef.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CContractItemTemplateKeys {

	public static final String IS_AUTO_PAY_ITEM = "IsAutoPayItem";
	public static final String PAY_NOW = "PayNow";

	@StringDef({IS_AUTO_PAY_ITEM, PAY_NOW})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Key
	{
	}

}
