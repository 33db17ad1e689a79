/*
 * Passes "apiPayLoad" and the payload string to BreadcrumbsDataLayerValue.
 */
package com.galrelor.connect.utils

class ApiPayload(value: String) : BreadcrumbsDataLayerValue("apiPayLoad",
        value
)
