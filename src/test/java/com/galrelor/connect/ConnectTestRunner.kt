package com.galrelor.connect

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.views.dialog.TermsOfUseDialog
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Sandbox
import org.junit.runners.model.FrameworkMethod
import java.lang.reflect.Method
import standin.StandInServer
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ThreadPoolExecutor

/**
 * Robolectric, with the stand-in API servers (stubs/standin) started once per test JVM and the
 * app's Endpoint pointed at them before the app starts. Each test is a new app process, so the
 * library singletons that ConnectApp.onCreate sets once per process are cleared after each test.
 */
class ConnectTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        standInBase
    }

    /**
     * Compose keeps one main dispatcher and one snapshot-apply signal per JVM: a dispatch or frame that
     * they still waited for when the last test's looper was reset never comes, so it is marked as not posted.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val loader = bootstrappedMethod.declaringClass.classLoader
        // what the last test's late threads posted to the main looper after it was reset is dropped, as its process ended
        loader.loadClass("org.robolectric.shadows.ShadowPausedLooper").getMethod("resetLoopers").invoke(null)
        runCatching {
            val dispatcherClass = loader.loadClass("androidx.compose.ui.platform.AndroidUiDispatcher")
            val main = dispatcherClass.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
            val lazy = loader.loadClass("kotlin.Lazy")
            if (lazy.getMethod("isInitialized").invoke(main) == true) {
                val context = loader.loadClass("kotlin.coroutines.CoroutineContext")
                val key = loader.loadClass("kotlin.coroutines.ContinuationInterceptor").getField("Key").get(null)
                val dispatcher = context.getMethod("get", loader.loadClass("kotlin.coroutines.CoroutineContext\$Key"))
                    .invoke(lazy.getMethod("getValue").invoke(main), key)
                for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
                    dispatcherClass.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
            }
            (loader.loadClass("androidx.compose.ui.platform.GlobalSnapshotManager").getDeclaredField("sent")
                .apply { isAccessible = true }.get(null) as java.util.concurrent.atomic.AtomicBoolean).set(false)
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
        // The app runs in the process named after its package, as on Android (WorkManager runs work only there).
        // Android starts the manifest's content providers with the app, Robolectric only on a first query:
        // androidx.startup's provider initialises WorkManager
        val app = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null)
        val appInfo = app.javaClass.getMethod("getApplicationInfo").invoke(app)
        appInfo.javaClass.getField("processName").set(appInfo, appInfo.javaClass.getField("packageName").get(appInfo))
        loader.loadClass("org.robolectric.Robolectric").getMethod("setupContentProvider", Class::class.java, String::class.java)
            .invoke(null, loader.loadClass("androidx.startup.InitializationProvider"), "com.galrelor.connect.androidx-startup")
        // Android grants the manifest's INTERNET permission at install (the link SDK checks it); the host does too
        val shadow = loader.loadClass("org.robolectric.Shadows").getMethod("shadowOf", loader.loadClass("android.app.Application")).invoke(null, app)
        shadow.javaClass.getMethod("grantPermissions", Array<String>::class.java).invoke(shadow, arrayOf("android.permission.INTERNET"))
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        val loader = bootstrappedMethod.declaringClass.classLoader
        // the calls that the test's app made to the stand-ins are answered and their answers delivered (the work the
        // test left queued on the main looper runs) before the looper is reset; then its unanswered Volley calls are dropped
        val idleMain = loader.loadClass("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper")
        val tasks = loader.loadClass("android.os.AsyncTask").getField("THREAD_POOL_EXECUTOR").get(null) as ThreadPoolExecutor
        val busy = listOfNotNull(tasks, standIn?.let { StandInServer::class.java.getDeclaredField("server").apply { isAccessible = true }
            .get(it) as com.sun.net.httpserver.HttpServer }?.executor as? ThreadPoolExecutor)
        var quiet = 0
        val settled = System.currentTimeMillis() + 5_000
        while (quiet < 3 && System.currentTimeMillis() < settled) {
            runCatching { idleMain.invoke(null) }
            Thread.sleep(20)
            quiet = if (busy.any { it.isBusy() }) 0 else quiet + 1
        }
        // the test's windows close with its process: their views are detached, and Compose lets go of their compositions
        // (a late state change would otherwise lay one out while the next test's app is made)
        val windows = loader.loadClass("android.view.WindowManagerGlobal")
        val global = windows.getMethod("getInstance").invoke(null)
        val remove = windows.getMethod("removeView", loader.loadClass("android.view.View"), Boolean::class.javaPrimitiveType)
        for (view in (windows.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>).toList())
            runCatching { remove.invoke(global, view, true) }
        val dataService = loader.loadClass("com.galrelor.data.services.http.MbDataService")
        runCatching { dataService.getMethod("getServiceInstance").invoke(null).let { it.javaClass.getMethod("clearRequests").invoke(it) } }
        // the data service's record of the screen in front, which tags the calls, goes with the test's screens
        dataService.getMethod("setCurrentActivity", loader.loadClass("androidx.fragment.app.FragmentActivity")).invoke(null, null)
        loader.loadClass("com.squareup.picasso.Picasso").getDeclaredField("singleton")
            .apply { isAccessible = true }.set(null, null)
        // the link SDK starts none of its queued calls after the test (they would find its state cleared)
        val queue = loader.loadClass("io.branch.referral.ServerRequestQueue")
        val app = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null)
        queue.getDeclaredMethod("clear").apply { isAccessible = true }
            .invoke(queue.getDeclaredMethod("getInstance", loader.loadClass("android.content.Context")).apply { isAccessible = true }.invoke(null, app))
        // the app's background tasks of this test end before the SDK state they use is cleared
        awaitIdle(listOf(tasks))
        // The app's start-up sets up WorkManager, androidx.startup's record of it and Glance's record of the widget
        // receivers once per process: this test's work is cancelled, WorkManager's idle threads let end and the three cleared
        val workManager = loader.loadClass("androidx.work.impl.WorkManagerImpl")
        workManager.getMethod("getInstance").invoke(null)?.let { wm ->
            val cancelled = workManager.getMethod("cancelAllWork").invoke(wm)
            (cancelled.javaClass.getMethod("getResult").invoke(cancelled) as java.util.concurrent.Future<*>).get(10, java.util.concurrent.TimeUnit.SECONDS)
            val config = workManager.getMethod("getConfiguration").invoke(wm)
            val executors = listOf("getExecutor", "getTaskExecutor").map { config.javaClass.getMethod(it).invoke(config) as ThreadPoolExecutor }
            // its database closes with the process once its threads are done with it: a connection left open finds its
            // files deleted with the test's data directory, and SQLite's native code crashes the JVM on the next test's files
            awaitIdle(executors)
            workManager.getMethod("getWorkDatabase").invoke(wm).let { it.javaClass.getMethod("close").invoke(it) }
            for (executor in executors)
                executor.apply { setKeepAliveTime(1, java.util.concurrent.TimeUnit.SECONDS) }.allowCoreThreadTimeOut(true)
        }
        val glance = loader.loadClass("androidx.glance.appwidget.GlanceAppWidgetManager")
        val glanceStore = glance.getDeclaredField("appManagerDataStore\$delegate").apply { isAccessible = true }.get(null)
        for ((owner, field) in listOf(workManager to "sDelegatedInstance", workManager to "sDefaultInstance",
                loader.loadClass("androidx.startup.AppInitializer") to "sInstance", glance to "dataStoreSingleton", glanceStore to "INSTANCE"))
            (owner as? Class<*> ?: owner.javaClass).getDeclaredField(field).apply { isAccessible = true }.set(owner, null)
        // and Glance's stores of each widget's state (the next test's widget of the same id starts afresh, as a new one does)
        (loader.loadClass("androidx.glance.state.GlanceState").getDeclaredField("dataStores").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // so are the user listeners (the widget's holds this test's app)
        val auth = loader.loadClass("com.galrelor.data.services.MBAuth")
        (auth.getDeclaredField("userListeners").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        // and the signed-in user and token it holds, which the next test's app reads from its own (empty) preferences
        for (field in listOf("user", "token")) auth.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        // the app keeps its preference files in static fields: the next test's app opens its own, as a new process would
        for (field in loader.loadClass("com.galrelor.connect.utils.SharedPreferencesUtils").declaredFields)
            if (field.type.name == "android.content.SharedPreferences") field.apply { isAccessible = true }.set(null, null)
        // the service locator makes each repository once per process: each is made anew for the next test's app
        val locator = loader.loadClass("com.galrelor.data.services.locator.ServiceLocator")
        val uninitialized = loader.loadClass("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        val function0 = loader.loadClass("kotlin.jvm.functions.Function0")
        for (field in locator.declaredFields) {
            val lazy = field.apply { isAccessible = true }.get(null)
            if (!field.name.endsWith("\$delegate") || lazy?.javaClass?.name != "kotlin.SynchronizedLazyImpl") continue
            val make = locator.getDeclaredMethod(field.name.removeSuffix("\$delegate") + "_delegate\$lambda\$0").apply { isAccessible = true }
            lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
                .set(lazy, java.lang.reflect.Proxy.newProxyInstance(loader, arrayOf(function0)) { _, m, _ -> if (m.name == "invoke") make.invoke(null) else null })
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, uninitialized)
        }
        locator.getMethod("getPasResettableLazyManager").invoke(locator.getField("INSTANCE").get(null)).let { it.javaClass.getMethod("reset").invoke(it) }
        // the feature flags it read are kept once per process too: the next test's app reads them afresh
        val flags = loader.loadClass("com.galrelor.framework.abvariant.ReleaseFlagManager")
        for (field in listOf("featureFlagsCache", "developmentFlagsCache", "previousCalledFlags"))
            flags.getDeclaredField(field).apply { isAccessible = true }.let { it.set(null, if (it.type == Set::class.java) mutableSetOf<String>() else mutableMapOf<String, Boolean>()) }
        // and the OAuth clients per API (their tokens, refresh state and delegates)
        (loader.loadClass("com.galrelor.android.util.api.service.oauth.OAuthDataService").getDeclaredField("serviceMap")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        loader.loadClass("io.branch.referral.Branch").getDeclaredMethod("shutDown")
            .apply { isAccessible = true }.invoke(null)
        super.afterTest(method, bootstrappedMethod)
    }
}

private fun ThreadPoolExecutor.isBusy() = activeCount > 0 || queue.isNotEmpty()

/** Waits (10 s at most) until none of [executors] runs or holds a task. */
private fun awaitIdle(executors: List<ThreadPoolExecutor>) {
    val end = System.currentTimeMillis() + 10_000
    while (executors.any { it.isBusy() } && System.currentTimeMillis() < end) Thread.sleep(10)
}

