/*
 * Pairs a type string with a reference id string in a mutable holder whose setters store values as
 * given, with no check that either is present.
 */
package com.galrelor.android.api.sales.model.pos;

public class DiscountReference
{
    private String Type;
    private String ReferenceId;

    public String getType()
    {
        return Type;
    }

    public void setType(String type)
    {
        Type = type;
    }

    public String getReferenceId()
    {
        return ReferenceId;
    }

    public void setReferenceId(String referenceId)
    {
        ReferenceId = referenceId;
    }
}
