/*
 * Holds three optional staff criteria: earning commissions, receiving tips and sales-rep status.
 */
package com.galrelor.android.api.sales.model.pos;

public class StaffConfigurationFilters {

    /**
     * Boxed Boolean gives each criterion three states: null leaves it unset, while true or false
     * restricts it. Callers that unbox the getters must handle null.
     */
    private Boolean EarnsCommissions;
    private Boolean ReceivesTips;
    private Boolean IsSalesRep;

    public Boolean doesEarnCommissions() {
        return EarnsCommissions;
    }

    public void setEarnsCommissions(Boolean earnsCommissions) {
        EarnsCommissions = earnsCommissions;
    }

    public Boolean isSalesRep() {
        return IsSalesRep;
    }

    public void setSalesRep(Boolean salesRep) {
        IsSalesRep = salesRep;
    }

    public Boolean doesReceiveTips() {
        return ReceivesTips;
    }

    public void setReceivesTips(Boolean receivesTips) {
        ReceivesTips = receivesTips;
    }
}
