/*
 * Keeps one page session and one current render for a PDF page, with the rendering done in
 * coroutines on backgroundScope. updateRender scales the view area. It then refreshes the tiles of
 * the existing TiledImage when a render at that scale exists or is running; otherwise it cancels
 * the current task and starts a new whole-page or tiled render. renderTask, lastScale and
 * currentRender carry state between calls, and only currentRender is guarded by lock. close resets
 * that state, cancels the task and closes the page session.
 */
package com.alvatia.public_classes

import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.util.Size
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Renders a single PDF page to bitmaps: as one bitmap of the whole page while the scaled page stays below the
 * maximum bitmap size, otherwise as a reduced whole-page bitmap plus tiles for the visible area.
 */
class PdfPageRenderer2(
    val pageIndex: Int,
    val pageSize: Point,
    pdfDocument: com.alvatia.public_classes.PdfIntentSource,
    val backgroundScope: kotlinx.coroutines.CoroutineScope,
    val maxBitmapSizePx: Point,
    val onBitmapReady: com.alvatia.public_classes.BitmapReadyCallback,
    val errorFlow: com.alvatia.public_classes.ErrorFlow
): java.lang.AutoCloseable {
    /**
     * Limit for the reduced whole-page bitmap drawn behind tiles; for example, a 4096x4096 maximum
     * gives 2048x2048.
     */
    val halfMaxBitmapSize = Point(this.maxBitmapSizePx.x / 2, this.maxBitmapSizePx.y / 2)

    /**
     * Guards only currentRender; renderTask and lastScale are read and written without it.
     */
    val lock = Object()

    /**
     * Owned by this renderer and closed in close; the document must be a PdfDocumentConnection, or
     * construction throws ClassCastException.
     */
    val pageHandle = PdfPageSession(pdfDocument as PdfDocumentConnection, pageIndex)

    /**
     * The render job that is currently rendering the bitmap of the page, or null when nothing is rendering.
     */
    var renderTask: com.alvatia.public_classes.RenderTask? = null

    // Guarded by lock.
    @JvmField
    var currentRender: com.alvatia.public_classes.Image? = null

    /**
     * Scale of the latest render request that set it; null before the first render and after
     * close.
     */
    var lastScale: Float? = null

    /**
     * Reads under lock, matching the writes in updateRender and close.
     */
    fun getCurrentRender(): com.alvatia.public_classes.Image? {
        synchronized(this.lock) {
            return this.currentRender
        }
    }

    /**
     * Scales the page, then shrinks both sides by 10% per step until both fit, keeping the aspect
     * ratio. For example, a 1000x500 page at scale 3 with limit 2048 goes 3000, 2700, 2430, 2187,
     * then 1968.3x984.15, which rounds to 1968x984.
     */
    fun computeScaledSize(scale: Float, limit: Point): Size {
        val scaledSize = PointF(this.pageSize.x * scale, this.pageSize.y * scale)
        while (scaledSize.x > limit.x || scaledSize.y > limit.y) {
            scaledSize.x *= 0.9f
            scaledSize.y *= 0.9f
        }
        return Size(scaledSize.x.roundToInt(), scaledSize.y.roundToInt())
    }

    fun updateRender(
        scale: Float,
        viewArea: RectF,
        forceTiles: Boolean
    ) {
        // The view area is scaled into page-pixel space and clipped to the scaled page; if they do
        // not overlap, intersect returns false and leaves the rect unscaled-clipped as is.
        val scaledViewArea = RectF(viewArea)
        scaledViewArea.set(
            scaledViewArea.left * scale,
            scaledViewArea.top * scale,
            scaledViewArea.right * scale,
            scaledViewArea.bottom * scale
        )
        scaledViewArea.intersect(
            0f,
            0f,
            this.pageSize.x * scale,
            this.pageSize.y * scale
        )

        val isPrevScaleTheSame = this.lastScale == scale
        val isRenderInPreviousScale = isPrevScaleTheSame &&
            this.renderTask?.isRunning() == true

        val isHaveRenderOnGoodScale =
            this.getCurrentRender()?.scale == scale
        // The current render is reused when it already has this scale, or a task for the same
        // scale is still running. When tiles are forced, the scale must also need tiles; otherwise
        // the else branch starts a new render.
        if ((isHaveRenderOnGoodScale || isRenderInPreviousScale) &&
            (!forceTiles || this.shouldUseTiles(scale))
        ) {
            when {
                // Every visible tile is rendered again, even one already drawn or still running,
                // after its old request is cancelled; hidden tiles only lose their request and
                // keep their bitmaps.
                forceTiles -> {
                    val target = this.getCurrentRender() as? TiledImage
                    if (target != null) {
                        val currRenderTask = this.renderTask as? TileRequestGroup
                        val requests = mutableMapOf<Int, JobCancellable>()
                        // Track latest tile request
                        var l: Job? = null
                        for (tile in target.tiles) {
                            val oldRequest = currRenderTask?.tileRequestHandles?.get(tile.index)
                            // If the tile is visible
                            if (tile.bounds.intersects(
                                    scaledViewArea.left,
                                    scaledViewArea.top,
                                    scaledViewArea.right,
                                    scaledViewArea.bottom
                                )
                            ) {
                                // Cancel a still running request for this tile
                                if (oldRequest != null && oldRequest.job.isActive) {
                                    oldRequest.cancel()
                                }
                                // Each tile waits for the previously started one
                                val previous = l
                                // Cancelling one job in the chain does not cancel the later ones;
                                // join on a cancelled job returns once that job has completed.
                                l = this.backgroundScope.launch {
                                    previous?.join()
                                    tile.bitmap = pageHandle.renderTile(tile.bounds, scale)
                                }
                                requests[tile.index] = JobCancellable(l)
                            } else {
                                oldRequest?.cancel()
                            }
                        }
                        // The reduced whole-page bitmap is always requested again at the half-size
                        // limit, after the old fallback is cancelled, and is applied to target
                        // through BitmapSetter(target, 0).
                        currRenderTask?.fallbackHandle?.cancel()
                        val size = this.computeScaledSize(scale, this.halfMaxBitmapSize)
                        val setter = BitmapSetter(target, 0)
                        val fallbackHandle = JobCancellable(this.backgroundScope.launch {
                            setter.invoke(pageHandle.renderPage(size))
                        })
                        // With no visible tile, the previous scale is kept.
                        this.renderTask = TileRequestGroup(requests, fallbackHandle)
                        if (requests.isNotEmpty()) {
                            this.lastScale = scale
                        }
                    }
                }
                else -> {
                    // Incremental refresh: a visible tile keeps its still-active request, or else
                    // is rendered only if its bitmap is null; hidden tiles are cancelled and their
                    // bitmaps set to null. When the current render is not a TiledImage, nothing
                    // happens.
                    val target = this.getCurrentRender() as? TiledImage

                    if (target != null) {
                        val currRenderTask = this.renderTask as? TileRequestGroup
                        val requests = mutableMapOf<Int, JobCancellable>()
                        var l: Job? = null
                        for (tile in target.tiles) {
                            val oldRequest = currRenderTask?.tileRequestHandles?.get(tile.index)
                            if (tile.bounds.intersects(
                                    scaledViewArea.left,
                                    scaledViewArea.top,
                                    scaledViewArea.right,
                                    scaledViewArea.bottom
                                )
                            ) {
                                if (oldRequest != null && oldRequest.job.isActive) {
                                    requests[tile.index] = oldRequest
                                } else if (tile.bitmap == null) {
                                    // Render only null bitmap
                                    val previous = l
                                    l = this.backgroundScope.launch {
                                        previous?.join()
                                        tile.bitmap = pageHandle.renderTile(tile.bounds, scale)
                                    }
                                    requests[tile.index] = JobCancellable(l)
                                }
                            } else {
                                oldRequest?.cancel()
                                tile.bitmap = null
                            }
                        }
                        // renderTask is replaced, keeping the old fallback handle, only when some
                        // visible tile has a request; otherwise the old group stays, including
                        // handles for tiles just cancelled.
                        if (requests.isNotEmpty()) {
                            this.renderTask =
                                TileRequestGroup(
                                    requests,
                                    currRenderTask?.fallbackHandle
                                )
                            this.lastScale = scale
                        }
                    }
                }
            }
        } else {
            // Not in the previous scale, or no render yet -> start new render
            this.renderTask?.cancel()
            val target: RenderTask
            // Tiles are used when either scaled side reaches the maximum bitmap size.
            if (this.shouldUseTiles(scale)) {
                val scaledPageSize = Point(
                    (this.pageSize.x * scale).roundToInt(),
                    (this.pageSize.y * scale).roundToInt()
                )
                // The new tiled image covers the full scaled page in DEFAULT_MAX_BITMAP_SIZE tiles
                // and takes over the previous render's bitmap, tiled or AlphaBitmap, until the new
                // whole-page bitmap is set.
                val nextImage = TiledImage(
                    DEFAULT_MAX_BITMAP_SIZE,
                    scaledPageSize,
                    scale
                )
                nextImage.bitmap =
                    (this.getCurrentRender() as? TiledImage)?.bitmap
                        ?: (this.getCurrentRender() as? AlphaBitmap)?.bitmap

                // Published under lock before any job starts, so the tile and fallback jobs write
                // into the image that getCurrentRender returns.
                synchronized(this.lock) {
                    this.currentRender = nextImage
                }
                val size = this.computeScaledSize(scale, this.halfMaxBitmapSize)
                val setter = BitmapSetter(nextImage, 1)
                val fallbackHandle = JobCancellable(this.backgroundScope.launch {
                    setter.invoke(pageHandle.renderPage(size))
                })

                // Track latest tile request
                var l: Job? = null
                val requests = buildMap {
                    for (tile in nextImage.tiles) {
                        // The test runs from the view area against each tile; RectF.intersects is
                        // symmetric, so it selects the same tiles as the refresh branches.
                        if (scaledViewArea.intersects(
                                tile.bounds.left,
                                tile.bounds.top,
                                tile.bounds.right,
                                tile.bounds.bottom
                            )
                        ) {
                            val previous = l
                            l = this@PdfPageRenderer2.backgroundScope.launch {
                                previous?.join()
                                tile.bitmap = pageHandle.renderTile(tile.bounds, scale)
                            }
                            put(tile.index, JobCancellable(l))
                        }
                    }
                }
                target = TileRequestGroup(
                    requests,
                    fallbackHandle
                )
            } else {
                // Whole-page render capped at the full maximum size; currentRender is left
                // unchanged here, and BitmapConsumer receives this renderer and the scale.
                val size = this.computeScaledSize(scale, this.maxBitmapSizePx)
                val consumer = BitmapConsumer(this, scale)
                target = JobCancellable(
                    this.backgroundScope.launch {
                        consumer.invoke(pageHandle.renderPage(size))
                    }
                )
            }
            // lastScale is set for a new render too, so a second call at the same scale while the
            // job runs takes the reuse path.
            this.renderTask = target
            this.lastScale = scale
        }
    }

    /**
     * Uses >=, so a scaled side equal to the maximum already switches to tiles; for example, width
     * 1000 at scale 4.096 with a 4096 maximum uses tiles.
     */
    fun shouldUseTiles(scale: Float): Boolean {
        return (this.pageSize.x * scale) >= this.maxBitmapSizePx.x ||
            (this.pageSize.y * scale) >= this.maxBitmapSizePx.y
    }

    /**
     * Resets lastScale and currentRender, cancels the current task, and closes the page session
     * last.
     */
    override fun close() {
        this.lastScale = null
        synchronized(this.lock) {
            this.currentRender = null
        }
        this.renderTask?.cancel()
        this.renderTask = null

        this.pageHandle.close()
    }

    companion object {
        /**
         * Tile size used when the page is rendered in tiles.
         */
        @JvmField
        val DEFAULT_MAX_BITMAP_SIZE = Point(800, 800)
    }
}
