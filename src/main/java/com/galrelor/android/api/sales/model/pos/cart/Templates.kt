/*
 * Names a template and its type and holds Metadata entries, empty by default.
 */
package com.galrelor.android.api.sales.model.pos.cart

data class Templates(
        var Name: String? = null,
        var TemplateType: String? = null,
        var Metadata: ArrayList<Metadata> = arrayListOf()
)
