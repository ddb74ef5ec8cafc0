package com.valvalor.viewmodel;

import com.alvatia.public_classes.pi2;
import com.alvatia.public_classes.qp2;

/**
 * Each get() builds a new VideoKYCStatusViewmodel; no instance is cached between calls.
 */
public final class VideoKYCStatusViewmodel_Factory implements pi2 {
  private final pi2 repositoryProvider;

  public VideoKYCStatusViewmodel_Factory(pi2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoKYCStatusViewmodel get() {
    // A provider result that is not a qp2 throws ClassCastException here.
    return newInstance((qp2) repositoryProvider.get());
  }

  public static VideoKYCStatusViewmodel_Factory create(pi2 repositoryProvider) {
    return new VideoKYCStatusViewmodel_Factory(repositoryProvider);
  }

  public static VideoKYCStatusViewmodel newInstance(qp2 repository) {
    return new VideoKYCStatusViewmodel(repository);
  }
}
