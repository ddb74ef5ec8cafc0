/*
 * Client whose instances all share one dispatcher, built once when the class loads. Each instance
 * hands that dispatcher to the base class with fixed options and keeps its own context and config
 * on the instance.
 */
package com.alvatia.public_classes;

import android.content.Context;

public final class AppSetClient extends ApiClientBase {
    public static final StepDispatcher appSetApi;
    public final Context context;
    public final ClientConfig options;

    static {
        Timeouts timeouts = new Timeouts(20);
        ClientFactory factory = new ClientFactory(8);
        appSetApi = new StepDispatcher("AppSet.API", factory, timeouts);
    }

    public AppSetClient(Context context, ClientConfig options) {
        // The second argument is null. The config given to this constructor is only stored in a
        // field and is never passed to the base class.
        super(context, null, appSetApi, ClientOptions.NONE, ClientSettings.DEFAULT);
        this.context = context;
        this.options = options;
    }
}
