package com.alvatia.public_classes

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import com.valvalor.ui.MobileNumberActivity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.AndroidKeyStoreStandIn
import sdk.Sign3Server
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BehaviourCaptureTest {

    private fun startSdk(): Sign3Intelligence {
        AndroidKeyStoreStandIn.install()
        // A fresh core on this test's application, so its activity callbacks see this test's screen.
        assertEquals(true, Sign3IntelligenceTest.initAsync())
        return Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication())
    }

    private fun tap(view: EditText) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    /** Runs the main looper's clock and real time on until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            if (done()) return
            Thread.sleep(100)
        }
        fail("timed out")
    }

    private fun JsonObject.biometrics(key: String) = getAsJsonObject("c").getAsJsonObject("d").get(key)

    @Test
    fun touchesTypingFocusAndPastesOnAScreenReachTheServerAsChunksOfTheCaptureUntilItStops() {
        val sdk = startSdk()
        // The app's own mobile-number screen: its field is typed on while the capture runs.
        val controller = Robolectric.buildActivity(MobileNumberActivity::class.java).create().start()
        val screen = controller.get()
        val field = screen.binding.etPhoneNumber
        // The phone field refuses pastes; a plain field beside it (there before the SDK attaches on resume) takes one.
        val note = EditText(screen).also { screen.findViewById<ViewGroup>(android.R.id.content).addView(it) }
        controller.postCreate(null).resume().visible()
        sdk.setCaptureContext("checkout", mapOf("step" to "pay"))
        TextInputTracker.limitedInstance = null
        val captureId = sdk.startAnalyzingBehaviour()
        assertTrue(captureId.isNotEmpty())
        // The capture starts in the background; keystrokes count once its tracker is there.
        waitFor { TextInputTracker.limitedInstance != null }

        tap(field)
        field.append("98")
        val server = Sign3Server.start()
        waitFor {
            val chunks = server.behaviouralChunks(captureId)
            chunks.any { it.biometrics("c")?.asJsonObject?.getAsJsonArray("b")?.isEmpty == false } &&
                chunks.any { it.biometrics("d")?.asJsonObject?.size() ?: 0 > 0 }
        }
        val capture = server.behaviouralChunks(captureId).first().getAsJsonObject("c").getAsJsonObject("e")
        assertEquals(1, capture.get("f").asInt)
        assertEquals("checkout", capture.getAsJsonObject("g").get("name").asString)

        // The time the field held the focus, and a paste, are kept too.
        field.requestFocus()
        note.requestFocus()
        screen.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("note", "12"))
        note.onTextContextMenuItem(android.R.id.paste)
        waitFor {
            val chunks = server.behaviouralChunks(captureId)
            chunks.any { it.biometrics("e")?.asJsonArray?.isEmpty == false } && chunks.any { it.biometrics("j")?.asJsonArray?.isEmpty == false }
        }
        // The one tap is sent once, however many chunks follow it.
        val taps = { server.behaviouralChunks(captureId).sumOf { it.biometrics("c")?.asJsonObject?.getAsJsonArray("b")?.size() ?: 0 } }
        assertEquals(1, taps())

        // A tap just before the stop goes with the last chunk, once.
        tap(field)
        sdk.stopAnalyzingBehaviour()
        waitFor { FileManager.currentCapture == null }
        assertEquals(2, taps())
        val sent = server.behaviouralChunks(captureId).size
        // Touches and typing after the stop are not uploaded.
        tap(field)
        field.append("7")
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(200)
        }
        assertEquals(sent, server.behaviouralChunks(captureId).size)
    }

    @Test
    fun keystrokeTimingKeepsOnlyChangeMarkersNeverTheCharacters() {
        TextInputTracker.limitedInstance = TextInputTracker()
        val field = EditText(RuntimeEnvironment.getApplication())
        field.addTextChangedListener(TextChangeListener(field.context, "pin"))
        val edits = listOf<() -> Unit>(
            { field.setText("4") }, { field.append("27") }, { field.text.delete(2, 3) }, { field.text.replace(0, 1, "9") }
        )
        for (edit in edits) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            edit()
        }
        assertEquals(listOf("_", "__", "-", ""), TextInputTracker.limitedInstance!!.tagLogsByView["pin"]!!.values.toList())
    }

    @Test
    fun resumingTheSameScreenAgainIngestsTheChangedSignals() {
        startSdk()
        val server = Sign3Server.start()
        val sent = { server.received["sendIngestion"]?.size ?: 0 }
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        Settings.Global.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        Thread.sleep(500)
        val before = sent()
        screen.pause().resume()
        waitFor { sent() > before }
    }
}
