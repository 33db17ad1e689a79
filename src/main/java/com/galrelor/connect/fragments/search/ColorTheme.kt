/*
 * Maps each of three categories to the drawable resource used as its primary background.
 */
package com.galrelor.connect.fragments.search

import com.galrelor.connect.R

enum class ColorTheme(val primaryBackground: Int) {

    FITNESS(R.drawable.orange),
    WELLNESS(R.drawable.secondary_green_gradient),
    BEAUTY(R.drawable.secondary_violet_gradient),

}
