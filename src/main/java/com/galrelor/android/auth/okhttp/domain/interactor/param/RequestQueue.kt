package com.galrelor.android.auth.okhttp.domain.interactor.param

/**
 * The calls in flight for one client; cancelAll stops them all.
 */
interface RequestQueue {
    fun cancelAll()
}
