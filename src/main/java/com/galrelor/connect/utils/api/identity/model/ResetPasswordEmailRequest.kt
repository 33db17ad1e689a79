/*
 * Request body holding the email for a password reset, with an optional subscriber id.
 */
package com.galrelor.connect.utils.api.identity.model

class ResetPasswordEmailRequest(var email: String?, var subscriberId: String? = null)
