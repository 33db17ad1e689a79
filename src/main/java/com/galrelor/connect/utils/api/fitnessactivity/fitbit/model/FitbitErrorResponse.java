/*
 * Pairs a success flag with the array of errors returned.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

public class FitbitErrorResponse {
    public boolean         success;
    public FitbitError[]   errors;
}
