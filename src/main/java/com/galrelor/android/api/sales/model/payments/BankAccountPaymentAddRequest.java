/*
 * Gathers the values for adding a bank account payment: account number, routing number, account
 * type, name on account and a temporary storage flag. Every value is stored exactly as given, with
 * no checks or formatting.
 */
package com.galrelor.android.api.sales.model.payments;

public class BankAccountPaymentAddRequest {
    private String AccountNumber;
    private String RoutingNumber;
    private String AccountType;
    private String NameOnAccount;
    /**
     * Starts false, unlike the field of the same name in CreditCardInfo, which starts true.
     */
    private boolean TemporarilyStore;

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getRoutingNumber() {
        return RoutingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        RoutingNumber = routingNumber;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public String getNameOnAccount() {
        return NameOnAccount;
    }

    public void setNameOnAccount(String nameOnAccount) {
        NameOnAccount = nameOnAccount;
    }

    public boolean isTemporarilyStore() {
        return TemporarilyStore;
    }

    public void setTemporarilyStore(boolean temporarilyStore) {
        TemporarilyStore = temporarilyStore;
    }
}
