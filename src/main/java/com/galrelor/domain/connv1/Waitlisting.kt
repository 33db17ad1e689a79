package com.galrelor.domain.connv1

/**
 * WaitlistId and WaitlistPosition are separate Ints; either may be null.
 */
class Waitlisting(
        val WaitlistId: Int? = null,
        val WaitlistPosition: Int? = null
)
