/*
 * A shared do-nothing callback for any place that needs a () -> Unit.
 */
package com.galrelor.ui.screen.appointment.components

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
