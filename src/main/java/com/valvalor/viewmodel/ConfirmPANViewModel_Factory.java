/*
 * Creates ConfirmPANViewModel instances: the constructor only stores a Repository provider, and
 * each get() resolves it and builds a fresh view model via newInstance.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class ConfirmPANViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public ConfirmPANViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public ConfirmPANViewModel get() {
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static ConfirmPANViewModel_Factory create(Provider otpRepositoryProvider) {
    return new ConfirmPANViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * Builds the view model without any provider when a Repository is already at hand.
   */
  public static ConfirmPANViewModel newInstance(Repository otpRepository) {
    return new ConfirmPANViewModel(otpRepository);
  }
}
