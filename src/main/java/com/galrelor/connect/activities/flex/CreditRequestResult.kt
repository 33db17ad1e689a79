/*
 * A closed set of credit request outcomes. Only success and already-exists move the flow forward,
 * and the others show an error.
 */
package com.galrelor.connect.activities.flex

sealed class CreditRequestResult {
    class CreditRequestSuccess : CreditRequestResult()
    class CreditRequestAlreadyExists: CreditRequestResult()
    class CreditRequestInvalid: CreditRequestResult()
    class CreditRequestNullRefJson: CreditRequestResult()
    class CreditRequestGeneralResult: CreditRequestResult()
}
