/*
 * Pairs a payment status code with a message; the companion constants name codes 0 through 4, but
 * the constructor does not restrict code to them.
 */
package com.galrelor.classbooking

data class ClassPaymentStatus(val code:Int, val message:String){
    companion object{
        const val HAS_PAYMENT_METHOD: Int = 0
        const val FREE: Int = 1
        const val UNPAID: Int = 2
        const val REQUIRES_PAYMENT: Int = 3
        const val APPOINTMENT_REQUEST: Int = 4
    }
}
