/*
 * String constants for the sub-type values studio and tag.
 */
package com.galrelor.domain.apiModels

const val SUB_TYPE_STUDIO = "studio"
const val SUB_TYPE_TAG = "tag"