private var standIn: StandInServer? = null

private val standInBase: String by lazy {
    System.getProperty(Endpoint.BASE_PROPERTY)
        ?: StandInServer.start(0).also { standIn = it; System.getProperties()[SEED_LIST] = seedListSetter(it) }
            .baseUrl().also { System.setProperty(Endpoint.BASE_PROPERTY, it) }
}

private const val SEED_LIST = "standin.seedList"

/** Replaces one of the running stand-in's seed lists (its name, the new list as JSON; null only reads it) and gives the list it replaced; a JDK type, so the tests' class loader can call it. */
private fun seedListSetter(server: StandInServer) = java.util.function.BinaryOperator<String?> { name, list ->
    val data = StandInServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(server)
    val seed = data.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(data) as com.google.gson.JsonObject
    seed.get(name).toString().also { if (list != null) seed.add(name, JsonParser.parseString(list)) }
}

/** Runs [block] while the stand-in's seed list [name] is [edit] of the seeded one (as JSON), then puts the seed's list back. */
fun withSeedList(name: String, edit: (String) -> String, block: () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    val set = System.getProperties()[SEED_LIST] as java.util.function.BinaryOperator<String?>
    val seeded = set.apply(name, null)!!
    set.apply(name, edit(seeded))
    try { block() } finally { set.apply(name, seeded) }
}

