// Stands in for the Tealium Kotlin SDK (com.tealium.android:kotlin-core and its modules), which the registry does not serve.
package com.tealium.collectdispatcher

import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers

private object CollectDispatcher : DispatcherFactory

val Dispatchers.Collect: DispatcherFactory get() = CollectDispatcher
