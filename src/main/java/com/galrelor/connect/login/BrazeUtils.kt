/*
 * Reads Branch referral parameters and links the signed-in user to Braze. getBranchGuid stores the
 * referral channel, campaign and feature in StaticInstance, sends tracking when any of them is
 * set, and may build StaticInstance.deepLinkedData from the deep link path. checkAppBoyUserValid
 * calls setBrazeUser only when Braze's current user has an empty id. Both Braze lookups are
 * asynchronous, and their errors are ignored.
 */
package com.galrelor.connect.login

import android.net.Uri

import com.braze.Braze
import com.braze.BrazeUser
import com.braze.events.IValueCallback
import com.galrelor.ConnectApp
import com.galrelor.connect.tealium.LoginTrackingUtils
import com.galrelor.connect.utils.MARKETING_OPTED_KEY
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.User

import org.json.JSONException
import org.json.JSONObject

/**
 * Returns the "id" value, or an empty string when the params are null or have no id; getString can
 * throw JSONException.
 */
@Throws(JSONException::class)
fun getBranchGuid(referringParams: JSONObject?): String {
    var guid = "";
    if (referringParams?.has("id") == true)
        guid = referringParams.getString("id");

    if (referringParams?.has("~channel") == true) {
        StaticInstance.referralChannel = referringParams.getString("~channel");
    }
    if (referringParams?.has("~campaign") == true) {
        StaticInstance.referralCampaign = referringParams.getString("~campaign");
    }
    if (referringParams?.has("~feature") == true) {
        StaticInstance.referralFeature = referringParams.getString("~feature");
    }

    // The check reads the StaticInstance values, so referral values stored by an earlier call
    // still trigger tracking even when these params lack them.
    if (StaticInstance.referralChannel.length > 0 || StaticInstance.referralFeature.length > 0 || StaticInstance.referralCampaign.length > 0) {
        LoginTrackingUtils.trackAppLaunchBrazeDeepLink(StaticInstance.referralChannel, StaticInstance.referralFeature, StaticInstance.referralCampaign)
    }

    // only fall back to the deep link path when there is no branch guid
    var deepLink: String? = if (guid.length == 0) guid else null;

    // With null params the has check is not true, so no deep link is built.
    if (deepLink != null && referringParams?.has("\$deeplink_path") != true) {
        deepLink = null;
    }
    //make sure we have not already figured out the deeplink
    if (deepLink != null && StaticInstance.deepLinkedData?.toString()?.startsWith("mindbodyconnect://") == true) {
        deepLink = null;
    }
    //otherwise build the deep link from the referring params
    if (deepLink != null) {
        StaticInstance.deepLinkedData = Uri.parse("mindbodyconnect://" + referringParams?.getString("\$deeplink_path"));
    }
    return guid;
}

fun checkAppBoyUserValid() {
    val user = MBAuth.getUser() ?: return
    Braze.getInstance(ConnectApp.getInstance()).getCurrentUser(object : IValueCallback<BrazeUser> {
        override fun onSuccess(brazeUser: BrazeUser) {
            // An empty userId means Braze holds no identified user, so the MBAuth user is
            // assigned.
            if (brazeUser.userId.length == 0) {
                setBrazeUser(user)
            }
        }

        override fun onError() {}
    })
}

fun setBrazeUser(user: User) {
    // changeUser runs first, so the current user fetched below is the one keyed by this id.
    Braze.getInstance(ConnectApp.getInstance()).changeUser(user.getId().toString());

    Braze.getInstance(ConnectApp.getInstance()).getCurrentUser(object : IValueCallback<BrazeUser> {
        override fun onSuccess(brazeUser: BrazeUser) {
            brazeUser.setEmail(user.username)
            brazeUser.setCustomUserAttribute(MARKETING_OPTED_KEY, user.isMarketingOptIn)
        }

        override fun onError() {}
    })

}
