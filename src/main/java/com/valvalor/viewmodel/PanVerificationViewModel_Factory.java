package com.valvalor.viewmodel;

import com.alvatia.public_classes.Provider;
import com.alvatia.public_classes.OTPRepository;

public final class PanVerificationViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  /**
   * Stored without being called, so a null provider fails only at get().
   */
  public PanVerificationViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PanVerificationViewModel get() {
    // New instance per call; a non-OTPRepository value throws ClassCastException.
    return newInstance((OTPRepository) otpRepositoryProvider.get());
  }

  public static PanVerificationViewModel_Factory create(
      Provider otpRepositoryProvider) {
    return new PanVerificationViewModel_Factory(otpRepositoryProvider);
  }

  public static PanVerificationViewModel newInstance(OTPRepository otpRepository) {
    return new PanVerificationViewModel(otpRepository);
  }
}
