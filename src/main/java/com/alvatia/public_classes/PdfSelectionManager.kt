/*
 * Manages a selection in a PDF whose content comes from a remote document, reached by casting
 * pdfDocument to PdfDocumentRemote. The current selection lives in selectionState, full-page
 * results are cached in pageCache, and a drag started on a selection handle is tracked in
 * dragState. Point and rectangle selection, and extending a selection across pages, run as
 * background coroutines through launchJob, which chains each new job to the previous renderJob.
 * reset drops the cache, the job and the selection, and UI-facing events go out through eventFlow
 * with tryEmit.
 */
package com.alvatia.public_classes

import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.os.DeadObjectException
import android.os.RemoteException
import android.util.SparseArray

class PdfSelectionManager(
    val pdfDocument: PdfIntentSource,
    val backgroundScope: CoroutineScope,
    val pageWidth: Int,
    errorFlow: EventFlow,
    val selectionHandler: PdfPageRenderer,
    var enabled: Boolean,
    initialSelection: SelectionRange?
) {
    /**
     * Holds the most recently launched job, which launchJob replaces and reset cancels.
     */
    var renderJob: CompletionTarget? = null
    var dragState: DraggingState? = null
    val errorFlow: FlowCollector = errorFlow
    /**
     * takeIf yields null when the predicate fails, so a cropped initial image selection leaves the
     * holder empty.
     */
    val selectionState: StateHolder = StateHolders.create(
        initialSelection?.takeIf { sel ->
            sel.selection.item().let { sc ->
                !(sc is BitmapHolder && sc.cropped).also { cropped ->
                    if (cropped) {
                        // A cropped image selection is not kept; a background task handles it instead
                        val rect = (sc as BitmapHolder).rects.first() as PointFeature
                        CoroutineBuilders.launch(backgroundScope, null, null, SuspendDispatcher(this, rect, null, 24), 3)
                    }
                }
            }
        }
    )
    /**
     * Events are sent with tryEmit and its result is ignored, so no caller here suspends on
     * emitting.
     */
    val eventFlow: EventFlow = DeviceIdUtils.createChannel(3, 6)
    /**
     * Maps a page index to its full-page content. loadPages fills it and reset clears it.
     */
    val pageCache = SparseArray<RouteResult>()

    /**
     * Covers the inclusive page range. For example, (3, 5) returns pages 3, 4 and 5 in order and
     * queries the remote only for pages not yet cached. The result is empty when fromIndex is
     * greater than toIndex.
     */
    suspend fun loadPages(fromIndex: Int, toIndex: Int): List<RouteResult> {
        val result = mutableListOf<RouteResult>()
        if (fromIndex > toIndex) {
            return result
        }
        for (page in fromIndex..toIndex) {
            if (pageCache[page] != null) {
                result.add(pageCache[page])
                continue
            }
            val selections = (pdfDocument as PdfDocumentRemote).execute(PageContentRequest(page, 7)) as RouteResult
            pageCache.put(page, selections)
            result.add(selections)
        }
        return result
    }

    @Throws(RemoteException::class)
    suspend fun selectAtPoint(page: Int, pagePoint: RoutePoint): Boolean {
        if (!enabled) {
            return false
        }
        try {
            val response = (pdfDocument as PdfDocumentRemote).execute(
                PointSelectionRequest(page, 2, PointF(pagePoint.x, pagePoint.y))
            ) as SelectionResponse? ?: return false
            if (response is BitmapRegion) {
                val rectF = response.rect
                setSelection(
                    page, BitmapHolder(
                        response.bitmap, PointFeature(
                            page, rectF.left, rectF.top, rectF.right, rectF.bottom
                        )
                    )
                )
                return true
            }
        } catch (e: RemoteException) {
            // Only DeadObjectException and exceptions whose message contains "unimplemented" in
            // any case are swallowed. These are reported on errorFlow as a failed request for this
            // one page, and every other RemoteException propagates.
            if (e.message?.contains("unimplemented", ignoreCase = true) != true && e !is DeadObjectException) {
                throw e
            }
            errorFlow.emit(
                RequestFailedException(
                    RequestMetadata(
                        "contentSelection", WorkSpecCollection(
                            page, page, 1
                        )
                    ), e, 8
                )
            )
        }
        return false
    }

    /**
     * After this, loadPages queries the remote again because the cache is empty, and the selection
     * is cleared only after both events have been emitted.
     */
    fun reset() {
        dragState = null
        pageCache.clear()
        renderJob?.cancel(null)
        renderJob = null
        eventFlow.tryEmit(ClearSelectionEvent(false))
        eventFlow.tryEmit(ClearEvent)
        selectionState.assign(null)
    }

    /**
     * The first holder with a rectangle containing the point launches a job and stops the search.
     * An empty list, or a point outside every rectangle, returns false without launching anything.
     */
    fun selectInRects(
        fixedPoints: List<BoundsHolder>,
        pagePoint: RoutePoint,
        send: RectCallback
    ): Boolean {
        for (boundsHolder in fixedPoints) {
            val bounds: RectF = boundsHolder.bounds.find { it.contains(pagePoint.x, pagePoint.y) }
                ?: continue
            launchJob(
                WorkSpecCollection(pagePoint.page, pagePoint.page, 1),
                SelectionCallback(
                    this, pagePoint, bounds, send, boundsHolder, null
                )
            )
            return true
        }
        return false
    }

    /**
     * The selection covers only the given page. Its start boundary is the top-left corner of the
     * first rectangle and its end boundary is the bottom-right corner, and first() throws if rects
     * is empty.
     */
    fun setSelection(page: Int, imageSelection: BitmapHolder) {
        val newSelection = DocumentSelection(
            SparseArray<Any>().apply { put(page, listOf(imageSelection)) }
        )
        val bounds = imageSelection.rects.first() as PointFeature
        // This compare-and-set loop retries until the swap succeeds. The new value does not depend
        // on the one read, so the net effect is an overwrite even under concurrent writers.
        do {
            val current = selectionState.value
        } while (!selectionState.compareAndSet(
                current,
                SelectionRange(
                    newSelection,
                    PdfIntentBoundary(
                        RoutePoint(
                            bounds.left,
                            bounds.top,
                            page
                        ), false
                    ),
                    PdfIntentBoundary(RoutePoint(bounds.right, bounds.bottom, page), false)
                )
            )
        )
        eventFlow.tryEmit(ClearEvent)
    }

    /**
     * The previous job is handed to the new coroutine, and renderJob is replaced here without
     * cancelling the old one. A completion callback tied to this manager is registered on each new
     * job.
     */
    fun launchJob(pages: WorkSpecCollection, action: ActionCallback) {
        val previousJob = renderJob
        val job = CoroutineBuilders.launch(
            backgroundScope, null, null,
            DeviceSignalCollector2(previousJob, action, this, pages, null), 3
        )
        job.invokeOnCompletion(CallbackDispatcher2(22, this))
        renderJob = job
    }

    companion object {
        /**
         * Collects the selection between two points: the partial first and last pages plus every full page between them.
         */
        @JvmStatic
        suspend fun fetchSelectionPages(
            manager: PdfSelectionManager,
            startPoint: RoutePoint,
            endPoint: RoutePoint
        ): List<RouteResult> {
            // The first page runs from the start point to index Int.MAX_VALUE and the last page
            // runs from index 0 to the end point, with cached full pages in between. For example,
            // start page 2 and end page 5 give a partial page 2, full pages 3 and 4, and a partial
            // page 5. Adjacent or equal pages leave the middle empty, so there are always at least
            // two entries.
            return listOf(
                (manager.pdfDocument as PdfDocumentRemote).execute(
                    TextSelectionRequest(
                        startPoint.page,
                        PageLocator(point = Point(startPoint.x.toInt(), startPoint.y.toInt())),
                        PageLocator(index = Int.MAX_VALUE)
                    )
                ) as RouteResult
            ) + manager.loadPages(startPoint.page + 1, endPoint.page - 1) + listOf(
                (manager.pdfDocument as PdfDocumentRemote).execute(
                    TextSelectionRequest(
                        endPoint.page,
                        PageLocator(index = 0),
                        PageLocator(point = Point(endPoint.x.toInt(), endPoint.y.toInt()))
                    )
                ) as RouteResult
            )
        }
    }

    /**
     * Returns 0 for no handle, 1 for the start handle and 2 for the end handle. Each handle is a
     * square whose side is pageWidth / zoom, so pageWidth 48 at zoom 2 gives 24. The start square
     * extends left and down from the start point, and the end square extends right and down from
     * the end point. Where the two overlap, the start handle wins because it is tested first.
     */
    fun hitTestHandle(location: RoutePoint, zoom: Float): Int {
        val selection = selectionState.value as SelectionRange? ?: return 0
        val startPoint = selection.startBoundary.point
        val endPoint = selection.endBoundary.point
        val current = selectionState.value as SelectionRange?
        if (current == null || !current.selection.hasSelection()) {
            return 0
        }
        val handleSize = pageWidth / zoom
        val currentStart = current.startBoundary.point
        val startRect = RectF(
            currentStart.x - handleSize,
            currentStart.y,
            currentStart.x,
            currentStart.y + handleSize
        )
        val currentEnd = current.endBoundary.point
        val endRect = RectF(
            currentEnd.x,
            currentEnd.y,
            currentEnd.x + handleSize,
            handleSize + currentEnd.y
        )
        val handleBounds = Pair2(
            startRect,
            endRect
        )
        val startHandleRect = handleBounds.first as RectF
        val endHandleRect = handleBounds.second as RectF
        return when {
            location.page == startPoint.page && startHandleRect.contains(
                location.x, location.y
            ) -> 1

            location.page == endPoint.page && endHandleRect.contains(
                location.x, location.y
            ) -> 2

            else -> 0
        }
    }

    fun startDrag(point: RoutePoint, zoom: Float): Boolean {
        val selection = selectionState.value as SelectionRange? ?: return false
        val start = selection.startBoundary
        val end = selection.endBoundary
        val handle = hitTestHandle(point, zoom)
        // The boundary that stays fixed is passed first and the dragged one second, together with
        // the touch point. When no handle is hit, this returns false before dragState is touched.
        dragState = when (handle) {
            1 -> DraggingState(end, start, PointF(point.x, point.y))
            2 -> DraggingState(start, end, PointF(point.x, point.y))
            else -> return false
        }
        eventFlow.tryEmit(SelectionChangedEvent(9))
        return true
    }

    /**
     * With an existing selection and two different pages, the points are ordered by page before
     * the task gets mode 0. For example, from page 5 and to page 2 run over pages 2 to 5, starting
     * at to. Otherwise, meaning no selection or the same page, the task gets to first, from second
     * and mode 1.
     */
    fun extendSelection(from: RoutePoint, to: RoutePoint) {
        val fixedPoint = to.page
        if (selectionState.value != null && from.page != fixedPoint) {
            val ordered = if (fixedPoint < from.page) {
                Pair2(
                    to,
                    from
                )
            } else {
                Pair2(from, to)
            }
            val startPoint = ordered.first as RoutePoint
            val endPoint = ordered.second as RoutePoint
            launchJob(
                WorkSpecCollection(
                    startPoint.page, endPoint.page,
                    1
                ),
                RangeSelectionTask(
                    this,
                    startPoint,
                    endPoint,
                    null,
                    0
                )
            )
        } else {
            launchJob(
                WorkSpecCollection(from.page, fixedPoint, 1),
                RangeSelectionTask(
                    this,
                    to,
                    from,
                    null,
                    1
                )
            )
        }
    }
}
