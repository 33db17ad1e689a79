/*
 * Holds the two flags that setViewModel copies into child view visibility.
 */
package com.galrelor.connect.terms

class UpdatedTermsOfServiceViewModel(
        var showUpdatedText: Boolean = false,
        var loading: Boolean = false
)
