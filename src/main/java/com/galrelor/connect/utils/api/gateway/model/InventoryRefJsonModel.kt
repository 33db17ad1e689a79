/*
 * Carries nullable integer references to product and class inventory, plus an inventory source
 * string. Every field defaults to null, so callers can set any subset of them.
 */
package com.galrelor.connect.utils.api.gateway.model

/* This message contains refs to product/enrollment inventory.
*/
class InventoryRefJsonModel (
    var booker_location_id : Int? = null,
    // product purchase refs
    var mb_product_id : Int? = null,
    var mb_program_id : Int? = null,
    var mb_master_location_id: Int? = null,
    //class refs
    var mb_class_id : Int? = null,
    var mb_enrollment_id : Int? = null,
    var mb_site_id : Int? = null,
    var mb_location_id : Int? = null,
    var mb_class_description_id : Int? = null,
    var mb_class_schedule_id: Int? = null,
    var mb_staff_id: Int? = null,
    var inventory_source: String? = null){
    /**
     * Secondary constructor for the class-only case: it sets just the master location and class
     * ids and passes null for every other reference, including the inventory source.
     */
    constructor(mb_master_location_id: Int?, mb_class_id: Int?) : this(
        booker_location_id = null,
        mb_product_id = null,
        mb_program_id = null,
         mb_master_location_id = mb_master_location_id,
        mb_class_id = mb_class_id,
        mb_enrollment_id = null,
        mb_site_id = null,
        mb_location_id = null,
        mb_class_description_id = null,
        mb_class_schedule_id = null,
        mb_staff_id = null,
        inventory_source = null
    )
}
