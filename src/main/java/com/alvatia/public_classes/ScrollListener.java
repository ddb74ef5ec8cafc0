/*
 * Two scroll callbacks: one for a limit event, one for position with dx and dy.
 */
package com.alvatia.public_classes;

public interface ScrollListener {
   void onScrollLimit(int x, int y, int direction, boolean atLimit);

   void onScrollProgress(int x, int y, int dx, int dy);
}
