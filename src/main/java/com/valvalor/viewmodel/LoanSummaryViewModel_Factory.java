/*
 * Builds a new LoanSummaryViewModel on each get(), from a Repository taken from the provider held
 * in otpRepositoryProvider.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class LoanSummaryViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public LoanSummaryViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public LoanSummaryViewModel get() {
    // Casts the provider's result to Repository. Any other type throws ClassCastException.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  /**
   * Returns a new factory each call, storing the argument as otpRepositoryProvider.
   */
  public static LoanSummaryViewModel_Factory create(Provider repositoryProvider) {
    return new LoanSummaryViewModel_Factory(repositoryProvider);
  }

  public static LoanSummaryViewModel newInstance(Repository repository) {
    return new LoanSummaryViewModel(repository);
  }
}
