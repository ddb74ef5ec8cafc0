/*
 * Creates LoanStepViewModel objects, each built from a Repository fetched from the stored Provider
 * when get() is called.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class LoanStepViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public LoanStepViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoanStepViewModel get() {
    // Fetches from the provider every time, and throws ClassCastException if the result is not a
    // Repository.
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * Each call creates a new factory, unlike the shared key-module factory.
   */
  public static LoanStepViewModel_Factory create(Provider repositoryProvider) {
    return new LoanStepViewModel_Factory(repositoryProvider);
  }

  public static LoanStepViewModel newInstance(Repository repository) {
    return new LoanStepViewModel(repository);
  }
}
