/*
 * Wraps a raw list in a final field, storing the reference as passed.
 */
package com.alvatia.public_classes;

import java.util.List;

public final class ItemListHolder {
   public final List items;

   public ItemListHolder(List items) {
      this.items = items;
   }
}
