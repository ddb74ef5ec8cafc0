/*
 * Builds PannydropViewModel from a Repository provider: create wraps the provider, get pulls a
 * repository per call, and newInstance passes it to the constructor.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class PannydropViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public PannydropViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PannydropViewModel get() {
    // New instance per call; a non-Repository value throws ClassCastException.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static PannydropViewModel_Factory create(Provider otpRepositoryProvider) {
    // A fresh factory per call; no instance is cached here.
    return new PannydropViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * Lets a caller that already has a Repository skip the provider.
   */
  public static PannydropViewModel newInstance(Repository otpRepository) {
    return new PannydropViewModel(otpRepository);
  }
}
