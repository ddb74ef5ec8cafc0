package com.alvatia.public_classes;

import ai.digitap.faceclient.config.LivenessConfig;
import ai.digitap.faceclient.model.LivenessConfigResponseModel;
import ai.digitap.faceclient.ui.DTFaceActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.EnumMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One callback class serves several unrelated roles, chosen by type. Each method assumes target
 * has the class that role expects, so calling a method meant for another role fails with a
 * ClassCastException.
 */
public final class ConfigCallback /* Not in the build: needs the roles noted out below (SuccessListener, AsyncCall, ResultConsumer, EventSink exist nowhere) -- implements Callback, SuccessListener, AsyncCall, ResultConsumer, ValueSupplier2, EventSink */ {
    public final int type;

    public final Object target;

    public ConfigCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * The owner argument is not stored; only type and target are kept.
     */
    public ConfigCallback(int type, Object owner, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 5 holds consent origins keyed by category. Categories start absent, and toString
     * reports an absent one as UNSET.
     */
    /* Not in the build: needs ConsentCategory (exists nowhere) -- type 5's empty consent map
    public ConfigCallback() {
        this.type = 5;
        this.target = new EnumMap(ConsentCategory.class);
    }
    */

    /**
     * The given map is copied, so later changes to the caller's map do not show here.
     */
    /* Not in the build: needs ConsentCategory (exists nowhere) -- type 5's copy constructor
    public ConfigCallback(EnumMap enumMap) {
        this.type = 5;
        EnumMap copy = new EnumMap(ConsentCategory.class);
        this.target = copy;
        copy.putAll(enumMap);
    }
    */

    /**
     * Maps a numeric status to an origin. Both -20 and 0 give API, and any value not listed gives
     * UNSET.
     */
    /* Not in the build: needs ConsentCategory, ConsentOrigin, LocationCallbackStub's CallbackHolder.notifyResult, Phenotype's flag-update types (FlagUpdate, FlagStore, ParseRegistry ...; Phenotype is not served), PipelineStep, SchedulerService, TaskHolder (kept out), ItemBankBinding's handleFailure/activity/sessionId/configKey, DTFaceActivity.f/g and LivenessConfigMapper (exist nowhere) -- the consent-origin map, flag-update, pipeline-step, timeout, liveness-config answer and operation-resume roles
    public void putStatus(ConsentCategory category, int value) {
        ConsentOrigin origin;
        switch (value) {
            case -30:
                origin = ConsentOrigin.TCF;
                break;
            case -20:
                origin = ConsentOrigin.API;
                break;
            case -10:
                origin = ConsentOrigin.MANIFEST;
                break;
            case 0:
                origin = ConsentOrigin.API;
                break;
            case 30:
                origin = ConsentOrigin.INITIALIZATION;
                break;
            default:
                origin = ConsentOrigin.UNSET;
                break;
        }
        ((EnumMap) this.target).put(category, origin);
    }

    @Override
    public void handleResult(Object obj) {
        // Type 6 only forwards the notification and ignores obj. Every other type treats target as
        // an encoded flag update.
        switch (this.type) {
            case 6:
                ((LocationCallbackStub) this.target).callback.notifyResult();
                return;
            default:
                FlagUpdateHandler handler = (FlagUpdateHandler) obj;
                FlagUpdate update = null;
                try {
                    byte[] bytes = (byte[]) this.target;
                    ParseRegistry parseRegistry = ParseRegistry.instance;
                    int marker = ProtoSupport.initMarker;
                    update = FlagUpdate.parseFrom(bytes, ParseRegistry.defaultRegistry);
                } catch (MessageParseException unused) {
                    // An update that cannot be parsed is dropped quietly, and no listener is told.
                    return;
                }
                // Makes sure onUpdated fires at most once per call, however many listeners or
                // packages change.
                boolean notified = false;
                for (FlagUpdateListener listener : (CopyOnWriteArrayList<FlagUpdateListener>) handler.registry.listeners) {
                    Collection<String> packageNames = update.getPackageNames();
                    StoreRegistry storeRegistry = FlagStore.registry;
                    boolean changed = false;
                    if (packageNames != null && !packageNames.isEmpty()) {
                        for (String packageName : packageNames) {
                            StoreEntry entry = (StoreEntry) storeRegistry.stores.get(packageName);
                            if (entry != null) {
                                FlagStore store = entry.store;
                                boolean invalidated;
                                // With caching off, a store counts as changed. A cached store only
                                // drops its stale snapshot and does not count as changed.
                                if (!store.cachingEnabled) {
                                    invalidated = true;
                                } else {
                                    FlagSnapshot snapshot = store.snapshot;
                                    if (snapshot != null && (snapshot.stale || snapshot.source.type == 3 || store.state.isStale())) {
                                        // Re-check under the lock before dropping the cached snapshot
                                        synchronized (store) {
                                            FlagSnapshot current = store.snapshot;
                                            if (current != null && (current.stale || current.source.type == 3 || store.state.isStale())) {
                                                store.snapshot = null;
                                                ((AtomicInteger) store.invalidations.value).incrementAndGet();
                                            }
                                        }
                                    }
                                    invalidated = false;
                                }
                                changed |= invalidated;
                            }
                        }
                    }
                    if (!notified && changed) {
                        handler.callback.onUpdated();
                        notified = true;
                    }
                }
                return;
        }
    }

    public void setStatus(ConsentCategory category, ConsentOrigin origin) {
        ((EnumMap) this.target).put(category, origin);
    }

    @Override
    public ListenableFuture call() {
        PipelineStep step = (PipelineStep) this.target;
        // Runs the step's input future through StepFunction on the step's own executor.
        WrappedFunction function = CallbackWrappers.wrap(new StepFunction(step, 3));
        OrderedExecutor executor = (OrderedExecutor) step.executor;
        return FutureChains.wrapResult(FutureChains.chain((ListenableFuture) step.input, function, executor));
    }

    @Override
    public Object get() {
        SchedulerService service = (SchedulerService) ((ValueSupplier2) this.target).get();
        TimeoutCallback callback = TimeoutCallback.INSTANCE;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        ScheduledExecutorWrapper wrapper = (ScheduledExecutorWrapper) service;
        ScheduledTask task = new ScheduledTask(callback);
        // The timeout callback fires once, 10000 ms (10 s) after this call, on the wrapped
        // scheduled executor.
        return new ScheduledHandle(task, wrapper.executor.schedule(task, 10000L, timeUnit));
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        if (th != null && th.getLocalizedMessage() != null) {
            th.getLocalizedMessage();
        }
        ((ItemBankBinding) this.target).handleFailure();
    }

    @Override
    public void onResponse(Call call, Response response) {
        ItemBankBinding itemBankBinding = (ItemBankBinding) this.target;
        // A success code with an empty body is treated as a failure.
        if (response.isSuccessful()) {
            if (response.body() == null) {
                itemBankBinding.handleFailure();
                return;
            }
            LivenessConfigResponseModel model = (LivenessConfigResponseModel) response.body();
            String tag = DTFaceActivity.TAG;
            DTFaceActivity activity = (DTFaceActivity) itemBankBinding.activity;
            DTFaceActivity.g(activity, LivenessConfigMapper.fromResult(model.getResult()));
            LivenessConfig config = DTFaceActivity.f(activity);
            // Expiry is the current time plus the configured seconds in milliseconds. For example,
            // 300 s at now=1000 gives 301000.
            config.setExpiryTimestamp(System.currentTimeMillis() + (config.getExpiryInSeconds() * 1000L));
            DTFaceActivity.f(activity).setClientSessionId((String) itemBankBinding.sessionId);
            try {
                StepDispatcher stepDispatcher = StepDispatcher.getInstance();
                // The config is cached under a key that ends in the caller's config key. A failure
                // to save is swallowed, and capture still starts.
                String key = "DT_LIVENESS_CONFIG_" + ((String) itemBankBinding.configKey);
                String json = new Gson().toJson(DTFaceActivity.f(activity));
                SharedPreferences sharedPreferences = (SharedPreferences) stepDispatcher.store;
                if (sharedPreferences != null) {
                    stepDispatcher.target = sharedPreferences.edit();
                    ((SharedPreferences.Editor) stepDispatcher.target).putString(key, json);
                    ((SharedPreferences.Editor) stepDispatcher.target).apply();
                }
            } catch (Exception unused) {
                String errorTag = DTFaceActivity.TAG;
            }
            activity.startFaceCapture();
            return;
        }
        response.code();
        try {
            // The error body is closed so the resources behind it are released before failing.
            if (response.errorBody() != null) {
                response.errorBody().close();
            }
        } catch (Exception unused) {
        }
        itemBankBinding.handleFailure();
    }

    @Override
    public void onSuccess(Object obj) {
        ((OperationState) ((TaskHolder) this.target).value).controller.resume();
    }
    */

    @Override
    public String toString() {
        switch (this.type) {
            /* Not in the build: needs ConsentCategory, ConsentOrigin (exist nowhere) -- type 5's consent origins as a string
            case 5:
                // Produces "1" followed by one origin code per category, in enum declaration
                // order. With three categories the result is four characters.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentCategory category : ConsentCategory.values()) {
                    ConsentOrigin origin = (ConsentOrigin) ((EnumMap) this.target).get(category);
                    if (origin == null) {
                        origin = ConsentOrigin.UNSET;
                    }
                    sb.append(origin.code);
                }
                return sb.toString();
            */
            default:
                return super.toString();
        }
    }

    /* Not in the build: needs EventSink, AnalyticsLogger (exist nowhere; GMS measurement internals) -- the error-event sink
    @Override
    public void onEvent(String origin, String name, Bundle bundle) {
        AnalyticsLogger logger = (AnalyticsLogger) this.target;
        // Only calls with an empty origin are accepted. They are logged as "_err" under origin
        // "auto".
        if (!TextUtils.isEmpty(origin)) {
            throw new IllegalStateException("Unexpected call on client side");
        }
        logger.logEvent("auto", "_err", bundle);
    }
    */
}
