/*
 * Runs the launch and login screen. It either resumes a saved session, finishes an OAuth redirect,
 * or shows a get-started screen whose images and words cross-fade in a loop. onCreate sets the
 * theme, builds the view models and observers, and starts the version check and
 * beginLoginWorkflow. Every login path then runs checkTermsOfUseAndFinishLogin, which waits for
 * the view model's canNavigateToHome. It may show a terms dialog, then calls
 * findLandingFragmentAndNavigate, which loads the user if needed and hands off to
 * launchMainActivity. Two AtomicBooleans there keep MainActivity from starting twice and hold the
 * launch until the marketing session is ready or a timeout passes. A connectivity receiver,
 * registered in onResume only while offline, resumes login once data returns.
 */
package com.galrelor.connect.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.View.VISIBLE
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.android.volley.NetworkResponse
import com.android.volley.VolleyError
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.UserLoginType
import com.galrelor.connect.activities.viewmodels.AbstractTourViewModel
import com.galrelor.connect.activities.viewmodels.TourViewModel
import com.galrelor.connect.activities.viewmodels.TourViewModelFactory
import com.galrelor.connect.analytics.getstarted.GetStartedScreenEventTracker
import com.galrelor.connect.analytics.shared_login.SharedLoginEventTracker
import com.galrelor.connect.braze.checkBrazeUserValid
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.fragments.viewmodel.LoginSource
import com.galrelor.connect.fragments.viewmodel.RegistrationFlowSharedViewModel
import com.galrelor.connect.fragments.viewmodel.ThirdPartyLoginSource
import com.galrelor.connect.ftc.DelegateTokenRefreshService
import com.galrelor.connect.profile.dashboard.ActivityNotification
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.AppLaunchTracker
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.DeviceUtils
import com.galrelor.connect.utils.EventThrottler
import com.galrelor.connect.utils.FlavorInitialization
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.LoginTrackingUtils
import com.galrelor.connect.utils.SessionUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.Switches
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitUserResponse
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.utils.api.identity.LoginProviders
import com.galrelor.connect.utils.branch.BranchLinkWithIdHandler
import com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore
import com.galrelor.connect.utils.crossFade
import com.galrelor.connect.utils.getPackageInfoCompat
import com.galrelor.connect.widgets.v3.refreshWidget
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBNotificationService
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ConsumerAgreement
import com.galrelor.domain.ConsumerUserAgreementState
import com.galrelor.domain.CreateAccountDataModel
import com.galrelor.domain.MobileAppVersion
import com.galrelor.domain.User
import com.galrelor.domain.apiModels.UserAgreementState
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.framework.helpcenter.MbHelpCenter
import com.galrelor.views.LoadingOverlay
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.dialog.TermsOfUseDialog
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

//TODO refactor so user login related tasks go in a view model
@AndroidEntryPoint
class TourActivity : Hilt_TourActivity() {

    /**
     * Built anew in every onResume, so it is always set before onPause. It is only registered
     * while there is no data connection, which is why onPause tolerates the "not registered"
     * error.
     */
    private lateinit var receiver: BroadcastReceiver
    /**
     * Holds the last error or no-connection dialog shown, so receive() can dismiss it once the
     * connection is back.
     */
    private var dialog: MaterialOptionDialog? = null
    /**
     * Set when onResume finds no connection; a later onResume that finds a connection then calls
     * receive() directly instead of waiting for a broadcast.
     */
    private var fromUserNoData = false
    /**
     * Cleared only in preOnCreateInitializations when no data connection exists at start; while
     * false, beginLoginWorkflow shows the get-started screen instead of resuming the session.
     */
    private var isConnected = true
    private var hideLoginContainer = false
    /**
     * Read only by receive(); while true, a returning connection does not resume login.
     */
    private var inVerificationFlow = false
    /**
     * Read from the KEY_BUNDLE_FORCE_LOGIN extra before super.onCreate. When true, the saved
     * session is not resumed, the app-launch performance measure is not started and sourceName
     * comes from the intent.
     */
    private var forceShowLogin = false
    /**
     * Analytics prefix passed to login tracking; stays null unless forceShowLogin is set.
     */
    private var sourceName: String? = null
    /**
     * Set when the custom tab for login opens, and cleared by whichever of onNewIntent or onResume
     * runs first afterwards. Android calls onNewIntent before onResume, so a redirect back tracks
     * the auth code. A plain return without a redirect makes onResume show the get-started screen
     * again.
     */
    private var launchedThirdPartyLorrenorLogin = false
    /**
     * Carries login requests and the progress flag between this activity and the registration UI.
     */
    lateinit var sharedViewModel: RegistrationFlowSharedViewModel
    /**
     * Assigned in onCreate from TourViewModelFactory; it owns the update requirement, the
     * marketing-session flag, canNavigateToHome and the auth-code exchange.
     */
    lateinit var viewModel: AbstractTourViewModel

    //New Intent UI stuff
    private lateinit var root: ConstraintLayout
    private lateinit var welcomeScreenGroup: View
    /**
     * The back image shows the current picture while the front one fades in the next; backText and
     * frontText pair up the same way.
     */
    private lateinit var backImage: ImageView
    private lateinit var frontImage: ImageView
    private lateinit var backText: TextView
    private lateinit var frontText: TextView
    private lateinit var legalLabel: TextView
    /**
     * Nullable because it is looked up without a non-null assertion; showProgress skips it when
     * the layout lacks the overlay.
     */
    private var loadingOverlay: LoadingOverlay? = null
    /**
     * elapsedRealtime taken in onCreate for a user who is already logged in. It is zeroed when the
     * user starts a login or when onResume finds the user logged out or offline.
     * launchMainActivity logs the load time only while it is above zero.
     */
    private var pageOpenTime = 0L
    /**
     * Index-aligned with dynamicWordResources: the loop takes its index modulo this list's size
     * and uses it in both lists, so both must keep the same length (five each).
     */
    private val firstScreenImageResources: List<Int> = listOf(
        R.drawable.get_started_screen_image_1,
        R.drawable.get_started_screen_image_2,
        R.drawable.get_started_screen_image_3,
        R.drawable.get_started_screen_image_4,
        R.drawable.get_started_screen_image_5
    )
    private val dynamicWordResources: List<Int> = listOf(
        R.string.get_started_screen_text_workout,
        R.string.get_started_screen_text_routine,
        R.string.get_started_screen_text_instructor,
        R.string.get_started_screen_text_stylist,
        R.string.get_started_screen_text_treatment
    )
    /**
     * Index of the image and word pair now shown on the back views; it is kept across hide and
     * show, so a re-shown screen resumes where it stopped.
     */
    private var currentImageTextIndex = 0
    /**
     * Milliseconds between cross-fades.
     */
    private val imageChangeDelay = 4000L
    /**
     * Posts the cross-fade runnable on the main thread, where the views may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var crossFadeRunnable: Runnable? = null
    /**
     * Becomes true when the view model reports the marketing session, or when the first
     * launchMainActivity call claims the wait. Once true, the next launch attempt proceeds.
     */
    private val marketingSessionInitialized = AtomicBoolean(false)
    /**
     * Becomes true just before MainActivity is started, so any later launch attempt returns at
     * once; onFetchUserBeforeNavError resets it so navigation can be tried again.
     */
    private val userAlreadyTakenToMain = AtomicBoolean(false)
    /**
     * Intent held by the first launchMainActivity call; the marketSetInitialized observer launches
     * it when the session arrives before the timeout.
     */
    private var mainActivityIntentWaitingForMarketing: Intent? = null
    /**
     * Login provider for analytics, set on a return from the redirect or on a provider tap.
     * handleAuthcodeResponse consumes it and clears it after tracking a login or failure.
     */
    private var loginProviderAnalyticsType: UserLoginType? = null
    private val eventThrottler: EventThrottler = EventThrottler()

