package com.valvalor.viewmodel;

import com.alvatia.public_classes.vk3;
import com.alvatia.public_classes.wx1;

public final class RepaymentPaymentOptionsViewModel_HiltModules {
  /**
   * Private constructor; this class only groups the nested modules.
   */
  private RepaymentPaymentOptionsViewModel_HiltModules() {}

  @wx1
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract vk3 binds(RepaymentPaymentOptionsViewModel vm);
  }

  @wx1
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      // Constant true; every call returns the same value.
      return true;
    }
  }
}
