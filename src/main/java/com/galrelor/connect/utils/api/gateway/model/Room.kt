/*
 * Read-only room with nullable id and name; equality is by identity, not value.
 */
package com.galrelor.connect.utils.api.gateway.model

class Room (
    val id: Int? = null,
    val name: String? = null
)
