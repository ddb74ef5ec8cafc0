/*
 * Comparator whose ordering is chosen by a type code. Codes 0 and 1 are crash-report file orders
 * delegated to CrashlyticsReportPersistence. Code 2 orders byte arrays by length and then by
 * bytes, 3 orders sizes by area, 4 orders config options by id, 5 orders custom attributes, 6
 * orders io.sentry.h1 values, and any other code orders files by modification time. Each case
 * casts both arguments to its own type, so arguments of another type throw ClassCastException.
 */
package com.alvatia.public_classes;

import android.util.Size;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class TypedFileComparator implements Comparator {
    public final int type;

    public TypedFileComparator(int type) {
        this.type = type;

    }

    @Override
    public int compare(Object o, Object o1) {
        switch (type) {
            case 0:
                return CrashlyticsReportPersistence.d((File) o, (File) o1);
            case 1:
                return CrashlyticsReportPersistence.c((File) o, (File) o1);
            case 2:
                byte[] bArr = (byte[]) o;
                byte[] bArr2 = (byte[]) o1;
                // A shorter array sorts first whatever its content; e.g. a 2-byte array comes
                // before a 3-byte one.
                if (bArr.length != bArr2.length) {
                    return bArr.length - bArr2.length;
                }
                for (int i = 0; i < bArr.length; i++) {
                    byte b = bArr[i];
                    byte b2 = bArr2[i];
                    if (b != b2) {
                        // Bytes are signed, so 0x80 (-128) sorts before 0x01: -128 - 1 = -129.
                        return b - b2;
                    }
                }
                return 0;
            case 3:
                Size size = (Size) o;
                Size size2 = (Size) o1;
                // Areas are computed as longs so large dimensions can't overflow int, and signum
                // gives -1, 0 or 1; e.g. 1920x1080 against 1280x720 yields 1.
                return Long.signum((((long) size.getWidth()) * ((long) size.getHeight())) - (((long) size2.getWidth()) * ((long) size2.getHeight())));
            case 4:
                ConfigOption option = (ConfigOption) o;
                ConfigOption option2 = (ConfigOption) o1;
                return option.id.compareTo(option2.id);
            case 5:
                return SessionReportingCoordinator.c((CrashlyticsReport.CustomAttribute) o, (CrashlyticsReport.CustomAttribute) o1);
            case 6:
                io.sentry.h1 first = (io.sentry.h1) o;
                io.sentry.h1 second = (io.sentry.h1) o1;
                // The same instance returns 0 before any field is read.
                if (first == second) {
                    return 0;
                }
                // Ties on B() fall back to comparing the string forms of w().R.
                int a = first.B().a(second.B());
                if (a != 0) {
                    return a;
                }
                String firstText = first.w().R.toString();
                String secondText = second.w().R.toString();
                return firstText.compareTo(secondText);
            default:
                File file = (File) o;
                File file2 = (File) o1;
                // Long.compare avoids the overflow that subtracting timestamps could cause; older
                // files sort first, and a missing file reports 0 and so sorts earliest.
                return Long.compare(file.lastModified(), file2.lastModified());
        }
    }
}
