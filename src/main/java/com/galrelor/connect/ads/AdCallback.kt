/*
 * Listener for ad events, with every callback keyed by placement ID: load, unload, placement
 * success or failure, loading-indicator visibility and exceptions.
 */
package com.galrelor.connect.ads

interface AdCallback {
    fun onLoad(placementId: String)
    fun onUnload(placementId: String)
    fun onAdPlacement(placementId: String)
    fun onAdPlacementFailure(placementId: String, message: String)
    fun onShowLoadingIndicator(placementId: String)
    fun onHideLoadingIndicator(placementId: String)
    fun onException(placementId: String, throwable: Throwable)
}
