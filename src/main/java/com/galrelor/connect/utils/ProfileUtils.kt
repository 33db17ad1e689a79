/*
 * Finds list positions for profile selections by matching names while ignoring case. Each lookup
 * returns -1 when the list is null or nothing matches.
 */
package com.galrelor.connect.utils

import com.galrelor.domain.WorldRegionCountry
import com.galrelor.domain.WorldRegionProvince
import java.util.Locale

/**
 * Unlike the country and province lookups, the gender input is not trimmed.
 */
fun getGenderItemPosition(gender: String?, genders: List<String>?) =
    genders?.let { list -> list.map { it.lowercase(Locale.getDefault()) }.indexOf(gender?.lowercase(Locale.getDefault())) }
        ?: -1

/**
 * mapNotNull drops null countries and names before indexOf, so results after such entries shift
 * down. Example: [null, "France"] gives 0 for France.
 */
fun getSelectedCountry(countries: List<WorldRegionCountry?>?, countryName: String?) =
    countries?.let { list -> list.mapNotNull { it?.name?.lowercase(Locale.getDefault()) }.indexOf(countryName?.lowercase(Locale.getDefault())?.trim()) }
        ?: -1

fun getSelectedProvince(provinces: List<WorldRegionProvince?>?, provinceName: String?): Int {
    val desiredProvinceId = provinceName?.lowercase(Locale.getDefault())?.trim()
    provinces?.let {
        val position = it.mapNotNull { province -> province?.name?.lowercase(Locale.getDefault()) }.indexOf(provinceName?.lowercase(Locale.getDefault())?.trim())
        // When no name matches, the same input is tried against province codes.
        if (position != -1) return position
        return it.mapNotNull { province -> province?.code?.lowercase(Locale.getDefault()) }.indexOf(desiredProvinceId)
    }
    return -1
}