/** Runs [block] with the device's zone set to UTC (a zone apart from the studios'), then puts the device's zone back. */
fun inUtc(block: () -> Unit) {
    val deviceZone = java.util.TimeZone.getDefault()
    java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"))
    try { block() } finally { java.util.TimeZone.setDefault(deviceZone) }
}

/** Installs a calendar app whose event editor takes the event that Add to calendar opens it with (without calendar access). */
fun installCalendarEditor() {
    val editor = ComponentName("com.example.calendar", "com.example.calendar.EditEventActivity")
    val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packageManager.addActivityIfNotPresent(editor)
    packageManager.addIntentFilterForActivity(editor, IntentFilter(Intent.ACTION_EDIT).apply {
        addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataAuthority(CalendarContract.AUTHORITY, null)
    })
}

/** Runs [block] while the stand-in publishes [versions] (the seed's appVersions, as JSON), then puts the seed's list back. */
fun withAppVersions(versions: String, block: () -> Unit) = withSeedList("appVersions", { versions }, block)

/**
 * Runs the main looper until [done] holds, while the app's network calls answer on their own threads;
 * the looper's clock moves on with the wall clock, so the app's delayed posts (polling, back-off) run.
 */
fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }
}

/** The redirect that the stand-in identity server answers the app's authorization URL with (it carries a new code for the seeded user, or the account [email]). */
fun identityRedirect(email: String? = null): Uri {
    val url = IdentityAPI.instance.getAuthorizationUrl().buildUpon().apply { email?.let { appendQueryParameter("login_hint", it) } }.build()
    val connection = URL(url.toString()).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    return Uri.parse(connection.getHeaderField("Location")).also { connection.disconnect() }
}

/**
 * Signs the seeded user (or the seeded account [email]) in as the app does: TourActivity receives the
 * identity redirect and redeems its code (the user accepts the current terms where asked), and starts
 * MainActivity. The screens that it starts on the way are taken off the started-activities queues.
 */
