package com.valvalor.ui;

/**
 * Base for ActivityVerifyBank: the screen takes nothing by field injection; SecureBaseActivity's
 * Hilt base injects it once it has a context.
 */
public abstract class Hilt_ActivityVerifyBank extends SecureBaseActivity
{
}
