/*
 * Fans each touch event out to every added TouchDelegate, so one parent can widen the hit areas of
 * several children.
 */
package com.galrelor.connect.common.utilities

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * Define a parent [TouchDelegate] that can contain multiple child [TouchDelegate].
 */
internal class TouchDelegateComposite(view: View) : TouchDelegate(Rect(), view) {
   private val delegates = mutableListOf<TouchDelegate>()

   fun addDelegate(delegate: TouchDelegate) {
      this.delegates.add(delegate)
   }

   override fun onTouchEvent(event: MotionEvent): Boolean {
      var result = false
      val x = event.x
      val y = event.y
      for (delegate in this.delegates) {
         // Restores the original coordinates, because a delegate that forwards the event shifts
         // them into its own view's space.
         event.setLocation(x, y)
         // The delegate is called before the ||, so a delegate that has already returned true
         // never stops later ones from running.
         result = delegate.onTouchEvent(event) || result
      }
      return result
   }
}
