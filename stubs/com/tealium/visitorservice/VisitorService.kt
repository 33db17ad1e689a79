// Stands in for the Tealium Kotlin SDK (com.tealium.android:kotlin-core and its modules), which the registry does not serve.
package com.tealium.visitorservice

import com.tealium.core.ModuleFactory
import com.tealium.core.Modules

private object VisitorServiceModule : ModuleFactory

val Modules.VisitorService: ModuleFactory get() = VisitorServiceModule
