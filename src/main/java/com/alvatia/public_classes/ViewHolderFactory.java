/*
 * canHandle tests an item; createHolder builds from it using width, height and options.
 */
package com.alvatia.public_classes;

public interface ViewHolderFactory {
   boolean canHandle(Object item);

   px1 createHolder(Object item, int width, int height, LoadOptions options);
}
