/*
 * A zero-argument function whose invoke does nothing and returns Unit.
 */
package com.galrelor.ui.screen.appointment.components

private object EmptyCallback : Function0<Unit> {
    override fun invoke() {}
}
