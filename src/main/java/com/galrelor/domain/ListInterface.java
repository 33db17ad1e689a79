/*
 * Requires implementers to expose their start and end as Date values.
 */
package com.galrelor.domain;

import java.util.Date;

public interface ListInterface {
    Date getStartDate();

    Date getEndDate();
}
