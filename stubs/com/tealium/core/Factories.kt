// Stands in for the Tealium Kotlin SDK (com.tealium.android:kotlin-core and its modules), which the registry does not serve.
package com.tealium.core

interface CollectorFactory

interface ModuleFactory

interface DispatcherFactory

/** Receivers of the collector extension properties, such as Collectors.App. */
object Collectors

/** Receivers of the module extension properties, such as Modules.Lifecycle. */
object Modules

/** Receivers of the dispatcher extension properties, such as Dispatchers.Collect. */
object Dispatchers
