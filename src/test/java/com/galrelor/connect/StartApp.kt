package com.galrelor.connect

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): boots the app as Android would (the manifest's application, then
 * the launcher activity from its MAIN/LAUNCHER intent) with the stand-in servers running, lets the
 * first screen go idle, saves it as target/start-screen.png and prints its visible texts.
 * Not part of the test run: `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(ConnectTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        idleUntil { true }
        Thread.sleep(1500)
        idleUntil { true }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${context.applicationContext.javaClass.name} started ${activity.javaClass.name}; screenshot: ${png.path}")
        visibleTexts(root).forEach { println("  $it") }
    }
}
