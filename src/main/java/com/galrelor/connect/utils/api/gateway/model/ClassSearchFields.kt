/*
 * Holds one mutable, non-null class_times string and declares no other members.
 */
package com.galrelor.connect.utils.api.gateway.model

class ClassSearchFields(var class_times: String) {
}
