/*
 * Request body naming a card to validate; only card_id is non-null.
 */
package com.galrelor.connect.utils.api.gateway.model

class ValidateCreditCardRequest(var location_ref_json: String?, var inventory_source:String?, var card_id: String)
