package com.valvalor.viewmodel;

import com.alvatia.public_classes.pi2;
import com.alvatia.public_classes.qp2;

/**
 * Each get() builds a new VideoKycViewModel; nothing is cached between calls.
 */
public final class VideoKycViewModel_Factory implements pi2 {
  private final pi2 repositoryProvider;

  public VideoKycViewModel_Factory(pi2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoKycViewModel get() {
    // A provider result that is not a qp2 throws ClassCastException here.
    return newInstance((qp2) repositoryProvider.get());
  }

  public static VideoKycViewModel_Factory create(pi2 repositoryProvider) {
    return new VideoKycViewModel_Factory(repositoryProvider);
  }

  public static VideoKycViewModel newInstance(qp2 repository) {
    return new VideoKycViewModel(repository);
  }
}
