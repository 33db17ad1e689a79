/*
 * Callback that reports which credit card was chosen by its list index.
 */
package com.galrelor.views.dialog

interface OnCreditCardSelectedListener {
    fun onCreditCardSelected(selectedIndex: Int)
}
