/*
 * Builds a SplashViewModel from a Repository obtained from the injected Provider. get calls the
 * provider anew and casts the result, throwing ClassCastException for any other type. It then
 * passes the repository to newInstance and returns a fresh view model each time.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class SplashViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public SplashViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    return newInstance((Repository) repositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider repositoryProvider) {
    return new SplashViewModel_Factory(repositoryProvider);
  }

  public static SplashViewModel newInstance(Repository repository) {
    return new SplashViewModel(repository);
  }
}
