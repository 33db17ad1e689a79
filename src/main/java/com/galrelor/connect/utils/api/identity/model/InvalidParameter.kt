/*
 * Pairs a parameter Name with a Reason string.
 */
package com.galrelor.connect.utils.api.identity.model

class InvalidParameter(val Name:String, val Reason:String)
