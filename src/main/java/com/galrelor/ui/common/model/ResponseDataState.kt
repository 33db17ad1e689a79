/*
 * Read-only contract for a response's optional success data, error message and loading flag,
 * covariant in T.
 */
package com.galrelor.ui.common.model

interface ResponseDataState<out T> {
    val successData: T?
    val errorMessage: String?
    val isLoading: Boolean?
}
