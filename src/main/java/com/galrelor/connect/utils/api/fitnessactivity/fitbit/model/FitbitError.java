/*
 * Holds one error's type and message from an error reply.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

public class FitbitError {
    public String    errorType;
    public String    message;
}
