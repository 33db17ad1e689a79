/*
 * HTTP verbs the API client supports; only POST sends a body.
 */
package com.zalvilin.discosdk.api

enum class HttpMethod { GET, POST }
