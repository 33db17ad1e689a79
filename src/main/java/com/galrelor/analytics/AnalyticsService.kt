/*
 * Contract for sending events and setting user id and alias.
 */
package com.galrelor.analytics

interface AnalyticsService {
    fun send(event: Event)
    fun setUserId(id: String?)
    fun setAlias(alias: String?)
    fun getMixpanelDistinctUserId(): String
}
