/*
 * Wraps one optional CatalogItem in a Data field for a marketplace reply.
 */
package com.galrelor.connect.utils.api.connv3.model

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem

data class MarketplaceResponse(val Data: CatalogItem?)
