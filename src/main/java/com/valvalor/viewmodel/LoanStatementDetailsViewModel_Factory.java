/*
 * Turns a Repository from the injected Provider into a new LoanStatementDetailsViewModel. The
 * provider is queried on each get(), so its own scoping decides whether the repository is shared.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class LoanStatementDetailsViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public LoanStatementDetailsViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoanStatementDetailsViewModel get() {
    // The unchecked cast throws ClassCastException if the provider returns a non-Repository value.
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * Allocates a separate factory on every call. Nothing is cached.
   */
  public static LoanStatementDetailsViewModel_Factory create(
      Provider repositoryProvider) {
    return new LoanStatementDetailsViewModel_Factory(repositoryProvider);
  }

  /**
   * Bypasses the provider when a Repository is already at hand.
   */
  public static LoanStatementDetailsViewModel newInstance(Repository repository) {
    return new LoanStatementDetailsViewModel(repository);
  }
}
