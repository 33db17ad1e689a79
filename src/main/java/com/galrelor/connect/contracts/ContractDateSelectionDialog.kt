/*
 * Lets the user pick a contract start date from a list and reports the choice to the parent as a
 * DATE_CHANGED result under "keyContractUpdateDateShown". Dates can be handed in through setDates
 * at any time, because the list adapter is created with the fragment and not with its view. Cancel
 * closes the dialog without sending a result.
 */
package com.galrelor.connect.contracts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.DividerItemDecoration
import com.galrelor.connect.R
import com.galrelor.connect.contracts.adapters.ContractStartDateAdapter
import com.galrelor.connect.databinding.DialogSelectContractStartDateBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import java.util.Calendar

class ContractDateSelectionDialog : MBDialogFragment() {

    /**
     * Created with the fragment, so setDates works even before the view exists.
     */
    private val contractStartDateAdapter = ContractStartDateAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_select_contract_start_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view was already inflated from the same layout, so it is bound here rather than
        // inflated again.
        val binding = DialogSelectContractStartDateBinding.bind(view)

        binding.rvStartDateContainer.adapter = contractStartDateAdapter
        binding.rvStartDateContainer.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        setClickListeners(binding)
    }

    fun setDates(dates: List<Calendar>) {
        contractStartDateAdapter.setDates(dates)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fixDialogForWidth()
    }

    private fun setClickListeners(binding: DialogSelectContractStartDateBinding) {
        binding.dialogStartDateCancelButton.setOnClickListener {
            this.dismiss()
        }

        // A result is sent only when the adapter has a selected date. Either way, the dialog is
        // dismissed.
        binding.dialogStartDateDoneButton.setOnClickListener {
            contractStartDateAdapter.getSelectedDate()?.let { date ->
                setFragmentResult(
                    "keyContractUpdateDateShown", bundleOf(
                        "keyBundleContractUserInteraction" to ContractDialogUserInteraction.DATE_CHANGED(date)
                    )
                )

                this.dismiss()
            }
            // Also runs when nothing is selected, so Done then just closes the dialog and the
            // parent gets no date.
            this.dismiss()
        }
    }

}
