package com.zalvilin.discosdk.api.responses

import kotlinx.serialization.Serializable

/**
 * An empty [kotlinx.serialization] response
 */
@Serializable
internal object EmptyResponse
