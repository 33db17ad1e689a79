/*
 * Names the breadcrumb categories; displayName is the string that is actually used, as
 * AppLaunchTracker does with APP_LAUNCH_STEPS as a log tag. Display strings can differ from the
 * constant names: BOOKING_BLOCKER gives "BookingBlockerReason" and API_BAD_REQUEST gives
 * "BadRequest", so search by displayName when tracing output.
 */
package com.galrelor.connect.utils

enum class BreadcrumbName(val displayName: String) {
    USER_FLOW("UserFlow"),
    API_ERROR("APIError"),
    GATEWAY_API("GatewayApiCall"),
    UI_TIMEOUT("UITimeout"),
    USER_EVENT("UserEvent"),
    GENERIC_ERROR("GenericError"),
    ENABLED_FEATURES("EnabledFeatures"),
    API_BAD_REQUEST("BadRequest"),
    ATTRIBUTION_LINK_ERROR("AttributionLinkError"),
    DEEPLINK_DATA("DeeplinkData"),
    IS_GUEST_DATA("IsGuestUser"),
    PERFORMANCE_METRIC("PerformanceMetric"),
    BOOKING_BLOCKER("BookingBlockerReason"),
    STRIPE_POLLING_TASK("StripePollingTask"),
    STRIPE_UPE_CHECKOUT("StripeUPECheckout"),
    STRIPE_WEB_VIEW_CHECKOUT("StripeWebViewCheckout"),
    APP_LAUNCH_STEPS("AppLaunchSteps"),
    FTC_AUDIT_LOG("FTCAuditLog"),
    TOKEN_DELEGATION("TokenDelegation"),
    TOKEN_REFRESH("TokenRefresh"),
    AUTH_TOKEN_MISSING("AuthTokenMissing"),
    FORCED_LOGOUT("ForcedLogout"),
    CONNECT_TOKEN("ConnectToken"),
    ERROR("Error"),
    CHECKOUT_ERROR("CheckoutError"),
    CHECKOUT("Checkout")
}
