/*
 * Wraps Gson parsing and serialization through SafeGson and adds small text cleanups: trimming
 * blank edge lines, stripping ":00", capitalizing words, keeping digits and dots, removing a
 * numeric error code, and building a distance-and-place label.
 */
package com.galrelor.connect.common.utilities

import android.content.Context

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.utils.GeoLocationUtils

inline fun <reified T> String.fromJson(): T? {
   return SafeGson.fromJson<T>(this, T::class.java)
}

inline fun <reified T, > JsonElement.fromJson(): T? {
   return try {
      SafeGson.getSingleton().gsonInstance.fromJson(this, T::class.java)
   } catch (e: JsonSyntaxException) {
      null
   }
}

fun Any?.toJson(): String {
   return SafeGson.toJson(this)
}

fun String.trimEmptyLines(): String {
   // Only whitespace-only lines at the start and end are dropped, so blank lines between lines of
   // text stay.
   return split("\n")
      .dropWhile { it.matches("\\s*".toRegex()) }
      .dropLastWhile { it.matches("\\s*".toRegex()) }.joinToString("\n")
}

fun CharSequence.truncateTimesOnTheHour() = toString().replace(":00", "")

fun String.capitalizeWords() = split(" ")
   .map { it.capitalize() }.joinToString(" ")
   
fun String?.isMatchingJson(other: String?): Boolean {
   return if (this != null) {
      val expectedJson = this.fromJson<JsonObject>()
      val actualJson = other?.fromJson<JsonObject>()
      // A null receiver, or expected text that does not parse as an object, yields false; two
      // parsed trees that are equal match even if their spacing differs.
      expectedJson != null && expectedJson == actualJson
   } else {
      false
   }
}

fun getLocationDistanceString(distanceInMiles: Double, locationName: String): String {
   val numDistanceStringWithoutDecimalPoint = GeoLocationUtils.getNumDistanceString(
      DistanceUnit.MILES, distanceInMiles, 1, false
   )

   val numDistanceString =
      numDistanceStringWithoutDecimalPoint.dropLast(2) + " mi • " + locationName

   return numDistanceString
}

/**
 * Strips everything but digits and dots, so "$1,234.50" becomes "1234.50"; more than one dot is
 * kept as is.
 */
fun String.numberDecimalOnly() = "[^0-9.]".toRegex().replace(this, "")

fun String?.concatenateWithUnderscore(context: Context, secondString: String?) =
   context.getString(R.string.concatenate_strings_with_underscore).format(this, secondString)

fun String.removeErrorCodeFromErrorMessage() =
   if(Regex("(\\d+):*").containsMatchIn(this)){
      this.replaceFirst(Regex("(\\d+):*"), "")
   } else {
      this
   }
