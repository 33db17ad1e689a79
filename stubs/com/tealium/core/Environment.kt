// Stands in for the Tealium Kotlin SDK (com.tealium.android:kotlin-core and its modules), which the registry does not serve.
package com.tealium.core

enum class Environment(val environment: String) {
    DEV("dev"),
    QA("qa"),
    PROD("prod")
}
