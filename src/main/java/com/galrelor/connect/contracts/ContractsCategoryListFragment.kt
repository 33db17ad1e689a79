/*
 * Shows one location's contract packages as a list and leads a signed-in primary user through a
 * details dialog, a conditions dialog and a checkout dialog, then a confirmation screen. onCreate
 * builds the view model from the location argument, registers a child-fragment result listener for
 * dialog outcomes and registers an activity result launcher; onViewCreated then wires the adapter,
 * the login banner and the observers. The steps pass state through the view model: a list click
 * sets selectedContractPackage and clears contractDateSelected, the details step sets the date,
 * and checkout reads both. The origin and path setters feed only the "contracts viewed" event,
 * which fires only once onTabVisible has run.
 */
package com.galrelor.connect.contracts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.lorrenor.featurecheckout.CheckoutDialog
import com.lorrenor.featurecheckout.CheckoutResult
import com.lorrenor.featurecheckout.presentation.AnalyticsInfo
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.analytics.OriginInfo
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.viewpricing.ViewPricingEventTracker
import com.galrelor.connect.checkout.toContract
import com.galrelor.connect.checkout.toStudioLocation
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.contracts.adapters.ContractsListAdapter
import com.galrelor.connect.databinding.FragmentCategoryListBinding
import com.galrelor.connect.fragments.custom.MBFragment
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastType
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.analytics.key
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.createApplicationFeedbackDialog
import com.galrelor.connect.utils.isDependentUserSelected
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.views.dialog.MaterialOptionDialog
import kotlin.jvm.JvmStatic

class ContractsCategoryListFragment : MBFragment() {
    
