/*
 * Response body that reports whether the user is verified.
 */
package com.galrelor.connect.utils.api.identity.model

class UserVerificationStatusResponse(val isVerified: Boolean)
