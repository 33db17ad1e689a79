/*
 * Wraps a generic item metadata template whose type is Contract and exposes its key/value entries
 * as typed contract properties. The static helpers find the first template whose TemplateType is
 * exactly "Contract" and build the wrapper from it. The constructor copies the id, name, type and
 * metadata array, then init sorts each entry into a field by its key. Getters read the stored
 * string and turn it into an Integer, BigDecimal, Boolean or Date, and return null when the entry
 * or its value is absent. The wrapper shares its ItemMetadata objects with the source template, so
 * setAgreementTermsAccepted changes a value seen through both.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import com.galrelor.android.api.sales.util.CartItemUtil;
import com.galrelor.android.util.HtmlUtil;
import com.galrelor.android.util.time.FastDateFormat;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class ContractItemMetadataTemplate extends ItemMetadataTemplate {
    /**
     * Shared by every date getter and both date setters; the pattern has no zone or fractional
     * seconds, so formatting a Date through it drops the milliseconds.
     */
    public static final transient FastDateFormat ISO_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Each field points at the metadata entry with the matching key, or stays null if the template
     * has none. They are filled only by init, which runs only from the constructor, and being
     * transient they are not written by Java serialization.
     */
    private transient ItemMetadata activationOffsetDays;
    private transient ItemMetadata monthToMonth;
    private transient ItemMetadata autoRenewing;
    private transient ItemMetadata prorateDate;
    private transient ItemMetadata billingFrequency;
    private transient ItemMetadata billingFrequencyType;
    private transient ItemMetadata durationDays;
    private transient ItemMetadata endDate;
    private transient ItemMetadata firstPaymentFree;
    private transient ItemMetadata lastPaymentFree;
    private transient ItemMetadata barcodeId;
    private transient ItemMetadata billingCyclePaymentAmount;
    private transient ItemMetadata contractText;
    private transient ItemMetadata contractTextConfigured;
    private transient ItemMetadata depositEditable;
    private transient ItemMetadata description;
    private transient ItemMetadata fixedStartDate;
    private transient ItemMetadata totalNumberOfBillingCycles;
    private transient ItemMetadata agreementTermsAccepted;
    private transient ItemMetadata introOfferType;
    private transient ItemMetadata notes;
    private transient ItemMetadata proratePayNow;
    private transient ItemMetadata startDate;
    private transient ItemMetadata startType;


    /**
     * Returns a new wrapper around the first Contract template in the array, or null when the
     * array is null or holds none; the constructor then needs that template's metadata array to be
     * non-null.
     */
    public static ContractItemMetadataTemplate retrieveContractTemplate(ItemMetadataTemplate[] metadataTemplates) {
        int contractTemplateIndex = retrieveContractTemplateIndex(metadataTemplates);
        if(contractTemplateIndex >= 0) {
            return new ContractItemMetadataTemplate(metadataTemplates[contractTemplateIndex]);
        }
        return null;
    }

    /**
     * Linear scan that returns the position of the first match, so with Contract templates at
     * positions 1 and 3 it gives 1. A null array or no match gives -1, and null slots fail the
     * check and are passed over.
     */
    public static int retrieveContractTemplateIndex(ItemMetadataTemplate[] metadataTemplates) {
        if(metadataTemplates != null) {
            for (int i = 0; i < metadataTemplates.length; i++) {
                if(isContractItemMetadataTemplate(metadataTemplates[i])) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Matching is exact and case-sensitive, so a TemplateType of "contract" is rejected, and a
     * null template gives false rather than throwing.
     */
    public static boolean isContractItemMetadataTemplate(ItemMetadataTemplate itemMetadataTemplate) {
        return itemMetadataTemplate != null && "Contract".equals(itemMetadataTemplate.getTemplateType());
    }

    /**
     * Copies the source fields through the setters and then indexes the entries. The metadata
     * array is assigned by reference, not copied, so both objects hold the same ItemMetadata
     * instances.
     */
    public ContractItemMetadataTemplate(ItemMetadataTemplate itemMetadataTemplate) {
        this.setMetadata(itemMetadataTemplate.getMetadata());
        this.setId(itemMetadataTemplate.getId());
        this.setName(itemMetadataTemplate.getName());
        this.setTemplateType(itemMetadataTemplate.getTemplateType());
        // Must run after setMetadata, since init iterates getMetadata(); a null metadata array
        // makes its for-each throw NullPointerException.
        init();
    }

    /**
     * Maps each known key to its field in one pass. Null entries and entries without a key are
     * skipped, and unlisted keys are ignored. If a key appears twice, the later entry wins because
     * each match overwrites the field.
     */
    private void init() {
        for(ItemMetadata itemMetadata : getMetadata()) {
            if(itemMetadata != null && itemMetadata.getKey() != null) {
                switch (itemMetadata.getKey()) {
                    case "ProrateDate":
                        this.prorateDate = itemMetadata; break;
                    case "AutoRenewing":
                        this.autoRenewing = itemMetadata; break;
                    case "IsMonthToMonth":
                        this.monthToMonth = itemMetadata; break;
                    case "LastPaymentFree":
                        this.lastPaymentFree = itemMetadata; break;
                    case "StartDate":
                        this.startDate = itemMetadata; break;
                    case "StartType":
                        this.startType = itemMetadata; break;
                    case "ProratePayNow":
                        this.proratePayNow = itemMetadata; break;
                    case "Description":
                        this.description = itemMetadata; break;
                    case "ActivationOffsetDays":
                        this.activationOffsetDays = itemMetadata; break;
                    case "AgreementTermsAccepted":
                        this.agreementTermsAccepted = itemMetadata; break;
                    case "BarcodeId":
                        this.barcodeId = itemMetadata; break;
                    case "BillingCyclePaymentAmount":
                        this.billingCyclePaymentAmount = itemMetadata; break;
                    case "BillingFrequency":
                        this.billingFrequency = itemMetadata; break;
                    case "BillingFrequencyType":
                        this.billingFrequencyType = itemMetadata; break;
                    case "IntroOfferType":
                        this.introOfferType = itemMetadata; break;
                    case "ContractText":
                        this.contractText = itemMetadata; break;
                    case "ContractTextConfigured":
                        this.contractTextConfigured = itemMetadata; break;
                    case "DepositEditable":
                        this.depositEditable = itemMetadata; break;
                    case "DurationDays":
                        this.durationDays = itemMetadata; break;
                    case "EndDate":
                        this.endDate = itemMetadata; break;
                    case "FirstPaymentFree":
                        this.firstPaymentFree = itemMetadata; break;
                    case "FixedStartDate":
                        this.fixedStartDate = itemMetadata; break;
                    case "Notes":
                        this.notes = itemMetadata; break;
                    case "TotalNumberOfBillingCycles":
                        this.totalNumberOfBillingCycles = itemMetadata; break;
                }
            }
        }
    }

    /**
     * Parses the stored string as a decimal int, so "30" gives 30; a non-numeric or out-of-range
     * value throws NumberFormatException instead of returning null.
     */
    public Integer getActivationOffsetDays() {
        if(activationOffsetDays != null && activationOffsetDays.getValue() != null) {
            return Integer.valueOf(activationOffsetDays.getValue());
        }
        return null;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" gives true
     * while "yes" or an empty string gives false. Null comes back only when the entry or its value
     * is missing.
     */
    public Boolean areAgreementTermsAccepted() {
        if(agreementTermsAccepted != null && agreementTermsAccepted.getValue() != null) {
            return Boolean.parseBoolean(agreementTermsAccepted.getValue());
        }
        return null;
    }

    /**
     * Writes "true" or "false" into the shared entry, so the source template sees the change as
     * well. With no AgreementTermsAccepted entry the call does nothing and the value is kept
     * nowhere, and the Edited flag is left untouched.
     */
    public void setAgreementTermsAccepted(boolean isAgreementTermsAccepted) {
        if(agreementTermsAccepted != null) {
            agreementTermsAccepted.setValue(String.valueOf(isAgreementTermsAccepted));
        }
    }


    // AutoRenewing (String) - indicates auto renewal status of the agreement.
    public Boolean isAutoRenewing() {
        if(autoRenewing != null && autoRenewing.getValue() != null) {
           return Boolean.parseBoolean(autoRenewing.getValue());
        }
        return null;
    }

    public String getBarcodeId() {
        if(barcodeId != null && barcodeId.getValue() != null) {
            return barcodeId.getValue();
        }
        return null;
    }

    // BillingCyclePaymentAmount (String) - Amount of the contract billing cycle.
    public BigDecimal getBillingCyclePaymentAmount() {
        if(billingCyclePaymentAmount != null && billingCyclePaymentAmount.getValue() != null) {
            // BigDecimal keeps the string's scale, so "49.90" gives 49.90 with scale 2; a
            // non-numeric string throws NumberFormatException.
            return new BigDecimal(billingCyclePaymentAmount.getValue());
        }
        return null;
    }

    // BillingFrequencyType (String) - Type of the agreement's billing frequency.
    public String getBillingFrequencyType() {
        if(billingFrequencyType != null && billingFrequencyType.getValue() != null) {
            return billingFrequencyType.getValue();
        }
        return null;
    }

    // BillingFrequency (String) - Number of days in contracts billing cycle.
    public Integer getBillingFrequency() {
        if(billingFrequency != null && billingFrequency.getValue() != null) {
            // Same int parsing and NumberFormatException rule as getActivationOffsetDays.
            return Integer.valueOf(billingFrequency.getValue());
        }
        return null;
    }

    // ContractText (String) - Legal agreement text. It's formatted as HTML; returned here without markup.
    public String getContractText() {
        if(contractText != null && contractText.getValue() != null) {
            return HtmlUtil.stripHtml(contractText.getValue());
        }
        return null;
    }

    // ContractTextConfigured (String) - indicates if the contract text is configured. Expected values "true", "false".
    public Boolean isContractTextConfigured() {
        if(contractTextConfigured != null && contractTextConfigured.getValue() != null) {
            return Boolean.parseBoolean(contractTextConfigured.getValue());
        }
        return null;
    }

    /**
     * Reads the same entry as getContractText but returns the raw value with its markup intact.
     */
    public String getContractTextHtml() {
        if(contractText != null && contractText.getValue() != null) {
            return contractText.getValue();
        }
        return null;
    }

    // DepositEditable (String) - indicates if the deposit can be edited.
    public Boolean isDepositEditable() {
        if(depositEditable != null && depositEditable.getValue() != null) {
            return Boolean.parseBoolean(depositEditable.getValue());
        }
        return null;
    }

    // Description (String) - Description of the contract. Is formatted as html.
    public String getDescription() {
        if(description != null && description.getValue() != null) {
            // Stripped of markup like getContractText; no raw variant of the description is
            // offered.
            return HtmlUtil.stripHtml(description.getValue());
        }
        return null;
    }

    // DurationDays (Int32) - Duration of the contract in days.
    public Integer getDurationDays() {
        if(durationDays != null && durationDays.getValue() != null) {
            // Same int parsing rule as getActivationOffsetDays.
            return Integer.valueOf(durationDays.getValue());
        }
        return null;
    }

    // EndDate (DateTime) - Date when the contract is ended.
    public Date getEndDate() {
        // There is no null check here: a missing EndDate entry makes endDate.getValue() throw
        // NullPointerException. That exception is caught along with parse failures, so each of
        // these cases returns null.
        try {
            return ISO_DATETIME_FORMAT.parse(endDate.getValue());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    // FirstPaymentFree (String) - indicates should the first payment be free for the applicable contract types. Expected values "true", "false" or empty.
    public Boolean isFirstPaymentFree() {
        // Parsed like areAgreementTermsAccepted, so the empty value mentioned above yields false,
        // not null.
        if(firstPaymentFree != null && firstPaymentFree.getValue() != null) {
            return Boolean.parseBoolean(firstPaymentFree.getValue());
        }
        return null;
    }
    // FixedStartDate (DateTime) - Date the contract becomes active.
    public Date getFixedStartDate() {
        try {
            // Same catch-all null result as getEndDate, for a missing entry or an unparseable
            // value.
            return ISO_DATETIME_FORMAT.parse(fixedStartDate.getValue());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Backed by the IsMonthToMonth key and parsed like the other flags.
     */
    public Boolean isMonthToMonth() {
        if(monthToMonth != null && monthToMonth.getValue() != null) {
            return Boolean.parseBoolean(monthToMonth.getValue());
        }
        return null;
    }

    // Unknown values are reported as "None".
    public String getIntroOfferType() {
        if(introOfferType != null && introOfferType.getValue() != null) {
            // Matching is exact and case-sensitive, so "newconsumer" maps to "None". A missing
            // entry or a null value still gives null rather than "None".
            switch (introOfferType.getValue()) {
                case "NewConsumer":
                    return "NewConsumer";
                case "NewAndReturningConsumer":
                    return "NewAndReturningConsumer";
            }
            return "None";
        }
        return null;
    }

    // LastPaymentFree (String) - indicates should the last payment be free for the applicable contract types. Expected values "true", "false" or empty.
    public Boolean isLastPaymentFree() {
        if(lastPaymentFree != null && lastPaymentFree.getValue() != null) {
            // Parsed like areAgreementTermsAccepted; an empty value yields false.
            return Boolean.parseBoolean(lastPaymentFree.getValue());
        }
        return null;
    }

    public String getNotes() {
        // Returned as stored, with no markup stripping, unlike Description.
        if(notes != null && notes.getValue() != null) {
            return notes.getValue();
        }
        return null;
    }

    // ProrateDate - date of prorating of membership fee.
    public Date getProrateDate() {
        try {
            // Same catch-all null result as getEndDate.
            return ISO_DATETIME_FORMAT.parse(prorateDate.getValue());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    // ProratePayNow (String) - a flag indicating if prorating of membership fee should be taken at the point of sale.
    public Boolean isProratePayNow() {
        if(proratePayNow != null && proratePayNow.getValue() != null) {
            return Boolean.parseBoolean(proratePayNow.getValue());
        }
        return null;
    }

    // StartDate (DateTime) - Contract start date.
    public Date getStartDate() {
        try {
            // Same catch-all null result as getEndDate.
            return ISO_DATETIME_FORMAT.parse(startDate.getValue());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public void setStartDate(Date date) {
        // Formats the date with ISO_DATETIME_FORMAT and passes the string, or null for a null
        // date, to CartItemUtil under the StartDate key; this method does not assign the startDate
        // field itself.
        CartItemUtil.setValueFromTemplate(this, "StartDate", date == null ? null : ISO_DATETIME_FORMAT.format(date));
    }

    public void setProrateDate(Date date) {
        // Same as setStartDate, but under the ProrateDate key.
        CartItemUtil.setValueFromTemplate(this, "ProrateDate", date == null ? null : ISO_DATETIME_FORMAT.format(date));
    }

    // StartType (String) - indicates when the contract start date should be recalculated
    public String getStartType() {
        if(startType != null && startType.getValue() != null) {
            return startType.getValue();
        }
        return null;
    }

    // TotalNumberOfBillingCycles (Int32) - Total number of the contract billing cycles.
    public Integer getTotalNumberOfBillingCycles() {
        if(totalNumberOfBillingCycles != null && totalNumberOfBillingCycles.getValue() != null) {
            // Same int parsing rule as getActivationOffsetDays.
            return Integer.valueOf(totalNumberOfBillingCycles.getValue());
        }
        return null;
    }
}
