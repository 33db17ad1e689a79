/*
 * Declares the method that injects dependencies into a MainActivity.
 */
package com.galrelor.connect.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
