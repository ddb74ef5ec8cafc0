/*
 * Builds a new CkycViewModel on every get(), taking a Repository from the stored provider at that
 * moment rather than when the factory is constructed.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class CkycViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public CkycViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CkycViewModel get() {
    // A provider that yields a non-Repository object makes this line throw ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static CkycViewModel_Factory create(Provider repositoryProvider) {
    return new CkycViewModel_Factory(repositoryProvider);
  }

  public static CkycViewModel newInstance(Repository repository) {
    return new CkycViewModel(repository);
  }
}
