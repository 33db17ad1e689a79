/*
 * Wraps either a catalog item or a payment option together with an integer type code, so both
 * kinds can be held and compared in one collection. Equality first requires the same wrapper
 * class, the same type code and the same payload class, then compares payload fields chosen by the
 * type code. hashCode mixes the type code with a payload hash that follows those same choices, so
 * equal wrappers hash alike.
 */
package com.galrelor.connect.adapters.models;

import android.text.TextUtils;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.domain.PaymentOption;

public class CatalogItemOrPassWrapper {

    /**
     * Held as Object; the runtime type expected depends on paymentType: CatalogItem for 1,
     * PaymentOption for 2.
     */
    private final Object catalogItemOrPass;

    /**
     * Type code that selects how equals and payloadHash treat the payload.
     */
    private final int paymentType;

    public Object getCatalogItemOrPass() {
        return catalogItemOrPass;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public CatalogItemOrPassWrapper(Object catalogItemOrPass, int paymentType) {
        this.catalogItemOrPass = catalogItemOrPass;
        this.paymentType = paymentType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (paymentType != ((CatalogItemOrPassWrapper) obj).paymentType) {
            return false;
        }
        if (catalogItemOrPass.getClass() != ((CatalogItemOrPassWrapper) obj).catalogItemOrPass.getClass()) {
            return false;
        }
        // Both payloads share a class by this point, so a failed cast below means the payload does
        // not match its type code.
        switch (paymentType) {
            // catalog item
            case 1:
                try {
                    CatalogItem left = (CatalogItem) catalogItemOrPass;
                    CatalogItem right = (CatalogItem) ((CatalogItemOrPassWrapper) obj).catalogItemOrPass;
                    // Id and name must match exactly; description goes through TextUtils.equals,
                    // so two null descriptions count as equal.
                    if (!left.getId().equals(right.getId())
                        || !left.getName().equals(right.getName())
                        || !TextUtils.equals(left.getDescription(), right.getDescription())) {
                        return false;
                    }
                } catch (ClassCastException e) {
                    AnalyticsUtils.reportOrThrowException(e);
                    return false;
                }
                break;
            // pass / payment option
            case 2:
                try {
                    PaymentOption left = (PaymentOption) catalogItemOrPass;
                    PaymentOption right = (PaymentOption) ((CatalogItemOrPassWrapper) obj).catalogItemOrPass;
                    // A membership pass id on the left decides alone; otherwise both the pass
                    // option id and the subscriber id must match, and an option with neither is
                    // equal only to the same wrapper object.
                    if (left.getMembershipPassId() != null) {
                        return left.getMembershipPassId().equals(right.getMembershipPassId());
                    } else if (left.getPassOptionId() != null && left.getSubscriberId() != null) {
                        return left.getPassOptionId().equals(right.getPassOptionId())
                            && left.getSubscriberId().equals(right.getSubscriberId());
                    } else {
                        return false;
                    }
                } catch (ClassCastException e) {
                    AnalyticsUtils.reportOrThrowException(e);
                    return false;
                }

            // Unknown type codes are equal only through the identity check at the top.
            default:
                return false;
        }
        return true;
    }

    /**
     * Uses a hash of the fields that equals relies on for the type code, and the type code itself.
     * Type 1 hashes the item id; type 2 uses only the type code, since its equality may hinge on
     * different ids; other codes use the payload's own hash.
     */
    @Override
    public int hashCode() {
        // Example: type 1 with id hash h gives 31 * (31 * 17 + h) + 1 = 16338 + 31h, wrapping on
        // int overflow.
        int result = 17;
        result = 31 * result + payloadHash();
        result = 31 * result + paymentType;
        return result;
    }

    private int payloadHash() {
        switch (paymentType) {
            case 1:
                // A type-1 wrapper whose payload is not a CatalogItem hashes to 0 instead of
                // throwing.
                if (catalogItemOrPass instanceof CatalogItem) {
                    Object id = ((CatalogItem) catalogItemOrPass).getId();
                    return id == null ? 0 : id.hashCode();
                }
                return 0;
            case 2:
                return 0;
            default:
                return catalogItemOrPass.hashCode();
        }
    }
}
