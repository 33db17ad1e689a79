package com.galrelor.classbooking

/**
 * The room a booked class takes place in.
 */
data class Room(val id: Int, val name: String?)
