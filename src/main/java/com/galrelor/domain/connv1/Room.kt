package com.galrelor.domain.connv1

/**
 * ID and Name are both optional and default to null.
 */
class Room(
        val ID: Int? = null,
        val Name: String? = null)
