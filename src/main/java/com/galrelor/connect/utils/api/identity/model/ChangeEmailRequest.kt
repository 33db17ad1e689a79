package com.galrelor.connect.utils.api.identity.model

/**
 * Request object to change the user e-mail.
 */
class ChangeEmailRequest constructor(var unconfirmedEmail: String?, var subscriberId: String? = null)
