package com.galrelor.connect.utils.api.gateway.model

/**
 * Request body naming a location and a class time by their required reference strings.
 */
class PaymentMethodsClassPassRequest(var location_ref_json: String, var class_time_ref_json: String)
