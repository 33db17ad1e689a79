/*
 * Top-level document whose non-null data holds one contract URL resource.
 */
package com.galrelor.connect.utils.api.gateway.model

open class ManageContractUrlJsonApiDocument(
    val data: ManageContractUrlDataSource
)
