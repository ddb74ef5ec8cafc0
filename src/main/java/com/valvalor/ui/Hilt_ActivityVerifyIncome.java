package com.valvalor.ui;

/**
 * Base for ActivityVerifyIncome: its ViewModels come from the app component through SecureBaseActivity's
 * Hilt base, which injects the screen once it has a context.
 */
public abstract class Hilt_ActivityVerifyIncome extends SecureBaseActivity
{
}
