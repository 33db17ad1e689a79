/*
 * Review of a booking: the reference string and rating are required, and the text may be null.
 */
package com.galrelor.connect.utils.api.gateway.model

class VisitReviewDefinition (var booking_ref_json: String, var rating: Int, var text: String?)
