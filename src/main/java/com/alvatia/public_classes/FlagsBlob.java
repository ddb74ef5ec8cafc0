/*
 * Decodes a versioned blob into metadata plus an inflated payload. After the version check, a
 * second number is read and discarded, and a length-bounded metadata message is parsed. The
 * payload is then either inflated while streaming under its own length limit or read whole as
 * bytes and inflated. The inflater source is closed on success and on failure, and a close error
 * is added as suppressed to the original one.
 */
package com.alvatia.public_classes;

import java.io.IOException;
import java.util.Objects;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class FlagsBlob {
    public static final FlagsBlob DEFAULT = new FlagsBlob(FlagsPayload.EMPTY, FlagsMetadata.getDefaultInstance());
    public final FlagsPayload flagsProto;
    public final FlagsMetadata metadata;

    public FlagsBlob(FlagsPayload flagsPayload, FlagsMetadata flagsMetadata) {
        // The payload must be non-null, but the metadata is stored without a check.
        Objects.requireNonNull(flagsPayload);
        this.flagsProto = flagsPayload;
        this.metadata = flagsMetadata;
    }

    public static FlagsBlob parseFrom(CodedReader reader, boolean streamed) throws IOException {
        int version = reader.readUInt32();
        // Versions 0 and 1 pass. Version 2 throws with "Unsupported version: 2. Current version
        // is: 1".
        if (version > 1) {
            StringBuilder sb = new StringBuilder(String.valueOf(version).length() + 44);
            sb.append("Unsupported version: ");
            sb.append(version);
            sb.append(". Current version is: 1");
            throw new MessageParseException(sb.toString());
        }
        reader.readUInt32();
        // Metadata parsing is bounded by its length prefix. popLimit restores the outer limit, so
        // the payload read starts right after the metadata.
        int metadataLimit = reader.pushLimit(reader.readLength());
        ParseRegistry parseRegistry = ParseRegistry.instance;
        int marker = ProtoSupport.initMarker;
        FlagsMetadata parsedMetadata = FlagsMetadata.parseFrom(reader, ParseRegistry.defaultRegistry);
        reader.popLimit(metadataLimit);
        InflaterSource inflaterSource = new InflaterSource();
        Inflater inflater = (Inflater) inflaterSource.inflater;
        FlagsPayload payload;
        try {
            if (streamed) {
                int payloadLimit = reader.pushLimit(reader.readLength());
                int remaining = reader.bytesUntilLimit();
                // The buffer is the remaining byte count capped at 4096, or 4096 when the count is
                // negative. For example, 300 remaining bytes gives a buffer of 300.
                int bufferSize = remaining < 0 ? 4096 : Math.min(remaining, 4096);
                try {
                    payload = FlagsPayload.parseFrom(CodedReader.fromStream(new InflaterInputStream(new WrappedInputStream(inflaterSource, reader), inflater, bufferSize), 4096));
                } finally {
                    // Reset runs in finally, so the inflater keeps no leftover state whether
                    // parsing succeeds or throws.
                    inflater.reset();
                }
                // The payload must use up its whole length prefix, and any leftover byte rejects
                // the blob.
                if (reader.bytesUntilLimit() != 0) {
                    throw new MessageParseException("Unexpected bytes remaining after FlagsBlob parsing.");
                }
                reader.popLimit(payloadLimit);
            } else {
                inflater.setInput(reader.readBytes());
                try {
                    payload = FlagsPayload.parseFrom(CodedReader.fromStream(new WrappedInputStream(inflaterSource, 2), 4096));
                } finally {
                    inflater.reset();
                }
            }
        } catch (Throwable th) {
            try {
                inflaterSource.close();
            } catch (Throwable closeError) {
                th.addSuppressed(closeError);
            }
            throw th;
        }
        inflaterSource.close();
        return new FlagsBlob(payload, parsedMetadata);
    }
}
