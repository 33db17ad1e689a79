/*
 * Holds liability release text, an intro paragraph and a consumer-mode requirement flag.
 */
package com.galrelor.prerequisite

data class LiabilityRelease(
    val text: String? = null,
    val isRequiredInConsumerMode: Boolean = false,
    val introParagraph: String? = null
)
