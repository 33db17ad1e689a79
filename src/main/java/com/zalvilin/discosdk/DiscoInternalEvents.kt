/*
 * Internal Disco property whose getter always returns null, so there is never a callback to
 * invoke.
 */
package com.zalvilin.discosdk

internal val Disco.internalEvents: ((String) -> Unit)?
    get() = null
