/*
 * Collects a flow of Boolean values and, when a value matches the trigger for the configured mode,
 * ends the current process in a way chosen by that mode. Mode 4 triggers on false and every other
 * mode on true, and a non-matching value returns with no effect. Each branch records event 105,
 * finishes activities through IdentityManager, attempts the termination, then records 204 and 303.
 * In some branches it runs a DetectionCheck on the main dispatcher in between. Throwables raised
 * inside a branch's try are caught, and most branches record them as 402, while mode 6 ignores
 * them.
 */
package com.alvatia.public_classes

import android.os.Process
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ProcessKiller(
    private val intelligence: IdentityManager,
    private val mode: Int
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Mode 3 is checked before the shared trigger logic below. It acts only on true and always
        // returns here, so it never reaches the when.
        if (mode == 3) {
            if (value) {
                try {
                    intelligence.trackUserEvent(105)
                    IdentityManager.finishActivities()
                    // Sends signal 9 (SIGKILL) to this process's own pid.
                    android.os.Process.sendSignal(android.os.Process.myPid(), 9)
                    intelligence.trackUserEvent(204)
                    /* Not in the build: needs MainThreadTask (exists nowhere) -- a main-thread task after the kill
                    runBlocking(Dispatchers.Main, MainThreadTask(2, null, 6))
                    */
                    intelligence.trackUserEvent(303)
                } catch (e: Throwable) {
                    // Any Throwable from the steps above, including one from finishActivities, is
                    // recorded as 402 and not rethrown.
                    intelligence.trackUserEvent(402)
                }
            }
            return
        }

        // mode 4 acts on a false value, all other modes on a true one
        if (mode == 4) {
            if (value) {
                return
            }
        } else if (!value) {
            return
        }

        when (mode) {
            0 -> {
                try {
                    intelligence.trackUserEvent(105)
                    IdentityManager.finishActivities()
                    // Starts toybox kill -9 for this pid as a separate child process. exec returns
                    // once the child has started and does not wait for the signal, so the
                    // following lines can run before it arrives.
                    Runtime.getRuntime().exec(
                        arrayOf(
                            "/system/bin/toybox",
                            "kill",
                            "-9",
                            Process.myPid().toString()
                        )
                    )
                    intelligence.trackUserEvent(204)
                    // Suspends while DetectionCheck(7) runs on the main dispatcher, then resumes
                    // here.
                    withContext(Dispatchers.Main) { DetectionCheck(7).run() }
                    intelligence.trackUserEvent(303)
                } catch (e: Throwable) {
                    intelligence.trackUserEvent(402)
                }
            }

            1 -> {
                try {
                    intelligence.trackUserEvent(105)
                    IdentityManager.finishActivities()
                    Process.killProcess(Process.myPid())
                    intelligence.trackUserEvent(204)
                    /* Not in the build: needs SecurityCheckTask (exists nowhere) -- a main-thread check after the kill
                    withContext(Dispatchers.Main, SecurityCheckTask(2, null, 0))
                    */
                    intelligence.trackUserEvent(303)
                } catch (e: Throwable) {
                    intelligence.trackUserEvent(402)
                }
            }

            2 -> {
                try {
                    intelligence.trackUserEvent(105)
                    IdentityManager.finishActivities()
                    // Stops the runtime at once with status 0, without running shutdown hooks,
                    // unlike System.exit in mode 4.
                    Runtime.getRuntime().halt(0)
                    intelligence.trackUserEvent(204)
                    /* Not in the build: needs SecurityCheckTask (exists nowhere) -- a main-thread check after the kill
                    withContext(Dispatchers.Main, SecurityCheckTask(2, null, 1))
                    */
                    intelligence.trackUserEvent(303)
                } catch (e: Throwable) {
                    intelligence.trackUserEvent(402)
                }
            }

            // Reached only when value is false, because of the inverted trigger check above.
            4 -> {
                try {
                    intelligence.trackUserEvent(105)
                    IdentityManager.finishActivities()
                    System.exit(0)
                    intelligence.trackUserEvent(204)
                    /* Not in the build: needs SecurityCheckTask (exists nowhere) -- a main-thread check after the kill
                    withContext(Dispatchers.Main, SecurityCheckTask(2, null, 25))
                    */
                    intelligence.trackUserEvent(303)
                } catch (e: Throwable) {
                    intelligence.trackUserEvent(402)
                }
            }

            5 -> {
                try {
                    intelligence.trackUserEvent(105)
                    IdentityManager.finishActivities()
                    // Looks up android.system.Os by reflection and calls its static kill(int, int)
                    // with a null receiver to send signal 9 to this pid. A failed lookup or
                    // invocation ends in the catch as 402.
                    val osClass = Class.forName("android.system.Os")
                    val kill = osClass.getMethod(
                        "kill",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    kill.invoke(null, Process.myPid(), 9)
                    intelligence.trackUserEvent(204)
                    /* Not in the build: needs SecurityCheckTask (exists nowhere) -- a main-thread check after the kill
                    withContext(Dispatchers.Main, SecurityCheckTask(2, null, 28))
                    */
                    intelligence.trackUserEvent(303)
                } catch (e: Throwable) {
                    intelligence.trackUserEvent(402)
                }
            }

            6 -> {
                // Event 105 is recorded outside the try here. Any Throwable from the kill attempt
                // is swallowed without a 402, and finishActivities and the later events follow
                // regardless.
                intelligence.trackUserEvent(105)
                try {
                    val pid = Process.myPid()
                    // A separate thread sends SIGNAL_KILL while the calling thread halts the
                    // runtime, so the two termination paths race. The pid is read once before that
                    // thread starts.
                    Thread { Process.sendSignal(pid, Process.SIGNAL_KILL) }.apply {
                        name = "worker-sync"
                        start()
                    }
                    Runtime.getRuntime().halt(0)
                } catch (e: Throwable) {
                }
                IdentityManager.finishActivities()
                intelligence.trackUserEvent(204)
                /* Not in the build: needs SecurityCheckTask (exists nowhere) -- a main-thread check after the kill
                withContext(Dispatchers.Main, SecurityCheckTask(2, null, 29))
                */
                intelligence.trackUserEvent(303)
            }

            7 -> {
                try {
                    intelligence.trackUserEvent(105)
                    IdentityManager.finishActivities()
                    // Reflectively calls a static _exit(int) on android.system.Os with status 0.
                    // If the method cannot be found or invoked, the exception is recorded as 402.
                    Class.forName("android.system.Os")
                        .getMethod("_exit", Int::class.javaPrimitiveType)
                        .invoke(null, 0)
                    intelligence.trackUserEvent(204)
                    withContext(Dispatchers.Main) { DetectionCheck(3).run() }
                    intelligence.trackUserEvent(303)
                } catch (e: Throwable) {
                    intelligence.trackUserEvent(402)
                }
            }

            else -> {
                // Taken for any mode outside 0 to 7, since mode 3 has already returned. It starts
                // /system/bin/kill -9 for this pid as a child process, with the same non-waiting
                // exec behaviour as mode 0.
                try {
                    intelligence.trackUserEvent(105)
                    IdentityManager.finishActivities()
                    Runtime.getRuntime().exec(
                        arrayOf(
                            "/system/bin/kill",
                            "-9",
                            Process.myPid().toString()
                        )
                    )
                    intelligence.trackUserEvent(204)
                    withContext(Dispatchers.Main) { DetectionCheck(4).run() }
                    intelligence.trackUserEvent(303)
                } catch (e: Throwable) {
                    intelligence.trackUserEvent(402)
                }
            }
        }
    }
}
