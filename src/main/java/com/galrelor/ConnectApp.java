/*
 * Sets up the whole Android application process. onCreate records the singleton and the debuggable
 * flag and initializes MBAuth first, because later steps read the user from it. It then sets up
 * analytics, deep links, the API clients, messaging, image loading, remote config and ads in a
 * fixed order. The sales, clients and gateway APIs get the user token through
 * refreshAnonymousClientAccess, which runs at startup and again from the token-updated listener;
 * the logout listener clears those tokens and the caches. A global uncaught-exception handler
 * calls restartApplication, which signs the user out when two restarts come less than 60 seconds
 * apart.
 */
package com.galrelor;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.configuration.BrazeConfig;
import com.braze.support.BrazeLogger;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.galrelor.android.api.clients.MbClientsAPIManager;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.pos.cart.CartState;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.connect.remoteconfig.RemoteConfigUtils;
import com.galrelor.connect.services.InAppMessageManager;
import com.galrelor.connect.utils.AdvertisingIDHelper;
import com.galrelor.connect.utils.AlarmUtils;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.tealium.TealiumHelper;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.Endpoint;
import com.galrelor.connect.utils.FileUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.LoginTrackingUtils;
import com.galrelor.connect.utils.MBVolleyUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.StringValue;
import com.galrelor.connect.utils.StringValueDeserializer;
import com.galrelor.connect.utils.Switches;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.analytics.AnalyticsLocator;
import com.galrelor.connect.utils.api.ApiCallUtils;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI;
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitAPI;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.CancellabilityStatusCode;
import com.galrelor.connect.utils.api.gateway.model.CoursesJsonResource;
import com.galrelor.connect.utils.api.gateway.model.FlexPassJsonResource;
import com.galrelor.connect.utils.api.gateway.model.JsonResource;
import com.galrelor.connect.utils.api.gateway.model.UserBookingStatusCode;
import com.galrelor.connect.utils.api.gateway.serialization.CancellabilityStatusCodeTypeAdapter;
import com.galrelor.connect.utils.api.gateway.serialization.CoursesGatewayResourceDeserializer;
import com.galrelor.connect.utils.api.gateway.serialization.FlexPassGatewayResourceDeserializer;
import com.galrelor.connect.utils.api.gateway.serialization.GatewayResourceDeserializer;
import com.galrelor.connect.utils.api.gateway.serialization.UserBookingStatusCodeTypeAdapter;
import com.galrelor.connect.utils.api.identity.IdentityAPI;
import com.galrelor.connect.utils.api.strava.StravaAPI;
import com.galrelor.connect.widgets.v3.WidgetStateManager;
import com.galrelor.connect.widgets.v3.WidgetUtils;
import com.galrelor.contract.Contract;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.SalesAccessParams;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.ProductIdToApptTypeIdsResponse;
import com.galrelor.domain.dataModels.SubscriptionLevel;
import com.galrelor.domain.deserializer.BigDecimalDeserializer;
import com.galrelor.domain.deserializer.CartStateDeserializer;
import com.galrelor.domain.deserializer.CheckoutParamDeserializer;
import com.galrelor.domain.deserializer.ContractDeserializer;
import com.galrelor.domain.deserializer.GiftCardDeserializer;
import com.galrelor.domain.deserializer.GsonDateDeserializer;
import com.galrelor.domain.deserializer.ProdIdToIntArrayDeserializer;
import com.galrelor.domain.deserializer.SubscriptionLevelDeserializer;
import com.galrelor.domain.deserializer.TimeZoneTypeAdapter;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.framework.abvariant.DevelopmentFlag;
import com.galrelor.framework.helpcenter.MbHelpCenter;
import com.galrelor.framework.helpcenter.MbIoHelpCenter;
import com.galrelor.giftcard.GiftCard;
import com.galrelor.pickaspot.api.PickASpotApi;
import com.galrelor.pickaspot.ui.di.LibraryDependencies;
import com.newrelic.agent.android.NewRelic;
import com.raltetia.roktsdk.Rokt;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.hilt.android.HiltAndroidApp;

import io.branch.referral.Branch;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

/**
 * Hilt generates the Hilt_ConnectApp base class from this annotation and does dependency injection
 * through it, so the class must keep extending that generated type.
 */
@HiltAndroidApp
public class ConnectApp extends Hilt_ConnectApp {

    // ******************************************************************************************************* //
    // IMPORTANT! Make sure any changes in this class that which will allow an end user access to libraries or test devices will check if debuggableMode is true.
    // ******************************************************************************************************* //
    public static final String TAG = "MBConnect";

