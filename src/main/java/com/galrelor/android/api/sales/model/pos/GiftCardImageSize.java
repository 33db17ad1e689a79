/*
 * Lists three gift card image sizes, small, medium and large, as enum constants.
 */
package com.galrelor.android.api.sales.model.pos;

public enum GiftCardImageSize
{
    SMALL,

    MEDIUM,

    LARGE
}
