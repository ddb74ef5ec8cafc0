package com.alvatia.public_classes;

import android.graphics.drawable.Drawable;
import android.media.CamcorderProfile;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

/**
 * One class serves many adapter interfaces. The kind field selects behaviour only in
 * createCryptoInstance.
 */
public final class ResourceAdapter implements FileOpener, DataEncoder, EngineFactory, ObjectFactory, ActivityCallback, ValueFunction, ByteRangeCopier, ResourceEncoder, EncodeStrategyProvider {
    public final int kind;

    public ResourceAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createList() {
        return new ArrayList();
    }

    @Override
    public byte[] copyRange(byte[] source, int offset, int length) {
        // length must be non-negative, and offset + length must not exceed source.length, or the
        // allocation or arraycopy throws.
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    @Override
    public Object apply(Object value) {
        return value;
    }

    /**
     * The connection is already open when the InflaterSource is returned. Connection failures
     * surface here as IOException.
     */
    public static InflaterSource openUrlConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();
        final InflaterSource jsonResString = new InflaterSource(urlConnection);
        return jsonResString;
    }

    @Override
    public void attachActivity(FragmentActivity context) {
    }

    @Override
    public Object openFileDescriptor(File file) throws FileNotFoundException {
        // Opens the file read-only. A missing or unopenable file throws FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Class getResourceClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public void closeResource(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }

    @Override
    public int getType(LoadOptions options) {
        return 1;
    }

    @Override
    public boolean encodeGif(Object toEncode, File file, LoadOptions options) {
        GifDrawable drawable = (GifDrawable) ((ResourceHandle) toEncode).get();
        try {
            // asReadOnlyBuffer gives an independent position, so writing does not move the
            // decoder's rawData buffer.
            ByteBufferUtil.toFile(((GifFrameLoader) drawable.state.frameLoader).decoder.rawData.asReadOnlyBuffer(), file);
        } catch (IOException e) {
            // Write failures are reported as false, not thrown. The warning is logged only when
            // WARN is loggable for "GifEncoder".
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                io.sentry.android.core.p0.k("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
        return true;
    }

    public CamcorderProfile getCamcorderProfile(int cameraId, int profile) {
        int currentKind = this.kind;
        switch (currentKind) {
            case 1:
                return CamcorderProfile.get(cameraId, profile);
            default:
                return CamcorderProfile.get(cameraId, profile);
        }
    }

    public boolean hasCamcorderProfile(int cameraId, int profile) {
        int currentKind = this.kind;
        switch (currentKind) {
            case 1:
                return CamcorderProfile.hasProfile(cameraId, profile);
            default:
                return CamcorderProfile.hasProfile(cameraId, profile);
        }
    }

    public ResourceAdapter(AdapterHost host) {
        this.kind = 27;
    }

    @Override
    public Object createCryptoInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        int currentKind = this.kind;
        switch (currentKind) {
            case 13:
                return provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
            case 14:
                return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
            case 15:
                return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
            default:
                return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
        }
    }

    public void applyCardRadius(ImageCaptureHolder imageCaptureHolder, float elevation) {
        RoundRectDrawable background = (RoundRectDrawable) ((Drawable) imageCaptureHolder.backgroundDrawable);
        CardView cardView = (CardView) imageCaptureHolder.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // Bounds are recomputed and the drawable redrawn only when padding or an inset flag
        // actually changed.
        if (elevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = elevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding, any earlier shadow padding is cleared to zero.
        if (!cardView.getUseCompatPadding()) {
            imageCaptureHolder.setShadowPadding(0, 0, 0, 0);
            return;
        }
        RoundRectDrawable currentBackground = (RoundRectDrawable) ((Drawable) imageCaptureHolder.backgroundDrawable);
        float padding = currentBackground.padding;
        float radius = currentBackground.radius;
        // Fractional paddings are rounded up to whole pixels, for example 4.2 becomes 5.
        int horizontalPadding = (int) Math.ceil(RoundRectShadowMath.horizontalPadding(padding, radius, cardView.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(RoundRectShadowMath.verticalPadding(padding, radius, cardView.getPreventCornerOverlap()));
        imageCaptureHolder.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
}