    public static final int LOW_MEMORY_THRESHOLD = 100;
    /**
     * Per-app heap size in megabytes, as reported by ActivityManager.getMemoryClass(); it is set
     * in onCreate and stays zero until then.
     */
    public static int MEMORY_CLASS;

    private static final int RATE_LIMIT_PERCENTAGE = 5;

    /**
     * Compared with TimeUtils.secondsBetween in restartApplication; a previous restart recorded
     * fewer than this many seconds earlier forces a logout.
     */
    private static final int UNACCEPTABLE_NUM_SECONDS_BETWEEN_BOOT_LOOPS = 60; //If the app restarts again
    // within 60 seconds of a restart, log the user out.
    private static ConnectApp instance;
    /**
     * Reset to false in every onCreate and set to true only by restartApplication, so it reads
     * true only during a restart.
     */
    public static boolean applicationRestarting;

    /**
     * Holds the handler that was installed before this class replaced it; the global handler
     * passes every exception on to it.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;

    private static boolean debuggableMode;

    /**
     * Returns null until onCreate has run, because the field is only assigned there.
     */
    public synchronized static ConnectApp getInstance() {
        return instance;
    }

    // <editor-fold desc="Initialization">
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other setup step, so code called from the steps below can already
        // reach the application through getInstance().
        instance = this;
        applicationRestarting = false;
        debuggableMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        MBAuth.init(this);
        fixAnyOutstandingApiAndSdkIssues();
        initializeAnalyticsAndExtras();
        // Read after the analytics steps but before anything in this class uses it; the memory
        // class is fixed for the device, so it is read only once.
        MEMORY_CLASS = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
        // trackSession gets the user id only when a user is signed in; the logout listener later
        // calls it with null.
        if (MBAuth.getUser() != null) {
            AnalyticsLocator.getAnalyticsTracker().trackSession(String.valueOf(MBAuth.getUser().getId()));
        }
        // The link service's API, through the endpoint setting; the SDK takes an https base only
        Branch.setAPIUrl(Endpoint.local("https://api2.branch.io/").replaceFirst("^http:", "https:"));
        // With links enabled, the production or non-debuggable path calls Branch.getInstance();
        // only a debuggable build that isn't forcing production takes the auto-initializing
        // instance bound to this context.
        if (Switches.USER_ACTION_LINKS_ENABLED) {
            // Only initialize as auto init in Debug mode when not forcing production
            if (Switches.FORCE_PRODUCTION || !debuggableMode) {
                Branch.getInstance().setRequestMetadata("$mixpanel_distinct_id", AnalyticsLocator.getMixpanelDistinctUserId());
            } else {
                Branch.getAutoInstance(this).setRequestMetadata("$mixpanel_distinct_id", AnalyticsLocator.getMixpanelDistinctUserId());
            }
        }
        // Runs after MBAuth.init, because it reads the stored user token and installs the token
        // and logout listeners on MBAuth.
        initializeDexusDependency();
        SharedPreferencesUtils.startupPreferenceCheck();

        MbHelpCenter.setFramework(MbIoHelpCenter.INSTANCE);
        AnalyticsUtils.runConnectEventLogger();
        TealiumHelper.INSTANCE.init(this);
        if (MBAuth.getUser() != null) {
            AnalyticsUtils.setBaseUserInformation(MBAuth.getUser(), false);
        }
        LoginTrackingUtils.setBrazePushNotification();

        // The current handler is saved before it is replaced, so the new handler forwards to the
        // earlier one instead of calling itself.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
        registerComponentCallbacks(new MemoryCallbacks());

        AlarmUtils.ensureNotificationChannels(this);

        initializeImageLibrary();

        // Uses the new Places API mode, set up once for the whole process.
        Places.initializeWithNewPlacesApiEnabled(this, "YOUR_GOOGLE_PLACES_API_KEY");

