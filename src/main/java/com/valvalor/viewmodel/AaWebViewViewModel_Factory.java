/*
 * Creates AaWebViewViewModel objects. get pulls a Repository from the wrapped provider and passes
 * it to newInstance, so each call yields a separate view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class AaWebViewViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public AaWebViewViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AaWebViewViewModel get() {
    // This throws ClassCastException when the provider supplies something that is not a
    // Repository.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static AaWebViewViewModel_Factory create(Provider repositoryProvider) {
    return new AaWebViewViewModel_Factory(repositoryProvider);
  }

  public static AaWebViewViewModel newInstance(Repository repository) {
    return new AaWebViewViewModel(repository);
  }
}
