/*
 * Subclasses ManageContractUrlJsonApiDocument, passing the data source straight through and adding
 * no members.
 */
package com.galrelor.connect.utils.api.gateway.model

class ManageContractsUrlResponse(data: ManageContractUrlDataSource) :
    ManageContractUrlJsonApiDocument(data) {
}
