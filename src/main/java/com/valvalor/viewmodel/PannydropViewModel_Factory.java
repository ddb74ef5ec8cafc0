package com.valvalor.viewmodel;

import com.alvatia.public_classes.Provider;
import com.alvatia.public_classes.OTPRepository;

public final class PannydropViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  /**
   * Stored without being called, so a null provider fails only at get().
   */
  public PannydropViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PannydropViewModel get() {
    // New instance per call; a non-OTPRepository value throws ClassCastException.
    return newInstance((OTPRepository) otpRepositoryProvider.get());
  }

  public static PannydropViewModel_Factory create(Provider otpRepositoryProvider) {
    return new PannydropViewModel_Factory(otpRepositoryProvider);
  }

  public static PannydropViewModel newInstance(OTPRepository otpRepository) {
    return new PannydropViewModel(otpRepository);
  }
}
