/*
 * Closed set of three APM failure kinds passed to handleApmFailure.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

sealed class ApmFailureType {
  data object Canceled : ApmFailureType()
  data object Failure : ApmFailureType()
  data object Timeout : ApmFailureType()
}
