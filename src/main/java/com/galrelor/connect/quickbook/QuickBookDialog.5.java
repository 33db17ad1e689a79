package com.galrelor.connect.quickbook;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.workflow.RequiredFieldsActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.checkout.QuickbookEventTracker;
import com.galrelor.connect.contracts.ContractsInformationUtilsKt;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.time.DateFormatUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.domain.apiModels.ErrorCodeResponse;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.dialog.SelectCreditCardDialog;
import com.galrelor.views.dialog.SplitCreditCardsDialog;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;
import com.galrelor.views.dialog.viewmodels.SelectCCInitializer;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dialog for booking and paying for a class, an a la carte catalog item or a contract package. The
 * setters choose checkoutMode, which decides pricing, gift card and payment method options.
 */
public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging,
		QuickBookViewModel.Callback {

	private ClassTypeObject classTypeObject;
	private OriginView sourceOriginView;
	private OriginComponent sourceOriginComponent;

	private Location location;
	private PaymentConfiguration paymentConfiguration;
	private CatalogItem catalogItem;
	private boolean userSelectApplyGC = true;
	private CheckoutMode checkoutMode = CheckoutMode.CLASS;
	private boolean showFamilyAccountForCatalogItem = false;

	private PaymentMethod chosenPaymentMethod;

	private Cart cart;
	private CartItem selectedCartItem;
	private CatalogPackage catalogPackage;


	private FamilyAccount selectedFamilyAccount;

	private boolean isGooglePayReady = false;

	private boolean hasScreenViewedSubmitted = false;

	private QuickBookViewModel viewModel;
	private QuickBookContract.ViewHandler viewHandler;

	private TextView apmStatusText;
	private View btn_selectPricingOption;
	private View btn_selectPricingOptionIcon;
	private View btn_useGC;
	private TextView classLocationText;
	private View contractDetailsLayout;
	private TextView dayDateText;
	private View gpContractDuration;
	private View gpContractRecurring;
	private View gpContractRenews;
	private TextView scheduleNameText;
	private TextView tvContractDueDate;
	private TextView tvContractDuration;
	private TextView tvContractPaymentAmount;
	private TextView tvContractPaymentAmountNote;
	private TextView tvContractRenews;
	private TextView tvContractStartDate;
	private TextView tv_gcBalance;
	private TextView tv_pricingOptionName;
	private TextView tv_pricingOptionPrice;
	private TextView tv_pricingOptionSlashPrice;
	private TextView tv_tos;
	private View vwNonContractHeaderGroup;

	/**
	 * Fills the header and contract details for a package. The pricing option picker and
	 * non-contract header are hidden.
	 */
	private void initializeCatalogPackage(Location location, CatalogPackage catalogPackage) {
        scheduleNameText.setText(catalogPackage.getName());
        classLocationText.setText(location.getName());
        vwNonContractHeaderGroup.setVisibility(View.GONE);
        btn_selectPricingOption.setVisibility(View.GONE);
        contractDetailsLayout.setVisibility(View.VISIBLE);

        boolean isDue = ContractsInformationUtilsKt.hasRecurringPayment(catalogPackage);
        gpContractRecurring.setVisibility(isDue ? View.VISIBLE : View.GONE);
        if (isDue) {
            // Falls back to the device locale when the location or its locale is missing.
            Locale locale = (location == null || location.getLocale() == null) ? Locale.getDefault() : location.getLocale();
            String formattedValue = PaymentUtils.getFormattedCurrency(catalogPackage.getPricing().getAutopayPrice(), locale, false);
            tvContractPaymentAmount.setText(formattedValue);
            String dueInStr = ContractsInformationUtilsKt.fetchDueInformationString(catalogPackage, requireContext());
            tvContractDueDate.setText(dueInStr);
        }

        if (catalogPackage.getContractTemplate() != null) {

            if (catalogPackage.getContractTemplate().getStartDate() != null) {
                String startDate = DateFormatUtils.format(catalogPackage.getContractTemplate().getStartDate(), "MM/dd/yy");
                tvContractStartDate.setText(startDate);
            }

            Boolean autoRenews = catalogPackage.getContractTemplate().isAutoRenewing();
            gpContractRenews.setVisibility(autoRenews ? View.VISIBLE : View.GONE);
            if (autoRenews) {
                tvContractRenews.setText(ContractsInformationUtilsKt
                        .displayRenewalDate(catalogPackage,requireContext()));
            }
        }

        String contractDuration = ContractsInformationUtilsKt.displayDuration(catalogPackage,requireContext());
        // With no duration to display, the duration row is hidden instead of left empty.
        if (contractDuration != null) {
            tvContractDuration.setText(contractDuration);
        } else {
            gpContractDuration.setVisibility(View.GONE);
        }
        determineViewState();
    }

    @Override
	public void setContractRecurringSubText(ServiceFee[] fees) {
		// A null fee array counts as no fees and hides the note.
		int feesCount = fees != null ? fees.length : 0;
		if (feesCount == 0) {
			tvContractPaymentAmountNote.setVisibility(View.GONE);
			return;
		}

		Resources res = getResources();
		// One fee names its description; two or more use a generic taxes-and-fees string.
		String note = feesCount == 1
				? res.getString(R.string.contract_recurring_amount_tax_and, fees[0].getDescription())
				: res.getString(R.string.contract_recurring_amount_tax_fees);
		// Lowercasing with Locale.ROOT keeps the result independent of the device locale.
		tvContractPaymentAmountNote.setText(note.toLowerCase(Locale.ROOT));
		tvContractPaymentAmountNote.setVisibility(View.VISIBLE);
	}

    private void setClassLocationText(Location siteLocation, BigDecimal distance, DistanceUnit units) {
		// If the trimmed site name is empty, only the distance is shown. The distance is formatted
		// to one decimal place.
		String locationName = siteLocation.getCombinedSiteLocationName().trim();
		if (distance != null) {
			String distanceStr = GeoLocationUtils.getNumDistanceString(units, distance.doubleValue(), 1, true);
			if (!locationName.isEmpty()) {
				locationName = getString(R.string.location_name_and_distance, locationName, distanceStr);
			} else {
				locationName = distanceStr;
			}
		}
		classLocationText.setText(locationName);
	}

	private void setDayDateText(Date date) {
		dayDateText.setVisibility(View.VISIBLE);

		dayDateText.setText(DateUtils.formatDateTime(getContext(),
				date.getTime(),
				DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));
	}

	public void setCatalogItem(Location location, CatalogItem item) {
		this.catalogItem = item;
		this.location = location;
		this.checkoutMode = CheckoutMode.ALACARTE;
		// Before the view exists, only the fields are stored; the screen is filled in now only
		// when the view is already created.
		if (getView() != null) {
			initializeCatalogItem(location, item);
		}
	}

	public void setCatalogItemTrackingData(OriginView originView, OriginComponent originComponent) {
		this.sourceOriginView = originView;
		this.sourceOriginComponent = originComponent;
	}
    public void setCatalogPackage(Location location, CatalogPackage item) {
        this.catalogPackage = item;

		// Marks the agreement terms as accepted on the package's contract template, so the package
		// must have a template.
		catalogPackage.getContractTemplate().setAgreementTermsAccepted(true);

        this.location = location;
        this.checkoutMode = CheckoutMode.CONTRACT;
        if (getView() != null) {
            initializeCatalogPackage(location, item);
        }
    }

    public void setCatalogPackageTrackingData(OriginView originView) {
        sourceOriginView = originView;
    }

	public void setSelectedFamilyAccount(Boolean showFamilyAccountForCatalogItem, FamilyAccount selectedFamilyAccount) {
		this.showFamilyAccountForCatalogItem = showFamilyAccountForCatalogItem;
		this.selectedFamilyAccount = selectedFamilyAccount;
	}

	/**
	 * Runs taskCallback directly unless an exchange card's balance is below the amount to charge.
	 * In that case the user picks: use the balance and choose another method, or continue.
	 */
	private void checkMBCardBalance(PaymentMethod mbPaymentMethod, TaskCallback taskCallback) {
	    // Nothing to check when nothing is charged to a card or no payment method is given
		if (!(getAmountToChargeToCC().compareTo(BigDecimal.ZERO) > 0 && mbPaymentMethod != null)) {
            taskCallback.onTaskComplete();
            return;
        }
		// If the balance on the card is insufficient, present the message.
        if (mbPaymentMethod.isExchangeCard()
                && getAmountToChargeToCC().compareTo(mbPaymentMethod.getBalance()) > 0) {

            MaterialOptionDialog m = new MaterialOptionDialog();
            m.setText(R.string.not_enough_balance,
					R.string.not_enough_mb_card_balance_message, R.string.insufficient_balance_select_payment_button, R.string.insufficient_balance_mbcard_continue);
            // Backing out of the dialog restores the previously chosen payment method.
            m.setCancelCallback(t -> setSingleCCPaymentMethod(this.chosenPaymentMethod));

            m.setButton1Callback(v -> {
                // use the card's full balance if it has any, then let the user pick another payment method
                if (Utils.safeDouble(mbPaymentMethod.getBalance()) <= 0) {
					showSelectPaymentMethodDialog();
				} else {
					addOrFixAmountForPaymentMethod(mbPaymentMethod, mbPaymentMethod.getBalance(),
							(p) -> refreshCart((cart1) -> {
								showSelectPaymentMethodDialog();
								setLoading(false);
							}));
				}
					m.setNotCancelled(true);
				m.dismiss();
			});

			m.setButton2Callback(v -> {
				taskCallback.onTaskComplete();
				m.setNotCancelled(true);
				m.dismiss();
			});
			m.show(getChildFragmentManager(), "NotEnoughMBBalanceDialog");

		} else {
            taskCallback.onTaskComplete();
        }
	}

	/**
	 * Sets the amount charged to a payment method, updating its existing cart payment or adding a
	 * new one.
	 */
	private void addOrFixAmountForPaymentMethod(PaymentMethod paymentMethod, BigDecimal amountToSet, TaskCallback<CartPaymentItem> taskCallback) {
		setLoading(true);
		CartPaymentItem payment = null;
		if (this.cart != null) {
			// A payment with the same token already in the cart has its amount updated in place,
			// so the cart does not get a second payment for that method.
			if ((payment = this.cart.findPaymentItem(paymentMethod.getToken())) != null) {
				payment.getConsumption().setAmount(amountToSet);
				viewModel.getRequests().add(MBSalesApi.updateCartPaymentMethod(
						location.getSiteId(),
						FamilyAccountsUtilsKt.getUserIdForDependentUser(),
						payment,
						(cart) -> {
							// Without a callback, loading is cleared here; with one, the callback
							// owns the loading state.
							if (taskCallback != null) taskCallback.onTaskComplete(cart);
							else setLoading(false);
						}, apiCallErrorListener));
				return;
			}
		}
		viewModel.getRequests().add(PaymentUtils.addSetPaymentMethod(
				location.getSiteId(),
				location.getId(),
				paymentMethod,
				amountToSet,
				(cart) -> {
					if (taskCallback != null) taskCallback.onTaskComplete(cart);
					else setLoading(false);
				}, apiCallErrorListener));
	}

	private void showSelectPaymentMethodDialog() {
		QuickbookEventTracker.trackQuickbookEditPaymentButtonInteractedEvent(this.location);
		final SelectCreditCardDialog selectCreditCardDialog = new SelectCreditCardDialog();
		selectCreditCardDialog.passData(
				new SelectCCInitializer(
						paymentConfiguration,
						chosenPaymentMethod,
						location,
						checkoutMode,
						splitCcCallback,
						this::processPaymentMethodAddition,
						finalPaymentConfiguration -> {
							paymentConfiguration = finalPaymentConfiguration;
						},
						isGooglePayReady,
						shouldHideAllApms()
				)
		);
		selectCreditCardDialog.show(
				getChildFragmentManager(),
				"SelectCreditCardDialog"
		);
	}

	private boolean shouldHideAllApms() {
		// For a contract with nothing charged to a card, alternative payment methods are hidden.
		return checkoutMode == CheckoutMode.CONTRACT && getAmountToChargeToCC().compareTo(BigDecimal.ZERO) == 0;
	}

	private void attachSplitListeners(SplitCreditCardsDialog splitCreditCardsDialog) {
		splitCreditCardsDialog.setSuccessCallback(splitCcCallback);
		splitCreditCardsDialog.setAddedPaymentMethodListener(this::processPaymentMethodAddition);
		splitCreditCardsDialog.setUpdatedAvailablePaymentsCallback(finalPaymentConfiguration -> {
			paymentConfiguration = finalPaymentConfiguration;
		});
	}

    /**
     * Removes every payment from the cart, then reapplies gift card payment methods when the
     * selected cart item still has an amount due, then refreshes the cart. With no cart or no
     * payments, it goes straight to that second step.
     */
    private void applyGiftcardBalanceAndRefresh(TaskCallback callback) {
        setLoading(true);
        TaskCallback cb = (cb2) -> {
            setLoading(true);
            // Gift cards are applied only when the payment amount is above zero. At zero it only
            // refreshes the cart.
            if(selectedCartItem != null && BigDecimal.ZERO.compareTo(selectedCartItem.getPricing().getPaymentAmount()) < 0) {
                PaymentUtils.setGCPaymentMethods(PaymentUtils.getGiftCardPaymentMethods(
                        paymentConfiguration.getPaymentMethods()),
                        selectedCartItem.getPricing().getPaymentAmount(),
                        location.getSiteId(),
                       location.getId(),
                        (pc) -> refreshCart((cart1) -> callback.onTaskComplete()),
                        apiCallErrorListener);
            } else {
                refreshCart((cart1) -> {
                    callback.onTaskComplete();
                });
            }
        };
        if (cart != null && cart.getPayments().length > 0){
			setLoading(true);
			// One removal request goes out per cart payment, and the counter starts at that count.
			// Only the last successful removal runs cb. If any removal fails, the error listener
			// is called instead and cb never runs.
			AtomicInteger removeRequestsLeft = new AtomicInteger(cart.getPayments().length);
			for (CartPaymentItem paymentItem : cart.getPayments()) {
				MBSalesApi.removePaymentMethodFromCart(
						location.getSiteId(),
						FamilyAccountsUtilsKt.getUserIdForDependentUser(),
						paymentItem.getId(),
						(message)-> {
							int left = removeRequestsLeft.decrementAndGet();
							if (left == 0){
								cb.onTaskComplete();
							}
						}, apiCallErrorListener);
			}
		} else {
			cb.onTaskComplete();
		}
    }

	/**
	 * Calls taskCallback only when every request in the list is done. It returns silently
	 * otherwise, and an empty list completes at once.
	 */
	private void checkLocalReqsFinished(List<MBRequest> list, TaskCallback taskCallback) {
		for (MBRequest aRequest : list) {
			if (!aRequest.isDone()) {
				return;
			}
		}
		taskCallback.onTaskComplete();
	}

	private void checkClassBookabilityAndPurchase() {
		setLoading(true);
		if(isPassCurrentlySelected()) {
			addClientToClass((error) -> {
				if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 400) {
					ErrorCodeResponse errorCodeResponse = SafeGson.fromJson(new String(error.networkResponse.data),
							ErrorCodeResponse.class);

					// Error codes in the 600s, except 601, end the checkout; any other error still runs it
					if(errorCodeResponse != null && errorCodeResponse.ErrorCode / 100 == 6 && errorCodeResponse.ErrorCode != 601) {
						terminalCheckoutFailure(parseErrorResponse(errorCodeResponse));
					} else {
                        runCartItemCheckout();
					}
				} else {
					BreadcrumbsUtils.INSTANCE.breadcrumbGenericError("Could not add client to class");
					apiCallErrorListener.onErrorResponse(null);
				}
			});
		} else {
            runCartItemCheckout();
		}
	}

	private void processPaymentMethodAddition(PaymentMethod paymentMethod) {
		apmStatusText.setVisibility(View.GONE);
		// Any type other than CreditCard turns gift card use back on and re-prices the current
		// cart item, so selectedCartItem must be set here.
		if(paymentMethod.getType().equals("CreditCard")) {
			checkMBCardBalance(paymentMethod, (t) -> setSingleCCPaymentMethod(paymentMethod));
		} else {
			userSelectApplyGC = true;
			btn_useGC.setActivated(true);
			refreshOrSetSelectedCatalogItem(selectedCartItem.getItem());
		}
	}

	private void refreshOrSetSelectedCatalogItem(CatalogItem selectedCatalogItem) {

		// Returns early with loading cleared when there are no flex zero-dollar options and either
		// no item is given or a pass is selected. The screen-viewed event is sent at most once per
		// dialog, and only with a pass selected.
		if(!checkFlexZeroDollarOptions() && (selectedCatalogItem == null || isPassCurrentlySelected())) {
			if(isPassCurrentlySelected() && !hasScreenViewedSubmitted){
			    trackScreenViewedEvent();
                hasScreenViewedSubmitted = true;
            }
			setLoading(false);
			return;
		}

		BigDecimal originalPrice = selectedCatalogItem.getSalePrice();

		// Gift card balance is subtracted only while the user has chosen to apply it, and the
		// result is floored at zero. Example: a sale price of 20 with a balance of 8 gives 12;
		// with a balance of 25 it gives -5, shown as 0.
		BigDecimal totoalGCBalance = userSelectApplyGC ? paymentConfiguration.getTotalGCBalance() : BigDecimal.ZERO;

		BigDecimal newPrice = originalPrice.subtract(totoalGCBalance);

		newPrice = (newPrice.compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : newPrice;


		tv_pricingOptionName.setText(selectedCatalogItem.getName());
		// The gift card toggle is offered only for a la carte checkout, with a non-zero price and
		// a positive total gift card balance.
		boolean showApplyGiftcard = (originalPrice.compareTo(BigDecimal.ZERO) != 0) &&
                paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) > 0 &&
				checkoutMode == CheckoutMode.ALACARTE;
		btn_useGC.setVisibility(showApplyGiftcard ? View.VISIBLE : View.GONE);
		tv_gcBalance.setText(PaymentUtils.getFormattedCurrency(paymentConfiguration.getTotalGCBalance(),location.getLocale(),true));

		if (cart != null && cart.hasGCPaymentItems()) {
		    // The asterisk marks a price that gift cards lowered. The plain sale price is shown
		    // when the cart has no gift card payments.
		    String text = PaymentUtils.getFormattedCurrency(newPrice, location.getLocale(), true) + (newPrice.compareTo(originalPrice) == 0 ? "" : "*");
		    tv_pricingOptionPrice.setText(text);
        } else {
		    tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(originalPrice, location.getLocale(), true));
        }

        // disable pricing option selection for a virtual class when the total is $0
		if (!checkFlexZeroDollarOptions() &&
                classTypeObject != null && classTypeObject.isVirtual() && (newPrice.compareTo(BigDecimal.ZERO) == 0)) {
            btn_selectPricingOptionIcon.setVisibility(View.GONE);
            btn_selectPricingOption.setClickable(false);
        }

		// Terms text is shown only while a payment is selected and the current view state has a
		// descriptor string.
		if(isPaymentCurrentlySelected() && viewHandler.getCurrentViewState().descriptorText != 0) {
            QuickBookContract.ViewState viewState = viewHandler.getCurrentViewState();
            tv_tos.setVisibility(View.VISIBLE);
            tv_tos.setText(Html.fromHtml(getString(viewState.descriptorText,getString(viewState.actionText))));
        } else {
            tv_tos.setVisibility(View.GONE);
        }
		// The slash price is shown whenever the computed price differs from the sale price.
		tv_pricingOptionSlashPrice.setVisibility(newPrice.compareTo(originalPrice) == 0 ? View.GONE : View.VISIBLE);

		if (selectedCartItem != null) {
			setLoading(true);
			// For the same item, the payment is reapplied. For a different item, the old cart item
			// is removed first and the new one is added only from the removal's success callback.
			if (selectedCartItem.getItem().equals(selectedCatalogItem)) {
				reapplyPaymentToCartItem();
			} else {
				MBSalesApi.removeItemFromCart(location.getSiteId(),
						FamilyAccountsUtilsKt.getUserIdForDependentUser(),
										  selectedCartItem.getId(),
										  (cart) -> addItemToCart(selectedCatalogItem),
										  apiCallErrorListener);
			}
		} else {
			// With no cart item yet, a contract package takes precedence over the catalog item.
			if(catalogPackage != null)
				addPackageToCart();
			else
				addItemToCart(selectedCatalogItem);
		}
	}

	public void setFamilyMember(FamilyAccount familyAccount) {
		if (familyAccount != null) {
			viewModel.setSelectedAccount(familyAccount);
		} else {
			viewModel.getUser();
		}
	}

	public void getRequiredField(APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus) {
		StaticInstance.requiredFieldsStatus = requiredFieldsStatus;
		StaticInstance.liabilityRelease = requiredFieldsStatus.liabilityRelease;

		// A waitlistable class always goes to the SMS consent path first. Phone and liability are
		// checked only otherwise, and at most one handler runs.
		if (classTypeObject != null && classTypeObject.isWaitlistable()) {
			handleSmsConsentRequired(requiredFieldsStatus);
		} else if (requiredFieldsStatus.requiresPhone) {
			handlePhoneRequired(requiredFieldsStatus);
		} else if (requiredFieldsStatus.requiresLiability) {
			handleLiabilityWaiverRequired(requiredFieldsStatus);
		}
	}

	private void handleSmsConsentRequired(APIWorkflowUtil.RequiredFieldsStatus status) {
		handlePhoneRequired(status);
	}

	private void handlePhoneRequired(APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus) {
		AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event",
				location, "Tap Event", "Review required fields");
		Intent intent;
		// For family accounts, names come from the selected account, or are empty strings when
		// none is selected.
		if (FamilyAccountsUtilsKt.isFamilyAccountType() || FamilyAccountsUtilsKt.getUserIdForDependentUser() != null) {
			FamilyAccount familyAccount = viewModel.getSelectedAccount().getValue();
			String firstName = familyAccount == null ? "" : familyAccount.getFirstName();
			String lastName = familyAccount == null ? "" : familyAccount.getLastName();

			intent = RequiredFieldsActivity.newIntent(requireActivity(),
					ModelTranslationKt.toLocationReference(location),
					firstName,
					lastName,
					true);
		} else {
			intent = RequiredFieldsActivity.newIntent(requireActivity(),
					ModelTranslationKt.toLocationReference(location),
					null,
					null,
					true);
		}

		StaticInstance.requiredFieldsStatus = requiredFieldsStatus;
		// The result for this request code is delivered to onActivityResult, so that code must
		// match.
		startActivityForResult(intent, 54545);
	}
}
