/*
 * Stands for the device's front camera on a host that has none (CameraManager lists no camera, as on the JVM host):
 * while the setting valvalor.camera.image names a picture (a PNG or JPEG file on this machine), it is a front camera
 * that sees that picture. The ImageAnalysis use cases bound through it get the picture as RGBA_8888 frames on their
 * analyzer's executor, ten a second while their lifecycle owner is started, one at a time (a frame the analyzer has not
 * closed holds the next back, as CameraX's keep-only-latest does). The file is read for every frame, so pointing the
 * setting at another picture is what the camera sees next. The tests hand it to CameraX's ProcessCameraProvider
 * through Robolectric shadows (src/test/java/stubs/camera).
 */
package stubs.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CameraStandIn {
    public static final String SETTING = "valvalor.camera.image";
    private static final Map<ImageAnalysis, LifecycleOwner> BOUND = new ConcurrentHashMap<>();
    private static final Set<ImageAnalysis> BUSY = ConcurrentHashMap.newKeySet();
    private static ScheduledExecutorService shutter;

    private CameraStandIn() {}

    /** True where the setting names a picture and the host has no camera of its own. */
    public static boolean inUse(Context context) {
        String picture = System.getProperty(SETTING);
        if (picture == null || picture.isEmpty()) return false;
        try {
            return context.getSystemService(CameraManager.class).getCameraIdList().length == 0;
        } catch (CameraAccessException e) {
            return true;
        }
    }

    /** Binds the use cases to the owner's lifecycle, as ProcessCameraProvider.bindToLifecycle does, and answers the camera. */
    public static synchronized Camera bind(LifecycleOwner owner, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) BOUND.put((ImageAnalysis) useCase, owner);
        }
        if (shutter == null) {
            shutter = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "camera-stand-in");
                thread.setDaemon(true);
                return thread;
            });
            shutter.scheduleWithFixedDelay(CameraStandIn::shoot, 0, 100, TimeUnit.MILLISECONDS);
        }
        return camera();
    }

    public static void unbindAll() {
        BOUND.clear();
    }

    /** One frame for every bound analysis whose owner is started, whose analyzer is set and which has closed the last one. */
    private static void shoot() {
        BOUND.forEach((analysis, owner) -> {
            try {
                Lifecycle.State state = owner.getLifecycle().getCurrentState();
                if (state == Lifecycle.State.DESTROYED) BOUND.remove(analysis);
                // CameraX keeps the analyzer and its executor in the use case, with no getter.
                ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) field(analysis, "mSubscribedAnalyzer");
                Executor executor = (Executor) field(analysis, "mSubscribedAnalyzerExecutor");
                String picture = System.getProperty(SETTING);
                if (!state.isAtLeast(Lifecycle.State.STARTED) || analyzer == null || picture == null || !BUSY.add(analysis)) return;
                Bitmap seen = BitmapFactory.decodeFile(picture);
                if (seen == null) {
                    BUSY.remove(analysis);
                    return;
                }
                Frame frame = new Frame(seen, () -> BUSY.remove(analysis));
                executor.execute(() -> analyzer.analyze(frame));
            } catch (Exception e) {
                BUSY.remove(analysis);
            }
        });
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = ImageAnalysis.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The bound camera: a front camera whose sensor is upright. */
    private static Camera camera() {
        CameraInfo info = (CameraInfo) Proxy.newProxyInstance(CameraInfo.class.getClassLoader(), new Class<?>[] {CameraInfo.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getSensorRotationDegrees": return 0;
                    case "getLensFacing": return CameraSelector.LENS_FACING_FRONT;
                    default: throw new UnsupportedOperationException(method.toString());
                }
            });
        return (Camera) Proxy.newProxyInstance(Camera.class.getClassLoader(), new Class<?>[] {Camera.class},
            (proxy, method, args) -> {
                if (method.getName().equals("getCameraInfo")) return info;
                throw new UnsupportedOperationException(method.toString());
            });
    }

    /** One frame: a single RGBA_8888 plane holding the picture's pixels, taken upright; it is its own plane and info. */
    private static final class Frame implements ImageProxy, ImageProxy.PlaneProxy, ImageInfo {
        private final int width;
        private final int height;
        private final ByteBuffer pixels;
        private final Runnable closed;
        private final long timestamp = System.nanoTime();
        private Rect crop;

        Frame(Bitmap picture, Runnable closed) {
            width = picture.getWidth();
            height = picture.getHeight();
            pixels = ByteBuffer.allocate(picture.getByteCount());
            picture.copyPixelsToBuffer(pixels);
            picture.recycle();
            crop = new Rect(0, 0, width, height);
            this.closed = closed;
        }

        @Override public void close() { closed.run(); }
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect != null ? rect : new Rect(0, 0, width, height); }
        @Override public int getFormat() { return PixelFormat.RGBA_8888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[] {this}; }
        @Override public ImageInfo getImageInfo() { return this; }
        @Override public Image getImage() { return null; }
        @Override public int getRowStride() { return width * 4; }
        @Override public int getPixelStride() { return 4; }
        @Override public ByteBuffer getBuffer() { return pixels; }
        @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getRotationDegrees() { return 0; }
        @Override public void populateExifData(ExifData.Builder exifBuilder) { exifBuilder.setOrientationDegrees(0); }

        /** The plane's pixels as a bitmap, as CameraX converts them (its converter is a native library the host lacks). */
        @Override
        public Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels.rewind();
            bitmap.copyPixelsFromBuffer(pixels);
            return bitmap;
        }
    }
}
