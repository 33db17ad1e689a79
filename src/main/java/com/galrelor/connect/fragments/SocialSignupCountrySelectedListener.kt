/*
 * Reacts to country picks in an AdapterView: the chosen entry becomes the fragment's selected
 * country and sets the marketing-updates switch.
 */
package com.galrelor.connect.fragments

import android.view.View
import android.widget.AdapterView
import com.galrelor.domain.WorldRegionCountry

class SocialSignupCountrySelectedListener internal constructor(
    val countries: List<WorldRegionCountry>,
    val fragment: SocialSignupFragment
) : AdapterView.OnItemSelectedListener {
    /**
     * Position indexes countries directly, so the adapter's items must keep the list's order and
     * size.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Case-insensitive, so "us" or "US" switches marketing on; any other code switches it off.
        val us = "US".equals(countries[position].code, ignoreCase = true)
        fragment.binding.switchMarketingUpdatesSocialSignup.isChecked = us
        fragment.selectedCountry = countries[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
