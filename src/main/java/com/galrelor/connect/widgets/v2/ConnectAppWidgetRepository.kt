/*
 * Fetches up to NUM_VISITS_TO_GET upcoming bookings off the main thread, converts each to a
 * BaseVisit and hands the list, or null, to the caller's listener.
 */
package com.galrelor.connect.widgets.v2

import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.domain.BaseVisit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class ConnectAppWidgetRepository(
    var userRepository: UserRepository,
    var onVisitDataReceivedListener: (List<BaseVisit>?) -> Unit
) {

    fun makeVisitApiCalls() {
        // A new scope is created per call and never cancelled, so the listener runs on an IO
        // thread, possibly after the worker has returned.
        CoroutineScope(Dispatchers.IO).launch {
            val visits = userRepository.getUpcomingBookings(true, AppWidgetWorker.NUM_VISITS_TO_GET)?.map {
                DomainObjectUtils.convertToBaseVisit(it)
            }
            onVisitDataReceivedListener.invoke(visits)
        }
    }
}
