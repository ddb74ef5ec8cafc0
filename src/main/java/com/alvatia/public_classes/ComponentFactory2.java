package com.alvatia.public_classes;

public final class ComponentFactory2 implements ValueSupplier {

  public final int kind;
  public final UtmParamsFetcher fetcher;

  public ComponentFactory2(UtmParamsFetcher parent, int kind) {
    this.kind = kind;
    this.fetcher = parent;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        UtmParamsFetcher parent = fetcher;
        return new AddressLocator(parent.context);
      case 1:
        /* Not in the build: needs DeviceSignalReader (exists nowhere) -- the device signal reader
        UtmParamsFetcher parent4 = fetcher;
        return new DeviceSignalReader(parent4.context);
        */
        throw new IllegalStateException("Not in the build: DeviceSignalReader");
      case 2:
        UtmParamsFetcher parent5 = fetcher;
        return new ContextHolder(parent5.context);
      case 3:
        /* Not in the build: needs EmulatorFlag(context, api) (the build's EmulatorFlag holds only its flag) -- the emulator helper
        UtmParamsFetcher parent6 = fetcher;
        return new EmulatorFlag(parent6.context, parent6.deviceSignalsApi);
        */
        throw new IllegalStateException("Not in the build: EmulatorFlag(context, api)");
      case 4:
        UtmParamsFetcher parent2 = fetcher;
        return new TamperingDetector(parent2.context);
      case 5:
        UtmParamsFetcher parent7 = fetcher;
        return new MockLocationDetector(parent7.context);
      case 6:
        /* Not in the build: needs DebuggerFlag(context) (the build's DebuggerFlag holds only its flag) -- the developer-mode helper
        UtmParamsFetcher parent8 = fetcher;
        return new DebuggerFlag(parent8.context);
        */
        throw new IllegalStateException("Not in the build: DebuggerFlag(context)");
      case 7:
        UtmParamsFetcher parent9 = fetcher;
        return new VpnDetector(parent9.context);
      case 8:
        UtmParamsFetcher parent10 = fetcher;
        return new RemoteAccessDetector(parent10.context);
      case 9:
        UtmParamsFetcher parent3 = fetcher;
        return new RootDetector(parent3.context);
      default:
        UtmParamsFetcher parent11 = fetcher;
        return new DeviceSignalsHolder(parent11.context, parent11.deviceSignalsApi);
    }
  }
}
