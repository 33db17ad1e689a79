/*
 * A zero-argument function whose invoke has no effect.
 */
package com.galrelor.ui.screen.appointment.components

private object EmptyAction: Function0<Unit> {
    override fun invoke() {
        // do nothing
    }
}
