/*
 * Holds at most one observer: on replaces any earlier one, and fire drops events until one is set.
 */
package com.zalvilin.discosdk.events

class UserActionEventHandler internal constructor() {
    private var observer: ((UserActionEvent) -> Unit)? = null

    fun fire(event: UserActionEvent) {
        observer?.invoke(event)
    }

    fun on(observer: (UserActionEvent) -> Unit) {
        this.observer = observer
    }
}
