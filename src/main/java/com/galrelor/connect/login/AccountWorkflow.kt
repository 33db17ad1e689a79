/*
 * Gives Java and Kotlin callers two ways to send a user to login. One shows LoginDialog. The other
 * logs out and opens TourActivity with force-login, deep-link and analytics-source extras.
 * LoginDialog's confirm button calls the second path, passing the same deep link and source name.
 */
package com.galrelor.connect.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.data.services.MBAuth

object AccountWorkflow {
    @JvmStatic
    @JvmOverloads
    fun showLoginRequiredDialog(activity: FragmentActivity, deepLinkData: Uri? = null, sourceName: String? = null) {
        LoginDialog.newInstance(deepLinkData, sourceName)
            .show(activity.supportFragmentManager, "LoginRequiredDialog")
    }

    @JvmStatic
    @JvmOverloads
    fun launchLoginIntent(context: Context, deepLinkData: Uri? = null, sourceName: String? = null) {
        MBAuth.logout()
        val intent = Intent(context, TourActivity::class.java)
        intent.putExtra("KEY_BUNDLE_FORCE_LOGIN", true)
        intent.putExtra("KEY_BUNDLE_DEEP_LINK_AFTER_LOGIN", deepLinkData)
        intent.putExtra("KEY_BUNDLE_ANALYTICS_PREFIX", sourceName)
        context.startActivity(intent)
    }
}
