/*
 * Produces a SelfieViewModel from the Repository that the stored Provider yields. get asks the
 * provider again on each call and routes the cast value through newInstance, so two get calls give
 * two separate view models.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class SelfieViewModel_Factory implements Provider {
  /**
   * Its value is cast to Repository in get, the type newInstance requires.
   */
  private final Provider otpRepositoryProvider;

  public SelfieViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public SelfieViewModel get() {
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static SelfieViewModel_Factory create(Provider otpRepositoryProvider) {
    return new SelfieViewModel_Factory(otpRepositoryProvider);
  }

  public static SelfieViewModel newInstance(Repository otpRepository) {
    return new SelfieViewModel(otpRepository);
  }
}
