package com.alvatia.public_classes;

/**
 * Contract of the holder entries ({@link BaseEntry}); it declares no members.
 */
public interface HolderContract {
}