    companion object {
        /**
         * Request key and bundle key under which the listener registered in onCreate expects a
         * ContractDialogUserInteraction from child fragments.
         */
        private const val KEY_BUNDLE_LOCATION = "KEY_BUNDLE_LOCATION"
        private const val KEY_CONTRACT_USER_INTERACTION = "keyContractUserInteraction"
        private const val KEY_BUNDLE_CONTRACT_USER_INTERACTION =
            "keyBundleContractUserInteraction"
        /**
         * Stores the location as a parcelable argument for onCreate to read; without it the view
         * model stays null and every view-model step below does nothing.
         */
        @JvmStatic
        fun newInstance(location: Location) : ContractsCategoryListFragment {
            return ContractsCategoryListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        KEY_BUNDLE_LOCATION, location
                    )
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated; both purchase success callbacks call it, so they rely on the view
     * having been created.
     */
    private lateinit var contractsListAdapter: ContractsListAdapter

    /**
     * Null only when no location argument was supplied; every use goes through a safe call.
     */
    private var contractsListViewModel: ContractsCategoryViewModel? = null
    /**
     * Registered in onCreate, before the fragment is started, as the activity result API requires.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Latest package list with retail packages removed, as handed to the adapter.
     */
    private var currentContracts: List<CatalogPackage>? = null
    private var originView: OriginView? = null
    private var originComponent: OriginComponent? = null
    private var eventsPathIdentifier: EventsPathIdentifier? = null

    /**
     * Starts false and is set true only by onTabVisible; this class never sets it back to false.
     */
    private val isTabVisible = MutableLiveData(false)
    /**
     * Size last reported by trackContractsViewed, so the same count is not reported twice in one
     * showing; onTabVisible clears it.
     */
    private var lastTrackedCount: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_category_list, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentCategoryListBinding.bind(view)
        binding.categoryList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        contractsListAdapter = ContractsListAdapter().apply {
            // onCreate has already run, so the view model exists here if a location argument was
            // given.
            location = contractsListViewModel?.location
            onItemClickListener = { position, catalogPackage ->
                if (!MBAuth.isGuestUser()) {
                    // A selected dependent user only sees an informational dialog and no package
                    // is selected.
                    if (isDependentUserSelected()) {
                        MaterialOptionDialog().apply {
                            setText(
                                0,
                                R.string.contracts_primary_user_required,
                                R.string.ok_button_text,
                                0
                            )
                            setButton1Callback { dismiss() }
                        }.also {
                            it.show(
                                childFragmentManager,
                                "Contracts Primary User required message"
                            )
                        }
                    } else {
                        // Clearing the date stops a date picked in an earlier, unfinished flow
                        // from reaching this package's checkout.
                        contractsListViewModel?.selectedContractPackage = catalogPackage
                        contractsListViewModel?.contractDateSelected = null
                        contractsListViewModel?.sendContractTracking(ContractTrackingEvent.CONTRACT_SELECTED)
                        ViewPricingEventTracker.trackContractClickEvent(position, location, catalogPackage)
                        // Starts the dialog chain; the next step arrives through the fragment
                        // result listener set in onCreate.
                        ContractDetailsDialog.newInstance()
                            .apply {
                                setContractData(catalogPackage, contractsListViewModel?.location)
                            }
                            .show(childFragmentManager, "ContractDetailsDialog")
                    }
                }
            }
        }
        binding.categoryList.adapter = contractsListAdapter

        // The banner is shown and clickable only for guests.
        binding.logInBanner.setVisible(MBAuth.isGuestUser())
        if (MBAuth.isGuestUser()) {
            binding.logInBanner.setOnClickListener {
                // Login returns to this location's pricing deep link; nothing happens if the view
                // model or its location is null.
                contractsListViewModel?.location?.let { location ->
                    AccountWorkflow.launchLoginIntent(
                        requireContext(),
                        Uri.parse(DeepLinkUtils.buildLocationPricingUri(location.id)),
                        javaClass.simpleName
                    )
                }
            }
        }

        initializeObservers(binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing location leaves contractsListViewModel null instead of failing.
        val location = arguments?.getParcelable<Location>(
            KEY_BUNDLE_LOCATION
        )
        if (location != null) {
            val factory =
                ContractsCategoryViewModelFactory(requireContext(), location, this)
            contractsListViewModel =
                ViewModelProvider(this, factory).get(ContractsCategoryViewModel::class.java)
        }
        // Bound to this fragment's lifecycle; a bundle whose value is not a
        // ContractDialogUserInteraction is ignored by the safe cast.
        childFragmentManager.setFragmentResultListener(
            KEY_CONTRACT_USER_INTERACTION,
            this
        ) { _, bundle ->
            val userInteraction = bundle.get(
                KEY_BUNDLE_CONTRACT_USER_INTERACTION
            ) as? ContractDialogUserInteraction
            if (userInteraction != null) {
                handleUserInteraction(userInteraction)
            }
        }

        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Only RESULT_OK from the confirmation screen leads to the feedback prompt.
                if (it.resultCode == Activity.RESULT_OK) {
                    onViewPassesClicked()
                }
            }
    }

    /**
     * Moves the purchase flow forward one step per dialog outcome; other interaction values are
     * ignored.
     */
    private fun handleUserInteraction(userInteraction: ContractDialogUserInteraction) {
        when (userInteraction) {
            is ContractDialogUserInteraction.DETAILS_ACCEPTED -> {
                // Stores the chosen start date; the conditions dialog gets package data only when
                // a package is selected.
                contractsListViewModel?.contractDateSelected = userInteraction.calendar
                ContractConditionsDialog.newInstance()
                    .apply {
                        contractsListViewModel?.selectedContractPackage?.let { contractPackage ->
                            setContractData(
                                contractPackage,
                                contractsListViewModel?.location
                            )
                        }
                    }
                    .show(childFragmentManager, "ContractConditionsDialog")
            }
            ContractDialogUserInteraction.TERMS_ACCEPTED -> {
                // The checkout builders read contractDateSelected synchronously while building
                // their dialog, so the date is cleared only after either one runs.
                contractsListViewModel?.sendContractTracking(ContractTrackingEvent.CONTRACT_AGREEMENT_SIGNED)
                if (ABHelperUtils.showRefactoredQuickbookForContracts()) {
                    showCheckoutDialog()
                } else {
                    showQuickBookDialog()
                }
                contractsListViewModel?.contractDateSelected = null
            }
            ContractDialogUserInteraction.FLOW_INTERRUPTED -> {
                // Only the date is dropped; the selected package stays until the next list click
                // replaces it.
                contractsListViewModel?.contractDateSelected = null
            }
            else -> {}
        }
    }

