package com.valvalor.viewmodel;

import com.alvatia.public_classes.pi2;
import com.alvatia.public_classes.qp2;

/**
 * Each get() builds a new TechnicalIssueViewModel; no instance is cached between calls.
 */
public final class TechnicalIssueViewModel_Factory implements pi2 {
  private final pi2 repositoryProvider;

  public TechnicalIssueViewModel_Factory(pi2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TechnicalIssueViewModel get() {
    // A provider result that is not a qp2 throws ClassCastException here.
    return newInstance((qp2) repositoryProvider.get());
  }

  public static TechnicalIssueViewModel_Factory create(pi2 repositoryProvider) {
    return new TechnicalIssueViewModel_Factory(repositoryProvider);
  }

  public static TechnicalIssueViewModel newInstance(qp2 repository) {
    return new TechnicalIssueViewModel(repository);
  }
}
