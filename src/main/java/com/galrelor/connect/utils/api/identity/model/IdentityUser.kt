/*
 * Holds an identity user's profile, with confirmed and unconfirmed email, a creation date kept as
 * a string, linked providers and related users; every field defaults to null.
 */
package com.galrelor.connect.utils.api.identity.model

import com.galrelor.android.api.identity.model.RelatedUser

class IdentityUser (
    val id: String? = null
    , val firstName: String? = null
    , val lastName: String? = null
    , val email: String? = null
    , val unconfirmedEmail: String? = null
    , val universalCreationDateUtc: String? = null
    , val countryCode: String? = null
    , val providers: Array<IdentityProvider>? = null
    , val relatedUsers: List<RelatedUser>? = null
    )
