/*
 * Holds per-notification email and SMS settings, a mode and an address for each channel, behind
 * Integer and String accessors.
 */
package com.galrelor.android.api.sales.model.pos;

public class NotificationConfigurationOverrides
{
    /**
     * EmailMode is a primitive int while SmsMode is an Integer, so an unset email mode reads as 0
     * but an unset SMS mode reads as null, and setEmailMode(null) throws a NullPointerException on
     * unboxing.
     */
    private int EmailMode;
    private String Email;
    private Integer SmsMode;
    private String SmsPhoneNumber;

    public Integer getEmailMode()
    {
        return EmailMode;
    }

    public void setEmailMode(Integer emailMode)
    {
        EmailMode = emailMode;
    }

    public String getEmail()
    {
        return Email;
    }

    public void setEmail(String email)
    {
        Email = email;
    }

    public Integer getSmsMode()
    {
        return SmsMode;
    }

    public void setSmsMode(Integer smsMode)
    {
        SmsMode = smsMode;
    }

    public String getSmsPhoneNumber()
    {
        return SmsPhoneNumber;
    }

    public void setSmsPhoneNumber(String smsPhoneNumber)
    {
        SmsPhoneNumber = smsPhoneNumber;
    }
}
