/*
 * Supplies BankListViewModel objects. get takes a Repository from the wrapped provider and passes
 * it to newInstance, so each call returns a new view model instance.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class BankListViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public BankListViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public BankListViewModel get() {
    // ClassCastException is thrown here if the provider returns anything other than a Repository.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  /**
   * This matches the constructor; it is a static way to wrap the provider.
   */
  public static BankListViewModel_Factory create(Provider otpRepositoryProvider) {
    return new BankListViewModel_Factory(otpRepositoryProvider);
  }

  public static BankListViewModel newInstance(Repository otpRepository) {
    return new BankListViewModel(otpRepository);
  }
}
