/*
 * Records an account schedule item payment once it is in a cart, under its own string Id and
 * creation time. equals and hashCode are built only from Id and the wrapped payment. Since the
 * wrapped payment's own equality is Id and Type, two cart entries match when their Ids match and
 * their payments share Id and Type.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

import java.util.Date;

public class CartAccountScheduleItemPayment {
    private String Id;
    private com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment AccountScheduleItemPayment;
    /**
     * Created takes no part in equals or hashCode.
     */
    private Date Created;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment getAccountScheduleItemPayment() {
        return AccountScheduleItemPayment;
    }

    public void setAccountScheduleItemPayment(com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment accountScheduleItemPayment) {
        AccountScheduleItemPayment = accountScheduleItemPayment;
    }

    public Date getCreated() {
        return Created;
    }

    public void setCreated(Date created) {
        Created = created;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CartAccountScheduleItemPayment that = (CartAccountScheduleItemPayment) o;

        // Id may be null, and two null Ids match. A match also needs an
        // equal, non-null account payment, and Created is ignored.
        if (Id != null ? !Id.equals(that.Id) : that.Id != null) return false;
        return getAccountScheduleItemPayment() != null && getAccountScheduleItemPayment().equals(that.getAccountScheduleItemPayment());
    }

    /**
     * Hashes the wrapped payment first and then Id, using 0 for either when it is null. This
     * matches equals, which compares the same two fields. An entry with a null payment hashes as
     * 31 * 0 + Id's hash, but equals never reports it equal to another instance.
     */
    @Override
    public int hashCode() {
        int result = AccountScheduleItemPayment != null ? AccountScheduleItemPayment.hashCode() : 0;
        result = 31 * result + (Id != null ? Id.hashCode() : 0);
        return result;
    }
}
