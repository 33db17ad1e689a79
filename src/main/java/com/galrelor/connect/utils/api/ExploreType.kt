/*
 * Distinguishes deals, classes and locations as three explore categories.
 */
package com.galrelor.connect.utils.api

enum class ExploreType {
    DEALS,
    CLASSES,
    LOCATION
}
