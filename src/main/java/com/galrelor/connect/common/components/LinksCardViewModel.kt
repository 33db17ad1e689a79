/*
 * Holds the header, the email label and the link values for a LinksCard, and performs the actions
 * that its taps trigger.
 */
package com.galrelor.connect.common.components

import android.content.Context
import com.galrelor.connect.utils.IntentUtils

class LinksCardViewModel(val header: Int, val headerArgs: Array<Any>, val emailText: Int, val emailTextArgs: Array<Any>, val phone: String?, val email: String?, val website: String?) {

    constructor(header: Int, emailText: Int, phone: String?, email: String?, website: String?) : this(header, arrayOf(), emailText, arrayOf(), phone, email, website)

    fun call(context: Context) {
        phone?.let { context.startActivity(IntentUtils.getCallIntent(context, it)) }
    }

    /**
     * The owner must set this for email() to do anything; a null email or a null action makes that
     * call a no-op.
     */
    var emailAction : ((String) -> Unit)? = null

    fun email() {
        email?.let { emailAction?.invoke(it) }
    }

    fun openWebsite(context: Context) {
        website?.let { context.startActivity(IntentUtils.getUriIntent(it)) }
    }
}
