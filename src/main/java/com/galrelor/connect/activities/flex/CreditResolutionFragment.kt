package com.galrelor.connect.activities.flex

/**
 * Shared argument key; writers and readers must use this same literal.
 */
const val ORIGINATING_FRAGMENT = "originFragment"