    private fun initializeObservers(binding: FragmentCategoryListBinding) {

        contractsListViewModel?.loaderLiveData?.observe(viewLifecycleOwner) { isLoaderVisible ->
            when (isLoaderVisible) {
                true -> binding.loadingOverlay.show()
                false -> binding.loadingOverlay.hide()
            }
        }
        // Packages whose items include one of type "Retail" are hidden, and a package with null
        // items is kept; for example [A with a Retail item, B with null items] becomes [B].
        contractsListViewModel?.catalogPackagesLiveData?.observe(viewLifecycleOwner) {
            if (it != null) {
                // Hide packages that contain retail items
                currentContracts = it.filter { pkg ->
                    pkg.items?.none { item -> item.type == "Retail" } ?: true
                }
                (binding.categoryList.adapter as? ContractsListAdapter)?.setContracts(currentContracts!!)
            }
        }

        // Emits the non-retail package count only while the tab is visible and at least one such
        // package exists, and null otherwise; postValue delivers it asynchronously on the main
        // thread.
        val tabVisibleWithOkData = MediatorLiveData<Int?>()
        var tabVisible = false
        var packages: List<CatalogPackage>? = null

        // Reads the two local variables that the source callbacks below keep current.
        fun update() {
            val pkgs = packages
            if (tabVisible && pkgs != null) {
                val filtered = pkgs.filter { pkg ->
                    pkg.items?.none { item -> item.type == "Retail" } ?: true
                }
                if (filtered.isNotEmpty()) {
                    tabVisibleWithOkData.postValue(filtered.size)
                } else {
                    tabVisibleWithOkData.postValue(null)
                }
            } else {
                tabVisibleWithOkData.postValue(null)
            }
        }

        tabVisibleWithOkData.addSource(isTabVisible) {
            tabVisible = it
            update()
        }
        // Without a view model an empty LiveData stands in, so the count never becomes non-null.
        val pricingLiveData = contractsListViewModel?.catalogPackagesLiveData ?: MutableLiveData()
        tabVisibleWithOkData.addSource(pricingLiveData) {
            // Applies the same retail filter as the list, so the reported count matches the rows
            // shown.
            packages = it?.filter { pkg -> pkg.items?.none { item -> item.type == "Retail" } ?: true }
            update()
        }
        // One event per distinct count: showing with 5 packages tracks 5, a refresh still at 5
        // tracks nothing, and a later onTabVisible clears lastTrackedCount so 5 is tracked again.
        tabVisibleWithOkData.observe(viewLifecycleOwner) { sizeOfData ->
            if (sizeOfData != null && lastTrackedCount != sizeOfData) {
                lastTrackedCount = sizeOfData
                trackContractsViewed(sizeOfData)
            }
        }
    }

    /**
     * Opens the newer checkout flow for the view model's location and selected package.
     */
    private fun showCheckoutDialog() {
        runIfNotNull(
            contractsListViewModel?.location, contractsListViewModel?.selectedContractPackage
        ) { location, selectedContract ->
            val contractDateSelected = contractsListViewModel?.contractDateSelected

            val contractPackage = if (contractDateSelected != null) {
                // When a start date was chosen, it is written into the package returned by
                // deepCopy() rather than into selectedContract, and only that package goes to
                // checkout.
                selectedContract.deepCopy().also { pkg ->
                    pkg.contractTemplate.startDate = contractDateSelected.time
                }
            } else {
                selectedContract
            }

            CheckoutDialog.newInstance(
                CheckoutParam.Contract(
                    contractPackage.id.toString(),
                    contractPackage.toContract(),
                    location.toStudioLocation(),
                    AnalyticsInfo(OriginInfo.OriginView.CONTRACT_DETAILS),
                    FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()
                )
            ).setOnResultListener { result ->
                when (result) {
                    is CheckoutResult.Success -> {
                        // The adapter receives selectedContract, the instance taken from the list,
                        // while the confirmation screen receives the dated package.
                        contractsListAdapter.updateContractsAfterPurchase(selectedContract)

                        // With the fragment detached there is no context, so no confirmation
                        // screen and no feedback prompt follow.
                        context?.let {
                            val intent = FullScreenConfirmationScreenActivity.newPurchaseIntent(
                                context = it,
                                mode = 8,
                                catalogPackage = contractPackage,
                                location = location,
                                paymentType = null
                            )
                            // Launching through the registered launcher is what routes RESULT_OK
                            // back to onViewPassesClicked.
                            activityResultLauncher.launch(intent)
                        }
                    }
                    is CheckoutResult.Failure -> {
                        ToastUtils.show(getString(R.string.server_error_dialog_message))
                    }
                }
            }.show(childFragmentManager, "CheckoutDialog")
        }
    }

