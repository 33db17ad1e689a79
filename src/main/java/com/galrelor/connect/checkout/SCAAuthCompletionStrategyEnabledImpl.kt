/*
 * Answers the SCA check by reading ABHelperUtils.scaAuthCompletionStrategyEnabled on every call.
 */
package com.galrelor.connect.checkout

import com.galrelor.framework.abvariant.ABHelperUtils

class SCAAuthCompletionStrategyEnabledImpl : SCAAuthCompletionStrategyEnabled {
    override fun isEnabled(): Boolean = ABHelperUtils.scaAuthCompletionStrategyEnabled()
}
