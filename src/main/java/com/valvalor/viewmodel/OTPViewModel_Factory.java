/*
 * Creates OTPViewModel instances from a Repository taken from the provider passed in. The provider
 * is consulted on each get(), so every call builds a new view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class OTPViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public OTPViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public OTPViewModel get() {
    // The cast throws ClassCastException when the provider returns something that is not a
    // Repository.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  /**
   * Returns a new factory per call, keeping the argument as otpRepositoryProvider.
   */
  public static OTPViewModel_Factory create(Provider repositoryProvider) {
    return new OTPViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model directly from a Repository already in hand, skipping the provider.
   */
  public static OTPViewModel newInstance(Repository repository) {
    return new OTPViewModel(repository);
  }
}
