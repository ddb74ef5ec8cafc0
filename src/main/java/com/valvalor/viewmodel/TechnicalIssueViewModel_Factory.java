/*
 * Creates TechnicalIssueViewModel instances from a Repository supplied through the stored
 * Provider. The provider is read on every get and is not cached here; its result is cast before
 * newInstance calls the constructor.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class TechnicalIssueViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public TechnicalIssueViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TechnicalIssueViewModel get() {
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * Same effect as the public constructor.
   */
  public static TechnicalIssueViewModel_Factory create(Provider repositoryProvider) {
    return new TechnicalIssueViewModel_Factory(repositoryProvider);
  }

  public static TechnicalIssueViewModel newInstance(Repository repository) {
    return new TechnicalIssueViewModel(repository);
  }
}
