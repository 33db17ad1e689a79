/*
 * Request body naming the email to verify, with an optional subscriber id.
 */
package com.galrelor.connect.utils.api.identity.model

class SendVerificationEmailRequest(val email : String, val subscriberId : String? = null)
