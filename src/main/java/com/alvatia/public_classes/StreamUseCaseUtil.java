/*
 * Maps numeric camera stream use cases to the use-case types each can serve, and builds or checks
 * capture options against those maps. A static block fills two lookup tables, one for single use
 * cases and one for stream sharing, only on API 33 and above; below that both stay empty and every
 * support check returns false. withStreamUseCase produces an options update,
 * isSupportedWithStreamUseCase reads the tables, and shouldApplyPreviewStabilization inspects
 * stabilization options on its own.
 */
package com.alvatia.public_classes;

import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class StreamUseCaseUtil {

  /**
   * Option key holding the stream use case as a long; withStreamUseCase both reads and writes it.
   */
  public static final NamedFlag streamUseCaseKey =
      new NamedFlag("camera2.streamSpec.streamUseCase", long.class, null);

  public static final HashMap<Long, Set<StreamUseCaseType>> streamUseCaseTypes = new HashMap<>();
  public static final HashMap<Long, Set<StreamUseCaseType>> streamSharingTypes = new HashMap<>();

  static {
    if (Build.VERSION.SDK_INT >= 33) {
      Set<StreamUseCaseType> previewVideoStillSet = new HashSet<>();
      previewVideoStillSet.add(StreamUseCaseType.PREVIEW);
      previewVideoStillSet.add(StreamUseCaseType.METERING_REPEATING);
      streamUseCaseTypes.put(4L, previewVideoStillSet);

      Set<StreamUseCaseType> previewSet = new HashSet<>();
      previewSet.add(StreamUseCaseType.PREVIEW);
      previewSet.add(StreamUseCaseType.METERING_REPEATING);
      previewSet.add(StreamUseCaseType.IMAGE_ANALYSIS);
      streamUseCaseTypes.put(1L, previewSet);

      Set<StreamUseCaseType> stillCaptureSet = new HashSet<>();
      stillCaptureSet.add(StreamUseCaseType.IMAGE_CAPTURE);
      streamUseCaseTypes.put(2L, stillCaptureSet);

      Set<StreamUseCaseType> videoRecordSet = new HashSet<>();
      videoRecordSet.add(StreamUseCaseType.VIDEO_CAPTURE);
      streamUseCaseTypes.put(3L, videoRecordSet);

      Set<StreamUseCaseType> streamSharingPreviewVideoStillSet = new HashSet<>();
      streamSharingPreviewVideoStillSet.add(StreamUseCaseType.PREVIEW);
      streamSharingPreviewVideoStillSet.add(StreamUseCaseType.IMAGE_CAPTURE);
      streamSharingPreviewVideoStillSet.add(StreamUseCaseType.VIDEO_CAPTURE);
      streamSharingTypes.put(4L, streamSharingPreviewVideoStillSet);

      Set<StreamUseCaseType> streamSharingVideoRecordSet = new HashSet<>();
      streamSharingVideoRecordSet.add(StreamUseCaseType.PREVIEW);
      streamSharingVideoRecordSet.add(StreamUseCaseType.VIDEO_CAPTURE);
      streamSharingTypes.put(3L, streamSharingVideoRecordSet);
    }
  }

  /** Returns an update that sets the stream use case, or null if it is already set to that value */
  public static OptionsUpdate withStreamUseCase(MutableOptions config, long streamUseCase) {
    // Returns null when the key is already present with the same value, so callers can skip a
    // no-op update; containsOption is checked first so an absent key is never read.
    if (config.containsOption(streamUseCaseKey) && ((Long) config.getOption(streamUseCaseKey)).longValue() == streamUseCase) {
      return null;
    }

    OptionsBuilder mutableOptionsBundle;
    // The new bundle starts from config's options and then overrides only the stream use case key.
    mutableOptionsBundle = OptionsBuilder.of(config);
    mutableOptionsBundle.setOption(streamUseCaseKey, streamUseCase);

    return new OptionsUpdate(9, mutableOptionsBundle);
  }

  /** Checks if the incoming set of useCases are supported in the current stream use case */
  public static boolean isSupportedWithStreamUseCase(StreamUseCaseType validateFor,
      long curStreamUseCase, List<StreamUseCaseType> others) {
    if (Build.VERSION.SDK_INT >= 33) {
      if (validateFor == StreamUseCaseType.STREAM_SHARING) {
        // An unknown key fails here before get, which would otherwise give a null set.
        if (!streamSharingTypes.containsKey(curStreamUseCase)) {
          return false;
        }
        // For stream sharing, the given use cases must match the expected set exactly.
        Set<StreamUseCaseType> expectedTypes = streamSharingTypes.get(curStreamUseCase);

        // Check the set sizes are equal
        if (others.size() != expectedTypes.size()) {
          return false;
        }

        // Check that all of the use cases are included in the definition
        for (StreamUseCaseType type : others) {
          // For key 3L the expected set is PREVIEW and VIDEO_CAPTURE, so [VIDEO_CAPTURE, PREVIEW]
          // passes, while [PREVIEW] fails on size and [PREVIEW, IMAGE_CAPTURE] fails here.
          if (!expectedTypes.contains(type)) {
            return false;
          }
        }
        return true;
      } else {
        // Outside stream sharing, support is plain membership in the set for curStreamUseCase; for
        // example key 1L accepts IMAGE_ANALYSIS but key 2L does not.
        if (!streamUseCaseTypes.containsKey(curStreamUseCase)) {
          return false;
        }

        return streamUseCaseTypes.get(curStreamUseCase)
                .contains(validateFor);
      }
    }

    // Reached only below API 33, where nothing is supported.
    return false;
  }

  /**
   * Checks the capture options and check if the incoming streamUseCase needs to
   * be applied
   */
  public static boolean shouldApplyPreviewStabilization(MutableOptions config,
      StreamUseCaseType streamUseCaseType) {
    // Preview stabilization that is already enabled leaves nothing to apply; a missing flag counts
    // as false.
    if ((Boolean) config.getOptionOrDefault(CaptureOptions.PREVIEW_STABILIZATION_ENABLED, Boolean.FALSE)) {
      return false;
    }

    // Without a video stabilization mode option there is nothing to compare against.
    if (!config.containsOption(Camera2Options.VIDEO_STABILIZATION_MODE)) {
      return false;
    }

    int videoStabilizationMode = (Integer) config.getOption(Camera2Options.VIDEO_STABILIZATION_MODE);
    // Only a use case type with ordinal 0 together with mode 2 yields true; every other
    // combination falls through to false.
    if (streamUseCaseType.ordinal() == 0 && videoStabilizationMode == 2) {
      return true;
    }

    return false;
  }
}
