/*
 * Lists the help-center topics that showArticle can open.
 */
package com.galrelor.framework.helpcenter;

public enum HelpCenterArticle {
    LINK_ACCOUNTS,
    CREATE_LINKED_ACCOUNT,
    CHANGE_EMAIL,
    LINK_FB,
    LINK_FITBIT,
    NO_SESSIONS,
    MB_PAY,
    PAYMENT_METHODS
}
