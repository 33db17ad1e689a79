/*
 * The two categories of quick-book failure are IAP and any other cause.
 */
package com.galrelor.connect.quickbook

enum class QuickbookFailureReason(){
    IAP,
    OTHER
}
