/*
 * Reports whether the SCA auth completion strategy is switched on.
 */
package com.galrelor.connect.checkout

interface SCAAuthCompletionStrategyEnabled {
    fun isEnabled(): Boolean
}
