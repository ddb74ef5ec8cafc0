/*
 * Feeds camera frames from an ImageReader-backed surface to an analyzer. The constructor picks a
 * blocking or non-blocking analyzer from the backpressure strategy. onStreamSpecUpdated then calls
 * createPipeline, which builds the input reader, an optional second reader for format conversion
 * or rotation, and the session surface, and publishes the resulting session config. Rotation, crop
 * and transform updates are passed to the analyzer under its lock. onUnbind closes the surface and
 * error listener and detaches the analyzer.
 */
package com.alvatia.public_classes;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Range;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.OnePixelShiftQuirk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class ImageAnalysisUseCase extends BaseUseCase {

    public final static AnalysisDefaults DEFAULT_CONFIG = new AnalysisDefaults();

    public final Object lock = new Object();

    /**
     * Chosen once in the constructor and kept for the life of the use case; it receives frames
     * from the input reader and settings from the methods below.
     */
    public final AnalyzerBase analyzer;

    public DecorViewController decorViewController;


    /**
     * Builder from the latest createPipeline call; onOptionsUpdated adds options to it, so
     * onStreamSpecUpdated must have run first or that call fails on null.
     */
    public SessionConfigBuilder sessionBuilder;

    /**
     * Surface wrapping the input reader; each rebuild closes the previous one, and its termination
     * future triggers the reader task queued in createPipeline.
     */
    public ProvidedSurface surfaceRequest;


    /**
     * Error listener installed on the current session config; it is replaced on every rebuild and
     * closed and cleared on unbind.
     */
    public CloseableErrorListener pendingCancel;

    public ImageAnalysisUseCase(AnalysisConfig config) {
        super(config);
        AnalysisConfig imageAnalysisConfig = (AnalysisConfig) this.currentConfig;
        ConfigOption strategyOption = AnalysisConfig.BACKPRESSURE_STRATEGY;
        // Strategy 1 selects the blocking analyzer; any other value, including the default 0,
        // selects a non-blocking analyzer running on the configured background executor, or on the
        // default executor when none is set.
        if (((Integer) imageAnalysisConfig.retrieveOption(strategyOption, Integer.valueOf(0))).intValue() == 1) {
            this.analyzer = new BlockingAnalyzer();
        } else {
            TaskExecutor executor = ArrayBounds.defaultExecutor();

            ConfigOption executorOption = ThreadConfig.BACKGROUND_EXECUTOR;
            final Executor analysisExecutor = (Executor) config.retrieveOption(executorOption, executor);
            this.analyzer = new NonBlockingAnalyzer(analysisExecutor);
        }

        // The analyzer gets the output format up front; getOutputImageFormat returns 1 when the
        // option is unset.
        this.analyzer.outputImageFormat = getOutputImageFormat();


        ConfigOption rotationOption = AnalysisConfig.OUTPUT_IMAGE_ROTATION_ENABLED;
        ReadableConfig imageAnalysisConfig2 = (AnalysisConfig) this.currentConfig;

        // Rotation of output images is off unless the option is explicitly set to true.
        this.analyzer.outputImageRotationEnabled = ((Boolean) imageAnalysisConfig2.retrieveOption(rotationOption, Boolean.FALSE)).booleanValue();
    }

    /**
     * Builds the session config for one stream spec and wires the readers to the analyzer; it must
     * run on the main thread, which is checked first.
     */
    public final SessionConfigBuilder createPipeline(AnalysisConfig config, StreamSpecification suggestedResolution) {
        BlobConverter.checkMainThread();


        final Size resolution = suggestedResolution.resolution;

        ConfigOption executorOption = ThreadConfig.BACKGROUND_EXECUTOR;
        TaskExecutor executor = ArrayBounds.defaultExecutor();

        Executor backgroundExecutor = (Executor) config.retrieveOption(executorOption, executor);
        Objects.requireNonNull(backgroundExecutor);

        int strategy = (Integer) ((AnalysisConfig) this.currentConfig).retrieveOption(AnalysisConfig.BACKPRESSURE_STRATEGY, Integer.valueOf(0));
        int imageQueueDepth;

        // Queue depth: strategy 1 takes IMAGE_QUEUE_DEPTH, defaulting to 6, while every other
        // strategy uses a fixed 4 images.
        if (strategy == 1) {

            imageQueueDepth = ((Integer) ((AnalysisConfig) this.currentConfig).retrieveOption(AnalysisConfig.IMAGE_QUEUE_DEPTH, Integer.valueOf(6))).intValue();
        } else {

            imageQueueDepth = 4;
        }

        ConfigOption readerProviderOption = AnalysisConfig.IMAGE_READER_PROXY_PROVIDER;

        if (config.retrieveOption(readerProviderOption, null) != null) {
            throw new ClassCastException();
        }
        ReaderProxy analysisImageReader = new ReaderProxy(
                CoreUtils.createImageReader(
                        resolution.getWidth(), resolution.getHeight(), this.currentConfig.getInputFormat(),
                        imageQueueDepth));


        // Width and height are swapped only when a camera is attached, rotation output is enabled
        // and the relative rotation is not a multiple of 180; e.g. 640x480 at 90 degrees gives a
        // 480x640 output.
        boolean flipWH = (getCamera() != null)
                && (Boolean) ((AnalysisConfig) this.currentConfig).retrieveOption(AnalysisConfig.OUTPUT_IMAGE_ROTATION_ENABLED, Boolean.FALSE)
                && (getRelativeRotation(getCamera(), false) % 180 != 0);

        int outputImageWidth = flipWH ? resolution.getHeight() : resolution.getWidth();
        int outputImageHeight = flipWH ? resolution.getWidth() : resolution.getHeight();

        // Output format 2 produces pixel format 1 (RGBA_8888), otherwise image format 35 (YUV_420_888).
        int outputImageFormat = getOutputImageFormat() == 2 ? 1 : 35;
        // Conversion is needed only when YUV input must become RGBA output, that is input format
        // 35 with output option 2.
        boolean needsFormatConversion = this.currentConfig.getInputFormat() == 35
                && getOutputImageFormat() == 2;
        // Rotation work needs YUV input plus either a non-zero relative rotation or one-pixel
        // shift explicitly set to true; an unset shift option counts as off here.
        boolean needsRotation =
                this.currentConfig.getInputFormat() == 35
                        && ((getCamera() != null && getRelativeRotation(getCamera(), false) != 0)
                        || Boolean.TRUE.equals((Boolean) ((AnalysisConfig) this.currentConfig).retrieveOption(AnalysisConfig.ONE_PIXEL_SHIFT_ENABLED, null)));

        ReaderProxy outputImageReader = null;
        // The second reader exists only when conversion or rotation is needed; it uses the
        // possibly swapped size and the input reader's max image count, so both queues hold
        // equally many frames.
        if (needsFormatConversion || needsRotation) {
            outputImageReader = new ReaderProxy(
                    CoreUtils.createImageReader(
                            outputImageWidth,
                            outputImageHeight,
                            outputImageFormat,
                            analysisImageReader.getMaxImages()));

        }

        if (outputImageReader != null) {
            AnalyzerBase analyzer = this.analyzer;
            // Set under analyzerLock, the same lock the setters below use for the analyzer's
            // shared fields.
            synchronized (analyzer.analyzerLock) {
                analyzer.processedImageReader = outputImageReader;
            }
        }

        CameraHandle camera = getCamera();
        if (camera != null) {
            // Without an attached camera the analyzer keeps whatever rotation it had before.
            this.analyzer.relativeRotation = getRelativeRotation(camera, false);
        }

        // Frames arriving in the input reader are delivered to the analyzer on the background
        // executor.
        analysisImageReader.setOnImageAvailableListener(this.analyzer, backgroundExecutor);

        SessionConfigBuilder sessionConfigBuilder = SessionConfigBuilder.createFrom(
                config, suggestedResolution.resolution);
        SessionConfigurationCompat sessionConfig = suggestedResolution.implementationOptions;
        // Implementation options from the stream spec are merged only when the spec carries them.
        if (sessionConfig != null) {
            sessionConfigBuilder.captureConfigBuilder.addImplementationOptions(sessionConfig);
        }

        // The old surface is closed before it is replaced, so its termination task can run for the
        // old readers.
        if (this.surfaceRequest != null) {
            this.surfaceRequest.close();
        }
        this.surfaceRequest = new ProvidedSurface(analysisImageReader.getSurface(), resolution,
                this.currentConfig.getInputFormat());


        // The task holds both readers (the second may be null) and runs on the main executor once
        // the surface's termination future completes.
        Runnable imageReaderProxiesCleaner = new StateNotifier(27,
                analysisImageReader, outputImageReader);
        TaskExecutor executor2 = ArrayBounds.mainExecutor();
        AwaitAll.wrap(this.surfaceRequest.terminationFuture).addListener(imageReaderProxiesCleaner, executor2);

        // The spec's frame rate range is stored in the capture options as the expected range.
        Range<Integer> expectedFps = suggestedResolution.frameRateRange;
        ((MutableOptions) sessionConfigBuilder.captureConfigBuilder.options).insertOption(CaptureOptions.EXPECTED_FRAME_RATE_RANGE, expectedFps);

        sessionConfigBuilder.addSurface(this.surfaceRequest, suggestedResolution.dynamicRange, -1);

        // The previous listener is closed before a new one, wrapping a callback to this use case,
        // is set on the builder and kept in pendingCancel.
        if (this.pendingCancel != null) {
            this.pendingCancel.close();
        }
        sessionConfigBuilder.errorListener = this.pendingCancel = new CloseableErrorListener(
                new UseCaseCallback(0, this));
        return sessionConfigBuilder;
    }

    /**
     * Defaults to 1 when unset; the value 2 selects the RGBA path in createPipeline.
     */
    public int getOutputImageFormat() {
        return (Integer) ((AnalysisConfig) this.currentConfig).retrieveOption(AnalysisConfig.OUTPUT_IMAGE_FORMAT, Integer.valueOf(1));
    }

    /** {@inheritDoc} */
    @Override
    public UseCaseConfig getDefaultConfig(boolean isColdCamera,
                  UseCaseConfigFactory factory) {
        // Starts from the factory's config for this capture type; for a cold camera the use case
        // defaults are merged in, and a null merged config yields null.
        UseCaseConfig defaultConfig = AnalysisDefaults.CONFIG;
        SessionConfigurationCompat captureConfig =
                factory.getConfig(defaultConfig.getCaptureType(), 1);
        if (isColdCamera) {
            captureConfig = SessionConfigurationCompat.mergeConfigs(captureConfig, defaultConfig);
        }

        if (captureConfig == null) {
            return null;
        }

        AnalysisConfigBuilder builder = (AnalysisConfigBuilder) getConfigBuilder(captureConfig);
        return new AnalysisConfig(OptionsBundle.from(builder.mutableConfig));
    }

    /** {@inheritDoc} */
    @Override
    public UseCaseConfigBuilder getConfigBuilder(SessionConfigurationCompat config) {
        return new AnalysisConfigBuilder(MutableOptions.from(config));
    }

    /** {@inheritDoc} */
    @Override
    public void onBind() {
        // Marks the analyzer attached; onUnbind sets the flag back to false.
        AnalyzerBase analyzer = this.analyzer;
        analyzer.attached = true;
    }

    @Override
    public UseCaseConfig onMergeConfig(CameraInfoHandle cameraInfo,
                  UseCaseConfigBuilder existingConfig) {
        ConfigOption shiftOption = AnalysisConfig.ONE_PIXEL_SHIFT_ENABLED;
        AnalysisConfig imageAnalysisConfig = (AnalysisConfig) this.currentConfig;

        Boolean onePixelShiftSetting = (Boolean) imageAnalysisConfig.retrieveOption(shiftOption, null);
        boolean enabledViaQuirk = cameraInfo.getQuirks().contains(OnePixelShiftQuirk.class);
        // An explicit ONE_PIXEL_SHIFT_ENABLED setting wins over the device quirk, and only an
        // unset option lets the quirk decide; e.g. false on a device with the quirk turns the
        // shift off.
        if (onePixelShiftSetting != null) {
            enabledViaQuirk = onePixelShiftSetting.booleanValue();
        }
        this.analyzer.onePixelShiftEnabled = enabledViaQuirk;
        synchronized (this.lock) {

        }

        return existingConfig.getUseCaseConfig();
    }

    @Override
    public String toString() {
        return "ImageAnalysis:".concat(getName());
    }



    @Override
    public StreamSpecification onOptionsUpdated(SessionConfigurationCompat config) {
        // Needs sessionBuilder from an earlier onStreamSpecUpdated; the new options are added to
        // it, the rebuilt config replaces the published one, and the attached spec is returned
        // carrying those options.
        this.sessionBuilder.addImplementationOptions(config);
        Object[] sessionConfigs = new Object[]{this.sessionBuilder.build()};
        Objects.requireNonNull(sessionConfigs[0]);
        // The session config is published as a one-element unmodifiable list.
        this.updateSessionConfigs(Collections.unmodifiableList(new ArrayList(Collections.singletonList(sessionConfigs[0]))));
        ViewModelLazyHolder builder = attachedStreamSpec.toBuilder();
        builder.quaternary = config;
        return builder.buildResolution();
    }

    @Override
    public StreamSpecification onStreamSpecUpdated(StreamSpecification suggestedResolution,
                                      StreamSpecification oldSuggestedResolution) {
        Object[] sessionConfigs = new Object[1];
        AnalysisConfig config = (AnalysisConfig) this.currentConfig;
        getCameraId();
        // Rebuilding here replaces readers, surface and error listener; the suggested spec is
        // returned unchanged.
        this.sessionBuilder = this.createPipeline(config, suggestedResolution);
        sessionConfigs[0] = this.sessionBuilder.build();
        Objects.requireNonNull(sessionConfigs[0]);
        this.updateSessionConfigs(Collections.unmodifiableList(new ArrayList(Collections.singletonList(sessionConfigs[0]))));
        return suggestedResolution;
    }

    /** {@inheritDoc} */
    @Override
    public void onUnbind() {
        // Must run on the main thread; the listener and surface are closed and nulled so a later
        // bind starts fresh, and only then is the analyzer detached and its cache cleared.
        BlobConverter.checkMainThread();
        if (this.pendingCancel != null) {
            this.pendingCancel.close();
            this.pendingCancel = null;
        }

        if (this.surfaceRequest != null) {
            this.surfaceRequest.close();
            this.surfaceRequest = null;
        }
        AnalyzerBase analyzer = this.analyzer;
        analyzer.attached = false;

        analyzer.clearCache();
    }



    @Override
    public void setSensorToBufferTransform(Matrix newMatrix) {
        super.setSensorToBufferTransform(newMatrix);
        AnalyzerBase analyzer = this.analyzer;
        synchronized (analyzer.analyzerLock) {

            // The analyzer keeps the caller's matrix and a separate copy, so the caller's later
            // edits to newMatrix do not reach the copy.
            analyzer.sensorToBufferMatrix = newMatrix;

            analyzer.updatedSensorToBufferMatrix = new Matrix(analyzer.sensorToBufferMatrix);
        }
    }

    /** Stores the view port crop rect and hands a copy to the analyzer. */
    @Override
    public void setViewPortCropRect(Rect newViewPortCropRect) {
        this.viewPortCropRect = newViewPortCropRect;
        AnalyzerBase analyzer = this.analyzer;
        synchronized (analyzer.analyzerLock) {
            // As with the matrix, both the reference and a copy are set while analyzerLock is
            // held; the use case's own field is written outside the lock.
            analyzer.viewPortCropRect = newViewPortCropRect;
            analyzer.updatedViewPortCropRect = new Rect(analyzer.viewPortCropRect);
        }
    }

}
