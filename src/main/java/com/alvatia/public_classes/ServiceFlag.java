/*
 * Maps each ServiceFlag index to one remotely configurable measurement setting, read through a
 * flag factory from a string key with a typed default. Each public constant is a ServiceFlag with
 * a fixed index. getValue switches on that index and asks the factory for the matching flag on
 * every call. Indexes 12 to 14 go through TestFlagsHolder and FlagFactoryB; every other index goes
 * through ServiceFlagsHolder and FlagFactoryA. The result comes back boxed as Long, Integer,
 * String or Boolean depending on the index, so callers must cast to the right type for each
 * constant.
 */
package com.alvatia.public_classes;

import java.util.List;

@SuppressWarnings("unchecked")
public final class ServiceFlag implements ValueProvider {


    /**
     * Indexes 0 to 28 each match one case in getValue by number, so a constant and its case must
     * change together or the name will read another key.
     */
    public static final ServiceFlag sgtmUploadMinDelayFlag = new ServiceFlag(0);
    public static final ServiceFlag sgtmBatchLongQueuingFlag = new ServiceFlag(1);
    public static final ServiceFlag uploadBackoffPeriodFlag = new ServiceFlag(2);
    public static final ServiceFlag uploadIntervalFlag = new ServiceFlag(3);
    public static final ServiceFlag uploadDebugIntervalFlag = new ServiceFlag(4);
    public static final ServiceFlag alarmMinimumIntervalFlag = new ServiceFlag(5);
    public static final ServiceFlag blacklistedConfigRefreshFlag = new ServiceFlag(6);
    public static final ServiceFlag configUrlSchemeFlag = new ServiceFlag(7);
    public static final ServiceFlag uploadRetryCountFlag = new ServiceFlag(8);
    public static final ServiceFlag googleSignalMaxQueueTimeFlag = new ServiceFlag(9);
    public static final ServiceFlag audienceFilterMaxCountFlag = new ServiceFlag(10);
    public static final ServiceFlag serviceReconnectMillisFlag = new ServiceFlag(11);
    public static final ServiceFlag testStringFlag = new ServiceFlag(12);
    public static final ServiceFlag testLongFlag = new ServiceFlag(13);
    public static final ServiceFlag testIntFlag = new ServiceFlag(14);
    public static final ServiceFlag experimentMaxIdsFlag = new ServiceFlag(15);
    public static final ServiceFlag maxEventParamValueLengthFlag = new ServiceFlag(16);
    public static final ServiceFlag maxBundlesPerIterationFlag = new ServiceFlag(17);
    public static final ServiceFlag appInstanceIdTtlFlag = new ServiceFlag(18);
    public static final ServiceFlag attributionMinAdServicesVersionFlag = new ServiceFlag(19);
    public static final ServiceFlag attributionUriSchemeFlag = new ServiceFlag(20);
    public static final ServiceFlag attributionUriPathFlag = new ServiceFlag(21);
    public static final ServiceFlag attributionAppAllowlistFlag = new ServiceFlag(22);
    public static final ServiceFlag attributionEventParamsFlag = new ServiceFlag(23);
    public static final ServiceFlag uploadMaxBatchSizeFlag = new ServiceFlag(24);
    public static final ServiceFlag attributionMaxRetryDelaySecondsFlag = new ServiceFlag(25);
    public static final ServiceFlag attributionMaxTriggerUrisFlag = new ServiceFlag(26);
    public static final ServiceFlag bundleForBackgroundedAppsFlag = new ServiceFlag(27);
    public static final ServiceFlag attributionNotifyAppDelayFlag = new ServiceFlag(28);
    /**
     * Index 29 has no case of its own and is served by the default branch of getValue.
     */
    public static final ServiceFlag defaultLongFlag =
            new ServiceFlag(29);


    /**
     * Selects the switch case in getValue and is fixed at construction.
     */
    public final int index;

    /**
     * The constructor is public, so instances with other indexes can be made; any index outside 0
     * to 28 falls to the default branch.
     */
    public ServiceFlag(final int index) {
        this.index = index;
    }

    /**
     * Calls the factory on each call and returns the flag's current value, so this class keeps
     * nothing between calls.
     */
    @Override
    public final Object getValue() {
        switch (this.index) {

            case 0: {
                // Reading this static field makes the JVM initialize MeasurementFlagRegistry, if
                // it has not been, before any flag is read; every case opens with this read.
                List registered = MeasurementFlagRegistry.flags;
                // The holder's supplier is invoked and its result discarded before the flag is
                // read, in every case that uses ServiceFlagsHolder.
                ServiceFlagsHolder.supplier.get();
                // Key measurement.sgtm.upload.min_delay_after_broadcast, default 1000, returned as
                // a Long.
                return (Long) FlagFactoryA.factory.longFlag(49, "measurement.sgtm.upload.min_delay_after_broadcast", 1000L).get();
            }


            case 1: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 240000, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(40, "measurement.sgtm.batch.long_queuing_threshold", 240000L).get();
            }


            case 2: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 43200000, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(63, "measurement.upload.backoff_period", 43200000L).get();
            }


