/*
 * Holds a user's profile with identity, avatar, locale and unit preferences as strings, and
 * height, weight and stride lengths as floats. The offset from UTC is kept in milliseconds, and
 * the class has no behaviour of its own.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

public class FitbitUserProfile {

    public String   encodedId;
    public String   avatar;
    public String   avatar150;
    public String   gender;
    public String   weightUnit;
    public String   locale;
    public String   city;
    public String   distanceUnit;
    public String   heightUnit;
    public String   state;
    public String   timezone;
    public String   fullName;
    public String   memberSince;
    public String   dateOfBirth;
    public String   glucoseUnit;
    public String   aboutMe;
    public String   displayName;
    public String   startDayOfWeek;
    public String   nickname;
    public String   country;
    public String   waterUnit;

    public float    height;
    public float    strideLengthRunning;
    public float    strideLengthWalking;
    public float    weight;

    public long     offsetFromUTCMillis;
}
