/*
 * Shows browse tiles for one vertical, each tile a label and an icon, and reports taps as
 * BrowseCategory values. The secondary constructor picks the vertical. createVerticalList then
 * fills verticalMap with label-to-icon resource pairs in a fixed order and copies the keys into
 * verticalList. That list drives item count, binding and click lookup by index. An adapter built
 * with the no-argument constructor never fills the list, so it shows no tiles.
 */
package com.galrelor.connect.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.android.util.TaskCallback
import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.domain.explore.BrowseCategory
import com.galrelor.views.BrowseVerticalView

import java.util.LinkedHashMap

class BrowseTileAdapter() : RecyclerView.Adapter<SimpleViewHolder>() {

    private var verticalType: Int = 0

    /**
     * Keys are string resource ids and values are drawable ids; LinkedHashMap keeps insertion
     * order, so verticalList holds the tiles in the order createVerticalList adds them.
     */
    private val verticalMap = LinkedHashMap<Int, Int>()
    /**
     * Replaced as a whole by createVerticalList; its indices are the positions used for binding
     * and the values used to resolve clicks.
     */
    private var verticalList = listOf<Int>()

    var onVerticalCategoryClicked: TaskCallback<BrowseCategory>? = null

    constructor(verticalId: Int) : this() {
        setVerticalType(verticalId)
    }

    private fun setVerticalType(value: Int) {
        createVerticalList(value)
    }

    // region [Lifecycle]
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val holder = SimpleViewHolder(BrowseVerticalView(parent.context))
        // The value the holder's callback delivers is used as an index into verticalList. For
        // example, with the wellness vertical a value of 3 gives BrowseCategory(3,
        // R.string.wellness_subvertical_nutrition). A null value is ignored.
        holder.onClickCallback = TaskCallback { integer ->
            if (integer != null) {
                val intValue = integer.toInt()
                onVerticalCategoryClicked?.onTaskComplete(BrowseCategory(intValue, verticalList[intValue]))
            }
        }
        return holder
    }


    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // The cast below holds because onCreateViewHolder always builds a BrowseVerticalView, and
        // a label with no icon entry falls back to 0.
        val id = verticalList[position]
        (holder.itemView as BrowseVerticalView).setTextAndIcon(id, verticalMap[id] ?: 0)
    }

    override fun getItemCount(): Int {
        return verticalList.size
    }

    // endregion [Lifecycle]

    // 0: fitness, 1: wellness, anything else: beauty
    private fun createVerticalList(value: Int = 2) {
        // Clearing first stops repeated calls from mixing tiles of two verticals in one list.
        verticalMap.clear()
        when(value) {
            // The fitness set adds 9 tiles, so verticalList ends with 9 entries at indices 0 to 8.
            0 -> {
                verticalMap[R.string.fitness_subvertical_yoga] = R.drawable.browse_yoga
                verticalMap[R.string.fitness_subvertical_group_exercise] = R.drawable.browse_group
                verticalMap[R.string.fitness_subvertical_barre] = R.drawable.browse_barre
                verticalMap[R.string.fitness_subvertical_pilates] = R.drawable.browse_pilates
                verticalMap[R.string.fitness_subvertical_spin_onscreen] = R.drawable.browse_indoor_cyc
                verticalMap[R.string.fitness_subvertical_crossfit] = R.drawable.browse_crossfit
                verticalMap[R.string.fitness_subvertical_personal_training] = R.drawable.browse_pers_train
                verticalMap[R.string.fitness_subvertical_bootcamp] = R.drawable.browse_bootcamp
                verticalMap[R.string.fitness_subvertical_mma] = R.drawable.browse_mma
            }
            // The wellness set adds 15 tiles, ending with the kids tile at index 14.
            1 -> {
                verticalMap[R.string.wellness_subvertical_massage] = R.drawable.ic_massage
                verticalMap[R.string.wellness_subvertical_acupuncture] = R.drawable.ic_acupuncture
                verticalMap[R.string.wellness_subvertical_meditation] = R.drawable.ic_meditation
                verticalMap[R.string.wellness_subvertical_nutrition] = R.drawable.ic_nutrition
                verticalMap[R.string.wellness_subvertical_chiropractor] = R.drawable.ic_chiropractor
                verticalMap[R.string.wellness_subvertical_naturopathic_medicine] = R.drawable.ic_naturopathic_medicine
                verticalMap[R.string.fitness_subvertical_prenatal] = R.drawable.ic_prenatal
                verticalMap[R.string.wellness_subvertical_physical_therapy] = R.drawable.ic_physical_therapy
                verticalMap[R.string.wellness_subvertical_coaching_healing] = R.drawable.ic_coaching_healing
                verticalMap[R.string.wellness_subvertical_cryotherapy] = R.drawable.ic_cryotherapy
                verticalMap[R.string.wellness_subvertical_heated_therapy] = R.drawable.ic_heated_therapy
                verticalMap[R.string.wellness_subvertical_reflexology] = R.drawable.ic_reflexology
                verticalMap[R.string.wellness_subvertical_water_therapy] = R.drawable.ic_water_therapy
                verticalMap[R.string.wellness_subvertical_body_treatments] = R.drawable.ic_body_treatments
                verticalMap[R.string.subvertical_kids] = R.drawable.ic_kids
            }
            else -> {
                verticalMap[R.string.beauty_subvertical_salon] = R.drawable.ic_hair_salon
                verticalMap[R.string.beauty_subvertical_face] = R.drawable.ic_face_treatments
                verticalMap[R.string.beauty_subvertical_nails] = R.drawable.ic_nails
                verticalMap[R.string.beauty_subvertical_hair_removal] = R.drawable.ic_hair_removal
                verticalMap[R.string.beauty_subvertical_makeup_lashes_brows] = R.drawable.ic_makeup_lashes_brows
                verticalMap[R.string.beauty_subvertical_spa] = R.drawable.ic_med_spa
                verticalMap[R.string.beauty_subvertical_tanning] = R.drawable.ic_tanning
                verticalMap[R.string.beauty_subvertical_tattoo_piercing] = R.drawable.ic_tattoo_piercing
                verticalMap[R.string.beauty_subvertical_barber] = R.drawable.ic_barber_shop
                verticalMap[R.string.beauty_subvertical_braids] = R.drawable.ic_braids
                verticalMap[R.string.beauty_subvertical_textured_hair] = R.drawable.ic_textured
            }
        }
        // A snapshot of the keys in insertion order; it changes only when this method runs again.
        verticalList = verticalMap.keys.toList()
    }

}
