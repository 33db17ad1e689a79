// Stands in for the Tealium Kotlin SDK (com.tealium.android:kotlin-core and its modules), which the registry does not serve.
package com.tealium.lifecycle

import com.tealium.core.ModuleFactory
import com.tealium.core.Modules

private object LifecycleModule : ModuleFactory

val Modules.Lifecycle: ModuleFactory get() = LifecycleModule
