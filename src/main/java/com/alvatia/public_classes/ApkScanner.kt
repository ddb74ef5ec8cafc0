package com.alvatia.public_classes

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import com.bumptech.glide.load.model.DirectResourceLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipFile

class ApkScanner : ModelLoaderFactory<Int, AssetFileDescriptor> {
    constructor() {
        mode = 0
    }

    constructor(context: Context?, mode: Int, flag: Boolean) {
        this.mode = mode
        this.context = context
    }

    var context: Context? = null
    val mode: Int

    constructor(context: Context, mode: Int) {
        this.mode = mode


        when (this.mode) {

            4 ->
                this.context = context


            5 ->
                this.context = context


            6 ->
                this.context = context

            else -> {
                this.context = context


            }
        }
    }

    override fun build(binding: MultiModelLoaderFactory): ModelLoader<Int, AssetFileDescriptor> {
        // Only mode 1 loads raw resources as file descriptors (Glide's own opener does what
        // loadResource and release below do); every other mode ignores this source.
        when (mode) {
            1 -> {
                return DirectResourceLoader.assetFileDescriptorFactory(context!!).build(binding)
            }

            else -> {
                /* Not in the build: needs ContextResourceHandler (a Glide loader under a name that exists nowhere) -- the loader of kind 2
                return ContextResourceHandler(context, 2)
                */
                throw IllegalStateException("ApkScanner mode $mode has no loader in the build")
            }
        }

    }

    override fun teardown() {}

    fun getResourceType(): Class<*> {
        return AssetFileDescriptor::class.java
    }

    // True when the binary manifest requests exactly five of the listed permissions
    // and declares the launcher category.
    fun hasLauncherManifest(file: ZipFile): Boolean {
        return try {
            val entry = file.getEntry("AndroidManifest.xml") ?: return false
            file.getInputStream(entry).use { ins ->
                var activityElements = 0
                var launchableIntentFilter = 0
                val buffer = ByteBuffer.wrap(ins.readBytes())
                val p = BinaryXmlParser()
                p.position = -1
                // Binary manifests are little-endian, so the order must be set before the first
                // next().
                p.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN)
                var event = p.next()

                // 7 ends the document, 2 starts a tag
                while (event != 7) {
                    when (event) {
                        2 -> {
                            val tag = p.nameIndex.takeIf { it >= 0 }?.let { p.strings.getOrNull(it) }
                            if (tag == "uses-permission") {
                                for (i in 0 until p.attributeCount) {
                                    // Each attribute takes five entries in attributeData, and the
                                    // second holds the string index of its name.
                                    val na = p.attributeData.get(i * 5 + 1)
                                    val n = na.takeIf { it >= 0 }?.let { p.strings.getOrNull(it) }
                                    if (n == "name") {
                                        val perm = p.attributeValue(i)
                                        // Every matching uses-permission adds one, repeats
                                        // included, so six matches fail the exact-five test as
                                        // surely as four.
                                        /* Not in the build: needs CoroutineScopes.sensitivePermissions (exists nowhere) -- the list of permissions counted
                                        if (perm in CoroutineScopes.sensitivePermissions) activityElements++
                                        */
                                        break
                                    }
                                }
                            } else if (tag == "category") {
                                for (i in 0 until p.attributeCount) {
                                    val na = p.attributeData.get(i * 5 + 1)
                                    val n = na.takeIf { it >= 0 }?.let { p.strings.getOrNull(it) }
                                    if (n == "name") {
                                        // Any launcher category anywhere in the manifest sets
                                        // this; it is never reset.
                                        if (p.attributeValue(i) == "android.intent.category.LAUNCHER") launchableIntentFilter =
                                            1
                                        break
                                    }
                                }
                            }
                        }
                    }
                    event = p.next()
                }
                activityElements == 5 && launchableIntentFilter != 0
            }
        } catch (_: Exception) {
            // A missing, truncated or unparsable manifest counts as no match rather than an error.
            false
        }
    }

    // Searches non-system launchable apps whose APK is 20 to 30 KB for a matching manifest.
    fun findLaunchableApp(): DetectionStatus {
        // Throws when built with the no-argument constructor, which leaves context null.
        val pm = context!!.packageManager
        // A package with several MAIN activities appears once per activity and may be scanned more
        // than once.
        val resolver = pm.queryIntentActivities(Intent("android.intent.action.MAIN"), PackageManager.MATCH_ALL)

        for (info in resolver) {
            try {
                val pkg = pm.getPackageInfo(info.activityInfo.packageName, 0).applicationInfo
                    ?: continue
                if (pkg.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue

                val apkFile = File(pkg.sourceDir)
                val size = apkFile.length() / 1024

                // Integer KB after truncation, so 20480 to 31743 bytes pass; 31744 bytes gives 31
                // and is skipped.
                if (size !in 20..30) continue
                ZipFile(apkFile).use { file ->
                    if (hasLauncherManifest(file)) {
                        return DetectionStatus.FOUND
                    }
                }
            } catch (e: Exception) {
                println(e.message)
            }
        }

        return DetectionStatus.NOT_FOUND


    }

    @Throws(IOException::class)
    fun release(o: Any) {
        (o as AssetFileDescriptor).close()
    }

    fun loadResource(i: Int, theme: Resources.Theme?, resources: Resources): Any? {
        return resources.openRawResourceFd(i);
    }

    companion object {
        @JvmStatic
        fun getSystemProperty(s: String): String {
            // An unset property and a failed exec both give an empty string, so callers cannot
            // tell them apart.
            return try {
                val process = Runtime.getRuntime().exec("getprop $s")
                try {
                    process.inputStream.bufferedReader().use { it.readText() }.trim()
                } finally {
                    process.destroy()
                }
            } catch (e: Exception) {
                ""
            }
        }
    }


    /* Not in the build: needs ComponentGraph, CachedProvider and the factories below (Hilt's generated graph, under names that exist nowhere) -- builds the app's component
    fun buildComponent(): ComponentGraph {
        // Built only after a context is set; the no-argument constructor leaves it null.
        val t = context ?: throw IllegalStateException("${Context::class.java.getCanonicalName()} must be set")
        val component = ComponentGraph()
        component.sharedProvider = CachedProvider.of(DefaultFactory.INSTANCE)
        // This one instance feeds both the context provider and the derived provider.
        val contextValue = ValueFactory(1, t)
        component.contextProvider = contextValue
        component.derivedProvider = CachedProvider.of(CombinedFactory(contextValue, ValueFactory(0, contextValue), 0))
        component.contextFactory = ContextFactory(component.contextProvider, 1)
        component.cachedContextFactory = CachedProvider.of(ContextFactory(component.contextProvider, 0))
        component.combinedProvider = CachedProvider.of(CombinedFactory(component.contextFactory, component.cachedContextFactory, 1))
        val composite = CompositeFactory(component.contextProvider, component.combinedProvider, ConstantFactory(1), 0)
        component.rootProvider = CachedProvider.of(
            CompositeFactory(
                DispatchFactory(
                    component.sharedProvider,
                    component.derivedProvider,
                    composite,
                    component.combinedProvider,
                    component.combinedProvider
                ),
                ProcessingFactory(
                    component.contextProvider,
                    component.derivedProvider,
                    component.combinedProvider,
                    composite,
                    component.sharedProvider,
                    component.combinedProvider,
                    component.combinedProvider
                ),
                StartupFactory(
                    component.sharedProvider,
                    component.combinedProvider,
                    composite,
                    component.combinedProvider
                ),
                1
            )
        )
        return component

    }
    */
}
