/*
 * Produces ConfirmAadharViewModel objects: each get() asks the stored provider for a Repository
 * and hands it to newInstance, which calls the constructor directly.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class ConfirmAadharViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public ConfirmAadharViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public ConfirmAadharViewModel get() {
    // Nothing is cached here, so two get() calls yield two distinct view models, and a
    // non-Repository value throws ClassCastException.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static ConfirmAadharViewModel_Factory create(Provider otpRepositoryProvider) {
    return new ConfirmAadharViewModel_Factory(otpRepositoryProvider);
  }

  public static ConfirmAadharViewModel newInstance(Repository otpRepository) {
    return new ConfirmAadharViewModel(otpRepository);
  }
}
