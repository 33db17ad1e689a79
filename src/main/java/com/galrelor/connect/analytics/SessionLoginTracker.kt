/*
 * getInstance returns one shared tracker whose login flag is set only by markUserLoggedIn and
 * cleared only by resetSessionCache.
 */
package com.galrelor.connect.analytics

class SessionLoginTracker {

    var hasLoggedInThisSession: Boolean = false
        private set

    fun markUserLoggedIn() {
        hasLoggedInThisSession = true
    }

    fun resetSessionCache() {
        hasLoggedInThisSession = false
    }


    companion object {
        private val instance: SessionLoginTracker = SessionLoginTracker()

        @JvmStatic
        fun getInstance(): SessionLoginTracker = instance
    }
}
