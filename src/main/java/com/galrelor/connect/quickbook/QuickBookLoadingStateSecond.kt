/*
 * This property reference's get() casts its receiver to a Pair and returns the second element.
 */
package com.galrelor.connect.quickbook

import kotlin.Pair
import kotlin.jvm.internal.PropertyReference0Impl

internal class QuickBookLoadingStateSecond(receiver: Any?) : PropertyReference0Impl(receiver, Pair::class.java, "second", "getSecond()Ljava/lang/Object;", 0) {
  override fun get() = (this.receiver as kotlin.Pair<*, *>).second
}
