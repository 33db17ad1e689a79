/*
 * Wraps the Disco platform attributes under a single "attributes" key, giving a map with one
 * entry.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.ads.disco.getDiscoPlatformAttributes

internal suspend fun FullScreenConfirmationScreenViewModel.discoAdAttributes(): Map<String, Map<String, *>> = mapOf(
    "attributes" to getDiscoPlatformAttributes()
)
