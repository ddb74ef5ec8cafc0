/*
 * Builds PaymentSuccessViewModel from a Repository provider: create wraps the provider, get asks
 * it for a repository each time, and newInstance calls the constructor.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class PaymentSuccessViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public PaymentSuccessViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PaymentSuccessViewModel get() {
    // New instance per call; a non-Repository value throws ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static PaymentSuccessViewModel_Factory create(Provider repositoryProvider) {
    // Returns a new factory on each call; nothing is shared between callers.
    return new PaymentSuccessViewModel_Factory(repositoryProvider);
  }

  /**
   * Constructs the view model directly from a Repository, skipping the provider.
   */
  public static PaymentSuccessViewModel newInstance(Repository repository) {
    return new PaymentSuccessViewModel(repository);
  }
}
