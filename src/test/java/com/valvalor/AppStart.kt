package com.valvalor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.valvalor.ui.LenderJourneyDriver
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sdk.Sign3Server
import stubs.lender.LenderServer

/**
 * The start command (README): boots the manifest's Application and launcher activity under Robolectric, with the
 * lender and SDK replacements from stubs/ running, follows the screens the app opens by itself and prints what
 * each one shows. Not part of the test run (surefire excludes it; `-Dtest=AppStart` runs it).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() {
            LenderServer.start(Integer.getInteger("lender.port", 0))
            Sign3Server.start()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("== application: ${app.javaClass.name}")
        // The host's network: connected and validated, as the screens require before they send.
        LenderJourneyDriver.validatedNetwork()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var shown = 0
        while (intent != null && shown < 8) {
            val screen = try {
                Class.forName(intent.component!!.className) as Class<Activity>
            } catch (e: ClassNotFoundException) {
                println("== ${intent.component!!.className} is not in the build yet (kept-out.txt)")
                return
            }
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            repeat(20) { showDrawables(activity.window.decorView); ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50) }
            println("== screen: ${activity.javaClass.simpleName}")
            texts(activity.window.decorView).forEach { println("   $it") }
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            shown++
        }
        // The SDK's work, scheduled by the app's start on the WorkManager the manifest's start-up provider initialised.
        WorkManager.getInstance(app).getWorkInfosByTag("BOOT_WORKER").get().forEach {
            val every = it.periodicityInfo?.let { p -> ", every ${p.repeatIntervalMillis / 1000} s" } ?: ""
            println("== SDK work: ${it.tags.sorted()} ${it.state}$every, next run in ${(it.nextScheduleTimeMillis - System.currentTimeMillis()) / 1000} s")
        }
    }

    /** Robolectric reports the window as GONE to ImageView, so animated drawables (the splash's Lottie) would wait to be shown. */
    private fun showDrawables(view: View) {
        if (view is ImageView) view.drawable?.setVisible(true, false)
        if (view is ViewGroup) (0 until view.childCount).forEach { showDrawables(view.getChildAt(it)) }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }?.let { "[${view.javaClass.simpleName}] $it" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
