/*
 * Records diagnostic breadcrumbs to New Relic, and echoes many of them to the Firebase Crashlytics
 * log or the debug log. Most methods wrap their inputs in typed value objects and build a
 * breadcrumb data object. They turn it into a map with convertDataToMap and record it under a
 * BreadcrumbName display name. The Stripe, token, audit, checkout and error recorders pass the
 * caller's map straight through. Timing pairs trackScreenLoadStartTime with trackScreenLoadEndTime
 * through the shared ServiceLocator.perfMeasureRepo, and the end call reports the measured time as
 * rounded seconds. The object holds no state beyond constants.
 */
package com.galrelor.connect.utils

import android.net.Uri
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassStatusMessage
import com.galrelor.domain.ClassTypeObject
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.logging.LogLevel
import java.net.URI
import java.net.URISyntaxException
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

object BreadcrumbsUtils {

    const val TAG = "BreadcrumbUtils"

    fun breadcrumbEnabledFeature(enabledFeature: String?) {
        // A null feature string records nothing.
        enabledFeature?.run {
            val breadCrumbData = EnabledFeaturesBreadcrumbData(EnabledFeatures(this))
            breadCrumbData.convertDataToMap().run {
                NewRelic.recordBreadcrumb(BreadcrumbName.ENABLED_FEATURES.displayName, this)
            }
        }
    }

