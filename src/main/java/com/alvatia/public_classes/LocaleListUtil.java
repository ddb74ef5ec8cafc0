/*
 * Builds an Android LocaleList from a comma-separated string of BCP 47 language tags.
 */
package com.alvatia.public_classes;

import android.os.LocaleList;

public abstract class LocaleListUtil {
    public static LocaleList toLocaleList(String str) {
        return LocaleList.forLanguageTags(str);
    }
}
