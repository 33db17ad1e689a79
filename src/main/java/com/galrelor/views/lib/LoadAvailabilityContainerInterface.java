/*
 * Contract for a page that can show its load button and report its start date.
 */
package com.galrelor.views.lib;

import java.util.Calendar;

public interface LoadAvailabilityContainerInterface {

    void showLoadButton(boolean show);

    Calendar getStartDate();
}
