/*
 * Creates BankAccountsViewModel objects. get retrieves a Repository from the wrapped provider and
 * hands it to newInstance, so each call produces a distinct view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class BankAccountsViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public BankAccountsViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BankAccountsViewModel get() {
    // The cast throws ClassCastException when the provider's result is not a Repository.
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * This is equivalent to the constructor; it wraps the given provider.
   */
  public static BankAccountsViewModel_Factory create(Provider repositoryProvider) {
    return new BankAccountsViewModel_Factory(repositoryProvider);
  }

  public static BankAccountsViewModel newInstance(Repository repository) {
    return new BankAccountsViewModel(repository);
  }
}
