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
class BackgroundTaskCoroutine(val target: Any?, completion: TaskContinuation?, val taskId: Int) :
    SuspendingBlock(2, completion), TwoArgFunction {

    override fun create(value: Any?, completion: TaskContinuation): TaskContinuation =
        when (taskId) {
            0 -> BackgroundTaskCoroutine(target as DebuggerFlag, completion, 0)
            1 -> BackgroundTaskCoroutine(target as SerialLoader, completion, 1)
            2 -> BackgroundTaskCoroutine(target as Sign3AppRunningWorker, completion, 2)
            3 -> BackgroundTaskCoroutine(target as BufferedReader, completion, 3)
            4 -> BackgroundTaskCoroutine(target as PdfView, completion, 4)
            5 -> BackgroundTaskCoroutine(target as TamperingDetector, completion, 5)
            else -> BackgroundTaskCoroutine(target as RootParamsCollector, completion, 6)
        }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val completion = continuation as TaskContinuation
        // Cases 1, 2 and 4 discard the body's result and return UnitValue; the others pass it
        // through.
        return when (taskId) {
            0 -> BackgroundTaskCoroutine(target as DebuggerFlag, completion, 0).invokeSuspend(UnitValue.INSTANCE)
            1 -> {
                BackgroundTaskCoroutine(target as SerialLoader, completion, 1).invokeSuspend(UnitValue.INSTANCE)
                UnitValue.INSTANCE
            }
            2 -> {
                BackgroundTaskCoroutine(target as Sign3AppRunningWorker, completion, 2).invokeSuspend(UnitValue.INSTANCE)
                UnitValue.INSTANCE
            }
            3 -> BackgroundTaskCoroutine(target as BufferedReader, completion, 3).invokeSuspend(UnitValue.INSTANCE)
            4 -> {
                (create(scope, completion) as BackgroundTaskCoroutine).invokeSuspend(UnitValue.INSTANCE)
                UnitValue.INSTANCE
            }
            5 -> BackgroundTaskCoroutine(target as TamperingDetector, completion, 5).invokeSuspend(UnitValue.INSTANCE)
            else -> BackgroundTaskCoroutine(target as RootParamsCollector, completion, 6).invokeSuspend(UnitValue.INSTANCE)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Rethrows a failed resume result before any task work runs.
        ResultChecks.throwOnFailure(result)
        return when(taskId){
            0 -> {
                val connectivityManager = (target as DebuggerFlag).context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // True when the default network has a proxy configured.
                connectivityManager.getDefaultProxy() != null
            }

            1 -> {
                val loader = target as SerialLoader
                SensorDataStore.logEvent(IntelligenceRequest(PushTrigger.SENSOR_LISTENING_START_BY_CLIENT), loader, loader.sensorId, 0,loader.payload as String, null,40)
                UnitValue.INSTANCE
            }

            2 -> {
                (target as Sign3AppRunningWorker).registerReceiver(5)
                UnitValue.INSTANCE
            }

            3 -> {
                (target as BufferedReader).readLine()
            }

            4 -> {
                val pdfView = target as PdfView
                pdfView.startActionMode(pdfView.p0, ActionMode.TYPE_FLOATING)
                UnitValue.INSTANCE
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
