/*
 * String resource IDs for a call-out card; a description of 0 means none.
 */
package com.galrelor.connect.common.components

class CallOutCardViewModel(
    val header: Int,
    val description: Int = 0,
    val button: Int
)
