/*
 * Pairs a mutable integer ID with a title string, and both properties can be reassigned.
 */
package com.galrelor.data.jsondatamapper

data class GreetingTitles(
    var ID: Int,
    var Title: String
)
