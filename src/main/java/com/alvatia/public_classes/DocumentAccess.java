/*
 * Declares operations on documents addressed by android Uri values: resolving, existence checks,
 * conversion to a File, opening for output, deletion and renaming, plus the scheme handled.
 */
package com.alvatia.public_classes;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface DocumentAccess {

    String getScheme();

    ResolvedDocument resolve(final Uri uri);

    boolean exists(final Uri uri) throws IOException;

    File toFile(final Uri uri) throws IOException;

    OutputStream openOutputStream(final Uri uri) throws IOException;

    void delete(final Uri uri) throws IOException;

    void rename(final Uri fromUri, final Uri toUri) throws IOException;
}
