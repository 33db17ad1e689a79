/*
 * Sends users from the app to external help pages and to support email. start opens a fixed
 * community page and showArticle opens the page mapped to the requested article, each through an
 * ACTION_VIEW intent that the system resolves. showTicketing builds an email body from the device
 * and app version, then either asks for confirmation in a dialog or sends at once, depending on
 * whether the caller is a FragmentActivity. The user and init hooks do nothing and isInitialized
 * reports true, so no call order is needed before use.
 */
package com.galrelor.framework.helpcenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.domain.User
import com.galrelor.views.dialog.MaterialOptionDialog

object MbIoHelpCenter : MbHelpCenter() {
    private const val COMMUNITY_URL = "http://help.example/"

    /**
     * Maps each supported article to its help page; LINK_ACCOUNTS and LINK_FB share one page, as
     * do MB_PAY and PAYMENT_METHODS.
     */
    private val articlesMap = mapOf<HelpCenterArticle, String>(
        HelpCenterArticle.LINK_ACCOUNTS to "https://help.example/your-app-account/android-logging-in-with-facebook",
        HelpCenterArticle.CREATE_LINKED_ACCOUNT to "https://help.example/your-app-account/android-i-already-have-an-account",
        HelpCenterArticle.CHANGE_EMAIL to "https://help.example/your-app-account/i-entered-the-wrong-email-address-can-i-change-it",
        HelpCenterArticle.LINK_FB to "https://help.example/your-app-account/android-logging-in-with-facebook",
        HelpCenterArticle.LINK_FITBIT to "https://help.example/compatible-app-devices/android-syncing-the-app-with-your-fitbit-device",
        HelpCenterArticle.NO_SESSIONS to "https://help.example/your-app-account/android-my-passes-are-missing-what-do-i-do",
        HelpCenterArticle.MB_PAY to "https://help.example/payments-and-credit-cards-on-the-app/storing-payment-cards-in-the-app-for-in-person-transactions",
        HelpCenterArticle.PAYMENT_METHODS to "https://help.example/payments-and-credit-cards-on-the-app/storing-payment-cards-in-the-app-for-in-person-transactions"
    )

    override fun setUser(context: Context, user: User?) {
    }

    override fun clearUser() {
    }

    override fun start(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(COMMUNITY_URL)))
    }

    override fun showArticle(context: Context, article: HelpCenterArticle) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(articlesMap[article])))
    }

    override fun showTicketing(context: Activity) {
        // Manufacturer and model joined by a single space, passed into the body template together
        // with the version name.
        val deviceName = Build.MANUFACTURER + " " + Build.MODEL
        var versionName = ""
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionName stays empty when the package lookup fails or the package reports no
            // version name.
            versionName = pInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            // The failure is only logged, so the support email still goes out, just without a
            // version.
            MBLog.v("VersionError", e.message)
        }

        val body = context.getString(R.string.support_email_body, deviceName, versionName)
        // The prompt dialog needs the FragmentActivity's support fragment manager; any other
        // Activity gets the email intent immediately, with no confirmation.
        if (context is FragmentActivity) {
            val dialog: MaterialOptionDialog = MaterialOptionDialog()
            dialog.setText(
                R.string.support_email_prompt_header,
                R.string.support_email_prompt_message,
                R.string.support_email_positive_button,
                R.string.cancel
            )
            dialog.setHorizontalButtonStyle(true)
            // The confirm button sends the prepared email, then dismisses with state loss allowed
            // so dismissal does not fail if the activity has already saved its state.
            dialog.setButton1Callback { c ->
                IntentUtils.sendEmail(
                    context, context.getString(R.string.support_email_recipient),
                    context.getString(R.string.support_email_subject), body
                )
                dialog.dismissAllowingStateLoss()
            }
            dialog.show(
                (context as FragmentActivity).supportFragmentManager,
                "SupportEmailPrompt"
            )

        } else {
            IntentUtils.sendEmail(
                context, context.getString(R.string.support_email_recipient),
                context.getString(R.string.support_email_subject), body
            )
        }
    }

    override fun init(
        context: Context,
        successCallback: TaskCallback<Void?>?,
        errorCallback: TaskCallback<String?>?
    ) {
    }

    /**
     * Reports true unconditionally, consistent with init having nothing to set up.
     */
    override fun isInitialized(): Boolean = true

}