    /**
     * Hilt injects this during super.onCreate; it is first read afterwards, in the view model
     * factory.
     */
    @Inject
    lateinit var branchLinkWithIdSessionStore: BranchLinkWithIdSessionStore

    /**
     * Created on first access, inside the view model factory in onCreate. The cast throws if
     * userRepository is not a UserDataSource.
     */
    private val branchLinkWithIdHandler by lazy {
        BranchLinkWithIdHandler(ServiceLocator.userRepository as UserDataSource)
    }

    /**
     * The order matters here: the theme and window features must be set before super.onCreate and
     * setContentView, and initViews must assign root before beginLoginWorkflow touches it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only a session that is already logged in is timed, so the "App open" event measures
        // resumed-session loading, not a fresh login.
        if (MBAuth.isLoggedIn()) {
            pageOpenTime = SystemClock.elapsedRealtime()
        }
        // Checked before setTheme, because whether the intent carries the redirect scheme decides
        // which theme is applied.
        val lorrenorThirdPartyLoginReturn = checkLorrenorThirdPartyLogin()

        // Use the clear status bar theme when returning from the Lorrenor third-party login
        var theme = if (lorrenorThirdPartyLoginReturn) {
            R.style.Theme_Mbconnect_NoActionBar_ClearStatusBar
        } else {
            R.style.Theme_Mbconnect_Tour
        }

        // Must come before super.onCreate and setContentView for the theme to style this window.
        setTheme(theme)

        // Set to a non-null marker so we can tell when the memory is wiped.
        StaticInstance.MEMORY_DESTROYED_IF_NULL = Any()
        // Marks the expected provider so handleAuthcodeResponse can attribute the login that
        // follows.
        if(lorrenorThirdPartyLoginReturn) {
            loginProviderAnalyticsType = UserLoginType.LORRENOR
        }

        // Calls requestWindowFeature, which has to run before content is set, and reads
        // forceShowLogin, which the rest of onCreate uses. An EXIT extra makes it call finish(),
        // but onCreate still runs to the end.
        preOnCreateInitializations()
        super.onCreate(savedInstanceState)
        // Steps left over from the previous session are reported and cleared before this launch
        // records its own first steps.
        AppLaunchTracker.trackAndClearPreviousSessionAppLaunchSteps()
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.APP_LAUNCH)
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.TOUR_ACTIVITY_ON_CREATE)

        setContentView(R.layout.activity_tour)
        FlavorInitialization.initializeFromOpeningActivity(this)

        //Set up view model
        sharedViewModel = ViewModelProvider(this).get(RegistrationFlowSharedViewModel::class.java)
        // The factory receives this activity and the lazily built branch handler; the result is
        // held as the abstract type so the activity only uses its shared API.
        viewModel = ViewModelProvider(
            this,
            TourViewModelFactory(
                ServiceLocator.getCountriesRepository(),
                ServiceLocator.getFavoriteLocationRepository(),
                ServiceLocator.userRepository,
                branchLinkWithIdHandler,
                branchLinkWithIdSessionStore,
                this,
                null
            )
        ).get(TourViewModel::class.java)

        // Token delegation refresh starts in the background only when the feature flag holds for
        // the current user attributes.
        if (FeatureFlag.ANDROID_TOKEN_DELEGATION_FOR_SCOPES.isFeatureEnabled(ABHelperUtils.getAllUserAttributes())) {
            DelegateTokenRefreshService.refreshTokenInBackground()
        }

        // Login screens opened on purpose are not timed as an app launch.
        if (!forceShowLogin) {
            val perfRepo = ServiceLocator.perfMeasureRepo
            perfRepo.startPerformanceMeasure(
                System.currentTimeMillis(), PerformanceName.APP_LAUNCH
            )
        }

        // Clearing the flag right after tracking means the after-install breadcrumb and event are
        // sent only on the first launch following an install.
        if (SharedPreferencesUtils.getLaunchedAfterInstall()) {
            BreadcrumbsUtils.breadcrumbIsGuestuser(true)
            LoginTrackingUtils.trackLaunchedAfterInstall()
            SharedPreferencesUtils.clearLaunchedAfterInstall()
        }

        initViews()
        // On a return from the provider's redirect, the root stays visible with progress while the
        // auth code is exchanged; otherwise initViews' progress is hidden.
        if (lorrenorThirdPartyLoginReturn) {
            root.setVisible(true)
            sharedViewModel.showProgress(true)
        } else {
            sharedViewModel.showProgress(false)
        }

        // LiveData delivers the current value on registration, so a session that is already
        // initialized triggers this at once. Unless the development flag removes it, every
        // emission also runs findLandingFragmentAndNavigate.
        viewModel.marketSetInitialized.observe(this) {
            marketingSessionInitialized.set(it)
            // a launch that waits for the link's data goes on once it is in
            if (it) mainActivityIntentWaitingForMarketing?.let(::launchMainActivity)
            if (!DevelopmentFlag.DEVELOPMENT_REMOVE_NAVIGATE_CALL_FROM_MARKET_OBSERVER.isFeatureEnabled()) {
                findLandingFragmentAndNavigate()
            }
        }

        // The view model posts the result of fetchUpdateRequirement here; only REQUIRED and
        // OPTIONAL trigger any action.
        viewModel.updateRequirement.observe(this) {
            handleUpdateRequirementReturned(it)
        }

        // Client-form and email short links open in the browser and close this activity before any
        // login work starts.
        if (ABHelperUtils.enableClientFormHandling() && handleClientFormsWebOverride(intent)) {
            finish()
            return
        }

        // Branch and user-action links are checked from the launch intent's data; onNewIntent
        // repeats this for later intents.
        viewModel.checkBranchAndUserActionLinks(this, intent.data)
        // Stored before beginLoginWorkflow, which reads it to decide whether an OAuth redirect is
        // pending.
        StaticInstance.deepLinkedData = DeepLinkUtils.getDeeplinkFromIntent(intent)
        checkBrazeUserValid()
        beginLoginWorkflow()

        // Right after a logout the version check is skipped and navigation is allowed at once.
        // Otherwise navigation waits for the update requirement; the activity itself only enables
        // it here, after logout, or in the OPTIONAL branch.
        if (intent.extras?.getBoolean("hasJustLoggedOut") == true) {
            viewModel.setCanNavigateToHome(true)
        } else {
            AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.FORCE_UPDATE_VERSIONS_API_CALL)
            val pInfo = applicationContext.packageManager.getPackageInfoCompat(applicationContext.packageName)
            // The "-dev" suffix is removed before the check, so "5.2.0-dev" is sent as "5.2.0"; a
            // null versionName sends an empty string.
            val version = pInfo.versionName?.replace("-dev", "") ?: ""
            viewModel.fetchUpdateRequirement(version)
        }

        // The location is requested early so the saved geolocation is available to later screens.
        manageUserLocation()

        //Authcode response observer
        viewModel.postAuthcodeProcessing.observe(this) { thirdPartyLoginData ->
            handleAuthcodeResponse(thirdPartyLoginData)
        }

        // Share the base headers with the sales API
        MBSalesApi.setGlobalHeaders(MbDataService.getBaseHeaders())

        // Registered last, after the views and the first showProgress calls exist.
        setupRegistrationFlowObserver()
    }

    private fun setupRegistrationFlowObserver() {
        sharedViewModel.thirdPartyLoginLiveData.observe(this) { loginSource ->
            try {
                // Failures are recorded as handled and not rethrown, so a failed launch leaves the
                // get-started screen as it is.
                handleThirdPartyLoginClick(loginSource)
            } catch (e: Exception) {
                BreadcrumbsUtils.recordHandledException(e, "Failed to handle ${loginSource.name} third party login")
            }
        }

        // Every showProgress call on the shared view model, including those from this activity,
        // reaches the overlay through this observer.
        sharedViewModel.showProgress.observe(this) {
            showProgress(it)
        }
    }

    /**
     * Handles third-party login button click events
     */
    private fun handleThirdPartyLoginClick(thirdPartyLoginSource: ThirdPartyLoginSource) {
        // A login the user starts is not counted in the "App open" timing event.
        pageOpenTime = 0L
        LoginTrackingUtils.trackIntroScreensContinueTapped(thirdPartyLoginSource.toString(), sourceName)
        when (thirdPartyLoginSource) {
            ThirdPartyLoginSource.LORRENOR -> {
                loginProviderAnalyticsType = UserLoginType.LORRENOR
                // The authorization URL is built before the connectivity check; without data, the
                // no-connection dialog appears instead.
                val lorrenorUrl = IdentityAPI.instance.getAuthorizationUrl(LoginProviders.LORRENOR)
                if (!DeviceUtils.dataConnectionAvailable(ConnectApp.getInstance())) {
                    showDataConnectionErrorDialog()
                } else if (thirdPartyLoginSource == ThirdPartyLoginSource.LORRENOR) {
                    // onNewIntent or onResume reads this when the user comes back from the custom
                    // tab.
                    launchedThirdPartyLorrenorLogin = true

                    // The launch sequence ends when the shared login UI opens, so END_LAUNCH is
                    // recorded and its metrics are sent here.
                    AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.LAUNCH_SHARED_LOGIN_UI)
                    AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.END_LAUNCH)
                    BreadcrumbsUtils.trackAppLaunchEndMetrics()
                    SharedLoginEventTracker.trackSharedLoginWebViewRedirection()

                    // The provider's redirect returns through the app's custom URL scheme, which
                    // brings the user back to this activity with the code in the intent data.
                    val intent = CustomTabsIntent.Builder().build()
                    intent.launchUrl(this, lorrenorUrl)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, lorrenorUrl)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Receives the outcome of processAuthorizationCode from the view model. Null means the
     * exchange failed: the failure is tracked and an error dialog is shown, and the activity stays
     * open.
     */
    private fun handleAuthcodeResponse(thirdPartyLoginData: AbstractTourViewModel.ThirdPartyLoginData?) {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.HANDLE_AUTH_CODE_RESPONSE)
        when {
            thirdPartyLoginData == null -> {
                loginProviderAnalyticsType?.let {
                    LoginTrackingUtils.trackLoginWithSocialFailed(it, null, "Unknown error")
                }
                loginProviderAnalyticsType = null
                // False keeps the activity open after the dialog, so the user can try again.
                showErrorDialog(false)
            }

            // A new account from any provider other than Lorrenor only records creation and hides
            // progress here. A new Lorrenor account falls through to the else branch and completes
            // login.
            thirdPartyLoginData.accountCreated && loginProviderAnalyticsType != UserLoginType.LORRENOR -> {
                //Dispatch user creation event
                LoginTrackingUtils.trackBranchRegistration()
                loginProviderAnalyticsType?.let {
                    MBAuth.setUserLoginType(it)
                    LoginTrackingUtils.trackUserCreated(it.loginType)
                }
                // Only progress is hidden; no navigation follows on this branch.
                sharedViewModel.showProgress(false)
            }

            else -> {
                // MBAuth records the provider as the login type; the type is then cleared so a
                // later response is not counted under it.
                loginProviderAnalyticsType?.let {
                    MBAuth.setUserLoginType(it)
                    LoginTrackingUtils.trackUserLogin(
                        thirdPartyLoginData,
                        it,
                        sourceName
                    )
                    loginProviderAnalyticsType = null
                }

                // The analytics session and alias are set only when MBAuth already holds a user
                // after the exchange.
                if (MBAuth.getUser() !== null) {
                    AnalyticsLocator.analyticsTracker.trackSession(MBAuth.getUser().id.toString())
                    AnalyticsLocator.analyticsTracker.stitchAlias(thirdPartyLoginData.user.identityUserId)
                }

                // The loop stops and progress shows before the terms check, which leads to
                // navigation once canNavigateToHome is true.
                hideGetStartedScreen()
                sharedViewModel.showProgress(true)
                checkTermsOfUseAndFinishLogin()
            }
        }
    }

