/*
 * Serializable agreement record; numeric fields default to zero and text fields to null, so it can
 * be built with no arguments.
 */
package com.galrelor.domain

import java.io.Serializable

data class ConsumerAgreement (
    val ConsumerAgreementId: Long = 0,
    val Title: String? = null,
    val ConsumerAgreementVersionId: Long = 0,
    val MajorVersionNum: Int = 0,
    val MinorVersionNum: Int = 0,
    val AgreementText :String? = null,
    val AgreementHash: String? = null): Serializable
