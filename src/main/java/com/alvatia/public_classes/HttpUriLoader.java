/*
 * Accepts Uri models whose scheme is http or https and hands them to another loader. The Uri is
 * wrapped as a GlideUrlModel built from its string form, and width, height and options pass to the
 * delegate unchanged.
 */
package com.alvatia.public_classes;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class HttpUriLoader implements UriModelLoader {

    public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    public final UriModelLoader delegate;

    public HttpUriLoader(UriModelLoader paramModelLoader) {
        this.delegate = paramModelLoader;
    }

    @Override
    public final boolean canHandle(Object paramObject) {
        // The match is exact, so a null scheme or an upper-case one such as HTTP is refused; a
        // model that is not a Uri throws ClassCastException.
        return SUPPORTED_SCHEMES.contains(((Uri) paramObject).getScheme());
    }

    @Override
    public final LoadData createHolder(Object paramObject, int paramInt1, int paramInt2, LoadOptions paramOptions) {
        return this.delegate.createHolder(new GlideUrlModel(((Uri) paramObject).toString()), paramInt1, paramInt2, paramOptions);
    }

}