            case 3: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 3600000, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(65, "measurement.upload.interval", 3600000L).get();
            }


            case 4: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 1000, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(9, "measurement.upload.debug_upload_interval", 1000L).get();
            }


            case 5: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 60000, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(27, "measurement.alarm_manager.minimum_interval", 60000L).get();
            }


            case 6: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 604800000, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(34, "measurement.upload.refresh_blacklisted_config_interval", 604800000L).get();
            }


            case 7: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // String flag with default https, returned as a String.
                return (String) FlagFactoryA.factory.stringFlag(8, "measurement.config.url_scheme", "https").get();
            }


            case 8: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // The Long is narrowed to int and autoboxed to Integer, so default 6 comes back as
                // Integer 6; a configured value above Integer.MAX_VALUE keeps only its low 32
                // bits, so 4294967302 would also become 6.
                return (int) ((Long) FlagFactoryA.factory.longFlag(76, "measurement.upload.retry_count", 6L).get()).longValue();
            }


            case 9: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 605000, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(15, "measurement.upload.google_signal_max_queue_time", 605000L).get();
            }


            case 10: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 200, narrowed to Integer like the retry count.
                return (int) ((Long) FlagFactoryA.factory.longFlag(22, "measurement.audience.filter_result_max_count", 200L).get()).longValue();
            }


            case 11: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 1000, which the key names as milliseconds, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(38, "measurement.service_client.reconnect_millis", 1000L).get();
            }


            case 12: {
                List registered = MeasurementFlagRegistry.flags;
                // The test flags call the supplier on TestFlagsHolder instead of
                // ServiceFlagsHolder.
                TestFlagsHolder.supplier.get();
                // Served by FlagFactoryB rather than FlagFactoryA; default ---, returned as a
                // String.
                return (String) FlagFactoryB.factory.stringFlag(5, "measurement.test.string_flag", "---").get();
            }


            case 13: {
                List registered = MeasurementFlagRegistry.flags;
                TestFlagsHolder.supplier.get();
                // Default -1, returned as a Long.
                return (Long) FlagFactoryB.factory.longFlag(4, "measurement.test.long_flag", -1L).get();
            }


            case 14: {
                List registered = MeasurementFlagRegistry.flags;
                TestFlagsHolder.supplier.get();
                // Default -2, narrowed to Integer -2.
                return (int) ((Long) FlagFactoryB.factory.longFlag(3, "measurement.test.int_flag", -2L).get()).longValue();
            }


            case 15: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 50, narrowed to Integer.
                return (int) ((Long) FlagFactoryA.factory.longFlag(21, "measurement.experiment.max_ids", 50L).get()).longValue();
            }


            case 16: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 500, narrowed to Integer.
                return (int) ((Long) FlagFactoryA.factory.longFlag(19, "measurement.upload.max_event_parameter_value_length", 500L).get()).longValue();
            }


            case 17: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 100, narrowed to Integer.
                return (int) ((Long) FlagFactoryA.factory.longFlag(3, "measurement.max_bundles_per_iteration", 100L).get()).longValue();
            }


            case 18: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 7200000, returned as a Long.
                return (Long) FlagFactoryA.factory.longFlag(62, "measurement.redaction.app_instance_id.ttl", 7200000L).get();
            }


            case 19: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 7, narrowed to Integer.
                return (int) ((Long) FlagFactoryA.factory.longFlag(26, "measurement.rb.attribution.client.min_ad_services_version", 7L).get()).longValue();
            }


            case 20: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default https, returned as a String.
                return (String) FlagFactoryA.factory.stringFlag(60, "measurement.rb.attribution.uri_scheme", "https").get();
            }


            case 21: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default privacy-sandbox/register-app-conversion, returned as a String.
                return (String) FlagFactoryA.factory.stringFlag(58, "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
            }


            case 22: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Read as a String from FlagFactoryA like the other attribution string flags.
                return (String) FlagFactoryA.factory.stringFlag(32, "measurement.rb.attribution.app_allowlist", "").get();
            }


            case 23: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // The default value|currency is returned as one String and is not split here.
                return (String) FlagFactoryA.factory.stringFlag(13, "measurement.rb.attribution.event_params", "value|currency").get();
            }


            case 24: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 65536, narrowed to Integer.
                return (int) ((Long) FlagFactoryA.factory.longFlag(75, "measurement.upload.max_batch_size", 65536L).get()).longValue();
            }


            case 25: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 16, which the key names as seconds, narrowed to Integer.
                return (int) ((Long) FlagFactoryA.factory.longFlag(54, "measurement.rb.attribution.max_retry_delay_seconds", 16L).get()).longValue();
            }


            case 26: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 0, narrowed to Integer 0.
                return (int) ((Long) FlagFactoryA.factory.longFlag(25, "measurement.rb.attribution.max_trigger_uris_queried_at_once", 0L).get()).longValue();
            }


            case 27: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // The only boolean flag here: default true, returned as a Boolean.
                return (Boolean) FlagFactoryA.factory.booleanFlag(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
            }


            case 28: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Default 3000, which the key names as milliseconds, narrowed to Integer.
                return (int) ((Long) FlagFactoryA.factory.longFlag(30, "measurement.rb.attribution.notify_app_delay_millis", 3000L).get()).longValue();
            }


            default: {
                List registered = MeasurementFlagRegistry.flags;
                ServiceFlagsHolder.supplier.get();
                // Serves index 29 and any index outside 0 to 28, and returns a Long with default
                // 3600000.
                return (Long) FlagFactoryA.factory.longFlag(11, "", 3600000L).get();
            }
        }
    }
}
