/*
 * Makes AccountDisburalViewModel objects. get asks the wrapped provider for a Repository and
 * passes it to newInstance, so every call yields a freshly built view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class AccountDisburalViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public AccountDisburalViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountDisburalViewModel get() {
    // If the provider returns a non-Repository object, this cast throws ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * This has the same effect as the constructor; it is the static way to wrap a provider.
   */
  public static AccountDisburalViewModel_Factory create(Provider repositoryProvider) {
    return new AccountDisburalViewModel_Factory(repositoryProvider);
  }

  public static AccountDisburalViewModel newInstance(Repository repository) {
    return new AccountDisburalViewModel(repository);
  }
}
