package com.galrelor.connect.utils.api.gateway.model

/**
 * All fields are nullable and default to null, so any attribute that is never set stays null.
 */
class LiabilityReleaseAttributes {
    var id: String? = null
    var consumerHasAccountAtLocation: Boolean? = null //Whether the user has an account at this location or not
    var locationRequiresSignedWaiver: Boolean? = null //Whether the location requires a signed waiver or not
    var introParagraph: String? = null //Introduction paragraph to the liability release if exists
    var bodyText: String? = null //Body text of liability release
}
