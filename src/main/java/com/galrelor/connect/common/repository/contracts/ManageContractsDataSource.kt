/*
 * Declares an asynchronous lookup of a contract-management URL that reports through success or
 * error callbacks.
 */
package com.galrelor.connect.common.repository.contracts

interface ManageContractsDataSource {
    fun getManageContractsUrl(callback: Callback)
    interface Callback {
        fun onSuccess(url: String)
        fun onError(error: Throwable)
    }
}
