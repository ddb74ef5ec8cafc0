/*
 * Collects unrelated helpers behind one int kind, which changes results only in
 * createCryptoInstance: 13 gives a Cipher, 14 a KeyFactory, 15 a Mac and any other value a
 * Signature. The remaining methods stand alone: list creation, byte-range copies, identity, an
 * opened HTTP GET wrapped for Lottie, read-only ParcelFileDescriptor open and close, GIF bytes
 * written to a file, camcorder profile lookups and a card elevation setter.
 */
package com.alvatia.public_classes;

import android.graphics.drawable.Drawable;
import android.media.CamcorderProfile;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.cardview.widget.CardView;
import com.airbnb.lottie.network.DefaultLottieFetchResult;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import io.sentry.android.core.SentryLogcatAdapter;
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

public final class ResourceAdapter {
    /**
     * Set once by a constructor; the camcorder methods also switch on it but make the same call in
     * every branch.
     */
    public final int kind;

    public ResourceAdapter(int kind) {
        this.kind = kind;
    }

    public Object createList() {
        return new ArrayList();
    }

    /**
     * Copies length bytes starting at offset, so a 10-byte source with offset 2 and length 3 gives
     * bytes 2, 3 and 4. A negative length fails at the allocation, and a range past the source's
     * end fails in arraycopy.
     */
    public byte[] copyRange(byte[] source, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    public Object apply(Object value) {
        return value;
    }

    /**
     * The connection is already open when the DefaultLottieFetchResult is returned. Connection failures
     * surface here as IOException.
     */
    public static DefaultLottieFetchResult openUrlConnection(String urlString) throws IOException {
        // A malformed string throws MalformedURLException here, which is an IOException and so
        // leaves through the declared throws clause.
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();
        final DefaultLottieFetchResult jsonResString = new DefaultLottieFetchResult(urlConnection);
        return jsonResString;
    }

    public void attachActivity(FragmentActivity context) {
    }

    public Object openFileDescriptor(File file) throws FileNotFoundException {
        // Opens in read-only mode, and a file that cannot be opened throws FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    public Class getResourceClass() {
        return ParcelFileDescriptor.class;
    }

    /**
     * Casts without checking, so data must be the ParcelFileDescriptor type reported by
     * getResourceClass.
     */
    public void closeResource(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }

    public int getType(Options options) {
        // Returns 1 for every options value.
        return 1;
    }

    public boolean encodeGif(Object toEncode, File file, Options options) {
        // The cast assumes toEncode is a Glide Resource holding a GifDrawable.
        GifDrawable drawable = ((Resource<GifDrawable>) toEncode).get();
        try {
            // getBuffer gives a read-only view with its own position, so writing does not move the
            // decoder's rawData buffer.
            ByteBufferUtil.toFile(drawable.getBuffer(), file);
        } catch (IOException e) {
            // A write failure is logged only when WARN logging is enabled for the GifEncoder tag,
            // but false is returned either way.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                SentryLogcatAdapter.w("GifEncoder", "Failed to encode GIF drawable data", e);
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

    public ResourceAdapter(Object host) {
        // The host is ignored, and kind 27 matches no crypto case, so createCryptoInstance returns
        // a Signature.
        this.kind = 27;
    }

    public Object createCryptoInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        int currentKind = this.kind;
        switch (currentKind) {
            case 13:
                // A null provider falls back to the standard lookup over installed providers. An
                // unknown algorithm throws NoSuchAlgorithmException, and for Cipher an unknown
                // padding throws NoSuchPaddingException.
                return provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
            case 14:
                return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
            case 15:
                return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
            default:
                return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
        }
    }

    public void applyCardRadius(CardView cardView, float elevation) {
        // The card's background takes the new padding and flags, and the card's shadow padding
        // is recomputed (cleared without compat padding, rounded up to whole pixels otherwise).
        cardView.setMaxCardElevation(elevation);
    }
}
