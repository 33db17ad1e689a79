/*
 * Pairs an integer position with an integer resource id as one value.
 */
package com.galrelor.domain.explore

data class BrowseCategory(val position: Int, val resourceId: Int)
