/*
 * Staff record with non-null identity, profile and contact fields plus an assistant flag.
 */
package com.galrelor.domain

class FullStaff (
    val ID: Int, 
    val FirstName: String, 
    val LastName: String, 
    val ImageURL: String, 
    val Bio: String, 
    val DisplayName: String, 
    val EmailAddress: String, 
    val PhoneNumber: String, 
    val Assistant: Boolean,
) {
}
