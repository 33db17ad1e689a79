/*
 * Exception with a fixed message for a blocked in-app virtual class booking.
 */
package com.lorrenor.featurecheckout

class VirtualClassIapBlockedException : Exception("Virtual class cannot be booked in-app: user has no applicable pass.")
