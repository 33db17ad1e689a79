package com.galrelor.connect.common.utilities

import android.view.View

// Function forms of the extension property View.visible (ViewUtil.kt), for the Kotlin callers
// that import setVisible/getVisible. They live in their own file so that their JVM names do not
// clash with the property's accessors in ViewUtilKt.

fun View.setVisible(visible: Boolean) {
    this.visible = visible
}

fun View.getVisible(): Boolean = visible

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
