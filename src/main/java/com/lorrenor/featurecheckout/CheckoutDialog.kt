/*
 * Runs a checkout flow inside a dialog fragment. The flow is described by a parameter that is
 * stored as JSON in the fragment arguments. onCreate reads that parameter back and builds the
 * side-effect handlers and a view renderer, all sharing one view model. onCreateView asks the
 * factory for a renderer suited to the parameter. onViewCreated starts collecting UI state and
 * side effects, then sends the Initialize intent. Outcomes reach the caller through the result
 * callback and dismissal through the dismiss listener. If the parameter cannot be read,
 * initializationFailed makes the later steps show an empty view and skip observation.
 */
package com.lorrenor.featurecheckout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrenor.featurecheckout.framework.BreadCrumbTracker
import com.lorrenor.featurecheckout.framework.DefaultGooglePayHandler
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.framework.NavigationHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.sideeffecthandler.CartPollingBroadcastRegistration
import com.lorrenor.featurecheckout.presentation.sideeffecthandler.GooglePayHandler
import com.lorrenor.featurecheckout.presentation.sideeffecthandler.NavigationSideEffectHandler
import com.lorrenor.featurecheckout.presentation.sideeffecthandler.OneTimeMessageSideEffectHandler
import com.lorrenor.featurecheckout.presentation.sideeffecthandler.PerformActionSideEffectHandler
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import com.lorrenor.featurecheckout.presentation.view.CheckoutViewRenderer
import com.lorrenor.featurecheckout.presentation.view.CheckoutViewRendererFactory
import com.galrelor.android.util.SafeGson
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CheckoutDialog constructor() : Hilt_CheckoutDialog() {

    @Inject
    lateinit var legacyHandler: LegacyHandler

    @Inject
    lateinit var navigationHandler: NavigationHandler

    @Inject
    lateinit var breadCrumbTracker: BreadCrumbTracker

    /**
     * The view model is scoped to this fragment and created lazily on first access, which happens
     * while the handlers are built in onCreate.
     */
    private val viewmodel: CheckoutViewModel by viewModels<CheckoutViewModel>()

    /**
     * Stays null until setOnResultListener is called. Every call site uses a safe call, so results
     * sent before a listener is set are dropped without error.
     */
    private var onResult: ((CheckoutResult) -> Unit)? = null

    private var onDismissListener: (() -> Unit)? = null

    internal lateinit var checkoutView: CheckoutViewRenderer

    private lateinit var checkoutViewRendererFactory: CheckoutViewRendererFactory

    private var param: CheckoutParam? = null

    /**
     * Set only when the parameter cannot be read. onCreateView, onViewCreated and
     * observerSideEffects check it before touching the renderer or the parameter.
     */
    private var initializationFailed = false

    internal lateinit var navigationSideEffectHandler: NavigationSideEffectHandler
    internal lateinit var oneTimeMessageSideEffectHandler: OneTimeMessageSideEffectHandler
    internal lateinit var googlePayHandler: GooglePayHandler
    internal lateinit var performActionSideEffectHandler: PerformActionSideEffectHandler
    private lateinit var cartPollingRegistration: CartPollingBroadcastRegistration


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or a null Gson result both become IllegalArgumentException and land
        // in the catch. dismissAllowingStateLoss is used there because it does not throw if state
        // is already saved.
        try {
            param = SafeGson.fromJson(
                requireArguments().getString(ARG_PARAM)
                    ?: throw IllegalArgumentException("CheckoutParam are needed to initialize CheckoutDialog"),
                CheckoutParam::class.java
            )
                ?: throw IllegalArgumentException("Failed to deserialize CheckoutParam from JSON - Gson returned null. This usually means the JSON structure doesn't match the expected class structure.")
        } catch (e: Throwable) {
            initializationFailed = true
            onResult?.invoke(CheckoutResult.Failure(e))
            dismissAllowingStateLoss()
        }
        // performActionSideEffectHandler takes googlePayHandler and cartPollingRegistration as
        // arguments, so those two must be assigned before it.
        cartPollingRegistration = CartPollingBroadcastRegistration(requireContext())
        navigationSideEffectHandler = NavigationSideEffectHandler(
            fragment = this,
            navigationHandler = navigationHandler,
            viewmodel = viewmodel,
            breadCrumbTracker = breadCrumbTracker
        )
        oneTimeMessageSideEffectHandler = OneTimeMessageSideEffectHandler(
            fragment = this,
            legacyHandler = legacyHandler
        )
        googlePayHandler = DefaultGooglePayHandler(
            fragment = this,
            viewModel = viewmodel,
            legacyHandler = legacyHandler
        ).also {
            // The Google Pay handler is initialised as soon as it is built, in onCreate, before
            // any view exists.
            it.initialise()
        }
        performActionSideEffectHandler = PerformActionSideEffectHandler(
            fragment = this,
            legacyHandler = legacyHandler,
            googlePayHandler = googlePayHandler,
            viewModel = viewmodel,
            cartPollingRegistration = cartPollingRegistration
        )
        checkoutViewRendererFactory = CheckoutViewRendererFactory(
            context = requireContext(),
            viewmodel = viewmodel,
            legacyHandler = legacyHandler
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The placeholder view avoids calling param!! and the factory when the parameter could not
        // be read.
        return if (initializationFailed || param == null) {
            // Return minimal view if initialization failed
            // View will be destroyed before it can render anything
            View(requireContext())
        } else {
            // checkoutView is assigned only on this path, and observeUIState relies on it being
            // set before collection begins.
            checkoutView = checkoutViewRendererFactory.render(param!!)
            checkoutView.inflate(inflater, container)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collectors are launched before the Initialize intent is sent, so they are already
        // running when the view model starts reacting to it.
        if (!initializationFailed && param != null) {
            try {
                observeUIState()
                observerSideEffects()
                viewmodel.intent(CheckoutUIIntent.Initialize(param!!))
            } catch (e: Exception) {
                LogInstrumentation.e("CheckoutDialog", "Failed during initialization", e)
                onResult?.invoke(CheckoutResult.Failure(e))
                dismissAllowingStateLoss()
            }
        }
    }


    private fun observeUIState() {
        // Collection runs in the fragment's lifecycleScope rather than the view's, so it ends when
        // the fragment is destroyed.
        lifecycleScope.launch {
            viewmodel.uiState.collect {
                checkoutView.render(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The simple name of the runtime class is used, for example "CheckoutDialog" for this
        // class itself.
        val screenName = this::class.java.simpleName
        breadCrumbTracker.track(screenName)
    }

    private fun observerSideEffects() {
        // Don't observe side effects if initialization failed
        if (initializationFailed || param == null) return

        lifecycleScope.launch {
            viewmodel.sideEffect.collect { sideEffect ->
                try {
                    // Navigation receives the Google Pay readiness as it is at this moment. A
                    // OneTimeMessage is silently skipped if the dialog or its window is null.
                    when (sideEffect) {
                        is CheckoutSideEffect.Navigation -> navigationSideEffectHandler.handle(
                            sideEffect,
                            googlePayHandler.isGpayReady()
                        )

                        is CheckoutSideEffect.CheckoutComplete -> handleCheckoutComplete(
                            sideEffect
                        )

                        is CheckoutSideEffect.OneTimeMessage -> {
                            dialog?.window?.decorView?.let { rootView ->
                                oneTimeMessageSideEffectHandler.handle(rootView, sideEffect)
                            }
                        }


                        is CheckoutSideEffect.PerformAction -> performActionSideEffectHandler.handle(
                            sideEffect
                        )
                    }
                } catch (e: Exception) {
                    // Failures while handling a side effect are logged
                    LogInstrumentation.e("CheckoutDialog", "Failed to handle side effect", e)
                }
            }
        }
    }

    /**
     * Both branches report to the result listener first and then dismiss, so the listener sees the
     * outcome before onDismiss runs.
     */
    internal fun handleCheckoutComplete(result: CheckoutSideEffect.CheckoutComplete) {
        when (result) {
            is CheckoutSideEffect.CheckoutComplete.Failure -> {
                onResult?.invoke(CheckoutResult.Failure(result.e))
                // dismiss() throws IllegalStateException after state is saved; here that is
                // caught and logged by the side-effect catch.
                dismiss()
            }

            is CheckoutSideEffect.CheckoutComplete.Success -> {
                // A Success side effect is converted to the caller-facing result through
                // toTerminalState.
                onResult?.invoke(result.toTerminalState())
                dismiss()
            }
        }
    }

    /**
     * The isInitialized checks prevent lateinit exceptions if onCreate threw before these fields
     * were assigned. The broadcast registration is removed before the cart polling service is told
     * to stop.
     */
    override fun onDestroyView() {
        if (::cartPollingRegistration.isInitialized) {
            cartPollingRegistration.unregister()
        }
        if (::performActionSideEffectHandler.isInitialized) {
            performActionSideEffectHandler.handle(CheckoutSideEffect.PerformAction.StopCartPollingService)
        }
        super.onDestroyView()
    }

    /**
     * The view model receives the Dismiss intent before the external listener runs, and both
     * happen before the framework's own dismissal handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewmodel.intent(CheckoutUIIntent.UserActions.Dismiss)
        onDismissListener?.invoke()
        super.onDismiss(dialog)
    }


    /**
     * Both setters return this so they can be chained after newInstance. The listeners live only
     * in fields, so a fragment recreated by the system starts without them.
     */
    fun setOnDismissListener(listener: () -> Unit): CheckoutDialog {
        onDismissListener = listener
        return this
    }

    fun setOnResultListener(onResult: (CheckoutResult) -> Unit): CheckoutDialog {
        this.onResult = onResult
        return this
    }

    companion object {
        private const val ARG_PARAM = "checkout_param"
        /**
         * The parameter is stored as JSON in the arguments so that it survives recreation, and
         * onCreate deserializes it again under the same key.
         */
        fun newInstance(param: CheckoutParam): CheckoutDialog {

            val paramJson = SafeGson.toJson(param)
            val fragment = CheckoutDialog()
            val args = Bundle()
            args.putString(ARG_PARAM, paramJson)
            fragment.setArguments(args)
            return fragment
        }
    }
}
