package com.valvalor.ui

/**
 * Base of the account-aggregator web and result screens: a SecureBaseActivity (no screenshots,
 * connectivity watch) whose ViewModels come from the app component.
 */
abstract class BaseActivity : SecureBaseActivity()
