/*
 * Lists the signed-in user and their associated family accounts in a dialog so that one of them
 * can be chosen. The account to preselect comes in through the fragment arguments and is kept in
 * the view model. The list adapter's tap callback updates that account and enables or disables
 * Continue. On Continue, the choice is saved through SharedPreferencesUtils, passed to
 * onAccountSelected, and the dialog closes.
 */
package com.galrelor.views.dialog.familyaccounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.galrelor.connect.databinding.DialogFamilyAccountOptionSelectionBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.SharedPreferencesUtils

class FamilyAccountSelectionDialogFragment : MBDialogFragment() {

    companion object {
        private const val KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT = "KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT"

        /**
         * Stores the account to preselect as a Parcelable argument, so that onCreate can read it
         * back even after the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(selectedFamilyAccount: FamilyAccount): FamilyAccountSelectionDialogFragment {
            val fragment = FamilyAccountSelectionDialogFragment()
            val args = Bundle()
            args.putParcelable(KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT, selectedFamilyAccount)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: DialogFamilyAccountOptionSelectionBinding
    private val viewModel: FamilyAccountSelectionViewModel by viewModels { FamilyAccountSelectionViewModelFactory(this) }
    private lateinit var familyAccountListAdapter: FamilyAccountListAdapter

    /**
     * The caller must assign this before Continue is tapped; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onAccountSelected: ((FamilyAccount) -> Unit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this argument the view model's lateinit account stays unset and onViewCreated
        // fails when it reads it, so instances should come from newInstance.
        arguments?.getParcelable<FamilyAccount>(KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT)?.let {
            viewModel.selectedFamilyAccount = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = DialogFamilyAccountOptionSelectionBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rcvFamilyAccount.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // The adapter reports each tap together with whether it differs from the initially
        // selected account; Continue is enabled only then, and the tapped account becomes the one
        // Continue saves.
        familyAccountListAdapter = FamilyAccountListAdapter(requireContext(), viewModel.selectedFamilyAccount) { familyAccount, isDifferentAccountSelected ->
            binding.tvContinue.isEnabled = isDifferentAccountSelected
            viewModel.selectedFamilyAccount = familyAccount
        }

        binding.rcvFamilyAccount.adapter = familyAccountListAdapter
        val familyMembers = viewModel.familyMembers
        familyAccountListAdapter.submitList(familyMembers)

        // Finds the preselected account by id so its row can be highlighted; indexOfFirst returns
        // -1 when no member matches.
        val indexOfUser = familyMembers.indexOfFirst { viewModel.selectedFamilyAccount.id == it.id }

        familyAccountListAdapter.setCurrentSelectedItem(indexOfUser)

        setClickListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setDialogWidthHeightRatios(ViewGroup.LayoutParams.MATCH_PARENT.toFloat(), ViewGroup.LayoutParams.MATCH_PARENT.toFloat())
    }

    private fun setClickListeners() {
        binding.tvContinue.setOnClickListener {
            handleUserSelection(viewModel.selectedFamilyAccount)
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    private fun handleUserSelection(selectedFamilyAccount: FamilyAccount) {
        // A primary account, or any account whose id is null, is saved as an empty string in both
        // preferences; any other account saves its own id.
        SharedPreferencesUtils.setSelectedUserId(if (selectedFamilyAccount.isPrimaryUser) "" else selectedFamilyAccount.id ?: "")
        SharedPreferencesUtils.setLastSelectedFamilyAccountId(if (selectedFamilyAccount.isPrimaryUser) "" else selectedFamilyAccount.id ?: "")
        onAccountSelected(selectedFamilyAccount)
        dismiss()
    }
}
