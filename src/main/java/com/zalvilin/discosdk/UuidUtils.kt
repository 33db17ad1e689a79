/*
 * Produces random version 4 UUIDs as standard hyphenated 36-character strings.
 */
package com.zalvilin.discosdk

import java.util.UUID

internal object UuidUtils {
    fun randomUuid(): String = UUID.randomUUID().toString()
}
