package com.valvalor.ui

import android.view.WindowManager
import androidx.activity.viewModels
import com.valvalor.Hilt_ValvaLorApp
import com.valvalor.viewmodel.SplashViewModel
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SecureBaseActivityTest.App::class)
class SecureBaseActivityTest {
    /** ValvaLorApp's Hilt base, until ValvaLorApp itself (it needs the SDK) is in the build. */
    class App : Hilt_ValvaLorApp()

    class Screen : SecureBaseActivity() {
        val viewModel by viewModels<SplashViewModel>()
    }

    @Test
    fun appBootsAndScreenGetsItsViewModelFromTheComponent() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val screen = controller.get()
        assertNotEquals(0, screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        val viewModel = screen.viewModel
        controller.recreate()
        assertSame(viewModel, controller.get().viewModel)
    }
}
