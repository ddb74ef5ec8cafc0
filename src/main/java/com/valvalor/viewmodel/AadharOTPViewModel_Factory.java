/*
 * Supplies AadharOTPViewModel objects. get takes a Repository from the wrapped provider and feeds
 * it to newInstance, producing a new view model each time.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class AadharOTPViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public AadharOTPViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public AadharOTPViewModel get() {
    // ClassCastException results if the provider returns an object that is not a Repository.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static AadharOTPViewModel_Factory create(Provider otpRepositoryProvider) {
    return new AadharOTPViewModel_Factory(otpRepositoryProvider);
  }

  public static AadharOTPViewModel newInstance(Repository otpRepository) {
    return new AadharOTPViewModel(otpRepository);
  }
}
