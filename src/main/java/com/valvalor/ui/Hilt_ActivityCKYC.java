package com.valvalor.ui;

/**
 * Base for ActivityCKYC: its ViewModels come from the app component through SecureBaseActivity's
 * Hilt base, which injects the screen once it has a context.
 */
public abstract class Hilt_ActivityCKYC extends SecureBaseActivity
{
}
