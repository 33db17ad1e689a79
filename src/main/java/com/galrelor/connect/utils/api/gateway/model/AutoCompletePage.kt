/*
 * The page size and page number for an autocomplete query.
 */
package com.galrelor.connect.utils.api.gateway.model

data class AutoCompletePage(val size: Int, val number: Int)
