/*
 * Bundles card callbacks keyed by business id; only onCardClick is required, the others default to
 * null.
 */
package com.galrelor.ui.common.views

data class BusinessListingCardActions(
    val onFavoriteClick: ((businessId: Int) -> Unit)? = null,
    val onCardScrolledTo: ((businessId: Int) -> Unit)? = null,
    val onCardClick: (businessId: Int) -> Unit
)
