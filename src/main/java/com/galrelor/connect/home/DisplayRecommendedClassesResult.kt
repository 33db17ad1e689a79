/*
 * Exposes the view model's displayOrHideRecommendedClasses step under a suspending result name.
 */
package com.galrelor.connect.home

suspend fun RecommendedHomeViewModel.displayRecommendedClassesResult() = displayOrHideRecommendedClasses()
