/*
 * Abstract subclass of SdkSupportUtils that declares no members of its own.
 */
package com.alvatia.public_classes;

public abstract class AbstractBaseModel extends SdkSupportUtils {
}
