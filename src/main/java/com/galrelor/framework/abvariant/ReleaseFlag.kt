/*
 * Lists the development and release flags as enum constants, each implementing
 * DevelopmentFlagContract with a string key, a release-readiness flag and a value for local debug
 * use that defaults to true. Only RELEASE_QBV2 and DEVELOPMENT_NESTED_SEARCH_RESULTS pass false
 * for that debug value; the rest take the default.
 */
package com.galrelor.framework.abvariant

enum class ReleaseFlag constructor(override val key: String, override val isReleaseReady: Boolean, override val localDebugFlagValue: Boolean = true) : DevelopmentFlagContract {

    DEVELOPMENT_ANDROID_ENHANCE_REVIEW("development_android_enhance_review",  true),
    /**
     * The trailing false overrides the default debug value of true.
     */
    RELEASE_QBV2("release_android_qbv2",  false, false),
    DEVELOPMENT_ANDROID_CAROUSEL_REORDER("development_android_carousel_reorder_home_v2", true),
    DEVELOPMENT_ENABLE_APPOINTMENT_REVIEW("development_android_enable_appointment_review",  false),
    DEVELOPMENT_SEARCH_FILTER_DYNAMIC_STACK("development_android_search_new_filter_dynamic_stack", true),
    DEVELOPMENT_USER_CHECKOUT_FLOW ("development_android_user_checkout_flow", true),
    DEVELOPMENT_SEARCH_RELEVANCY_EXPERIMENT_SUPPORT("development_android_search_relevancy_experiment_support", true),
    DEVELOPMENT_INAPP_PS_REVIEW("development_inapp_ps_review", true),
    DEVELOPMENT_INAPP_PS_REVIEW_SHOW("development_inapp_ps_review_show", true),
    DEVELOPMENT_CONTRACTS_CHANGE_DATE("development_android_contracts_change_date", true),
    DEVELOPMENT_NESTED_SEARCH_RESULTS("development_nested_search_results", false, false)


}
