/*
 * Declares how Hilt injects dependencies into the staff details activity.
 */
package com.galrelor.connect.activities.list.services.classes;

public interface ClassStaffDetailsActivity_GeneratedInjector {
    void injectClassStaffDetailsActivity(ClassStaffDetailsActivity classStaffDetailsActivity);
}
