/*
 * Wraps the single user profile held in the user field.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

public class FitbitUserResponse {

    public FitbitUserProfile user;
}