fun signIn(email: String? = null) {
    val tour = Robolectric.buildActivity(TourActivity::class.java).setup()
    tour.newIntent(Intent(Intent.ACTION_VIEW, identityRedirect(email)))
    idleUntil {
        tour.get().supportFragmentManager.findFragmentByTag(TermsOfUseDialog::class.java.name)?.view?.findViewById<View>(R.id.accept_action)?.performClick()
        shadowOf(tour.get()).nextStartedActivity?.component?.className == MainActivity::class.java.name
    }
    while (shadowOf(tour.get()).nextStartedActivity != null) continue
    while (shadowOf(tour.get()).nextStartedActivityForResult != null) continue
    // it finished itself for MainActivity, and Android ends it
    tour.pause().stop().destroy()
    // over a signed-in account, MainActivity starts before the new account's user is fetched
    idleUntil { MBAuth.getUser()?.username == (email ?: "alex.rivera@example.com") }
}

/**
 * Signs the seeded account [email] in and lets go of the feature flags that the app read before (as a guest, cached
 * for the process), as its next start does with the account signed in: the account's A/B variations take effect.
 * That start has the account's user (signIn waits for it) and the A/B datafile in, so the flags are let go once both are in.
 */
fun signInWithFlags(email: String) {
    signIn(email)
    idleUntil { ServiceLocator.abTestFramework.isFrameworkUp() }
    com.galrelor.framework.abvariant.ReleaseFlagManager.featureFlagsCache.clear()
}

/** Lays [view] out at exactly [width] by [height] (a phone's window unless told), as its window does before it draws. */
fun layOut(view: View, width: Int = 1080, height: Int = 1920) {
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, width, height)
}

/** A finger's tap at ([x], [y]) of [view] (its middle unless told), sent through its window as the screen sends it: it reaches whatever is drawn there. */
fun fingerTap(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0)
        view.rootView.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A finger's tap on [words] as laid out in [text] (a few characters into them, on their line's middle). */
fun fingerTapWords(text: TextView, words: String) {
    val at = text.text.indexOf(words) + 6
    val line = text.layout.getLineForOffset(at)
    fingerTap(text, text.totalPaddingLeft + text.layout.getPrimaryHorizontal(at),
        text.totalPaddingTop + (text.layout.getLineTop(line) + text.layout.getLineBottom(line)) / 2f)
}

/** [v] and the views under it that are [type]s, in order. */
fun <T : View> views(v: View, type: Class<T>): List<T> =
    (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())

/** The texts that a window shows: its shown TextViews' and its Compose views' text nodes, in order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}

/** Taps the Compose node that shows [text], as a finger would; false while no such node is shown. */
fun clickText(view: View, text: String): Boolean = when (view) {
    is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        ?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() == true
    is ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
    else -> false
}

/** One call to the stand-in gateway as the signed-in user; gives the answer's body. */
fun gateway(method: String, path: String, body: String? = null): String {
    val c = URL(System.getProperty(Endpoint.BASE_PROPERTY) + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Authorization", "Bearer " + MBAuth.getUserToken().accessToken)
    if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.use { it.write(body.toByteArray()) } }
    return c.inputStream.use { it.readBytes().decodeToString() }.also { c.disconnect() }
}

/** The ids of the signed-in user's favourite businesses, as the app fetches them fresh from the gateway. */
fun serverFavourites(): List<Int> {
    var list: List<Location>? = null
    ServiceLocator.getFavoriteLocationRepository().getFavoriteLocations({ list = it }, true)
    idleUntil { list != null }
    return list!!.map { it.id }
}

/** The signed-in account's bookings as the gateway lists them, each with its id and attributes. */
fun serverBookings(): List<JsonObject> =
    JsonParser.parseString(gateway("GET", "v1/user/bookings")).asJsonObject.getAsJsonArray("data").map { it.asJsonObject }

private fun serverBookingIds(): Set<String> = serverBookings().map { it.get("id").asString }.toSet()

/** Cancels the signed-in account's booking [id] on the gateway. */
fun cancelBooking(id: String) {
    val booking = serverBookings().single { it.get("id").asString == id }.getAsJsonObject("attributes")
    gateway("DELETE", "v1/user/bookings", """{"booking_ref_json":${booking.get("bookingRefJson")}}""")
}

/** Books the seeded personal training session (Ironworks Gym) at [start] through the gateway's order calls; gives the booking's id. */
fun bookAppointment(start: Instant): String {
    val before = serverBookingIds()
    val order = JsonParser.parseString(gateway("POST", "v1/orders", """{"location":{"mb_master_location_id":9002}}""")).asJsonObject
        .getAsJsonObject("data").get("id").asString
    gateway("POST", "v1/orders/$order/booking_items", """{"inventory_item":{"mb_session_type_id":603},"start_time":"$start"}""")
    gateway("POST", "v1/orders/$order/payments", """{"payment_method_uuid":"801"}""")
    gateway("POST", "v1/orders/$order/process")
    return (serverBookingIds() - before).single()
}
