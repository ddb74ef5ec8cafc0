/*
 * Builds RepaymentDashboardViewModel from a Repository provider: create wraps the provider, get
 * asks it for a repository on each call, and newInstance hands that to the constructor.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class RepaymentDashboardViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public RepaymentDashboardViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentDashboardViewModel get() {
    // New instance per call; a non-Repository value throws ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static RepaymentDashboardViewModel_Factory create(
      Provider repositoryProvider) {
    // Returns a new factory on each call; nothing is shared between callers.
    return new RepaymentDashboardViewModel_Factory(repositoryProvider);
  }

  /**
   * Constructs the view model directly from a Repository, skipping the provider.
   */
  public static RepaymentDashboardViewModel newInstance(Repository repository) {
    return new RepaymentDashboardViewModel(repository);
  }
}
