/*
 * Binder interface that adds nothing to IInterface's asBinder.
 */
package com.alvatia.public_classes;

import android.os.IInterface;

public interface ExternalReferrerService extends IInterface
{
}
