/*
 * Wraps a Context and an integer serviceId. The serviceId is fixed at construction and decides
 * which context is kept, what getInstance returns and which loader createLoader builds. The class
 * also offers package-manager lookups, a check of the binder caller, and a one-thread background
 * initialisation driven by a callback.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.net.ConnectivityManager
import android.os.Binder

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AppContextHelper : mn0, LoaderFactory, PackageQuery, ValueSupplier2 {

    val serviceId: Int
    val context : Context

    /**
     * Keeps the given context unchanged whatever the serviceId is, unlike the two-argument
     * constructor.
     */
    constructor(context: Context, serviceId: Int, _applicationContextOnly: Boolean) {
        this.serviceId = serviceId
        this.context = context
    }
    constructor(context: Context, serviceId: Int) {
        this.serviceId = serviceId
        // Only serviceId 1 or 3 keeps the passed context. Every other id stores the application
        // context, so serviceId 4 or 7 holds the process-wide context.
        this.context = when (serviceId) {
            1, 3 -> context
            else -> context.applicationContext
        }
    }

    override fun getInstance(): Any? {
        // serviceId 7 gives the ConnectivityManager, cast as nullable so a missing service yields
        // null. Any other id falls through to AesEncryptor.getInstance.
        when (serviceId) {
            SERVICE_CONNECTIVITY
            -> return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        }
        return AesEncryptor.getInstance(context)
    }



    override fun a(callback: rs3) {
        val name = "EmojiCompatInitializer"
        // With 0 core threads, at most 1 thread and an unbounded deque, tasks run one at a time on
        // a single named worker.
        val threadPoolExecutor = ThreadPoolExecutor(
            0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(),
            NamedThreadFactory(name)
        )
        // Lets the idle worker end after the 15-second keep-alive so the pool holds no thread once
        // the task is done.
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        threadPoolExecutor.execute(InitTask(this, callback, threadPoolExecutor, 10))
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo2(flags: Int, packageName: String): ApplicationInfo {
        return context.packageManager.getApplicationInfo(packageName, flags )
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packageName: String): PackageInfo? {
        return context.packageManager.getPackageInfo(packageName, flags )
    }

    /**
     * Binder.getCallingUid returns this process's uid outside a binder call. In that case the
     * answer comes from BackPressedHelper.isTrustedCaller. Otherwise the caller's package name is
     * looked up, and a null name gives false.
     */
    fun isCallerInstantApp(): Boolean {
        val callingUid = Binder.getCallingUid()
        val myUid = android.os.Process.myUid()
        if (callingUid == myUid) {
            return BackPressedHelper.isTrustedCaller(context)
        }
        val nameForUid = context.packageManager.getNameForUid(Binder.getCallingUid())
        return if (nameForUid != null) {
            context.packageManager.isInstantApp(nameForUid)
        } else {
            false
        }
    }

    /**
     * serviceId 4 yields a ContextLoader with 0, and every other id builds a ResourceModelLoader
     * from the model that oy builds.
     */
    override fun createLoader(oy: MobileNumberBinding): ViewHolderFactory {
        when (serviceId) {
            4
            -> return ContextLoader(context, 0)
            else -> {
                // Int::class.javaObjectType is the boxed java.lang.Integer class, not the
                // primitive int class.
                val url = oy.build(Int::class.javaObjectType, AssetFileDescriptor::class.java)
                return ResourceModelLoader(context, url)
            }
        }
    }

    companion object {
        private const val SERVICE_CONNECTIVITY = 7
    }
}
