/*
 * A RelativeLayout row that inflates its own view binding into itself and shows a service name
 * plus a staff phrase built from a formatted string resource.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewServiceRowBinding
import com.galrelor.domain.AppointmentStaffMember

class ServiceRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {

    /**
     * Passing this as the parent attaches the inflated layout straight into the row, so the
     * setters below write into this view's own children.
     */
    private val binding = ViewServiceRowBinding.inflate(LayoutInflater.from(context), this)

    fun setServiceName(name: String) {
        binding.serviceName.text = name
    }

    fun setStaffMember(staffMember: AppointmentStaffMember) {
        setStaffName(staffMember.nameShort)
    }

    fun setStaffName(name: String) {
        binding.selectedStaffMemberName.text = context.getString(R.string.with_staff_phrase, name)
    }
}
