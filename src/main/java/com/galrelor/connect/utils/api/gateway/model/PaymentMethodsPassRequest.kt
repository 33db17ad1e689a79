package com.galrelor.connect.utils.api.gateway.model

/**
 * Request body for passes: an inventory source, location and service references, and a start-time
 * window, all required.
 */
class PaymentMethodsPassRequest(var inventory_source: String, var location_ref_json: String,
                                var appointment_service_ref_json: String, var start_time_from: String, var start_time_to: String)
