package com.valvalor.viewmodel;

import com.alvatia.public_classes.Provider;
import com.alvatia.public_classes.OTPRepository;

public final class PaymentSuccessViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  /**
   * Stored without being called, so a null provider fails only at get().
   */
  public PaymentSuccessViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PaymentSuccessViewModel get() {
    // New instance per call; a non-OTPRepository value throws ClassCastException.
    return newInstance((OTPRepository) repositoryProvider.get());
  }

  public static PaymentSuccessViewModel_Factory create(Provider repositoryProvider) {
    return new PaymentSuccessViewModel_Factory(repositoryProvider);
  }

  public static PaymentSuccessViewModel newInstance(OTPRepository repository) {
    return new PaymentSuccessViewModel(repository);
  }
}
