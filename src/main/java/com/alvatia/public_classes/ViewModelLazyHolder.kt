package com.alvatia.public_classes

import android.util.Range
import android.util.Size

/**
 * The five fields take different meanings depending on which constructor or method is used.
 */
class ViewModelLazyHolder(
    var surface: Any?, var targets: Any?, var format: Any?,
    var clientVersion: Any?, var dynamicRange: Any?
) : LazyValue {

    // The Any? cast selects the primary constructor over the Boolean/Double one
    constructor() : this(null as Any?, null, null, null, null)
    /**
     * Delegates with b1 = false, so clientVersion ends up false. b must be non-null or `b!!`
     * throws.
     */
    constructor(b: Boolean?, d: Double?) : this(b, d, null, false, null)

    constructor(initialState: Map<*, *>) : this(
        MapUtils.toMutableMap(initialState),
        LinkedHashMap<Any, Any>(),
        LinkedHashMap<Any, Any>(),
        LinkedHashMap<Any, Any>(),
        null
    ) {
        // Set after delegation because `this` cannot be passed in the delegating call.
        dynamicRange = BundleProvider(2, this)
    }

    constructor(
        viewModelClass: ClassMetadata, storeProducer: () -> ViewModelStore,
        factoryProducer: () -> ViewModelFactory?, extrasProducer: () -> CreationExtras?
    ) : this(viewModelClass, storeProducer, factoryProducer, extrasProducer, null)

    // The Any? cast selects the primary constructor instead of this one
    constructor(
        b: Boolean?, d: Double?, d1: Double?, b1: Boolean?, d2: Double?
    ) : this(b as Any?, d, d1, b!! && b1!!, d2)

    /**
     * dynamicRange caches the created instance, so the producers run only on the first call.
     */
    override fun getValue(): Any? =
        dynamicRange.let { value ->
            value ?: run {
                val store = (targets as () -> ViewModelStore)()
                val factory = (format as () -> ViewModelFactory)()
                val extras = (clientVersion as () -> CreationExtras)()
                val provider = ConcurrencyGate(store, factory, extras)

                @Suppress("UNCHECKED_CAST")
                val vmClazz = (surface as ClassMetadata).qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

                // The key is the default prefix plus the qualified name. Local and anonymous
                // classes have no qualified name and fail earlier.
                provider.get(surface as ClassMetadata, "androidx.lifecycle.ViewModelProvider.DefaultKey:$vmClazz")
            }.also { dynamicRange = it }
        }

    /**
     * Only valid after the Map constructor; otherwise the casts throw. Holders in format and
     * clientVersion under the same key receive the new value.
     */
    fun putValue(o: Any?, key: String) {
        (surface as LinkedHashMap<String, Any?>).put(key, o)
        (format as LinkedHashMap<String, Any?>)[key]?.let {
            (it as ValueHolder).setValue(o)
        }
        (clientVersion as LinkedHashMap<String, Any?>)[key]?.let {
            (it as ValueHolder).setValue(o)
        }
    }
    fun buildSurface(): SurfaceConfig {
        // Collects every null field so a single exception names them all. For example, nulls in
        // format and clientVersion give ":" followed by " mirrorMode surfaceGroupId".
        val missing = buildString {
            arrayOf("surface" to surface, "sharedSurfaces" to targets,
                "mirrorMode" to format, "surfaceGroupId" to clientVersion,
                "dynamicRange" to dynamicRange
            ).forEach { (key, value) ->
                if (value == null) append(" $key")
            }
        }.takeIf { it.isNotEmpty() }
        missing?.let { throw IllegalStateException("Missing required properties:$it") }
        return SurfaceConfig(surface as Surface, targets as List<OutputSurface>, format as Int, clientVersion as Int, dynamicRange as DynamicRange)
    }
    fun linkConsumer(
        surfaceRef0: OutputSurface?,
        surfaceRef1: OutputSurface?,
        pipeline0: PipelineNode,
        pipeline1: PipelineNode,
        entry: Map.Entry<StreamKey, PipelineNode>
    ) {

        val consumer = entry.value
        // A surface is attached only when its pipeline asks for it. mirrorMode comes from the
        // first key alone.
        val streamConfig = StreamConfig(pipeline0.spec.resolution, entry.key.first.cropRect,
            if (pipeline0.attachSurface) surfaceRef0 else null,
            entry.key.first.rotation, entry.key.first.mirrored
        )
        val streamConfig2 = StreamConfig(pipeline1.spec.resolution, entry.key.second.cropRect,
            if (pipeline1.attachSurface) surfaceRef1 else null,
            entry.key.second.rotation, entry.key.second.mirrored
        )
        val mirrorMode = entry.key.first.mirrorMode

        BlobConverter.checkThread()
        consumer.ensureOpen()
        CloseFinallyKt.checkState(!consumer.linked, "Consumer can only be linked once.")

        // Marked linked before the async work starts, so a repeat call fails at checkState.
        consumer.linked = true
        val output = consumer.output

        val transformAsync = AwaitAll.transformAsync(output.future(),
            TransformRequest(consumer, output, mirrorMode, streamConfig, streamConfig2),
            ArrayBounds.executor()
        )

        // The listener runs on the same executor once the transform completes.
        transformAsync.addListener(
            PendingRunnable(0, transformAsync,
                ImageCaptureHolder(20, this, consumer)
            ), ArrayBounds.executor()
        )
    }

    fun buildResolution(): ResolutionConfig {
        val missing = buildString {
            arrayOf("resolution" to surface, "dynamicRange" to targets,
                "expectedFrameRateRange" to format, "zslDisabled" to dynamicRange
            ).forEach { (key, value) ->
                if (value == null) append(" $key")
            }
        }.takeIf { it.isNotEmpty() }

        missing?.let { throw IllegalStateException("Missing required properties:$it") }
        // clientVersion is not in the missing check, because it is cast to a nullable StreamSpec.
        return ResolutionConfig(surface as Size, targets!! as DynamicRange, format!! as Range<Int>, clientVersion as StreamSpec?, dynamicRange as Boolean)
    }
}
