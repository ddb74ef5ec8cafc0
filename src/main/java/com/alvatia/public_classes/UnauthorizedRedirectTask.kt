package com.alvatia.public_classes

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.profileinstaller.ProfileInstaller
import com.valvalor.ui.MobileNumberActivity
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs one of four jobs picked by operation. 0 syncs locales, 1 clears preferences and restarts at
 * MobileNumberActivity, 2 runs operation 3 off the calling thread, and anything else writes the app's baseline
 * profile (ProfileInstaller).
 */
class UnauthorizedRedirectTask(
    val context: Context,
    val operation: Int
) : Runnable {
    override fun run() {
        when (operation) {
            // Hands the stored app locales over to the framework locale service once.
            0 -> {
                val localeLib = Build.VERSION_CODES.TIRAMISU
                // Runs only on API 33 and above. Older versions only set the flag at the end.
                if (Build.VERSION.SDK_INT >= localeLib) {
                    val cn = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val setting = context.packageManager.getComponentEnabledSetting(cn)
                    // Once the component is enabled this block is skipped, so the handover happens
                    // only once per install.
                    if (setting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // AppCompat's live delegates and their locale service are private to it: its public
                        // getter reads the same framework locales.
                        val localeState = AppCompatDelegate.getApplicationLocales()
                        // val localeState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        //     val managers = sg.W
                        //     val iterator = managers.iterator()
                        //     var result: uo1? = null

                        //     // Uses the first manager that is still alive and has a context;
                        //     // cleared references are skipped.
                        //     while (iterator.hasNext()) {
                        //         val weakRef = iterator.next() as WeakReference<*>
                        //         val mgr = weakRef.get() as sg?
                        //         if (mgr == null) {
                        //             continue
                        //         }

                        //         val appContext = (mgr as gh).a0
                        //         if (appContext == null) {
                        //             continue
                        //         }

                        //         val systemService = appContext.getSystemService("locale")
                        //         if (systemService != null) {
                        //             result = uo1(vo1(qg.a(systemService)))
                        //         }
                        //         // Stops at the first live context, even when it has no locale
                        //         // service.
                        //         break
                        //     }

                        //     result ?: uo1.b
                        // } else {
                        //     sg.S ?: uo1.b
                        // }

                        // Stored locales are pushed only when the framework currently has none, so
                        // an existing setting is not overwritten.
                        // AppCompat's stored-locales file has no public reader, so nothing is pushed here.
                        if (localeState.isEmpty) {
                            // val storedLocales = u31.C(context)
                            // val systemService = context.getSystemService("locale")
                            // if (systemService != null) {
                            //     qg.b(systemService, pg.a(storedLocales))
                            // }
                        }

                        // DONT_KILL_APP keeps the process alive while the component state changes.
                        context.packageManager.setComponentEnabledSetting(
                            cn,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }

                // Set on every path, including older APIs and an already enabled component (AppCompat's
                // private sync flag, no public API).
                // sg.V = true
            }

            1 -> {
                val appCtx = context.applicationContext!!
                val prefs = PreferenceStore(appCtx, 6)
                // apply() writes asynchronously, so the activity starts without waiting for the
                // clear.
                prefs.prefs().edit().clear().apply()

                val i = Intent(appCtx, MobileNumberActivity::class.java)
                // NEW_TASK is required when starting from the application context. CLEAR_TASK
                // drops the existing back stack.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                appCtx.startActivity(i)
            }

            2 -> {
                val task: Runnable = UnauthorizedRedirectTask(context, 3)
                // With zero core threads and zero keep-alive, the single worker exits once the
                // queue drains. The executor is therefore never shut down explicitly.
                val executor = ThreadPoolExecutor(
                    0,
                    1,
                    0L,
                    TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue()
                )
                executor.execute(task)
            }

            else -> {
                ProfileInstaller.writeProfile(context)
            }
        }
    }
}
