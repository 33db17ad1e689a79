/*
 * Holds the app's shared repositories, API clients and helpers, so callers fetch collaborators
 * from one place instead of wiring them themselves. Most members are `by lazy` properties: each is
 * built on first access and that one instance is kept for the life of the process. The `get...`
 * functions instead build a new object on every call. The Pick A Spot client and repository use
 * resettableLazy with a common manager, so they can be rebuilt as a pair. Some builders read other
 * members, such as connV3Api, geoApiContext, recommendedRepository and homeScreenRepositoryImpl;
 * those are resolved on demand when the builder first runs, not in declaration order.
 */
package com.galrelor.data.services.locator

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.maps.GeoApiContext
import com.galrelor.ConnectApp
import com.galrelor.android.util.api.service.oauth.OAuthDataService
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.activities.workflow.AutoPlacesRepository
import com.galrelor.connect.classes.ClassesCache
import com.galrelor.connect.classes.ClassesRepository
import com.galrelor.connect.common.resettableLazy
import com.galrelor.connect.common.resettableManager
import com.galrelor.connect.common.repository.AppointmentRepository
import com.galrelor.connect.common.repository.CountriesRepository
import com.galrelor.connect.common.repository.DeviceEnvironmentDataSource
import com.galrelor.connect.common.repository.DeviceEnvironmentRepository
import com.galrelor.connect.common.repository.FavoriteLocationRepository
import com.galrelor.connect.common.repository.FavoriteStaffRepository
import com.galrelor.connect.common.repository.GeolocationRepository
import com.galrelor.connect.common.repository.GlobalLocationIndicatorRepositoryImpl
import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.connect.common.repository.OrderRepository
import com.galrelor.connect.common.repository.PerfMeasureRepo
import com.galrelor.connect.common.repository.PerfMeasureRepoImpl
import com.galrelor.connect.common.repository.RecommendedRepository
import com.galrelor.connect.common.repository.TimeZoneApiImpl
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.common.repository.WalletCache
import com.galrelor.connect.common.repository.WalletRepository
import com.galrelor.connect.common.repository.contracts.ManageContractsDataSourceImpl
import com.galrelor.connect.common.repository.home.HomeScreenRepositoryImpl
import com.galrelor.connect.common.repository.privacy.PrivacyPolicyDataSourceImpl
import com.galrelor.connect.common.usecase.ClassCarouselUseCase
import com.galrelor.connect.common.usecase.DealCarouselUseCase
import com.galrelor.connect.favorites.SharedPreferencesOrderStore
import com.galrelor.connect.fragments.search.ILocationSearchDomain
import com.galrelor.connect.fragments.search.LocationSearchFragmentDomain
import com.galrelor.connect.remoteconfig.RemoteConfigHelper
import com.galrelor.connect.sca.DefaultSCAUrlStrategy
import com.galrelor.connect.sca.SCAUrlStrategy
import com.galrelor.connect.utils.PermissionManagerImpl
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.connv3.ConnV3Api
import com.galrelor.connect.utils.api.digitalwellness.ContentManagementAPI
import com.galrelor.connect.utils.api.digitalwellness.ContentManagementAPIImpl
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitbitRepository
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitRepository
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.utils.api.strava.StravaAPI
import com.galrelor.connect.utils.api.strava.StravaRepository
import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar
import com.galrelor.connect.utils.calendar.impl.CalendarRepositoryImpl
import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync
import com.galrelor.data.services.ConnV3AccessParams
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.device.DeviceDetailRepository
import com.galrelor.domain.device.DeviceDetailsRepositoryImpl
import com.galrelor.domain.device.IPAddressProviderImpl
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.impl.OptimizelyImpl
import com.galrelor.framework.interfaces.ABTestFramework
import com.galrelor.pickaspot.api.PickASpotApi
import com.galrelor.pickaspot.api.PickASpotRepository
import com.galrelor.pickaspot.domain.service.PickASpotRepository
import com.newrelic.agent.android.NewRelic
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.jvm.JvmStatic

/**
 * ServiceLocator
 *
 * This object is a simple service locator that provides access to all the services and repositories.
 * It also provides access to the ABTestFramework.
 * The purpose of this object is to make it easier to access services and repositories from anywhere in the app.
 */
object ServiceLocator {

    // Executor to run DB requests off UI thread.
    private val dbAccessExecutorService = Executors.newSingleThreadExecutor()

    // region Singleton Repositories

