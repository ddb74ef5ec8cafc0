/*
 * Supplies a loader, a fetcher and a thumbnail query that all share one content resolver. The
 * loader is built around this object itself, while the fetcher and the query use the resolver
 * directly, the query looking up video thumbnails in the external media store.
 */
package com.alvatia.public_classes;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class VideoThumbnailResolver implements LoaderFactory, FetcherFactory, ThumbnailLookup {
    public static final String[] PROJECTION = {"_data"};
    public final ContentResolver contentResolver;

    public VideoThumbnailResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public UriModelLoader build(MobileNumberBinding mobileNumberBinding) {
        return new ContentUriLoader(this);
    }

    @Override
    public ResourceFetcher buildFetcher(Uri uri) {
        return new ContentFetcher(1, uri, this.contentResolver);
    }

    @Override
    public Cursor query(Uri uri) {
        // The last URI path segment is used as the video id, so a URI ending in /42 matches
        // thumbnail rows for video 42.
        String[] selectionArgs = {uri.getLastPathSegment()};
        return this.contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, "kind = 1 AND video_id = ?", selectionArgs, null);
    }
}
