/*
 * Builds payment-service URLs for one subscriber's order by appending path segments to the payment
 * base from MBSubscriberApi's endpoint. Every function yields
 * base/Subscriber/subscriberId/order/orderId/action and differs only in the last segment. The
 * endpoint is read on each call, so a changed endpoint shows up in later URLs.
 */
package com.galrelor.android.api.subscriber.params

import android.net.Uri
import com.galrelor.android.api.subscriber.MBSubscriberApi

object PaymentsUrl {
    private const val ORDER_PATH = "order"

    /**
     * For subscriber "s1" and order 42 this gives base/Subscriber/s1/order/42/forreturn.
     * appendPath percent-encodes each segment, so a slash inside subscriberId stays within one
     * segment instead of adding a path level.
     */
    fun getGetOrderForReturnUrl(subscriberId: String, orderId: Long): String {
        return Uri.parse(MBSubscriberApi.getSubscriberEndpoint().payment)
            .buildUpon()
            .appendPath("Subscriber")
            .appendPath(subscriberId)
            .appendPath(ORDER_PATH)
            .appendPath(orderId.toString())
            .appendPath("forreturn")
            .build()
            .toString()
    }

    fun getReturnOrderUrl(subscriberId: String, orderId: Long): String {
        return Uri.parse(MBSubscriberApi.getSubscriberEndpoint().payment)
            .buildUpon()
            .appendPath("Subscriber")
            .appendPath(subscriberId)
            .appendPath(ORDER_PATH)
            .appendPath(orderId.toString())
            .appendPath("return")
            .build()
            .toString()
    }

    fun getFindOrderReturnActionsUrl(subscriberId: String, orderId: Long): String {
        return Uri.parse(MBSubscriberApi.getSubscriberEndpoint().payment)
            .buildUpon()
            .appendPath("Subscriber")
            .appendPath(subscriberId)
            .appendPath(ORDER_PATH)
            .appendPath(orderId.toString())
            .appendPath("returnactions")
            .build()
            .toString()
    }

    fun getVoidOrderUrl(subscriberId: String, orderId: Long): String {
        return Uri.parse(MBSubscriberApi.getSubscriberEndpoint().payment)
            .buildUpon()
            .appendPath("Subscriber")
            .appendPath(subscriberId)
            .appendPath(ORDER_PATH)
            .appendPath(orderId.toString())
            .appendPath("void")
            .build()
            .toString()
    }
}