    fun breadcrumbBookabilityBlocker(classObject: ClassTypeObject?, sourceLocation: BookabilitySourceScreen) {
        // A null classObject or status falls to the else branch, as does any unlisted id. Ids 2, 3
        // and 12 all map to BOOKED_AT_THIS_TIME, so the breadcrumb cannot tell them apart.
        var classStatusBlocker = when (classObject?.status?.id) {
            2 -> ClassStatusMessage.BOOKED_AT_THIS_TIME
            3 -> ClassStatusMessage.BOOKED_AT_THIS_TIME
            4 -> ClassStatusMessage.OUTSIDE_BOOKING_WINDOW
            5 -> ClassStatusMessage.ONLINE_BOOKING_CAPACITY_FULL
            7 -> ClassStatusMessage.OVERLAPPING_WAITLIST_RESTRICTION
            10 -> ClassStatusMessage.PREREQUISITES_NOT_MET
            11 -> ClassStatusMessage.NO_ONLINE_BOOKING
            12 -> ClassStatusMessage.BOOKED_AT_THIS_TIME
            19 -> ClassStatusMessage.CLASS_FULL
            else -> ClassStatusMessage.UNKNOWN
        }

        if(classStatusBlocker == null) {
            classStatusBlocker = ClassStatusMessage.UNKNOWN
        }

        // The blocker reason is paired with the screen the attempt came from, so one blocker can
        // be traced to different entry points.
        val breadCrumbData = BookabilityBlockerBreadcrumbData(BookingBlockerValue(classStatusBlocker), BookabilityScreenSource(sourceLocation.screenName))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.BOOKING_BLOCKER.displayName, this)
        }
    }

    /**
     * JvmOverloads gives Java callers a two-argument overload that leaves additionalData null.
     */
    @JvmOverloads
    fun breadcrumbPerformanceMetric(time: Long, metric: PerformanceName, additionalData: List<BreadcrumbsDataLayerValue>? = null) {
        // Divides by 1000 and rounds to the nearest whole number, with halves rounding up: 1499
        // becomes 1 and 1500 becomes 2.
        val rounded = (time/1000.0).roundToInt()
        val breadCrumbData = PerformanceBreadcrumbData(PerformanceTimeValue(rounded), PerformanceNameValue(metric), additionalData)
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.PERFORMANCE_METRIC.displayName, this)
            MBLog.d(TAG, "BreadcrumbPerformanceMetric being sent: $metric: $this")
        }
    }

    /**
     * Uses a raw string tag instead of PerformanceName.
     */
    fun breadcrumbPerformanceMetricWithStringTag(time: Long, metric: String, additionalData: List<BreadcrumbsDataLayerValue> = listOf()) {
        val timeInSeconds = time/1000.0
        val rounded = timeInSeconds.roundToInt()
        // Besides the rounded seconds, this also sends the unrounded seconds as a raw value, so
        // 1499 is sent as 1 and as 1.499.
        val breadCrumbData = PerformanceBreadcrumbData(PerformanceTimeValue(rounded), additionalData = additionalData, performanceNameString = PerformanceNameString(metric), rawTimeValue = PerformanceTimeValueRaw(timeInSeconds))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.PERFORMANCE_METRIC.displayName, this)
            MBLog.d(TAG, "BreadcrumbPerformanceMetric being sent: $metric: $this")
        }
    }

    /**
     * Uses a raw string tag instead of PerformanceName and sends the time unconverted.
     */
    fun breadcrumbPerformanceMetricWithStringTagRaw(time: Long, metric: String, additionalData: List<BreadcrumbsDataLayerValue> = listOf()) {
        // No division happens here, so the time is sent in the caller's unit, both as an Int and
        // as a Double.
        val breadCrumbData = PerformanceBreadcrumbData(PerformanceTimeValue(time.toInt()), additionalData = additionalData, performanceNameString = PerformanceNameString(metric), rawTimeValue = PerformanceTimeValueRaw(time.toDouble()))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.PERFORMANCE_METRIC.displayName, this)
            MBLog.d(TAG, "BreadcrumbPerformanceMetric being sent: $metric: $this")
        }
    }

    fun breadcrumbDeeplink(deeplinkString: String?) {
        // A null deeplink records nothing.
        deeplinkString?.run {
            val breadCrumbData = DeeplinkBreadcrumbData(DeeplinkUri(this))
            breadCrumbData.convertDataToMap().run {
                NewRelic.recordBreadcrumb(BreadcrumbName.DEEPLINK_DATA.displayName, this)
            }
        }
    }

    fun breadcrumbUserScreenFlow(className: String) {
        val breadCrumbData = ScreenBreadcrumbData(ScreenClassName(className))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.USER_FLOW.displayName, this)
            // The Crashlytics line is only the map's toString, without the breadcrumb name prefix
            // that the error methods add.
            FirebaseCrashlytics.getInstance().log(this.toString())
        }
    }

    private const val GATEWAY_V1_PREFIX = "/v1/"

    fun breadcrumbGatewayApiCall(uriBuilder: Uri.Builder) {
        // replaceFirst removes the first "/v1/" wherever it occurs in the encoded path, so
        // "/v1/classes/search" is recorded as "classes/search". If any step in the chain yields
        // null, nothing is recorded.
        uriBuilder.build()?.encodedPath?.replaceFirst(GATEWAY_V1_PREFIX, "")?.run {
            val breadCrumbData = ApiCallBreadcrumbData(RestPath(this))
            breadCrumbData.convertDataToMap().run {
                NewRelic.recordBreadcrumb(BreadcrumbName.GATEWAY_API.displayName, this)
                FirebaseCrashlytics.getInstance().log(this.toString())
            }
        }
    }

    /**
     * The URI constructor throws URISyntaxException on a malformed string, and the exception
     * reaches the caller.
     */
    @Throws(URISyntaxException::class)
    fun breadcrumbApiCall(uriString: String) {
        val uri = URI(uriString)
        // The full path is kept, including any "/v1/" prefix, and nothing goes to Crashlytics. An
        // opaque URI has a null path, so nothing is recorded for it.
        uri?.path?.run {
            NewRelic.recordBreadcrumb(BreadcrumbName.GATEWAY_API.displayName, ApiCallBreadcrumbData(
                RestPath(this)
            ).convertDataToMap())
        }
    }

    fun breadcrumbGenericError(error: String) {
        val breadCrumbData = GenericErrorData(ErrorMessage(error))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.GENERIC_ERROR.displayName, this)
            FirebaseCrashlytics.getInstance().log("${BreadcrumbName.GENERIC_ERROR.displayName}: $this")
        }
    }

    fun breadcrumbTriggerVolleyError(error: VolleyError?, url: String) {
        // With no error, or no network response, the code is 0 and the message is "None", so a
        // breadcrumb is still recorded.
        val code = error?.networkResponse?.statusCode ?: 0
        val breadCrumbData = ApiErrorBreadcrumbData(ErrorCode(code), ErrorMessage(error?.message ?: "None"), RestPath(url))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.API_ERROR.displayName, this)
            FirebaseCrashlytics.getInstance()
                .log("${BreadcrumbName.API_ERROR.displayName}: $this")
        }
    }

    fun breadcrumbBadRequestError(error: VolleyError?, url: String, payload: String?) {
        val code = error?.networkResponse?.statusCode ?: 0
        // A null payload passes a null ApiPayload rather than skipping the breadcrumb.
        val breadCrumbData = ApiBadRequestBreadcrumbData(ErrorCode(code), ErrorMessage(error?.message ?: "None"), RestPath(url), payload?.let { ApiPayload(it) })
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.API_BAD_REQUEST.displayName, this)
            FirebaseCrashlytics.getInstance()
                .log("${BreadcrumbName.API_BAD_REQUEST.displayName}: $this")
        }
    }

    fun breadCrumbUITimeout(className: String) {
        val breadCrumbData = UITimeoutBreadcrumbData(ScreenClassName(className))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.UI_TIMEOUT.displayName, this)
            FirebaseCrashlytics.getInstance()
                .log("${BreadcrumbName.UI_TIMEOUT.displayName}: $this")
        }
    }

    fun breadcrumbUserEvent(eventName: String) {
        val breadCrumbData = EventBreadcrumbData(EventName(eventName))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.USER_EVENT.displayName, this)
            FirebaseCrashlytics.getInstance()
                .log("${BreadcrumbName.USER_EVENT.displayName}: $this")
        }
    }

    fun breadcrumbIsGuestuser(isGuestUser: Boolean?) {
        // Only a non-null flag is recorded, as the string "true" or "false".
        isGuestUser?.run {
            val breadCrumbData = UserDataBreadcrumbData(UserDataValue(this.toString()))
            breadCrumbData.convertDataToMap().run {
                NewRelic.recordBreadcrumb(BreadcrumbName.IS_GUEST_DATA.displayName, this)
            }
        }
    }

    fun breadcrumbBadAttributionLinks(referringParams: String?) {
        // A null value is replaced, so a breadcrumb is still recorded for a missing referrer.
        val breadCrumbData = AttributionErrorData(ReferringParams(referringParams ?: ""))
        breadCrumbData.convertDataToMap().run {
            NewRelic.recordBreadcrumb(BreadcrumbName.ATTRIBUTION_LINK_ERROR.displayName, this)
        }
    }

    fun recordHandledException(ex: Exception, logMessage: String? = null, customKeys: Map<String, String>? = null) {
        // The message and keys are written before recordException, so they are in place when
        // Crashlytics records the exception.
        logMessage?.run {
            FirebaseCrashlytics.getInstance().log(this)
            MBLog.d(TAG, this)
        }

        customKeys?.run {
            forEach { entry ->
                FirebaseCrashlytics.getInstance().setCustomKey(entry.key, entry.value)
                MBLog.d(TAG, "${entry.key}: ${entry.value}")
            }
        }

        FirebaseCrashlytics.getInstance().recordException(ex)
        MBLog.d(TAG, ex.toString())
        // With custom keys, the exception goes to New Relic with the keys as attributes. Without
        // them, the no-attribute overload is used.
        customKeys?.run {
            NewRelic.recordHandledException(ex, this)
        } ?: NewRelic.recordHandledException(ex)
    }

    fun recordStripePollingBreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(BreadcrumbName.STRIPE_POLLING_TASK.displayName, attributes)
    }

    fun recordStripeUPEBreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(
            BreadcrumbName.STRIPE_UPE_CHECKOUT.displayName,
            attributes
        )
    }

    fun recordStripeWebViewBreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(BreadcrumbName.STRIPE_WEB_VIEW_CHECKOUT.displayName, attributes)
    }

    fun breadcrumbAppLaunchSteps(appLaunchSteps: String) {
        // The whole step string goes under the single fixed key "Steps".
        val breadCrumbData = mutableMapOf<String, Any>("Steps" to appLaunchSteps)
        NewRelic.recordBreadcrumb(BreadcrumbName.APP_LAUNCH_STEPS.displayName, breadCrumbData)
    }

    fun recordFTCAuditLogBreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(
            BreadcrumbName.FTC_AUDIT_LOG.displayName,
            attributes
        )
    }

    fun recordTokenDelegationBreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(BreadcrumbName.TOKEN_DELEGATION.displayName, attributes)
    }

    fun recordTokenRefreshBreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(BreadcrumbName.TOKEN_REFRESH.displayName, attributes)
    }

    fun recordAuthTokenMissingBreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(BreadcrumbName.AUTH_TOKEN_MISSING.displayName, attributes)
    }

    fun recordErrorBreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(BreadcrumbName.ERROR.displayName, attributes)
    }

    fun recordCheckoutSCABreadCrumb(attributes: Map<String, Any>) {
        NewRelic.recordBreadcrumb(BreadcrumbName.CHECKOUT.displayName, attributes)
        MBLog.d(TAG, "${BreadcrumbName.CHECKOUT.displayName} breadcrumb being sent: $attributes")
    }

    fun trackAppLaunchEndMetrics() {
        // Stops the APP_LAUNCH measure at the current time. A null result records nothing.
        // Otherwise the breadcrumb also carries whether the user is a guest and whether a user
        // object exists.
        val appLaunchTime = ServiceLocator.perfMeasureRepo.stopPerformanceMeasure(System.currentTimeMillis(), PerformanceName.APP_LAUNCH)
        appLaunchTime?.let {
            breadcrumbPerformanceMetric(it, PerformanceName.APP_LAUNCH, listOf(GuestUser(MBAuth.isGuestUser()), HaveUser(MBAuth.getUser() != null)))
        }
    }

    fun trackScreenLoadStartTime(metricName: PerformanceName) {
        // Must run before trackScreenLoadEndTime with the same PerformanceName, because both calls
        // reach the shared repository under that name.
        ServiceLocator.perfMeasureRepo.startPerformanceMeasure(System.currentTimeMillis(), metricName)
    }

    fun trackScreenLoadEndTime(metricName: PerformanceName) {
        val time = ServiceLocator.perfMeasureRepo.stopPerformanceMeasure(System.currentTimeMillis(), metricName)
        // Only a non-null measured time is reported, and it is rounded to seconds by
        // breadcrumbPerformanceMetric.
        time?.let { breadcrumbPerformanceMetric(it, metricName) }
    }

    /**
     * JvmStatic lets Java call this on the class without going through INSTANCE.
     */
    @JvmStatic
    fun logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(metadata: Map<*, *>, label: String?, value: Int) {
        logWithBreadcrumbNewRelicEventWithMetadata(metadata, label, value, BreadcrumbName.FORCED_LOGOUT)
    }

    @JvmStatic
    fun logWithBreadcrumbNewRelicEventWithMetadata(metadata: Map<*, *>, label: String?, value: Int, event: BreadcrumbName) {
        // Does nothing unless the development logging flag is on, so in that case neither the
        // breadcrumb nor the log attributes are sent.
        if (!DevelopmentFlag.DEVELOPMENT_LOG_NEWRELIC_BREADCRUMBS.isFeatureEnabled()) return

        // A label is added only when it is non-null. The value, metadata, DEBUG level and a fixed
        // USER_FLOW type are always included.
        val map: MutableMap<String, Any> = HashMap()
        if (label != null) {
            map["label"] = label
        }
        map["value"] = value
        map["metadata"] = metadata
        map["level"] = LogLevel.DEBUG
        map["breadcrumbType"] = "USER_FLOW"
        val eventName: String = event.displayName

        NewRelic.recordBreadcrumb(eventName, map)
        // event_name is added after the breadcrumb is recorded, so only the logAttributes call
        // receives it, on the same mutated map.
        map["event_name"] = eventName
        NewRelic.logAttributes(map)
    }
}
