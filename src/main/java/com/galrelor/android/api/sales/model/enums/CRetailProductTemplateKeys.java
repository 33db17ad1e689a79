package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Keys for retail products. SIZE_ID pairs with SIZE_NAME and COLOR_ID with COLOR_NAME, as their
 * comments say; keep both halves in step when adding or removing either.
 */
public class CRetailProductTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String PRODUCT_GROUP_ID = "ProductGroupId";

    /**
     * Used in place with SizeName
     */
    public static @Key final String SIZE_ID = "SizeId";

    /**
     * Used in place with ColorName
     */
    public static @Key final String COLOR_ID = "ColorId";

    /**
     * Used as a tag that marks a primary product in product group
     */
    public static @Key final String IS_PRIMARY_IN_GROUP = "IsPrimaryInGroup";

    /**
     * Used to display a color name, used in place with ColorId
     */
    public static @Key final String COLOR_NAME = "ColorName";

    /**
     * Used to display a size name, used in place with SizeId
     */
    public static @Key final String SIZE_NAME = "SizeName";

    /**
     * Used to display a favorite flag of product
     */
    public static @Key final String FAVORITE = "Favorite";

    /**
     * This is the inventory amount (i.e. quantity) left for the product
     */
    public static @Key final String INVENTORY_AMOUNT = "InventoryAmount";

    /**
     * Used to display a barcode of the product
     */
    public static @Key final String BARCODE_ID = "BarcodeId";

    /**
     * Used to display a variant count of the product
     */
    public static @Key final String VARIANT_COUNT = "VariantCount";

    /**
     * A flag that indicates whether the product can be bought in place
     * or deferred
     */
    public static @Key final String QUICK_CASH = "QuickCash";

    /**
     * Same text as CSeriesTemplateKeys.COMMISSION_TYPE; the two constants are separate, and
     * changing one leaves the other as is.
     */
    public static @Key final String COMMISSION_TYPE = "CommissionType";

}
