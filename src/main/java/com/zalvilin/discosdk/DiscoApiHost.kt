/*
 * Adds an apiHost property to Disco that always returns one fixed host.
 */
package com.zalvilin.discosdk

val Disco.apiHost: String
    get() = "api.sdkhost.example"
