/*
 * SourceProvider that keeps the given RenderSource array as passed, without copying it.
 */
package com.alvatia.public_classes;

public final class IndexedSources implements SourceProvider {
   public final RenderSource[] sources;

   public IndexedSources(RenderSource[] sources) {
      this.sources = sources;
   }
}
