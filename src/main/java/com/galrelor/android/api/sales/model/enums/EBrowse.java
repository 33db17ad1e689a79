/*
 * Holds the two default browse mode strings, Browse and Favorites, as compile-time constants
 * tagged by a source-only annotation.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EBrowse {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface DefaultBrowseMode {}

    public static @DefaultBrowseMode final String BROWSE = "Browse";
    public static @DefaultBrowseMode final String FAVORITES = "Favorites";
}
