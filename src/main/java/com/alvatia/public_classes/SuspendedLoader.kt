package com.alvatia.public_classes

import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * The second value is true on success and failure alike.
 */
suspend fun loadWithFallback(
    updater: DataStoreUpdater
): Pair<ChannelResultBase, Boolean> {
    // On failure, the result carries the current counter value and the error
    val result: ChannelResultBase = try {
        updater.loadResult(true)
    } catch (ex: Throwable) {
        // Any Throwable from loading is turned into a failure result rather than rethrown.
        val counter = updater.counter()
        ChannelResultFailure(counter.read(), ex)
    }
    return result to true
}

suspend fun <T> readFileConfig(config: FileConfig<T>): T {
    try {
        // use closes the stream after reading, including when readFrom throws.
        return io.sentry.config.a.h(config.file, FileInputStream(config.file)).use { input ->
            config.serializer.readFrom(input)
        }
    } catch (ex: FileNotFoundException) {
        val file = config.file
        val serializer = config.serializer
        // The first FileNotFoundException alone does not decide; existence is checked again.
        val exists = file.exists()
        if (!exists) {
            // The file was deleted or never existed. We return the defaultValue set in the serializer.
            return serializer.defaultValue
        } else {
            // The file is there, so read it once more; a missing file is then reported together with its directory.
            try {
                return io.sentry.config.a.h(file, FileInputStream(file)).use { input ->
                    serializer.readFrom(input)
                }
            } catch (secondEx: Exception) {
                // Only a repeated FileNotFoundException is wrapped with the parent directory;
                // other errors pass through unchanged.
                throw if (secondEx is FileNotFoundException) {
                    ContextUtils.missingFileError(config.file.parent, secondEx)
                } else {
                    secondEx
                }
            }
        }
    }
}

/**
 * The pipeline and input are handed to runScoped through a PipelineInvoker.
 */
suspend fun <IN, OUT> runPipeline(pipeline: Pipeline<IN, OUT>, input: InputSource<IN>): OutputDestination<OUT> {
    return BundleUtils.runScoped(
        PipelineInvoker(pipeline, input, null)
    )
}
