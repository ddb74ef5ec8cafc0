/*
 * Builds one of several values chosen by the variant: a configured Gson, an OkHttpClient, an empty
 * string array, zero, a check for whether any listed path exists on disk, or the PATH environment
 * variable. The RootDetector constructor always selects the path check.
 */
package com.alvatia.public_classes;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class LazyValueSupplier implements ValueSupplier {
    public final int variant;

    public LazyValueSupplier(int i) {
        this.variant = i;
    }

    public LazyValueSupplier(RootDetector rootDetector) {
        this.variant = 4;
    }

    @Override
    public final Object invoke() {
        boolean found;
        switch (this.variant) {
            case 0:
                return new GsonBuilder().registerTypeAdapter(StringListResponse.class, new StringListDeserializer()).registerTypeAdapter(IngestionResponse.class, new ResponseDeserializer()).registerTypeAdapter(IntelligenceResponseInternal.class, new ConfigDeserializer()).registerTypeAdapter(IntelligenceResponseInternal.class, new ConfigDeserializer()).create();
            case 1:
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // Connections time out after 15 seconds and reads after 30 seconds, and redirects
                // are followed.
                return builder.connectTimeout(15L, timeUnit).readTimeout(30L, timeUnit).followRedirects(true).build();
            case 2:
                return new String[]{};
            case 3:
                return 0;
            case 4:
                ArrayList paths = AesEncryptor.buildPathList();
                // Concatenating with an empty string turns a null entry into the text null, so
                // that entry passes the null check below.
                String[] pathStrings = new String[paths.size()];
                for (int i = 0; i < pathStrings.length; i++) {
                    pathStrings[i] = paths.get(i) + "";
                }
                kotlinx.coroutines.flow.MutableStateFlow mutableState = RootDetector.enabledState;
                try {
                    int length = pathStrings.length;
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            found = false;
                            break;
                        }
                        String path = pathStrings[index];
                        // Null or empty entries are skipped, and the first entry naming an
                        // existing file or directory ends the scan with true. For example, with
                        // paths {"", "/a"} the result is true only if /a exists.
                        if (path != null && path.length() != 0 && new File(path).exists()) {
                            found = true;
                            break;
                        }
                        index++;
                    }
                    return Boolean.valueOf(found);
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
            // Any variant outside 0 to 4 returns the PATH value, which is null when that variable
            // is unset.
            default:
                return System.getenv("PATH");
        }
    }
}
