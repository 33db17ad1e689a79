/*
 * Pairs a provider name with a provider key, both nullable.
 */
package com.galrelor.connect.utils.api.identity.model

class IdentityProvider(val providerName: String? = null, val providerKey: String? = null)
