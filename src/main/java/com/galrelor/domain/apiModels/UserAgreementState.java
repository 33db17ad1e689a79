/*
 * Agreement states parsed from text, where any unknown or null string yields Ok.
 */
package com.galrelor.domain.apiModels;

public enum UserAgreementState {
    Ok, NotificationNeeded, AgreementNeeded;

    public static UserAgreementState fromString(String state) {
        try {
            return UserAgreementState.valueOf(state);
        } catch (Exception e) {
            return UserAgreementState.Ok;
        }
    }
}
