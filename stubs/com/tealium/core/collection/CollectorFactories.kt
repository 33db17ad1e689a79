// Stands in for the Tealium Kotlin SDK (com.tealium.android:kotlin-core and its modules), which the registry does not serve.
package com.tealium.core.collection

import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors

private object AppCollector : CollectorFactory
private object ConnectivityCollector : CollectorFactory
private object DeviceCollector : CollectorFactory
private object TealiumCollector : CollectorFactory
private object TimeCollector : CollectorFactory

val Collectors.App: CollectorFactory get() = AppCollector
val Collectors.Connectivity: CollectorFactory get() = ConnectivityCollector
val Collectors.Device: CollectorFactory get() = DeviceCollector
val Collectors.Tealium: CollectorFactory get() = TealiumCollector
val Collectors.Time: CollectorFactory get() = TimeCollector
