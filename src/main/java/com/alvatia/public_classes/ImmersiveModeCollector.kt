/*
 * Each function suspends while collecting one of a viewer's view-model streams into a
 * ViewerStateCollector, passing a different number for each stream.
 */
package com.alvatia.public_classes

suspend fun collectPdfViewerState(viewer: DocViewer) {
    viewer.getViewModel().pdfViewerState.collect(ViewerStateCollector(viewer, 1))
}

suspend fun collectThumbnailState(viewer: DocViewer) {
    viewer.getViewModel().thumbnailState.collect(ViewerStateCollector(viewer, 2))
}

suspend fun collectImmersiveModeState(viewer: DocViewer) {
    // This stream comes from saved state under the key "immersiveModeState".
    viewer.getViewModel().savedState.flowFor("immersiveModeState").flow.collect(ViewerStateCollector(viewer, 3))
}
