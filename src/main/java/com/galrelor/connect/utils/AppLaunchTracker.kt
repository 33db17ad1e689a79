/*
 * Keeps a running record of launch steps in shared preferences as one comma-separated string of
 * lowercase step names, which a later session reports. addLaunchStep reads the stored string,
 * appends one step and writes it back. trackAndClearPreviousSessionAppLaunchSteps sends the stored
 * string as a breadcrumb, logs it and deletes it. Steps added in a session before that call are
 * reported together with the previous session's steps.
 */
package com.galrelor.connect.utils

import com.galrelor.android.util.log.MBLog

/**
 * Class responsible tracking overall app launch steps that are relevant &
 * which can be later analysed using breadcrumbs
 */
object AppLaunchTracker {

    @JvmStatic
    fun trackAndClearPreviousSessionAppLaunchSteps() {
        val appLaunchSteps = SharedPreferencesUtils.getAppLaunchSteps()!!
        // An empty string means nothing was recorded, so no breadcrumb is sent and nothing is
        // removed.
        if (appLaunchSteps.isNotEmpty()) {
            BreadcrumbsUtils.breadcrumbAppLaunchSteps(appLaunchSteps)
            MBLog.d(
                BreadcrumbName.APP_LAUNCH_STEPS.displayName,
                "Previous session app launch steps = $appLaunchSteps"
            )
            SharedPreferencesUtils.removeAppLaunchSteps()
        }
    }

    @JvmStatic
    fun addLaunchStep(step: AppLaunchStep) {
        val appLaunchSteps = SharedPreferencesUtils.getAppLaunchSteps()!!
        // For example, APP_LAUNCH on an empty record gives "app_launch", and adding
        // TOUR_ACTIVITY_ON_CREATE then gives "app_launch,tour_activity_on_create".
        val updatedAppLaunchSteps = if (appLaunchSteps.isEmpty()) {
            step.name.lowercase()
        } else {
            "$appLaunchSteps,${step.name.lowercase()}"
        }

        MBLog.d(
            BreadcrumbName.APP_LAUNCH_STEPS.displayName,
            "Updated app launch steps = $updatedAppLaunchSteps"
        )
        SharedPreferencesUtils.putAppLaunchSteps(updatedAppLaunchSteps)
    }

    /**
     * The lowercased entry names are what get stored and reported, so renaming an entry changes
     * the reported values.
     */
    enum class AppLaunchStep {
        APP_LAUNCH,
        TOUR_ACTIVITY_ON_CREATE,
        CHECK_BRANCH_AND_USER_ACTION_LINKS,
        FORCE_UPDATE_VERSIONS_API_CALL,
        HANDLE_AUTH_CODE_RESPONSE,
        MANAGE_USER_LOCATION,
        SAVE_USER_LOCATION,
        HANDLE_UPDATE_REQUIREMENT,
        CHECK_FOR_UPDATES_AND_CONTINUE,
        BEGIN_LOGIN_WORKFLOW,
        CONTINUE_LOGIN,
        ON_LOGGED_BACK_IN_ERROR,
        ON_LOGGED_BACK_IN_SUCCESS,
        CHECK_TERMS_OF_USE_AND_FINISH_LOGIN,
        RETRIEVE_GUEST_TOKEN_AND_GO_TO_MAIN,
        RUN_BACKGROUND_TASKS,
        UPDATE_MARKETING_OPT_IN,
        UPDATE_USER_SITES,
        FIND_LANDING_FRAGMENT_AND_NAVIGATE,
        ON_FETCH_USER_BEFORE_NAV_ERROR,
        ON_FETCH_USER_BEFORE_NAV_SUCCESS,
        LAND_ON_DEFAULT_FRAGMENT,
        LAUNCH_MAIN_ACTIVITY,
        MAIN_ACTIVITY_ON_CREATE,
        HOME_FRAGMENT_ON_VIEW_CREATED,
        LAUNCH_SHARED_LOGIN_UI,
        GET_STARTED_SCREEN_DISPLAYED,
        END_LAUNCH
    }
}
