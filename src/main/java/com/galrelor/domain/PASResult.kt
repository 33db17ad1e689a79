/*
 * Enumerates the four outcome states held as the result of PASReseverationUnsealed.
 */
package com.galrelor.domain

enum class PASResult(){
    RESERVED,
    FULL,
    CANCELLED,
    UNRESERVED
}
