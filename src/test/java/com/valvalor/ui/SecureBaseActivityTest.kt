package com.valvalor.ui

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels as fragmentViewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.valvalor.viewmodel.PanVerificationViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import com.valvalor.ValvaLorApp
import com.valvalor.viewmodel.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class SecureBaseActivityTest {
    class Screen : SecureBaseActivity() {
        val viewModel by viewModels<SplashViewModel>()
    }

    class Step : Fragment(), GeneratedComponentManager<Any> {
        private val components = FragmentComponentManager(this)
        override fun generatedComponent(): Any = components.generatedComponent()
        val viewModel by fragmentViewModels<PanVerificationViewModel>()
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    @Test
    fun appBootsAndScreenGetsItsViewModelFromTheComponent() {
        LenderJourneyDriver.validatedNetwork()
        assertTrue(RuntimeEnvironment.getApplication() is ValvaLorApp)
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())
        val screen = controller.get()
        assertNotEquals(0, screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        val viewModel = screen.viewModel
        controller.recreate()
        assertSame(viewModel, controller.get().viewModel)
        val step = Step()
        controller.get().supportFragmentManager.beginTransaction().add(step, "step").commitNow()
        assertNotNull(step.viewModel)
    }

    @Test
    fun offlineScreenOffersRetryAndExit() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        // Material's Snackbar queue is one per process and holds a waiting message only weakly: a message an
        // earlier test's screen left showing is let go first, so that the reconnect message shows at once.
        Snackbar.make(screen.findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT).apply {
            show(); LenderJourneyDriver.waitUntil { isShown }; dismiss(); LenderJourneyDriver.waitUntil { !isShownOrQueued }
        }
        // The network comes back: the dialog goes and the reconnect message shows.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        LenderJourneyDriver.waitUntil { texts(screen.window.decorView).contains("\u2713 Connected") }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aFridaAgentThreadInTheProcessShowsTheCriticalAlert() {
        LenderJourneyDriver.validatedNetwork()
        // Frida's agent runs its script loop on a thread of this name inside the app's process.
        val agent = Thread { Thread.sleep(30_000) }.apply { name = "gum-js-loop"; isDaemon = true; start() }
        try {
            Robolectric.buildActivity(Screen::class.java).setup()
            LenderJourneyDriver.waitUntil { ShadowDialog.getLatestDialog() != null }
            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.contains("Critical Alert"))
            assertEquals("Exit", alert.getButton(DialogInterface.BUTTON_POSITIVE).text)
        } finally {
            agent.interrupt()
        }
    }

    @Test
    fun aFridaInjectorPipeHeldByTheProcessShowsTheCriticalAlert() {
        LenderJourneyDriver.validatedNetwork()
        // Frida's injector talks to its agent over named pipes called linjector-*, held open in the app's process.
        val pipe = File(System.getProperty("java.io.tmpdir"), "linjector-${System.nanoTime()}")
        ProcessBuilder("mkfifo", pipe.path).start().waitFor()
        val held = RandomAccessFile(pipe, "rw")
        try {
            Robolectric.buildActivity(Screen::class.java).setup()
            LenderJourneyDriver.waitUntil { ShadowDialog.getLatestDialog() != null }
            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.contains("Critical Alert"))
        } finally {
            held.close()
            pipe.delete()
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
