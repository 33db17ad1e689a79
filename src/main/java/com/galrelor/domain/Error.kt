/*
 * Error entry with mutable, nullable status, title and detail fields, all defaulting to null.
 */
package com.galrelor.domain

data class Error (var status: String? = null,
                  var title: String? = null,
                  var detail: String? = null)
