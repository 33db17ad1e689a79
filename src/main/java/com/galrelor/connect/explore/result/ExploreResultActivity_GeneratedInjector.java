/*
 * Declares the hook that injects dependencies into an ExploreResultActivity instance.
 */
package com.galrelor.connect.explore.result;

public interface ExploreResultActivity_GeneratedInjector {
  void injectExploreResultActivity(ExploreResultActivity exploreResultActivity);
}