    @JvmStatic
    val locationRepository: LocationRepository by lazy {
        // Shares the single-thread dbAccessExecutorService with the Strava and geolocation
        // repositories, so work they submit runs one task at a time in submission order, and a
        // slow task delays the others.
        LocationRepository(
            MBStaticCache.getInstance(),
            MbCacheService.get(),
            SwamisAPI.getInstance(),
            dbAccessExecutorService,
        )
    }

    /**
     * Built once on first access and wraps the shared gateway API instance.
     */
    @JvmStatic
    val privacyPolicyDataSource: PrivacyPolicyDataSourceImpl by lazy {
        PrivacyPolicyDataSourceImpl(SwamisAPI.getInstance())
    }

    @JvmStatic
    val stravaRepository: StravaRepository by lazy {
        // The second of three repositories handed the same executor, so its queued work is
        // serialized with location and geolocation work.
        StravaRepository(
            StravaAPI.getInstance(),
            MbDataService.getServiceInstance(),
            MbCacheService.get(),
            dbAccessExecutorService,
        )
    }

    @JvmStatic
    val geolocationRepository: GeolocationRepository by lazy {
        // Gets the same caches, API and executor as locationRepository, but it is a separate
        // instance with its own lazy lifetime.
        GeolocationRepository(
            MBStaticCache.getInstance(),
            MbCacheService.get(),
            SwamisAPI.getInstance(),
            dbAccessExecutorService
        )
    }

    /**
     * Building this first forces connV3Api to be built, because it is passed into the constructor.
     */
    @JvmStatic
    val favoriteStaffRepository: FavoriteStaffRepository by lazy {

        // The order store and the preferences object from getUserSpecificSharedPreferences are
        // captured once at first access and then kept, unlike getFavoriteLocationRepository, which
        // reads the preferences again on every call.
        FavoriteStaffRepository(
            MBStaticCache.getInstance(),
            SharedPreferencesOrderStore(
                "pref_staff_order",
                SharedPreferencesUtils.getUserSpecificSharedPreferences()
            ),
            connV3Api
        )
    }

    /**
     * Builds the ConnV3 client on top of an OAuth service that sends its requests through
     * MbDataService's request queue.
     */
    @JvmStatic
    val connV3Api: ConnV3Api by lazy {
        // A fresh access-params object is made once here, and the OAuth service keeps it.
        val accessParams = ConnV3AccessParams()
        val oauthDataService = OAuthDataService
            .getInstance(
                accessParams,
                MbDataService.getServiceInstance().requestQueue,
                ConnectApp.getInstance()
            )
        // The token is copied in only when this block runs, which happens once per process; a
        // later sign-in does not run this block again.
        oauthDataService.token = MBAuth.getUserToken()
        // MbDataService is registered as the delegate to call when the OAuth token needs
        // refreshing.
        oauthDataService.setTokenRefreshDelegate(MbDataService.getServiceInstance())
        ConnV3Api(oauthDataService)
    }

    /**
     * Combines the user, class and reviews services from MbDataService with the identity and
     * gateway APIs in one repository.
     */
    @JvmStatic
    val userRepository: UserRepository by lazy {
        // Each load...Service call is made once, at first access, and its result is held by this
        // repository.
        UserRepository(
            MBStaticCache.getInstance(),
            MbCacheService.get(),
            MbDataService.getServiceInstance().loadUserService(),
            MbDataService.getServiceInstance().loadClassService(),
            MbDataService.getServiceInstance().loadReviewsService(),
            IdentityAPI.getInstance(),
            SwamisAPI.getInstance()
        )
    }

    /**
     * Built once with the static cache and gateway API.
     */
    @JvmStatic
    val appointmentRepository: AppointmentRepository by lazy {
        AppointmentRepository(MBStaticCache.getInstance(), SwamisAPI.getInstance(),)
    }

    /**
     * Built once and backed only by the gateway API.
     */
    @JvmStatic
    val orderRepository: OrderRepository by lazy {
        OrderRepository(SwamisAPI.getInstance())
    }

    /**
     * Built once with a new WalletCache.
     */
    @JvmStatic
    val walletRepository: WalletRepository by lazy {
        // The WalletCache made here lives as long as this singleton, so its cached data persists
        // for the whole process.
        WalletRepository(SwamisAPI.getInstance(),
            MbDataService.getServiceInstance().loadUserService(),
            WalletCache()
        )
    }

    /**
     * Built once from three MbDataService services plus the gateway API and cache service.
     */
    @JvmStatic
    val classesRepository: ClassesRepository by lazy {
        // ClassesCache is created once here, so every user of classesRepository shares the same
        // cache.
        ClassesRepository(
            MbDataService.getServiceInstance().loadLocationService(),
            MbDataService.getServiceInstance().loadEnrollmentService(),
            MbDataService.getServiceInstance().loadClassService(),
            SwamisAPI.getInstance(),
            MbCacheService.get(),
            ClassesCache()
        )
    }

