/*
 * Declares one method that injects dependencies into an EventListActivity instance.
 */
package com.galrelor.connect.activities.list.services;

public interface EventListActivity_GeneratedInjector {
  void injectEventListActivity(EventListActivity eventListActivity);
}
