/*
 * Fetches the contract-management link through SwamisAPI and hands the link, or any error, to the
 * caller's callback.
 */
package com.galrelor.connect.common.repository.contracts

import com.galrelor.connect.utils.api.gateway.SwamisAPI

class ManageContractsDataSourceImpl(private val swamisAPI: SwamisAPI) :
    ManageContractsDataSource {
    override fun getManageContractsUrl(callback: ManageContractsDataSource.Callback) {
        try {
            swamisAPI.getManageContractsUrl(
                { response ->
                    callback.onSuccess(response!!.data.attributes.contractManagementLink)
                },
                { error ->
                    callback.onError(error)
                }
            )
        } catch (e: Exception) {
            // Exceptions thrown while starting the request reach the caller through onError
            // instead of propagating.
            callback.onError(e)
        }
    }
}