    /**
     * A shared instance that both carousel use cases read.
     */
    @JvmStatic
    val recommendedRepository: RecommendedRepository by lazy {
        RecommendedRepository(SwamisAPI.getInstance())
    }

    /**
     * Built once on first access.
     */
    @JvmStatic
    val digitallWellnessApi: ContentManagementAPI by lazy {
        ContentManagementAPIImpl()
    }

    /**
     * The same OptimizelyImpl instance is returned to every caller.
     */
    @JvmStatic
    val abTestFramework: ABTestFramework by lazy {
        OptimizelyImpl()
    }

    /**
     * Wires the Places SDK client into the autocomplete repository.
     */
    @JvmStatic
    val autoPlacesRepository: AutoPlacesRepository by lazy {
        // Places.createClient throws if Places has not been initialized, so this must not be
        // touched before that set-up runs. The session token is created once and reused for the
        // lifetime of this singleton.
        AutoPlacesRepository(
            Places.createClient(ConnectApp.getInstance().applicationContext),
            AutocompleteSessionToken.newInstance()
        )
    }


    /**
     * Built once on first access.
     */
    @JvmStatic
    val perfMeasureRepo: PerfMeasureRepo by lazy {
        PerfMeasureRepoImpl()
    }

    /**
     * Builds the calendar auto-sync chain once.
     */
    @JvmStatic
    val classBookingAutoSync: ClassBookingAutoSync by lazy {
        val ctx = ConnectApp.getInstance().applicationContext
        // A single PermissionManagerImpl is shared by the calendar repository and the auto-sync,
        // so both check permissions through the same object.
        val permissionManager = PermissionManagerImpl(ctx)
        val repo = CalendarRepositoryImpl(
            ctx,
            permissionManager = permissionManager
        )
        val autoSync = AutoSyncEventOnUserCalendar(
            permissionManager = permissionManager,
            calendarRepository = repo
        )
        ClassBookingAutoSync(autoSync)
    }

    /**
     * Exposed through the DeviceEnvironmentDataSource type, so callers see only that contract.
     */
    @JvmStatic
    val deviceRepository: DeviceEnvironmentDataSource by lazy {
        DeviceEnvironmentRepository()
    }

    // Resets the Pick A Spot client and repository together
    @JvmStatic
    val pasResettableLazyManager = resettableManager()

    /**
     * The client uses 30-second connect, read and write timeouts and retries on connection
     * failure.
     */
    @JvmStatic
    val pickASpotOkHttpClient: OkHttpClient by resettableLazy(pasResettableLazyManager) {
        OkHttpClient
            .Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor { chain ->
                val token = MBAuth.getUserToken()?.accessToken
                // The token is read on every request rather than when the client is built, so a
                // refreshed token is used without rebuilding the client.
                val requestBuilder: Request.Builder = chain.request().newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .removeHeader("newrelic")


                // For example, if accessToken is null or "", isNullOrEmpty is true: no
                // Authorization header is added, a handled exception is recorded, and the request
                // is still sent.
                if (!token.isNullOrEmpty()) {
                    requestBuilder.addHeader("Authorization", "Bearer $token")
                } else {
                    NewRelic.recordHandledException(
                        Exception(
                            "Access token is null or empty in " +
                                    "PickASpotOkHttpClient"
                        ),
                    )
                }
                // Any newrelic header is removed before this builder is built, and Content-Type is
                // always set to JSON.
                val request = requestBuilder.build()
                return@addInterceptor chain.proceed(request)
            }.build()
    }

    @JvmStatic
    val pickASpotApiInterface: PickASpotRepository by resettableLazy(pasResettableLazyManager) {
        // Resolves pickASpotOkHttpClient on creation. Both use the same manager, so after a reset
        // a rebuilt repository gets a rebuilt client. The environment is fixed to PROD here.
        PickASpotRepository(
            okHttpClient = pickASpotOkHttpClient,
            environment = PickASpotApi.Environment.PROD
        )
    }

    //region CHP

    @JvmStatic
    fun getUnauthenticatedRequestQueue() : RequestQueue{
        // Each call creates and starts a new Volley queue on the application context, so callers
        // do not share a queue.
        return Volley.newRequestQueue(ConnectApp.getInstance())
    }

