package com.galrelor.android.util.log

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * The app's log, over android.util.Log. Debug and verbose lines are written only when the app is
 * debuggable (known after init); info, warnings and errors always.
 */
object MBLog {

    private var debuggable = true

    @JvmStatic
    fun init(context: Context) {
        debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        if (debuggable) Log.v(tag, msg.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String?, msg: String?, tr: Throwable? = null) {
        if (debuggable) Log.d(tag, msg.orEmpty(), tr)
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String?, msg: String?, tr: Throwable? = null) {
        Log.w(tag, msg.orEmpty(), tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) {
        Log.e(tag, msg.orEmpty(), tr)
    }
}
