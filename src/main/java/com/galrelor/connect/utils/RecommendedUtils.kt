/*
 * Helpers for recommendation screens: checks on the signed-in user, a guest identifier, and
 * filters that drop past deals or classes and return null when fewer than a minimum remain. It
 * also holds a fixed, lazily built list of spa tags.
 */
package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import java.util.Date
import java.util.UUID

fun isVerifiedUser() = MBAuth.getUser() != null

fun isGuestUser() = MBAuth.isGuestUser()

/**
 * Uses the device advertising ID when one is set, otherwise a new random UUID, so without an ad ID
 * each call returns a different value.
 */
fun getGuestUserId() = (AdvertisingIDHelper.deviceAdId?: UUID.randomUUID()).toString()

fun List<Deal>.filterExpiredTake(max: Int, min: Int): List<Deal>? {
    // Keeps deals whose expiration is later than now, then the first max of them in list order;
    // e.g. 3 unexpired, max 2, min 3 gives 2 items, which is below min, so null.
    val result = this.filter { it.expirationDate.after(Date()) }
        .take(max)
    return if (result.size < min) null else result
}

fun List<ClassTypeObject>.filterPastClassesTakeOnly(max: Int, min: Int): List<ClassTypeObject>? {
    // Same rule as for deals but on class start dates: a class starting exactly now or earlier is
    // dropped.
    val result = this.filter { it.startDate.after(Date()) }
        .take(max)
    return if (result.size < min) null else result
}

/**
 * The JVM getter name is set explicitly; the list is built once on first access.
 */
@get:JvmName("spasTags")
private val spasTagList by lazy {
    listOf(
        "Acupuncture",
        "Barber",
        "Body treatments",
        "Braids",
        "Chiropractor",
        "Coaching / healing",
        "Cryotherapy",
        "Face treatments",
        "Hair removal",
        "Heated therapy",
        "Makeup / lashes / brows",
        "Massage",
        "Med Spa",
        "Nails",
        "Naturopathic medicine",
        "Nutrition",
        "Physical Therapy/Physiotherapy",
        "Reflexology",
        "Tanning",
        "Tattoo / piercing",
        "Textured hair",
        "Water therapy"
    )
}

fun getSpasTagList(): List<String> {
    return spasTagList
}