        // Firebase may already have set up its default app on its own; initializing only when no
        // app exists means it runs once.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        // Remote config is set up before initRokt, but its fetch runs in the background, so values
        // read by initRokt may still be the XML defaults or values activated on an earlier launch.
        initFirebaseRemoteConfig();
        initRokt();
        WidgetStateManager.init(this);
    }

    private void initRokt() {
        // Both checks must pass: the A/B flag must allow the SDK, and the development ad-vendor
        // abstraction must not be release ready. When that abstraction is ready, this direct setup
        // is skipped.
        if(ABHelperUtils.initializeRoktSDK() && !DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isReleaseReady()){
            Rokt.INSTANCE.init(
                    RemoteConfigUtils.getStringParameterValue("rokt_tag_id"),
                    "8.13.1",
                    this,
                    Collections.emptySet(),
                    Collections.emptyMap()
            );
            // Logging is turned on only inside the setup branch; nothing here turns it off again.
            if(ABHelperUtils.enableRoktLogging()) {
                Rokt.INSTANCE.setLoggingEnabled(true);
            }
        }
    }

    private void initFirebaseRemoteConfig() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A minimum fetch interval of 3600 seconds means fetchAndActivate returns cached values
        // when a fetch already succeeded within the last hour.
        firebaseRemoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600L)
                        .build()
        );

        // Defaults from the XML resource answer any parameter read before the first fetch has been
        // activated.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The listener runs when the background task finishes. On success, getResult() is true
        // when newly fetched values were activated and false when nothing changed.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        MBLog.d(TAG, "Firebase remote config parameters updated = " + task.getResult());
                    } else {
                        Exception exception = task.getException();
                        // A failed task can carry no exception, so the message falls back to
                        // "Unknown error" instead of reading from null.
                        String exceptionMessage = "Firebase remote config fetch failed - " + (exception != null ? exception.getMessage() : "Unknown error");
                        MBLog.e(TAG,exceptionMessage);
                        NewRelic.recordBreadcrumb(exceptionMessage);
                    }
                });
    }

    private void fixAnyOutstandingApiAndSdkIssues() {
        // One-time removal of a stale data file, remembered with a preference flag
        try {
            // A private preferences file holds only the "fixed" flag, so its presence marks that
            // this cleanup already ran.
            final SharedPreferences sharedPreferences = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
            if (!sharedPreferences.contains("fixed")) {
                final File dangerousFile = new File(getFilesDir(), "ZoomTables.data");
                // noinspection ResultOfMethodCallIgnored
                dangerousFile.delete();
                // The flag is written whether or not delete() removed a file, and also when no
                // file existed. The cleanup therefore runs at most once until app data is cleared.
                sharedPreferences.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception ignored) {
        }
    }

    private void initializeAnalyticsAndExtras() {
        // The A/B test framework is set up first, so initRokt and initializeBraze can read flags
        // from it.
        ServiceLocator.getAbTestFramework().initialize(this);
        AdvertisingIDHelper.retrieveDeviceAdId(this);
        initializeBraze();
        // The breadcrumb marks a non-guest only when a user object exists; nothing is recorded
        // when no user is loaded.
        if(MBAuth.getUser() != null) {
            BreadcrumbsUtils.INSTANCE.breadcrumbIsGuestuser(false);
        }
    }

    private void initializeImageLibrary() {
        // Image downloads use the same SSL socket factory and trust manager as the app's Volley
        // requests. requireNonNull throws at startup if no trust manager is provided.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .sslSocketFactory(MBVolleyUtils.getMboSslSocketFactory(),
                        Objects.requireNonNull(MBVolleyUtils.provideX509TrustManager()));

        final Picasso picasso = new Picasso.Builder(this).downloader(new OkHttp3Downloader(builder.build())).build();
        // Picasso allows its singleton to be set only once, so this must run only from onCreate.
        Picasso.setSingletonInstance(picasso);
    }

    private void initializeBraze() {
        // Verbose Braze logging for debuggable builds, errors only otherwise
        BrazeLogger.setLogLevel(debuggableMode ? Log.VERBOSE : Log.ERROR);
        // The SDK's server is the one Endpoint's setting names, when set (the stand-in servers)
        String endpointBase = System.getProperty(Endpoint.BASE_PROPERTY);
        // Without the property, Braze keeps the configuration it reads on its own; with it, all
        // SDK traffic goes to that base.
        if (endpointBase != null) Braze.configure(this, new BrazeConfig.Builder().setCustomEndpoint(endpointBase).build());
        // Braze tracks activity sessions through this lifecycle listener, so it must be registered
        // at application start, before the first activity starts.
        registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener());
        // In-app messages show only on the screens that take them (InAppMessageManager)
        InAppMessageManager inAppMessageManager = new InAppMessageManager();
        // The same InAppMessageManager object is both the message listener and a lifecycle
        // callback, so it knows which activity is on screen when a message arrives.
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(inAppMessageManager);
        registerActivityLifecycleCallbacks(inAppMessageManager);
    }
    // </editor-fold>

    // <editor-fold desc="DexusME CODE">
    public void refreshAnonymousClientAccess() {
        // A guest gets a null token and a null refresh delegate on every client. A signed-in user
        // gets the stored token and the data service as the object that refreshes it.
        MBSalesApi.setAccessToken(MBAuth.isGuestUser() ? null : MBAuth.getUserToken());
        MBSalesApi.setTokenRefreshDelegate(MBAuth.isGuestUser() ? null : MbDataService.getServiceInstance());
        MbClientsAPIManager.INSTANCE.setAccessToken(MBAuth.isGuestUser() ? null : MBAuth.getUserToken());
        MbClientsAPIManager.INSTANCE.setTokenRefreshDelegate(MBAuth.isGuestUser() ? null : MbDataService.getServiceInstance());
        // The v3 API takes only a token and no refresh delegate.
        ServiceLocator.getConnV3Api().setToken(MBAuth.isGuestUser() ? null : MBAuth.getUserToken());
    }

    /**
     * Initializes the DexusME portions in use for Connect:
     * MBLog, MBSalesApi and MbClientsAPIManager, the API tokens and their update and logout
     * listeners, and the Gson type adapters.
     */
    private void initializeDexusDependency() {
        MBLog.init(this);

        // The sales and clients APIs share the data service's request queue, so clearRequests on
        // logout stops requests from both.
        MBSalesApi.init(this, MbDataService.getServiceInstance().getRequestQueue(), new SalesAccessParams());
        MbClientsAPIManager.INSTANCE.init(this, MbDataService.getServiceInstance().getRequestQueue(), new SalesAccessParams());
        // The gateway and identity APIs get the stored token as it is, guest or not, unlike the
        // clients set up in refreshAnonymousClientAccess.
        SwamisAPI.getInstance().setToken(MBAuth.getUserToken());
        IdentityAPI.getInstance().setToken(MBAuth.getUserToken());
        refreshAnonymousClientAccess();
        setDexusPickASpotDependencies();

        // Each registered adapter replaces Gson's default handling for its type in the shared
        // SafeGson instance; build() is called after the last registration.
        SafeGson.getSingleton().registerTypeAdapter(Date.class, new GsonDateDeserializer())
                .registerTypeAdapter(TimeZone.class, new TimeZoneTypeAdapter())
                .registerTypeAdapter(BigDecimal.class, new BigDecimalDeserializer())
                .registerTypeAdapter(CartState.class, new CartStateDeserializer())
                .registerTypeAdapter(SubscriptionLevel.class, new SubscriptionLevelDeserializer())
                .registerTypeAdapter(ProductIdToApptTypeIdsResponse.class, new ProdIdToIntArrayDeserializer())
                .registerTypeAdapter(JsonResource.class, new GatewayResourceDeserializer())
                .registerTypeAdapter(CoursesJsonResource.class, new CoursesGatewayResourceDeserializer())
                .registerTypeAdapter(FlexPassJsonResource.class, new FlexPassGatewayResourceDeserializer())
                .registerTypeAdapter(CancellabilityStatusCode.class, new CancellabilityStatusCodeTypeAdapter())
                .registerTypeAdapter(UserBookingStatusCode.class, new UserBookingStatusCodeTypeAdapter())
                .registerTypeAdapter(StringValue.class, new StringValueDeserializer())
                .registerTypeAdapter(CheckoutParam.class, new CheckoutParamDeserializer())
                .registerTypeAdapter(Contract.class, new ContractDeserializer())
                .registerTypeAdapter(GiftCard.class, new GiftCardDeserializer())
                .build();

        // Country data is cached per endpoint, so switching endpoints drops the cached countries.
        ApiCallUtils.addChangeEndpointListener(() -> MbCacheService.get().clearCountries());
        // On every token change the pick-a-spot cache is cleared and each API client gets the new
        // token, in the same order as at startup.
        MBAuth.setTokenUpdatedListener(token -> {
            ServiceLocator.getUserRepository().clearPASCache();
            SwamisAPI.getInstance().setToken(token);
            IdentityAPI.getInstance().setToken(token);
            refreshAnonymousClientAccess();
            setDexusPickASpotDependencies();
        });
        // Logout clears every token set at startup, each repository and static cache, fitness and
        // activity links, help center user data, widgets and notifications.
        MBAuth.setLogoutListener((userId) -> {
            MBSalesApi.setAccessToken(null);
            MbClientsAPIManager.INSTANCE.setAccessToken(null);
            SwamisAPI.getInstance().setToken(null);
            IdentityAPI.getInstance().setToken(null);
            ServiceLocator.getConnV3Api().setToken(null);
            ServiceLocator.getWalletRepository().clearCache();
            ServiceLocator.getRecommendedRepository().clearCache();
            ServiceLocator.getOrderRepository().clearCache();
            SharedPreferencesUtils.clearTransientPreferences();
            AnalyticsUtils.setBrazePushEnabled(false);
            MbDataService.getServiceInstance().clearRequests();
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().apply();
            FitBitAPI.deleteToken();
            GoogleFitAPI.getInstance().disconnectFromGoogleFit();
            StravaAPI.getInstance().deleteToken();
            AnalyticsUtils.logoutAll();
            MBStaticCache.getInstance().clearCache();
            StaticInstance.clear();
            MbHelpCenter.getInstance().clearUser();
            try {
                // A failure to clear the database cache is only logged, so the remaining logout
                // steps still run.
                MbCacheService.get().clearAfterLogout();
            } catch (SQLException exception) {
                MBLog.e(TAG, "Clearing cache", exception);
            }
            WidgetUtils.refreshWidget(this);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll(); // Logging out should clear all notifications
            // Passing null ends the tracked session that onCreate started with the user id.
            AnalyticsLocator.getAnalyticsTracker().trackSession(null);
        });
    }

    /**
     * Runs at startup and after each token update, so the library always gets the current OkHttp
     * client from ServiceLocator; the environment is always PROD.
     */
    private void setDexusPickASpotDependencies() {
        LibraryDependencies.INSTANCE.setOkHttpClient(ServiceLocator.getPickASpotOkHttpClient());
        LibraryDependencies.INSTANCE.setApiEnvironment(PickASpotApi.Environment.PROD);
        LibraryDependencies.INSTANCE.setupLogging();
    }
    // </editor-fold>

    // <editor-fold desc="Life Cycle">
    public static boolean debuggableMode() {
        return debuggableMode;
    }

    public void restartApplication() {
        // An empty map is used as the metadata for both forced-logout breadcrumbs below.
        Map breadCrumbMap = Collections.emptyMap();
        BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(breadCrumbMap, "application_restart",0);
        MBLog.d(TAG, "Restarting application");
        applicationRestarting = true;
        debuggableMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        long now = new Date().getTime();
        long lastBootLoopTime = SharedPreferencesUtils.getLastBootLoopTime();

        // Example: if the last restart was recorded 30 seconds ago, 30 is under 60, so the user is
        // signed out and the cache is deleted. The stored time is not updated in that case. If it
        // was 90 seconds ago, the time is replaced with now. A stored value of zero or less skips
        // the check.
        if (lastBootLoopTime > 0 && TimeUtils.secondsBetween(now, lastBootLoopTime) < UNACCEPTABLE_NUM_SECONDS_BETWEEN_BOOT_LOOPS) {
            MBAuth.logout();
            BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(breadCrumbMap, "restart_for_boot_loops",0);
            AnalyticsUtils.logEvent("(Settings) | User signed out", "Reason", "Application restart (boot loops)");
            FileUtils.deleteCache(getApplicationContext());

        } else {
            SharedPreferencesUtils.setLastBootLoopTime(now);
        }
        // The new task starts at TourActivity with the old activity stack cleared, before
        // IntentUtils restarts the application.
        Intent myIntent = new Intent(getApplicationContext(), TourActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);

        IntentUtils.restartApplication(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any class in a
        // secondary dex file is loaded.
        MultiDex.install(this);
    }

    // Used to clean up unused resources when the system asks the app to trim memory
    class MemoryCallbacks implements ComponentCallbacks2 {
        @Override
        public void onTrimMemory(int level) {
            // Only the critical running level and the moderate and complete background levels
            // clear the data service cache; lower levels, such as UI hidden, keep it.
            if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_COMPLETE) {
                MbDataService.getServiceInstance().clearCache();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            // Nothing to do on configuration changes
        }

        @Override
        public void onLowMemory() {
            // Treated as the most severe trim level, so a low-memory callback always clears the
            // cache.
            onTrimMemory(TRIM_MEMORY_COMPLETE);
        }
    }

    /**
     * This field is created when the application object is built, but it becomes the global
     * handler only in onCreate.
     */
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler =
            new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    MBLog.e(TAG, "Uncaught exception retrieved in global handler", ex);
                    // Debuggable builds skip the restart so the crash stays visible, and so does the
                    // Robolectric host, where the restart's System.exit would end the test JVM. All
                    // of them still pass the exception to the previous handler.
                    if (!debuggableMode && !"robolectric".equals(Build.FINGERPRINT)) {
                        restartApplication();
                    }
                    // Called after any restart, so the earlier handler still sees every exception.
                    defaultUEH.uncaughtException(thread, ex);
                }
            };
    // </editor-fold>
}