    @JvmStatic
    val globalLocationIndicatorRepository: GlobalLocationIndicatorRepositoryImpl by lazy {
        GlobalLocationIndicatorRepositoryImpl(ConnectApp.getInstance())
    }

   // endregion


    // region Scopeless Repositories
    @JvmStatic
    fun getLocationSearchDomain(): ILocationSearchDomain {
        // A new domain object is returned on every call, with no shared state.
        return LocationSearchFragmentDomain()
    }

    @JvmStatic
    val timeZoneApi: TimeZoneApiImpl by lazy {
        // Resolves geoApiContext on first access.
        TimeZoneApiImpl(geoApiContext)
    }

    @JvmStatic
    val geoApiContext: GeoApiContext by lazy {
        // One GeoApiContext is built and shared by timeZoneApi for the life of the process.
        GeoApiContext.Builder()
            .apiKey("YOUR_GOOGLE_MAPS_API_KEY")
            .build()
    }

    @JvmStatic
    fun getManageContractsDataSource(): ManageContractsDataSourceImpl {
        // A new data source is made on every call, backed by the shared gateway API.
        return ManageContractsDataSourceImpl(SwamisAPI.getInstance())
    }

    @JvmStatic
    fun getSCAUrlStrategy(): SCAUrlStrategy {
        // A new strategy object is returned on every call.
        return DefaultSCAUrlStrategy()
    }

    @JvmStatic
    fun getFavoriteLocationRepository(): FavoriteLocationRepository {
        // Builds a new repository and order store on every call, reading the preferences again
        // each time; the order is stored under "pref_locations_order".
        return FavoriteLocationRepository(
            MBStaticCache.getInstance(),
            SharedPreferencesOrderStore(
                "pref_locations_order",
                SharedPreferencesUtils.getUserSpecificSharedPreferences()
            ),
            MbCacheService.get(), SwamisAPI.getInstance()
        )
    }

    //region CHP
    @JvmStatic
    val homeScreenRepositoryImpl: HomeScreenRepositoryImpl by lazy {
        // The carousel use cases share this single instance.
        HomeScreenRepositoryImpl(SwamisAPI.getInstance())
    }

    @JvmStatic
    val classCarouselUseCase: ClassCarouselUseCase by lazy {
        // Reads the home orchestration flag once, at first access, so a later change to that flag
        // does not affect this instance.
        ClassCarouselUseCase(
            recommendedRepository,
            homeScreenRepositoryImpl,
            ABHelperUtils.getHomeOrchestrationLayerEnabled()
        )
    }

    @JvmStatic
    val dealCarouselUseCase: DealCarouselUseCase by lazy {
        // Uses the same repositories and the same read-once flag as classCarouselUseCase, but it
        // is a separate instance.
        DealCarouselUseCase(
            recommendedRepository,
            homeScreenRepositoryImpl,
            ABHelperUtils.getHomeOrchestrationLayerEnabled()
        )
    }

    @JvmStatic
    fun getFitbitActivityRepository(): FitbitRepository {
        // A new repository is made on every call, over the shared cache service.
        return FitbitRepository(MbCacheService.get())
    }

    @JvmStatic
    fun getGoogleFitActivityRepository(): GoogleFitRepository {
        // A new repository is made on every call, over the shared cache service.
        return GoogleFitRepository(MbCacheService.get())
    }

    @JvmStatic
    fun getCountriesRepository(): CountriesRepository {
        // A new repository is made on every call, using the cache service and the gateway API.
        return CountriesRepository(MbCacheService.get(), SwamisAPI.getInstance())
    }

    // endregion


    //region Crazy Pipeline

    @JvmStatic
    val deviceDetailRepository: DeviceDetailRepository by lazy {
        // The tablet threshold is read from remote config only once, when this is built. IP lookup
        // errors are sent to NewRelic, and debugLogger is null, so this repository gets no debug
        // logger.
        DeviceDetailsRepositoryImpl(
            context = ConnectApp.getInstance(),
            tabletSizeThreshold = RemoteConfigHelper.getRemoteConfigTabletSizeThreshold(7),
            ipAddressProvider = IPAddressProviderImpl(
                ipEchoUrl = "https://api.ipify.org?format=json",
                errorLogger = { e -> NewRelic.recordHandledException(e) },
            ),
            debugLogger = null,
        )
    }

    private fun deviceDetailRepositoryLogError(exception: Exception) {
        MBLog.e("DeviceDetailRepository", exception.message.toString())
    }

    private fun deviceDetailRepositoryLogDebug(message: Any) {
        MBLog.d("DeviceDetailRepository", message.toString())
    }

    //endregion

    // endregion

}
