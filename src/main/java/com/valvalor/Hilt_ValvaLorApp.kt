package com.valvalor

import android.app.Application
import com.alvatia.public_classes.AppComponent
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The Hilt application base, written by hand in place of the generated one: it holds the app's
 * single AppComponent, created on first use, which the Hilt_* activities reach through their
 * application.
 */
abstract class Hilt_ValvaLorApp : Application(), GeneratedComponentManager<Any> {

    private val componentManager = ApplicationComponentManager(ComponentSupplier { AppComponent(this) })

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
