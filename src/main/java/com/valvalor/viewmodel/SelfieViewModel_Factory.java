package com.valvalor.viewmodel;

import com.alvatia.public_classes.pi2;
import com.alvatia.public_classes.qp2;

/**
 * Each get() builds a new SelfieViewModel; nothing is cached between calls.
 */
public final class SelfieViewModel_Factory implements pi2 {
  private final pi2 otpRepositoryProvider;

  public SelfieViewModel_Factory(pi2 otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public SelfieViewModel get() {
    // A provider result that is not a qp2 throws ClassCastException here.
    return newInstance((qp2) otpRepositoryProvider.get());
  }

  public static SelfieViewModel_Factory create(pi2 otpRepositoryProvider) {
    return new SelfieViewModel_Factory(otpRepositoryProvider);
  }

  public static SelfieViewModel newInstance(qp2 otpRepository) {
    return new SelfieViewModel(otpRepository);
  }
}
