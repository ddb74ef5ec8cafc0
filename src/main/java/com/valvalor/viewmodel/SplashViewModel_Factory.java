package com.valvalor.viewmodel;

import com.alvatia.public_classes.pi2;
import com.alvatia.public_classes.qp2;

/**
 * Each get() builds a new SplashViewModel; nothing is cached between calls.
 */
public final class SplashViewModel_Factory implements pi2 {
  private final pi2 repositoryProvider;

  public SplashViewModel_Factory(pi2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // A provider result that is not a qp2 throws ClassCastException here.
    return newInstance((qp2) repositoryProvider.get());
  }

  public static SplashViewModel_Factory create(pi2 repositoryProvider) {
    return new SplashViewModel_Factory(repositoryProvider);
  }

  public static SplashViewModel newInstance(qp2 repository) {
    return new SplashViewModel(repository);
  }
}
