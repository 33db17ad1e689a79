package com.galrelor.connect.utils.api.gateway

import android.net.Uri
import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.gateway.model.BookingConfiguration
import com.galrelor.connect.utils.api.gateway.model.OrderBookingItem
import com.galrelor.connect.utils.api.gateway.model.OrderPaymentRequestObject
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.PurchaseItem
import java.util.Calendar

/**
 * Order endpoints under currentEndpoint. Each method builds the URL, records a breadcrumb, then
 * hands the request to attachTokenIfNotGuestAndSend before returning it, so callers get a request
 * that has already been passed on.
 */
@OpenWhileTesting
open class SwamisAPI: GeolocationService, SwamiApiDataSource {

    /**
     * Base URI that every path below is appended to, e.g. base plus "v1/orders/{orderId}/...".
     */
    private var currentEndpoint: Uri

    open fun getOrder(
        orderId: String,
        successListener: ((OrderResponse) -> Unit)?,
        errorListener: Response.ErrorListener?
    ): MBRequest<OrderResponse> {
        // appendEncodedPath does not escape its argument, so "v1/orders" becomes two segments and
        // an orderId containing '/', '?' or '#' would change the path. Ids must already be
        // URL-safe.
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // A GET with no body, so baseHeaders is used. The other calls use contentHeaders.
        return GsonRequest<OrderResponse>(
            Request.Method.GET,
            url.toString(),
            OrderResponse::class.java,
            baseHeaders,
            Response.Listener {
                // The success callback is optional here but a listener is always passed. A null
                // successListener just drops the response.
                successListener?.invoke(it)
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun computeTotal(
        orderId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        // With orderId "abc" the result is {currentEndpoint}/v1/orders/abc/compute_total. The POST
        // carries no body, since the order id in the path is the only input.
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("compute_total")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // When successListener is null, a null Response.Listener is passed to GsonRequest instead
        // of an empty wrapper. Only the error path is then wired.
        return GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun processOrder(
        orderId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        // Same shape as computeTotal: a body-less POST to
        // {currentEndpoint}/v1/orders/{orderId}/process.
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("process")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun createOrderBookingItem(
        orderId: String,
        inventoryItemRefJson: String,
        staffRefJson: String? = null,
        startTime: Calendar?,
        endTime: Calendar?,
        notes: String? = null,
        bookingConfiguration: BookingConfiguration = BookingConfiguration.BOOK,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null): MBRequest<OrderResponse> {

        // Times are sent as ISO_8601 strings built from epoch millis. A null Calendar leaves that
        // field null. The inventory item and staff refs are passed through as the caller's JSON
        // strings.
        val bookingRequestBody =
            OrderBookingItem(
                start_time = startTime?.let { ISO_8601.format(it.timeInMillis) },
                end_time = endTime?.let { ISO_8601.format(it.timeInMillis) },
                inventory_item = inventoryItemRefJson,
                staff = staffRefJson,
                notes = notes,
                booking_configuration = bookingConfiguration.bookingConfiguration
            )

        // {currentEndpoint}/v1/orders/{orderId}/booking_items creates a new booking item on the
        // order.
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("booking_items")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest<OrderResponse>(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            toJson(bookingRequestBody),
            Response.Listener<OrderResponse> {
                if (successListener != null) {
                    successListener.invoke(it)
                }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun updateBookingItem(
        orderId: String,
        bookingItemId: String,
        staffRefJson: String? = null,
        startTime: Calendar?,
        endTime: Calendar?,
        notes: String? = null,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {

        // Only times, staff and notes are set here. Inventory item and booking configuration are
        // left to OrderBookingItem's defaults.
        val bookingRequestBody =
            OrderBookingItem(
                start_time = startTime?.let { ISO_8601.format(it.timeInMillis) },
                end_time = endTime?.let { ISO_8601.format(it.timeInMillis) },
                staff = staffRefJson,
                notes = notes
            )

        // {currentEndpoint}/v1/orders/{orderId}/booking_items/{bookingItemId}. Both ids go in
        // unescaped.
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("booking_items")
            .appendEncodedPath(bookingItemId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // The error interceptor here gets bookingRequestBody.toString() as its third argument
        // rather than the URL.
        return GsonRequest<OrderResponse>(
            Request.Method.PUT,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            toJson(bookingRequestBody),
            Response.Listener {
                if (successListener != null) {
                    successListener.invoke(it)
                }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                bookingRequestBody.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun deleteBookingItem(
        orderId: String,
        bookingItemId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("booking_items")
            .appendEncodedPath(bookingItemId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // DELETE with no body, yet contentHeaders is used like the other write calls.
        return GsonRequest(
            Request.Method.DELETE,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun postOrderPayment(
        orderId: String,
        paymentMethodUuid: String,
        bookingItemUuid: String? = null,
        amount: Number? = null,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {

        // bookingItemUuid and amount are optional. When null they reach the serializer as null
        // fields.
        val requestBody = OrderPaymentRequestObject(paymentMethodUuid, bookingItemUuid, amount)
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("payments")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        // As in updateBookingItem, the error interceptor receives the request body's toString
        // rather than the URL.
        return GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            toJson(requestBody),
            Response.Listener {
                if (successListener != null) {
                    successListener.invoke(it)
                }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                requestBody.toString()
            )

        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun updatePayment(
        amount: Number,
        orderId: String,
        paymentId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        // Serialized as a one-key object, e.g. amount 25 gives {"amount":25}.
        val body = mapOf("amount" to amount)
        // {currentEndpoint}/v1/orders/{orderId}/payments/{paymentId} is the target for both
        // updatePayment and deletePayment.
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("payments")
            .appendEncodedPath(paymentId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.PUT,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            toJson(body),
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun deletePayment(
        orderId: String,
        paymentId: String,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("payments")
            .appendEncodedPath(paymentId)
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.DELETE,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            successListener?.let { Response.Listener<OrderResponse> {
                successListener.invoke(it)
            }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                url.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

    open fun createPurchaseItem(
        orderId: String,
        purchaseOptionUuid: String,
        bookingItemUuid: String? = null,
        successListener: ((OrderResponse) -> Unit)? = null,
        errorListener: Response.ErrorListener? = null
    ): MBRequest<OrderResponse> {
        // A purchase option, optionally linked to a booking item. A null bookingItemUuid leaves
        // the purchase unattached.
        val requestBody = PurchaseItem(purchaseOptionUuid, bookingItemUuid)
        val url = currentEndpoint.buildUpon()
            .appendEncodedPath("v1/orders")
            .appendEncodedPath(orderId)
            .appendEncodedPath("purchase_items")
            ?.also { BreadcrumbsUtils.breadcrumbGatewayApiCall(it) }

        return GsonRequest(
            Request.Method.POST,
            url.toString(),
            OrderResponse::class.java,
            contentHeaders,
            toJson(requestBody),
            Response.Listener {
                if (successListener != null) {
                    successListener.invoke(it)
                }
            },
            ResponseErrorInterceptor(
                errorListener,
                null,
                requestBody.toString()
            )
        ).apply {
            attachTokenIfNotGuestAndSend(this)
        }
    }

}
