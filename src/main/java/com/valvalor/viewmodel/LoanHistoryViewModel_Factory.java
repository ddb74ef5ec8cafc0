/*
 * Builds a LoanHistoryViewModel from a Repository taken from the Provider given at construction.
 * Each get() asks the provider again and constructs a new view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class LoanHistoryViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public LoanHistoryViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoanHistoryViewModel get() {
    // The cast throws ClassCastException if the provider hands back something other than a
    // Repository.
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * Unlike the key-module factories, this returns a fresh factory on each call.
   */
  public static LoanHistoryViewModel_Factory create(Provider repositoryProvider) {
    return new LoanHistoryViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers build the view model directly from a Repository they already hold, without a
   * Provider.
   */
  public static LoanHistoryViewModel newInstance(Repository repository) {
    return new LoanHistoryViewModel(repository);
  }
}
