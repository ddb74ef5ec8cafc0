/*
 * Produces AadharInitiateViewModel objects. get asks the wrapped provider for a Repository and
 * passes it to newInstance, so every call builds a fresh view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class AadharInitiateViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public AadharInitiateViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public AadharInitiateViewModel get() {
    // The downcast fails with ClassCastException if the provider's object is not a Repository.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  /**
   * This is equivalent to calling the constructor; it exists as a static entry point.
   */
  public static AadharInitiateViewModel_Factory create(
      Provider otpRepositoryProvider) {
    return new AadharInitiateViewModel_Factory(otpRepositoryProvider);
  }

  public static AadharInitiateViewModel newInstance(Repository otpRepository) {
    return new AadharInitiateViewModel(otpRepository);
  }
}