    /**
     * Older purchase flow chosen when the flag is off; it handles the start date the same way as
     * showCheckoutDialog.
     */
    private fun showQuickBookDialog() {
        runIfNotNull(
            contractsListViewModel?.location, contractsListViewModel?.selectedContractPackage
        ) { location, selectedContract ->
            val quickBookDialog = QuickBookDialog()

            val contractDateSelected = contractsListViewModel?.contractDateSelected

            val contractPackage = if (contractDateSelected != null) {
                selectedContract.deepCopy().also { pkg ->
                    pkg.contractTemplate.startDate = contractDateSelected.time
                }
            } else {
                selectedContract
            }

            quickBookDialog.setCatalogPackage(location, contractPackage)
            quickBookDialog.setCatalogPackageTrackingData(OriginView.CONTRACT_DETAILS)

            quickBookDialog.setContractSuccessCallback {
                contractsListAdapter.updateContractsAfterPurchase(selectedContract)

                // Uses the dialog's context, so nothing is launched if the dialog is no longer
                // attached.
                quickBookDialog.context?.let {
                    activityResultLauncher.launch(
                        FullScreenConfirmationScreenActivity.newPurchaseIntent(
                            context = it,
                            mode = 8,
                            catalogPackage = contractPackage,
                            location = location,
                            paymentType = null
                        )
                    )
                }
            }
            // errorMessage is not used; the toast always shows the generic server error and is
            // tracked with this method as its source.
            quickBookDialog.setFailureCallback { errorMessage ->
                ToastUtils.showAndTrack(
                    quickBookDialog.getString(
                        R.string.server_error_dialog_message
                    ),
                    ToastType.SERVER,
                    SourceUtils.source(
                        ContractsCategoryListFragment::class.java,
                        "showQuickBookDialog"
                    )
                )
            }
            quickBookDialog.show(childFragmentManager, "QuickBookDialog")
        }
    }

    /**
     * Asks for app feedback after a confirmed purchase, only when the shared preferences allow
     * asking.
     */
    private fun onViewPassesClicked() {
        if (SharedPreferencesUtils.userCanBeAskedForAppFeedback()) {
            val requireActivity = requireActivity()
            createApplicationFeedbackDialog(requireActivity, contractsListViewModel?.location?.toLocationReference()) { dialog ->
                requireActivity.runOnUiThread {
                    dialog.show(requireActivity.supportFragmentManager, null)
                }
            }
        }
    }

    /**
     * Origin view and component are read only when the viewed event is sent.
     */
    fun setOriginView(originView: OriginView?) {
        this.originView = originView
    }

    fun setOriginComponent(originComponent: OriginComponent?) {
        this.originComponent = originComponent
    }

    fun setEventsPathIdentifier(eventsPathIdentifier: EventsPathIdentifier?) {
        this.eventsPathIdentifier = eventsPathIdentifier
    }

    /**
     * Ignored unless the fragment is at least resumed; setting the value again re-runs update even
     * when it was already true, and with the count cleared the current count is reported again.
     */
    fun onTabVisible() {
        if (lifecycle.currentState >= Lifecycle.State.RESUMED) {
            lastTrackedCount = null
            isTabVisible.value = true
        }
    }

    private fun trackContractsViewed(sizeOfData: Int) {
        // Without an events path identifier no viewed event is sent.
        eventsPathIdentifier?.let {
            ViewPricingEventTracker.trackContractsViewedEvent(
                originView,
                originComponent,
                it.key,
                contractsListViewModel?.location,
                sizeOfData
            )
        }
    }
}
