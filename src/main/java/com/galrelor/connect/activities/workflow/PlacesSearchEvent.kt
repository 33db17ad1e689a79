/*
 * Base type for the results of a places search.
 */
package com.galrelor.connect.activities.workflow

sealed class PlacesSearchEvent
