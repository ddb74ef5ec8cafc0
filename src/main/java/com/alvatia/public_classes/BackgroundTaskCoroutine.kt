package com.alvatia.public_classes

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.view.ActionMode

import androidx.pdf.view.PdfView

import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker

import java.io.BufferedReader

/**
 * taskId picks both the type target is cast to and the work done; any id above 5 behaves as 6.
 */
class BackgroundTaskCoroutine(val target: Any?, val taskId: Int) {

    suspend fun run(): Any? {
        return when(taskId){
            0 -> {
                /* Not in the build: needs DebuggerFlag(context) (the build's DebuggerFlag holds only its flag) -- proxy check
                val connectivityManager = (target as DebuggerFlag).context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // True when the default network has a proxy configured.
                connectivityManager.getDefaultProxy() != null
                */
                false
            }

            1 -> {
                /* Not in the build: needs SerialLoader (not written) -- logs a client's sensor start
                val loader = target as SerialLoader
                SensorDataStore.logEvent(IntelligenceRequest(PushTrigger.SENSOR_LISTENING_START_BY_CLIENT), loader, loader.sensorId, 0,loader.payload as String, null,40)
                */
                Unit
            }

            2 -> {
                (target as Sign3AppRunningWorker).registerReceiver(5)
                Unit
            }

            3 -> {
                (target as BufferedReader).readLine()
            }

            4 -> {
                /* Not in the build: androidx.pdf internal (no public API) -- starts PdfView's selection action mode
                val pdfView = target as PdfView
                pdfView.startActionMode(pdfView.p0, ActionMode.TYPE_FLOATING)
                */
                Unit
            }

            // Returns true when a debugger or a debuggable build is detected
            5 -> {
                val mContext = (target as TamperingDetector).context
                try {
                    val debuggerConnected = if (android.os.Debug.isDebuggerConnected()) 1 else 0
                    // Either check being nonzero counts: debugger flag 0 with call result 1 gives
                    // 1, so detected.
                    val debugDetected = ((debuggerConnected or ((BackPressedHelper.invokeOrDefault(LazyValueSupplier(3), 0, "call0")) as Number)
                        .toInt())) > 0
                    if (debugDetected){
                        // Caught below, so a detection yields true instead of propagating.
                        throw TamperDetectedException("Run in debuggable mode")
                    }else{
                        // Reached only when neither runtime check fired; a set FLAG_DEBUGGABLE bit
                        // also counts as detection.
                        val isDebuggable = ((mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                        if (isDebuggable.not()) false
                        else throw TamperDetectedException("Run in debug mode checked by ApplicationInfo. Flags=" + mContext.applicationInfo.flags)
                    }
                }catch (e:TamperDetectedException){
                   true
                }
            }

            else -> {
                val collector = target as RootParamsCollector
                // The new requester itself is the result, not UnitValue.
                IntegrityTokenRequester(collector.context)
            }
        }
    }

}
