/*
 * Holds five untyped slots that each entry point reads differently: a lazy ViewModel lookup, a
 * SavedStateHandle writer, a CameraX output-config builder and a stream-spec builder. Each
 * constructor fills the slots for one of these uses, and the matching method casts them back.
 * Calling a method after a different constructor therefore ends in a cast failure or a
 * missing-property error. linkConsumer ignores the slots and only forwards a dual-output
 * configuration to a surface edge.
 */
package com.alvatia.public_classes

import android.util.Range
import android.util.Size
import androidx.camera.core.DynamicRange
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.concurrent.DualOutConfig
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.common.util.concurrent.ListenableFuture
import kotlin.reflect.KClass

/**
 * For the ViewModel path, surface holds the class; targets, format and clientVersion hold the
 * store, factory and extras producers; and dynamicRange caches the created instance.
 */
class ViewModelLazyHolder(
    var surface: Any?, var targets: Any?, var format: Any?,
    var clientVersion: Any?, var dynamicRange: Any?
) : Lazy<Any?> {

    // The Any? cast selects the primary constructor over the Boolean/Double one
    constructor() : this(null as Any?, null, null, null, null)
    /**
     * Resolves to the more specific five-argument Boolean/Double constructor, so b must be
     * non-null. clientVersion then becomes b && false, which is false.
     */
    constructor(b: Boolean?, d: Double?) : this(b, d, null, false, null)

    /**
     * Only surface is filled, with a SavedStateHandle over the map, and putValue writes into it.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(initialState: Map<*, *>) : this(
        SavedStateHandle(initialState as Map<String, Any?>),
        null,
        null,
        null,
        null
    )

    /**
     * These arguments match only the primary constructor, and dynamicRange stays null until the
     * first read of value.
     */
    constructor(
        viewModelClass: KClass<out ViewModel>, storeProducer: () -> Any?,
        factoryProducer: () -> Any?, extrasProducer: () -> Any?
    ) : this(viewModelClass, storeProducer, factoryProducer, extrasProducer, null)

    // The Any? cast selects the primary constructor instead of this one
    constructor(
        b: Boolean?, d: Double?, d1: Double?, b1: Boolean?, d2: Double?
    ) : this(b as Any?, d, d1, b!! && b1!!, d2)

    /**
     * Returns the cached instance when dynamicRange is set. Otherwise it invokes the three
     * producers, asks a ViewModelProvider for the class under its default key and caches the
     * result.
     */
    override val value: Any? get() =
        dynamicRange.let { value ->
            value ?: run {
                val store = (targets as () -> ViewModelStore)()
                val factory = (format as () -> ViewModelProvider.Factory)()
                val extras = (clientVersion as () -> CreationExtras)()
                val provider = ViewModelProvider(store, factory, extras)

                @Suppress("UNCHECKED_CAST")
                val vmClazz = (surface as KClass<ViewModel>).qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

                // For a class org.sample.MyVm the key is
                // "androidx.lifecycle.ViewModelProvider.DefaultKey:org.sample.MyVm", so one store
                // gives back the same instance per class.
                provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$vmClazz", surface as KClass<ViewModel>)
            }.also { dynamicRange = it }
        }

    /**
     * True once dynamicRange holds a value, whether cached by a read of value or set by a
     * constructor.
     */
    override fun isInitialized(): Boolean = dynamicRange != null

    /**
     * Only valid after the Map constructor; otherwise the cast throws. Live data and flows under
     * the same key receive the new value.
     */
    fun putValue(o: Any?, key: String) {
        (surface as SavedStateHandle)[key] = o
    }
    @Suppress("UNCHECKED_CAST")
    fun buildSurface(): SessionConfig.OutputConfig {
        // Collects the name of every null slot with a leading space. With surface and dynamicRange
        // unset, for example, the message is "Missing required properties: surface dynamicRange".
        val missing = buildString {
            arrayOf("surface" to surface, "sharedSurfaces" to targets,
                "mirrorMode" to format, "surfaceGroupId" to clientVersion,
                "dynamicRange" to dynamicRange
            ).forEach { (key, value) ->
                if (value == null) append(" $key")
            }
        }.takeIf { it.isNotEmpty() }
        missing?.let { throw IllegalStateException("Missing required properties:$it") }
        // Past the check all five slots are non-null. They are read as the surface, the shared
        // surfaces, the mirror mode, the surface group id and the dynamic range.
        return SessionConfig.OutputConfig.builder(surface as DeferrableSurface).setSharedSurfaces(targets as List<DeferrableSurface>)
            .setMirrorMode(format as Int).setSurfaceGroupId(clientVersion as Int).setDynamicRange(dynamicRange as DynamicRange).build()
    }
    fun linkConsumer(
        surfaceRef0: CameraInternal?,
        surfaceRef1: CameraInternal?,
        pipeline0: SurfaceEdge,
        pipeline1: SurfaceEdge,
        entry: Map.Entry<DualOutConfig, SurfaceEdge>
    ): ListenableFuture<SurfaceOutput> {

        val consumer = entry.value
        // The primary input info pairs the first edge's resolution with the primary config's crop,
        // rotation and mirroring; the camera is passed only when that edge has a camera transform.
        val streamConfig = SurfaceOutput.CameraInputInfo.of(pipeline0.streamSpec.resolution, entry.key.primaryOutConfig.cropRect,
            if (pipeline0.hasCameraTransform()) surfaceRef0 else null,
            entry.key.primaryOutConfig.rotationDegrees, entry.key.primaryOutConfig.isMirroring
        )
        val streamConfig2 = SurfaceOutput.CameraInputInfo.of(pipeline1.streamSpec.resolution, entry.key.secondaryOutConfig.cropRect,
            if (pipeline1.hasCameraTransform()) surfaceRef1 else null,
            entry.key.secondaryOutConfig.rotationDegrees, entry.key.secondaryOutConfig.isMirroring
        )
        // This value is the primary config's format, which is passed as the output's format.
        val mirrorMode = entry.key.primaryOutConfig.format

        // The edge checks the main thread, that it is open and not yet linked ("Consumer can only
        // be linked once."), marks it linked and builds the output; the caller hands it on.
        return consumer.createSurfaceOutputFuture(mirrorMode, streamConfig, streamConfig2)
    }

    fun buildResolution(): StreamSpec {
        // Same missing-slot check as buildSurface, but over four slots; clientVersion is left out
        // because implementation options are applied only when it is non-null.
        val missing = buildString {
            arrayOf("resolution" to surface, "dynamicRange" to targets,
                "expectedFrameRateRange" to format, "zslDisabled" to dynamicRange
            ).forEach { (key, value) ->
                if (value == null) append(" $key")
            }
        }.takeIf { it.isNotEmpty() }

        missing?.let { throw IllegalStateException("Missing required properties:$it") }
        @Suppress("UNCHECKED_CAST")
        return StreamSpec.builder(surface as Size).setDynamicRange(targets!! as DynamicRange).setExpectedFrameRateRange(format!! as Range<Int>)
            .apply { (clientVersion as Config?)?.let { setImplementationOptions(it) } }.setZslDisabled(dynamicRange as Boolean).build()
    }
}
