/*
 * Carries a business id, a transaction id and a temporary-store flag as a mutable bean, with one
 * getter and setter per field. The capitalized field names are kept exactly as declared.
 */
package com.galrelor.android.api.sales.model.pos.poynt;

public class PoyntCreditCardStoreRequest {

    private String BusinessId;
    private String TransactionId;
    /**
     * A primitive boolean, so it reads false until setTemporarilyStore is called.
     */
    private boolean TemporarilyStore;

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String BusinessId) {
        this.BusinessId = BusinessId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public boolean isTemporarilyStore() {
        return TemporarilyStore;
    }

    public void setTemporarilyStore(boolean temporarilyStore) {
        TemporarilyStore = temporarilyStore;
    }
}