    private fun manageUserLocation() {
        // We should acquire a user's location ASAP so it is available throughout the whole app
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.MANAGE_USER_LOCATION)
        // A null location is ignored; only a real fix is sent for geolocation lookup.
        GeoLocationUtils.getCurrentLocation(this) { location ->
            if (location != null) {
                // Success marks the stored location as geolocated and saves it; the empty failure
                // callback drops lookup errors silently.
                ServiceLocator.geolocationRepository.getGeolocationInformation(
                    null,
                    GeoLocationUtils.toLatLng(location),
                    { response ->
                        SharedPreferencesUtils.setLastKnownLocationIsGeoLocated(true)
                        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.SAVE_USER_LOCATION)
                        GeoLocationUtils.saveUserLocation(response)
                    })
                { }
            }
        }
    }

    /**
     * REQUIRED blocks with a dialog. OPTIONAL enables navigation either at once or from the
     * upgrade dialog. Any other value, including null, does nothing here.
     */
    private fun handleUpdateRequirementReturned(updateRequirement: AbstractTourViewModel.UpdateRequirement?) {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.HANDLE_UPDATE_REQUIREMENT)
        when (updateRequirement) {
            AbstractTourViewModel.UpdateRequirement.REQUIRED -> showUpdateRequired()
            AbstractTourViewModel.UpdateRequirement.OPTIONAL -> {
                // The upgrade prompt appears at most once a week; within that week navigation is
                // enabled right away.
                if (SharedPreferencesUtils.lastUpdateCheckLessThanAWeekOld()) {
                    viewModel.setCanNavigateToHome(true)
                } else {
                    // Navigation is enabled from the dialog's cancel callback, not from its Update
                    // button.
                    showUpgradeAvailable {
                        viewModel.setCanNavigateToHome(true)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Runs on the thread started in onRequestPermissionsResult. Three paths race to continue: a
     * version response, a network error, or a 4000 ms timer. compareAndSet on the shared flag lets
     * only the first one act.
     */
    private fun checkForUpdatesAndContinue() {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.CHECK_FOR_UPDATES_AND_CONTINUE)
        val networkSuccessReceived = AtomicBoolean(false)
        val findResultRequest = DeviceUtils.queryMobileAppVersions({ response ->
            if (!networkSuccessReceived.compareAndSet(false, true)) return@queryMobileAppVersions

            // The status compares the installed version with the versions returned.
            val result = MobileAppVersion.getUpdateStatus(this@TourActivity, response)
            MBLog.d("TourActivity", "Version update status returned = " + result.name)

            when (result) {
                MobileAppVersion.UpdateStatus.Retired -> showUpdateRequired()
                MobileAppVersion.UpdateStatus.UpgradeAvailable -> {
                    // The same one-week rule applies: a recent prompt skips straight to login.
                    if (SharedPreferencesUtils.lastUpdateCheckLessThanAWeekOld()) {
                        beginLoginWorkflow()
                    } else {
                        showUpgradeAvailable()
                    }
                }
                else -> {
                    checkBrazeUserValid()
                    beginLoginWorkflow()
                }
            }
        })
        { error ->
            if (networkSuccessReceived.compareAndSet(false, true)) {
                // On a network error, login goes on without an update decision.
                beginLoginWorkflow()
            }
        }

        //Bail early if anything happens (for safety)
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // Example: no reply after 4000 ms means the timer wins, cancels the request and
                // starts login on the UI thread; a late reply then fails compareAndSet and is
                // ignored.
                if (networkSuccessReceived.compareAndSet(false, true)) {
                    findResultRequest.cancel()
                    runOnUiThread { beginLoginWorkflow() }
                }
            }
        }, 4000)
    }

    /**
     * The default continuation starts the login workflow; handleUpdateRequirementReturned passes
     * one that enables navigation instead.
     */
    private fun showUpgradeAvailable(onComplete: () -> Unit = { beginLoginWorkflow() }) {
        val dialog = MaterialOptionDialog()
        dialog.setText(
            R.string.update_available_header,
            R.string.update_available_message,
            R.string.action_update,
            R.string.skip_button_text
        )
        // The Update button only opens the install page and does not run onComplete.
        dialog.setButton1Callback { IntentUtils.launchAppInstallIntent(this) }
        dialog.setButton2Callback { it?.dismiss() }
        dialog.setCancelCallback { onComplete() }
        dialog.setHorizontalButtonStyle(true)
        safeShowDialogFragment(dialog, "MBUpdateDialog")
        // The time is saved when the dialog is shown, whatever the user picks, so
        // lastUpdateCheckLessThanAWeekOld suppresses the prompt for the next week.
        SharedPreferencesUtils.setLastUpdateCheck(Calendar.getInstance())
    }

    private fun showUpdateRequired() {
        val dialog = MaterialOptionDialog()
        dialog.setText(
            R.string.update_required_header,
            R.string.update_required_message,
            R.string.action_update,
            -1
        )
        dialog.setButton1Callback { IntentUtils.launchAppInstallIntent(this) }
        // Cancelling the required-update dialog closes the activity instead of continuing.
        dialog.setCancelCallback { finish() }
        dialog.setHorizontalButtonStyle(false)
        safeShowDialogFragment(dialog, "MBUpdateDialog")
    }

    /**
     * A saved, online session that is not forced to the login screen resumes with continueLogin. A
     * pending deep link on the redirect's scheme and host is treated as an OAuth return. Every
     * other case shows the get-started screen.
     */
    internal fun beginLoginWorkflow() {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.BEGIN_LOGIN_WORKFLOW)
        if (MBAuth.isLoggedIn() && isConnected && !forceShowLogin) {
            sharedViewModel.showProgress(true)
            // Null means no account-creation data, so continueLogin only restores the existing
            // user.
            continueLogin(null)
        } else if (StaticInstance.deepLinkedData != null && isConnected && !forceShowLogin) {
            // The deep link may be an OAuth redirect
            if (isOauthParamsRedirectUri(StaticInstance.deepLinkedData!!)) {
                // processOauthIntent reads this.intent.data, not deepLinkedData.
                processOauthIntent(true)
            } else {
                root.visibility = VISIBLE
                displayGetStartedScreen()
            }
        } else {
            root.visibility = VISIBLE
            displayGetStartedScreen()
        }
    }

    /**
     * The development flag skips the countries search on every start.
     */
    override fun onStart() {
        super.onStart()
        if (DevelopmentFlag.DEVELOPMENT_FREQUENT_LOGOUT_FIX.isFeatureEnabled()) return

        viewModel.runCountriesSearch()
    }

    /**
     * Redirects through the custom scheme land here when this activity already exists, so the auth
     * code is read from the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        var shouldTrackThirdPartyLogin = false
        // The flag is consumed here so onResume will not show the get-started screen again over
        // the login in progress.
        if (launchedThirdPartyLorrenorLogin) {
            launchedThirdPartyLorrenorLogin = false
            shouldTrackThirdPartyLogin = true
        }

        // Merge the extras and data of the previous intent into the new one
        // unless the user has just logged out
        if (!intent.getBooleanExtra("hasJustLoggedOut", false)) {
            // putExtras copies only the old intent's extras, not its data. Where a key exists in
            // both intents, the old value replaces the new one.
            intent.putExtras(this.intent)
        }
        // Later reads of this.intent, including processOauthIntent, see the redirect URI.
        this.intent = intent

        if (ABHelperUtils.enableClientFormHandling() && handleClientFormsWebOverride(intent)) {
            finish()
            return
        }

        processOauthIntent(shouldTrackThirdPartyLogin)
        viewModel.checkBranchAndUserActionLinks(this, this.intent.data)
    }

    /**
     * Returns true only when the link was opened in the browser, which tells callers to finish. A
     * null intent or one without a deep link returns false.
     */
    private fun handleClientFormsWebOverride(intent: Intent?):Boolean {
        if (intent == null) return false
        val deepLink = DeepLinkUtils.getDeeplinkFromIntent(intent) ?: return false

        if (IntentUtils.isClientFormsUrl(deepLink) || isGetMndbdyEmailLink(deepLink)) {
            // The email short link gets the query parameter "$web_only=true" (the backslash
            // escapes Kotlin's template sign) before the browser opens it; client-form URLs are
            // opened unchanged.
            val urlToLaunch = if (isGetMndbdyEmailLink(deepLink)) {
                deepLink.buildUpon().appendQueryParameter("\$web_only", "true").build()
            } else {
                deepLink
            }
            IntentUtils.launchWebsite(this, IntentUtils.ensureCorrectFormatUrl(urlToLaunch.toString()), true)
            return true
        } else {
            return false
        }
    }

    /**
     * Whether the URI is an email short link, i.e. on the short link host with a path starting with "/e/".
     */
    private fun isGetMndbdyEmailLink(uri:Uri): Boolean {
        // A URI with no host or path is never an email link; the host is compared ignoring case,
        // the path's "/e/" prefix is not.
        val host = uri.host ?: return false
        val path = uri.path ?: return false
        return "get.shortlink.example".equals(host, true) && path.startsWith("/e/")
    }

    /**
     * The flag only decides whether shared-login success or failure events are sent.
     */
    private fun processOauthIntent(trackThirdPartyLoginLorrenorLogin: Boolean) {
        // The TourActivity's custom URL scheme will launch this activity so we handle the
        // result here.
        val launchIntentUri = intent.data
        // The query is cleared before logging, so neither the code nor the error text reaches the
        // log.
        MBLog.d("MBDOauthRedirect", "Back into app with intent URI: ${launchIntentUri?.buildUpon()?.clearQuery()?.build()}")
        if (launchIntentUri != null &&
            isOauthParamsRedirectUri(launchIntentUri)
        ) {
            val authError = launchIntentUri.getQueryParameter("error")
            val authCode = launchIntentUri.getQueryParameter("code")

            // Start executing login logic only if we have an auth code and no error
            if (authError.isNullOrEmpty() && !authCode.isNullOrEmpty()) {
                if (trackThirdPartyLoginLorrenorLogin) {
                    SharedLoginEventTracker.trackSharedLoginAuthCodeSuccess(authCode)
                }

                sharedViewModel.showProgress(true)
                // Clearing the data keeps the same code from being exchanged again, for example by
                // findLandingFragmentAndNavigate, which checks intent.data for a redirect.
                intent.data = null //This intent will have the same authcode, wipe it
                viewModel.processAuthorizationCode(authCode, trackThirdPartyLoginLorrenorLogin)
            } else if (!authError.isNullOrEmpty()) { //Report Oauth errors
                val oauthFailureInfo = HashMap<String, String>()
                oauthFailureInfo["authError"] = authError
                // A code present alongside an error is kept in the report; an empty code is stored
                // as an empty string.
                if (authCode != null) {
                    oauthFailureInfo["authCode"] = authCode
                }
                launchIntentUri.path?.let {
                    oauthFailureInfo["redirectUri"] = it
                }

                // The report carries the error, any code and the redirect path, but no exception
                // is thrown.
                BreadcrumbsUtils.recordHandledException(
                    Exception("TourActivity onNewIntent"),
                    "Identity redirect error",
                    oauthFailureInfo
                )

                if (trackThirdPartyLoginLorrenorLogin) {
                    SharedLoginEventTracker.trackSharedLoginFailed(
                        oauthFailureInfo["authCode"], oauthFailureInfo["authError"]
                    )
                }
            }
        }
    }

    /**
     * Only scheme and host are compared; the path and query are ignored, so any path on the
     * redirect's host counts as a redirect.
     */
    private fun isOauthParamsRedirectUri(candidate: Uri): Boolean {
        val params = IdentityAPI.instance.oauthParams
        val redirectUri = Uri.parse(params.redirectUri)
        return candidate.scheme == redirectUri.scheme && candidate.host == redirectUri.host
    }

    /**
     * Runs before super.onCreate. It resets the launch guard, sets window features, and reads the
     * EXIT and force-login extras that onCreate relies on.
     */
    private fun preOnCreateInitializations() {
        userAlreadyTakenToMain.set(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        ActivityNotification.setupRepeatingNotification(this)

        SearchUtil.clearAllFilters()
        // finish() only schedules the close; onCreate keeps running after this returns.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish()
        }

        forceShowLogin = intent.getBooleanExtra("KEY_BUNDLE_FORCE_LOGIN", false)
        if (forceShowLogin) {
            window.setBackgroundDrawableResource(R.color.white)
        }

        // The layout draws behind the status bar; the insets listener in initViews records how far
        // content must move down.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        hideLoginContainer = MBAuth.isLoggedIn() && !forceShowLogin

        // isConnected is only ever cleared here; a connection that comes back later is handled by
        // receive(), not by this flag.
        if (!DeviceUtils.dataConnectionAvailable(this)) {
            isConnected = false
        }
        // The static flag makes this run once per process: the app-launch event is tracked and
        // selected class types are reset.
        if (StaticInstance.applicationFirstLaunch) {
            LoginTrackingUtils.trackAppLaunched()
            SharedPreferencesUtils.setSelectedFitnessClassTypes(HashSet())
            StaticInstance.applicationFirstLaunch = false
        }
        MBStaticCache.getInstance().favoritesChanged = true
    }

    /**
     * Compares only the scheme, so any incoming URI with the redirect's scheme selects the
     * clear-status-bar theme, even with a different host.
     */
    private fun checkLorrenorThirdPartyLogin(): Boolean {
        val params = IdentityAPI.instance.oauthParams
        val redirectUri = Uri.parse(params.redirectUri)
        return intent.data?.scheme == redirectUri.scheme
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException; that
     * case is logged and every other one is rethrown.
     */
    override fun onPause() {
        super.onPause()
        try {
            unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            if (e.message?.contains("Receiver not registered") == true) {
                MBLog.w(TAG, "Tried to unregister the receiver when it's not registered")
            } else {
                throw e
            }
        }
    }

    /**
     * Must run before beginLoginWorkflow, which uses root and the get-started views.
     */
    private fun initViews() {
        //New Intent UI
        root = findViewById(R.id.tour_activity_view_root)!!

        loadingOverlay = findViewById(R.id.loading_overlay)
        welcomeScreenGroup = findViewById(R.id.welcomeScreenGroup)!!
        backImage = findViewById(R.id.backImage)!!
        frontImage = findViewById(R.id.frontImage)!!
        backText = findViewById(R.id.backText)!!
        frontText = findViewById(R.id.frontText)!!
        legalLabel = findViewById(R.id.legalLabel)!!
        // Stops the loop and asks the shared view model to start a third-party login;
        // handleThirdPartyLoginClick runs when its thirdPartyLoginLiveData emits.
        findViewById<View>(R.id.buttonGetStarted)!!.setOnClickListener {
            GetStartedScreenEventTracker.trackGetStartedScreenButtonClick()
            hideGetStartedScreen()
            SharedLoginEventTracker.trackSharedLoginInitiated()
            sharedViewModel.initiateLogin(
                LoginSource.ThirdPartyLogin(ThirdPartyLoginSource.LORRENOR)
            )
        }
        sourceName = if (forceShowLogin) intent.getStringExtra("KEY_BUNDLE_ANALYTICS_PREFIX") else null

        if (!DeviceUtils.dataConnectionAvailable(ConnectApp.getInstance())) {
            showDataConnectionErrorDialog()
        }

        // Progress is shown until one of the login paths hides it.
        sharedViewModel.showProgress(true)

        // The larger of the cutout's safe top inset and the status bar inset is saved; for
        // example, a cutout of 120 px over a 96 px status bar stores 120. apply returns the insets
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            insets.apply {
                val cutout = displayCutout
                val statusBarTopOffset = systemWindowInsetTop
                SharedPreferencesUtils.setLastKnownTopOffset(
                    if (
                        cutout != null &&
                        cutout.safeInsetTop > statusBarTopOffset
                    ) {
                        cutout.safeInsetTop
                    } else {
                        statusBarTopOffset
                    }
                )
            }
        }
        // Set content with formatted text and clickable links
        legalLabel.text = HtmlCompat.fromHtml(
            getString(R.string.get_started_legal_message),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Without a LinkMovementMethod, the links parsed from the HTML would show but not respond
        // to taps.
        legalLabel.movementMethod = LinkMovementMethod.getInstance()
        applyLegalLabelVisibility()
    }

    private fun applyLegalLabelVisibility() {
        // INVISIBLE keeps the label's space in the layout when hidden; hideGetStartedScreen uses
        // GONE.
        legalLabel.visibility = if (DevelopmentFlag.DEVELOPMENT_SHOW_LEGAL_LABEL_ON_GET_STARTED_SCREEN.isFeatureEnabled()) {
            VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * Marks the end of the launch in tracking, then shows the screen and starts a self-reposting
     * cross-fade loop. It is called from several places (beginLoginWorkflow, onResume and
     * onUserDeclinedTerms).
     */
    private fun displayGetStartedScreen() {
        GetStartedScreenEventTracker.trackGetStartedScreenView()
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.GET_STARTED_SCREEN_DISPLAYED)
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.END_LAUNCH)

        BreadcrumbsUtils.trackAppLaunchEndMetrics()

        root.setVisible(true)
        welcomeScreenGroup.setVisible(true)
        applyLegalLabelVisibility()

        crossFadeRunnable = Runnable {
            // Wraps around the list: from index 4 of five, the next index is (4 + 1) % 5 = 0.
            val nextImageTextIndex = (currentImageTextIndex + 1) % firstScreenImageResources.size

            // The front view gets the next image and fades over the back one. When crossFade
            // completes, the back view takes that drawable at full opacity, so the back view
            // always holds the current image.
            frontImage.setImageResource(firstScreenImageResources[nextImageTextIndex])
            crossFade(frontImage, backImage) {
                backImage.setImageDrawable(frontImage.drawable)
                backImage.alpha = 1f
            }
            frontText.text = getString(dynamicWordResources[nextImageTextIndex])
            crossFade(frontText, backText) {
                backText.text = frontText.text
                backText.alpha = 1f
            }

            currentImageTextIndex = nextImageTextIndex
            // Reposting every 4000 ms keeps the loop running until hideGetStartedScreen or
            // onDestroy removes the callback.
            crossFadeRunnable?.let { handler.postDelayed(it, imageChangeDelay) }
        }

        // The first frame comes from currentImageTextIndex with the front views fully transparent,
        // so the first fade starts from the current pair.
        backImage.setImageResource(firstScreenImageResources[currentImageTextIndex])
        backText.text = getString(dynamicWordResources[currentImageTextIndex])
        frontImage.alpha = 0f
        frontText.alpha = 0f

        // Start the loop
        crossFadeRunnable?.let { handler.postDelayed(it, imageChangeDelay) }
    }

    /**
     * Cancels the pending runnable and any running fades and restores full opacity, so no
     * animation keeps running on hidden views.
     */
    private fun hideGetStartedScreen() {
        crossFadeRunnable?.let { handler.removeCallbacks(it) }
        val viewsToSetOpaque = listOf(frontImage, frontText, backImage, backText)
        viewsToSetOpaque.forEach { view ->
            view.animate().cancel()
            view.alpha = 1f
        }
        welcomeScreenGroup.setVisible(false)
        legalLabel.visibility = View.GONE
    }

    /**
     * With account data and a user, it saves country and opt-in and treats this as first use.
     * Guests go straight to navigation; any other user is reloaded before the terms check. The
     * Fitbit refresh then runs on every path.
     */
    private fun continueLogin(createAccountData: CreateAccountDataModel?) {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.CONTINUE_LOGIN)
        val user = MBAuth.getUser()
        // Saving happens in the background; a network error is only logged and login continues.
        if (createAccountData != null && user != null) {
            user.country = createAccountData.countryOfOrigin
            user.marketingOptIn = createAccountData.isOptIntoNewsletters
            ServiceLocator.userRepository.saveUser(
                user,
                null,
                { networkError ->
                    MBLog.e(TAG, "Network error saving user data: " + networkError.message)
                }
            )
            StaticInstance.firstTimeUse = true
        }
        MbHelpCenter.getInstance().setUser(this, MBAuth.getUser())
        SharedPreferencesUtils.postLoginPreferenceCheck()
        MBNotificationService.sync(null)
        // if user has seen consent dialog then set push enabled to true
        if(!SharedPreferencesUtils.shouldShowConsentDialog()) {
            AnalyticsUtils.setBrazePushEnabled(SharedPreferencesUtils.getPushNotificationsEnabled())
        }

        // The order matters: new-account data comes first, then first use, then guests. A
        // returning user is reloaded from the network before the terms check.
        if (createAccountData != null && user != null) {
            AnalyticsUtils.setBaseUserInformation(user, false)
            checkTermsOfUseAndFinishLogin()
        } else if (StaticInstance.firstTimeUse && user != null) {
            LoginTrackingUtils.trackUserCreated(UserLoginType.EMAIL.loginType)
            LoginTrackingUtils.logEmailRegistrationCompleted()
            AnalyticsUtils.setBaseUserInformation(user, false)
            checkTermsOfUseAndFinishLogin()
        } else if (MBAuth.isGuestUser()) {
            findLandingFragmentAndNavigate()
        } else {
            (ServiceLocator.userRepository as UserDataSource).getUser(
                this::onLoggedBackInSuccess,
                this::onLoggedBackInError,
                true,
                false
            )
        }
        // Runs whichever branch was taken, including for guests.
        refreshFitbitUser()
    }

    @Deprecated("")
    private fun refreshFitbitUser() {
        // Runs only when a token exists and no creation date is stored yet; a failed request
        // deletes the token.
        if (FitBitAPI.hasToken() && SharedPreferencesUtils.getFitbitUserCreationDate() == null) {
            FitBitAPI.getUserInfo({ response: FitbitUserResponse ->
                if (response.user != null) {
                    SharedPreferencesUtils.setFitbitUserTimezone(response.user.timezone)
                    SharedPreferencesUtils.setFitbitUserCreationDate(response.user.memberSince)
                    MBLog.d("MBFitbit", "Updated Fitbit creation date for user")
                }
            }) { FitBitAPI.deleteToken() }
        }
    }

    /**
     * The error is expected to be non-null. A 4xx status, for example 401 / 100 = 4, shows the
     * session error dialog; any other failure shows the error dialog, which finishes the activity
     * when closed.
     */
    private fun onLoggedBackInError(networkError: Throwable?) {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.ON_LOGGED_BACK_IN_ERROR)
        MBLog.e(TAG, "Network error loading user data: " + networkError!!.message)
        root.visibility = VISIBLE

        var response: NetworkResponse? = null
        if (networkError is VolleyError) {
            response = networkError.networkResponse
        }
        if (response != null && response.statusCode / 100 == 4) {
            SessionUtils.showSessionErrorDialog(this, "TourActivity onLoggedBackInError error code " + response.statusCode)
        } else {
            showErrorDialog(true)
        }
    }

    /**
     * Analytics gets the reloaded user first, and first-use registrations are tracked before the
     * terms check.
     */
    private fun onLoggedBackInSuccess(user: User) {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.ON_LOGGED_BACK_IN_SUCCESS)
        AnalyticsUtils.setBaseUserInformation(user, false)
        if (StaticInstance.firstTimeUse) {
            LoginTrackingUtils.trackUserCreated(UserLoginType.EMAIL.loginType)
            LoginTrackingUtils.logEmailRegistrationCompleted()
        }
        checkTermsOfUseAndFinishLogin()
    }

    /**
     * Each call adds an observer. Because LiveData delivers the current value on registration, a
     * canNavigateToHome that is already true runs the check at once. The dialog opens when the
     * agreement is not Ok and a user exists or the switch forces it. A failed agreement fetch
     * navigates anyway.
     */
    private fun checkTermsOfUseAndFinishLogin() {
        val terms = {
            AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.CHECK_TERMS_OF_USE_AND_FINISH_LOGIN)
            val user = MBAuth.getUser()
            val agreementState = user?.userAgreementState
            if ((Switches.FORCE_SHOW_AGREEMENT_DIALOG || user != null) && agreementState != UserAgreementState.Ok) {
                MbDataService.getServiceInstance().loadUserService().getConsumerAgreement(
                    { consumerAgreement -> showTermsOfUseDialog(consumerAgreement, null) },
                    { findLandingFragmentAndNavigate() }
                )
            } else {
                findLandingFragmentAndNavigate()
            }
        }

        // Only true triggers the check; false or null leave the user waiting here.
        viewModel.canNavigateToHome.observe (this) { if (it == true) terms.invoke() }
    }

    /**
     * The dialog cannot be dismissed without an answer; a null state from it is ignored. In this
     * activity, the only caller passes a null callback, which falls back to navigation.
     */
    private fun showTermsOfUseDialog(response: ConsumerAgreement, acceptedCallback: (() -> Unit)?) {
        val termsDialog = TermsOfUseDialog.newInstance(response, true)
        termsDialog.isCancelable = false
        termsDialog.onTermActionCallback = TaskCallback { userAgreementState ->
            if (userAgreementState == null) return@TaskCallback
            LoginTrackingUtils.trackUserAgreement(response, userAgreementState)
            when (userAgreementState) {
                ConsumerUserAgreementState.Declined -> onUserDeclinedTerms()
                // Shown and Skipped are handled the same as Accepted.
                ConsumerUserAgreementState.Accepted, ConsumerUserAgreementState.Shown,
                ConsumerUserAgreementState.Skipped -> onUserAcceptedTerms(acceptedCallback)
            }
        }
        termsDialog.show(supportFragmentManager, TermsOfUseDialog::class.java.name)
    }

    private fun onUserAcceptedTerms(acceptedCallback: (() -> Unit)?) {
        // Saved before navigation, whichever path follows.
        SharedPreferencesUtils.setTermsOfUseAccepted(true)
        if (acceptedCallback != null) {
            acceptedCallback()
        } else {
            findLandingFragmentAndNavigate()
        }
    }

    /**
     * Declining logs the user out and returns to the get-started screen with progress hidden.
     */
    private fun onUserDeclinedTerms() {
        AnalyticsUtils.logEvent(
            "(Settings) | User signed out",
            "Reason",
            "Declined terms of use"
        )
        MBAuth.logout()
        root.visibility = VISIBLE
        sharedViewModel.showProgress(false)
        displayGetStartedScreen()
    }

    /**
     * Runs only for users who are not guests, from landOnDefaultFragment before navigation.
     */
    private fun runBackgroundTasks() {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.RUN_BACKGROUND_TASKS)
        updateUserSites()
        updateMarketingOptIn()
    }

    /**
     * A cached opt-in value for this username is sent with the user. The cache is cleared only
     * when the save succeeds, so a failed save is retried on a later launch.
     */
    @Deprecated("")
    private fun updateMarketingOptIn() {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.UPDATE_MARKETING_OPT_IN)
        val user = MBAuth.getUser()
        if (user != null && user.username != null) {
            // Captured so the success callback clears the cache under the username used for the
            // lookup.
            val username = user.username
            val cachedMarketingOptIn = SharedPreferencesUtils.getCachedMarketingValue(user.username)
            if (cachedMarketingOptIn != null) {
                user.marketingOptIn = cachedMarketingOptIn
                ServiceLocator.userRepository.saveUser(
                    user, { SharedPreferencesUtils.setCachedMarketingValue(username, null) },
                    { }
                )
            }
        }
    }

    /**
     * Fetched sites are stored in the cache; the second call syncs user data with no callbacks.
     */
    @Deprecated("")
    private fun updateUserSites() {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.UPDATE_USER_SITES)
        MbDataService.getServiceInstance().setDontCancel().loadUserService().getUserSites(
            { sites -> MbCacheService.get().setUserSites(sites) },
            null
        )
        MbDataService.getServiceInstance().loadUserService().syncUserData(null, null)
    }

    /**
     * Called by the connectivity receiver and by onResume. The dismissal waits until the activity
     * is resumed, since a dialog dismissed while the state is saved would fail. Login resumes only
     * for a logged-in user outside verification who is not forced to the login screen.
     */
    fun receive() {
        if (DeviceUtils.dataConnectionAvailable(this)) {
            lifecycleScope.launchWhenResumed {
                dialog?.dismiss()
            }
            if (MBAuth.isLoggedIn() && !inVerificationFlow && !forceShowLogin) {
                sharedViewModel.showProgress(true)
                continueLogin(null)
            }
        }
    }

    /**
     * Reached from the terms flow, the marketing observer, or a guest's continueLogin. A deep link
     * saved in the intent for after login is restored first. With no user and no guest, the user
     * is fetched before landing; if the intent still holds a redirect, the OAuth code is processed
     * instead of landing.
     */
    private fun findLandingFragmentAndNavigate() {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.FIND_LANDING_FRAGMENT_AND_NAVIGATE)
        if (this.intent.hasExtra("KEY_BUNDLE_DEEP_LINK_AFTER_LOGIN")) {
            StaticInstance.deepLinkedData = this.intent.getParcelableExtra("KEY_BUNDLE_DEEP_LINK_AFTER_LOGIN")
        }
        // Anonymous client access is refreshed on every navigation attempt, before the user check.
        ConnectApp.getInstance().refreshAnonymousClientAccess()

        if (MBAuth.getUser() == null && !MBAuth.isGuestUser()) {
            (ServiceLocator.userRepository as UserDataSource).getUser(
                {
                    onFetchUserBeforeNavSuccess()
                    landOnDefaultFragment(getMainActivityIntent())
                },
                {
                    // If the fetch fails while the intent still holds a redirect, the code is
                    // processed before the screen is reset.
                    val launchIntentUri = intent.data
                    if (launchIntentUri != null && isOauthParamsRedirectUri(launchIntentUri)) {
                        processOauthIntent(true)
                    }
                    onFetchUserBeforeNavError()
                },
                true,
                false
            )
        } else {
            val launchIntentUri = intent.data
            if (launchIntentUri != null && isOauthParamsRedirectUri(launchIntentUri)) {
                processOauthIntent(true)
            } else {
                landOnDefaultFragment(getMainActivityIntent())
            }
        }
    }

    /**
     * Shows the screen again without progress and clears the launch guard so a later attempt can
     * reach MainActivity.
     */
    private fun onFetchUserBeforeNavError() {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.ON_FETCH_USER_BEFORE_NAV_ERROR)
        root.visibility = VISIBLE
        sharedViewModel.showProgress(false)
        userAlreadyTakenToMain.set(false)
    }

    /**
     * The widget and help center are updated with the user just fetched.
     */
    private fun onFetchUserBeforeNavSuccess() {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.ON_FETCH_USER_BEFORE_NAV_SUCCESS)
        refreshWidget(this)
        MbHelpCenter.getInstance().setUser(this, MBAuth.getUser())
    }

    /**
     * CLEAR_TOP with NEW_TASK starts MainActivity in a fresh task when needed; only the dashboard
     * extra is carried over from this intent.
     */
    @Deprecated("")
    private fun getMainActivityIntent(): Intent {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            "KEY_BUNDLE_SHOW_ACTIVITY_DASHBOARD",
            this.intent.getBooleanExtra("KEY_BUNDLE_SHOW_ACTIVITY_DASHBOARD", false)
        )
        return intent
    }

    /**
     * Navigation waits on canNavigateToHome; each call adds another observer, and a value that is
     * already true fires right away.
     */
    private fun landOnDefaultFragment(intent: Intent) {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.LAND_ON_DEFAULT_FRAGMENT)
        if (!MBAuth.isGuestUser()) {
            runBackgroundTasks()
        }

        viewModel.canNavigateToHome.observe(this) {
            if (it == true) {
                goToHomeScreen(intent)
            }
        }
    }

    private fun goToHomeScreen(intent: Intent) {
        // The home fragment is both set in memory and stored, so MainActivity opens on it.
        StaticInstance.selectedFragment = "com.galrelor.connect.fragments.HomeFragment"
        SharedPreferencesUtils.storeCurrentFragmentTag("com.galrelor.connect.fragments.HomeFragment")

        launchMainActivity(intent)
    }

    /**
     * Each resume builds a new receiver. It registers the receiver while offline, or calls
     * receive() if an earlier resume was offline. It stops load timing for logged-out or offline
     * users and shows any pending dialog.
     */
    override fun onResume() {
        super.onResume()

        // True here means the user came back from the custom tab without a redirect, so the
        // get-started screen is shown again.
        if (launchedThirdPartyLorrenorLogin) {
            launchedThirdPartyLorrenorLogin = false
            displayGetStartedScreen()
        }

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                receive()
            }
        }

        if (!DeviceUtils.dataConnectionAvailable(this)) {
            fromUserNoData = true
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            // Connectivity and Wi-Fi state broadcasts trigger receive() until onPause unregisters
            // the receiver.
            registerReceiver(receiver, filter)
        } else if (fromUserNoData) {
            // The connection came back while the activity was away, so login resumes without a
            // broadcast.
            receive()
        }

        if (!MBAuth.isLoggedIn() || !DeviceUtils.dataConnectionAvailable(this)) {
            pageOpenTime = 0L
        }

        showPendingDialogFragment()
        StaticInstance.refreshDataAfterBooking()
    }

    /**
     * Example: the first call holds the intent and posts a retry 5 s later. If the marketing
     * session arrives at 2 s, the observer launches at once, and the retry at 5 s finds
     * userAlreadyTakenToMain set and returns.
     */
    private fun launchMainActivity(mainActivityIntent: Intent) {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.LAUNCH_MAIN_ACTIVITY)
        MBLog.e(
            "MBDBranch",
            "userATTM: " + userAlreadyTakenToMain.get() + " :: marketingSI: " + marketingSessionInitialized.get()
        )
        // Any call after the launch is dropped.
        if (userAlreadyTakenToMain.get()) {
            return
        }
        // The first call arrives here with the flag still false, flips it to true and waits for the
        // marketing session: its arrival (the marketSetInitialized observer) launches, or else the
        // retry after MARKETING_INIT_WAIT_TIME_SECONDS (5 s, so 5000 ms), which takes the else
        // branch. If the observer has already set the flag, the launch happens at once.
        if (!marketingSessionInitialized.getAndSet(true)) {
            mainActivityIntentWaitingForMarketing = mainActivityIntent
            // The retry sets the flag itself, so the second call always takes the launching branch
            // unless a launch already happened.
            Handler(Looper.getMainLooper()).postDelayed({
                marketingSessionInitialized.set(true)
                launchMainActivity(mainActivityIntent)
            }, TimeUnit.SECONDS.toMillis(MARKETING_INIT_WAIT_TIME_SECONDS))
        } else {
            // Set before startActivity so a call that overlaps from the observer or the retry
            // returns early.
            userAlreadyTakenToMain.set(true)

            // Only track this when the user was already logged in when opening
            // the page, not right after logging in or registering
            if (!StaticInstance.firstTimeUse && pageOpenTime > 0L) {
                // Example: opened at elapsedRealtime 10000 ms and launched at 12500 ms logs 2500
                // ms; zeroing it afterwards keeps the event from being logged twice.
                AnalyticsUtils.logTimingEvent(
                    "App open",
                    "Screen load (waiting on API)",
                    "User already logged in",
                    SystemClock.elapsedRealtime() - pageOpenTime
                )
                pageOpenTime = 0L
            }

            // This activity closes after handing off to MainActivity.
            startActivity(mainActivityIntent)
            finish()
        }
    }

    /**
     * The OK button and the dismiss listener both hide progress and, when finishOnComplete is
     * true, close the activity. The dialog is also kept so receive() can dismiss it.
     */
    private fun showErrorDialog(finishOnComplete: Boolean) {
        val dialog = MaterialOptionDialog()
        dialog.setHorizontalButtonStyle(true)
        dialog.setHeaderText(getString(R.string.server_error_dialog_title))
        dialog.setMessageText(getString(R.string.server_error_dialog_message))
        dialog.setPositiveButton(
            getString(R.string.ok_button_text)
        ) {
            sharedViewModel.showProgress(false)
            it?.dismiss()
            if (finishOnComplete) {
                finish()
            }
        }
        dialog.setOnDismissListener { dismissInterface ->
            sharedViewModel.showProgress(false)
            dismissInterface.dismiss()
            if (finishOnComplete) {
                finish()
            }
        }
        this.dialog = dialog
        safeShowDialogFragment(dialog, ERROR_DIALOG_TAG)
        // Progress is hidden at once too, not only when the dialog closes.
        sharedViewModel.showProgress(false)
        BreadcrumbsUtils.recordHandledException(
            Exception("TourActivityServerErrorDialog"),
            "TourActivity whoops something went wrong",
            LoginTrackingUtils.getLoggedInState()
        )
    }

    private fun showDataConnectionErrorDialog() {
        val dialog = MaterialOptionDialog()
        dialog.setText(
            R.string.no_connection_title,
            R.string.no_connection_message,
            R.string.goto_connection_settings_button_text,
            R.string.cancel
        )
        // Settings are opened through the dialog, not through the activity.
        dialog.setButton1Callback { dialog.startActivity(Intent(Settings.ACTION_SETTINGS)) }
        dialog.setButton2Callback { it?.dismiss() }
        dialog.setHorizontalButtonStyle(true)

        // Kept so receive() can dismiss it once the connection returns.
        this.dialog = dialog
        supportFragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        // Shown without a tag, so later lookups by tag will not find it.
        this.dialog?.show(supportFragmentManager, null)
        sharedViewModel.showProgress(false)
    }

    /**
     * Called only from the shared view model's showProgress observer; the empty string gives the
     * overlay no message.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            loadingOverlay?.show("")
        } else {
            loadingOverlay?.hide()
        }
    }

    override fun onStop() {
        super.onStop()
        // Progress never stays on screen while the activity is stopped.
        sharedViewModel.showProgress(false)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the loop cannot touch views of a destroyed activity.
        crossFadeRunnable?.let { handler.removeCallbacks(it) }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Any permission result, granted or not, starts the update check on a new thread.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Thread {
            checkForUpdatesAndContinue()
        }.start()
    }

    companion object {
        private const val ERROR_DIALOG_TAG = "TourActivityErrorDialog"
        private const val TAG = "TourActivity"
        /**
         * Public so other code can read the marketing wait; launchMainActivity turns it into 5000
         * ms.
         */
        const val MARKETING_INIT_WAIT_TIME_SECONDS = 5L
    }
}
