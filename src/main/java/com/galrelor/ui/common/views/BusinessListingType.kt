/*
 * Lists the three kinds a listing can be, stored in BusinessListingModel.type.
 */
package com.galrelor.ui.common.views

enum class BusinessListingType {
    Deal,
    Class,
    Business
}
