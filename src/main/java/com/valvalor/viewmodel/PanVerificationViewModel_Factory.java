/*
 * Builds PanVerificationViewModel from a Repository provider: create wraps the provider, and each
 * get fetches a repository and passes it to newInstance, which calls the constructor.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class PanVerificationViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public PanVerificationViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PanVerificationViewModel get() {
    // New instance per call; a non-Repository value throws ClassCastException.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static PanVerificationViewModel_Factory create(
      Provider otpRepositoryProvider) {
    // Every call returns a new factory; unlike the KeyModule factories, nothing is shared.
    return new PanVerificationViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * Builds the view model straight from a Repository, without a provider.
   */
  public static PanVerificationViewModel newInstance(Repository otpRepository) {
    return new PanVerificationViewModel(otpRepository);
  }
}
