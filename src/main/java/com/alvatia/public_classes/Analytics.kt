package com.alvatia.public_classes

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's FirebaseAnalytics instance, set by ValvaLorApp.onCreate (null before that).
 */
var firebaseAnalytics: FirebaseAnalytics? = null
