/*
 * Builder that collects flags, extras and a data Uri, then produces a ValueWrapper.
 */
package com.alvatia.public_classes;

import android.net.Uri;
import android.os.Bundle;

public interface ResultBuilder {
    void setFlags(int flags);

    void setExtras(Bundle bundle);

    void setData(Uri data);

    ValueWrapper build();
}
