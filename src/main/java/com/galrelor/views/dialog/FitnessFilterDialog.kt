package com.galrelor.views.dialog

import java.util.Locale

/**
 * Lowercases, turns newlines into spaces and splits on "/", with no trimming. "Yoga\nFlow/Barre"
 * gives ["yoga flow", "barre"], and null gives an empty list.
 */
fun String?.sanitizeFilterClassCategory(): List<String> {
    return this?.lowercase(Locale.getDefault())
        ?.replace("\n"," ")
        ?.split("/")
        ?: emptyList()
}
