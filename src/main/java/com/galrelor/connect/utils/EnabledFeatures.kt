/*
 * Breadcrumb data-layer value that holds a feature string under the key enabledFeatures.
 */
package com.galrelor.connect.utils

class EnabledFeatures(value: String): BreadcrumbsDataLayerValue("enabledFeatures", value)
