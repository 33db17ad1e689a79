/*
 * Interface with one method that accepts a FitnessSearchFragment to inject into.
 */
package com.galrelor.connect.fragments.search;

public interface FitnessSearchFragment_GeneratedInjector {
  void injectFitnessSearchFragment(FitnessSearchFragment fitnessSearchFragment);
}
