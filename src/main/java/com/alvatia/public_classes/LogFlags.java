/*
 * Defines a Boolean config flag, do_not_log_to_logcat, that defaults to false.
 */
package com.alvatia.public_classes;

public abstract class LogFlags {
    public static final ConfigFlag DO_NOT_LOG_TO_LOGCAT = new ConfigFlag("do_not_log_to_logcat", Boolean.class, Boolean.FALSE, false);
}
