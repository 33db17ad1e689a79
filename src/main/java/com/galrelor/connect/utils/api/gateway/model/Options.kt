/*
 * Mutable label and value pair; as a data class, equality compares both fields.
 */
package com.galrelor.connect.utils.api.gateway.model

data class Options(var label: String? = null, var value: Int? = null)
