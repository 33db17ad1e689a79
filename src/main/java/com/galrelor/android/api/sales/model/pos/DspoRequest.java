/*
 * Holds a dynamic pricing token and a class schedule id. The two-argument constructor sets both,
 * while the no-argument one leaves the token null and the id 0.
 */
package com.galrelor.android.api.sales.model.pos;

public class DspoRequest
{
    private String DynamicPricingToken;
    private int ClassScheduleId;

    public DspoRequest() { }

    /**
     * The dspoToken parameter is stored as DynamicPricingToken; the names differ but refer to the
     * same value.
     */
    public DspoRequest(String dspoToken, int classScheduleId)
    {
        DynamicPricingToken = dspoToken;
        ClassScheduleId     = classScheduleId;
    }

    public String getDynamicPricingToken()
    {
        return DynamicPricingToken;
    }

    public void setDynamicPricingToken(String dynamicPricingToken)
    {
        DynamicPricingToken = dynamicPricingToken;
    }

    public int getClassScheduleId()
    {
        return ClassScheduleId;
    }

    public void setClassScheduleId(int classScheduleId)
    {
        ClassScheduleId = classScheduleId;
    }
}
