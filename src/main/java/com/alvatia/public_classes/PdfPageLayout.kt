/*
 * Lays out document pages as two-page spreads stacked vertically: even indices go on the left, odd
 * indices on the right. Callers report page sizes through setPageSize, which keeps two parallel
 * arrays of absolute y values: spreadOffsets holds each spread's top and spreadHeights holds its
 * bottom. lastPageIndex marks the furthest page measured. Only spreads up to currentSpreadIndex()
 * take part in the visible-range search, and getTotalHeight estimates the spreads after it. The
 * state can be written to a Parcel, with CREATOR as the factory.
 */
package com.alvatia.public_classes

import android.graphics.Point
import android.graphics.RectF
import android.os.Parcel
import android.util.Range
import java.util.Arrays
import kotlin.math.max
import kotlin.math.min

class PdfPageLayout(verticalSpacing: Float, horizontalSpacing: Float, firstOffset: Float, pageCount: Int) :
    PageLayout {

    val pageCount: Int
    val verticalSpacing: Float
    val horizontalSpacing: Float
    var maxLeftWidth: Float = 0.0f
    var maxRightWidth: Float = 0.0f
    var lastPageIndex = 0
    val spreadCount: Int
    var extra: Float = 0.0f
    val spreadHeights: FloatArray
    val spreadOffsets: FloatArray

    init {

        this.pageCount = pageCount
        this.verticalSpacing = verticalSpacing
        this.horizontalSpacing = horizontalSpacing
        lastPageIndex = -1
        // This rounds up, so 5 pages give 3 spreads and the last spread holds one page.
        this.spreadCount = pageCount / 2 + if (pageCount % 2 == 0) 0 else 1
        require(pageCount > 0) { "Empty PDF!" }
        require(verticalSpacing >= 0.0f) { "Invalid vertical spacing!" }
        require(horizontalSpacing >= 0.0f) { "Invalid horizontal spacing!" }
        spreadHeights = FloatArray(spreadCount) { 0.0f }
        spreadOffsets = FloatArray(spreadCount) { 0.0f }
        spreadOffsets[0] = firstOffset
    }

    /**
     * Gives the spread of the last measured page. Before any page is measured this is 0, because
     * -1 / 2 truncates to 0 and maxOf also clamps it.
     */
    fun currentSpreadIndex(): Int {
        return maxOf(0, lastPageIndex / 2)
    }

    override fun setPageSize(pageIndex: Int, pageDimension: Point) {

        // An index outside 0 until pageCount, or a negative dimension, throws
        // IllegalArgumentException.
        require(!(pageIndex < 0 || pageIndex >= pageCount)) { "Page out of range" }
        require(!(pageDimension.y < 0 || pageDimension.x < 0)) { "Negative size page" }

        if (pageIndex % 2 == 0)
            maxLeftWidth = maxOf(maxLeftWidth, pageDimension.x.toFloat())
        else maxRightWidth = maxOf(maxRightWidth, pageDimension.x.toFloat())

        // Re-measuring an earlier page can only grow its spread's bottom. For example, if spread 0
        // ends at 100 and page 0 now needs 120, hDiff is 20 and every later measured spread, plus
        // the next unmeasured offset, moves down by 20.
        if (pageIndex < lastPageIndex) {
            val pageSpread = pageIndex / 2
            val originalHeight = spreadHeights[pageSpread]
            val finalOffset = spreadOffsets[pageSpread]
            spreadHeights[pageSpread] =
                maxOf(spreadHeights[pageSpread], pageDimension.y + finalOffset)
            val hDiff = spreadHeights[pageSpread] - originalHeight
            if (hDiff != 0.0f) {
                // offset all following spreads with the correction
                for (n in pageSpread + 1..currentSpreadIndex()) {
                    spreadOffsets[n] += hDiff
                    spreadHeights[n] += hDiff
                }

                // append correction to total visible
                if (currentSpreadIndex() + 1 < spreadCount) {
                    spreadOffsets[currentSpreadIndex() + 1] += hDiff
                }
            }
        } else if (pageIndex > lastPageIndex + 1) {
            // Skipped pages are given the same height as this page. For example, with
            // lastPageIndex 1 and pageIndex 4, pages 2 and 3 also get height y.
            for (i in lastPageIndex + 1 until pageIndex) {
                addPageHeight(i, pageDimension.y)
            }
            addPageHeight(pageIndex, pageDimension.y)
        } else {
            addPageHeight(pageIndex, pageDimension.y)
        }
    }

    override fun getVisibleRange(viewport: RectF, scrolledBackward: Boolean): PagesInViewport {

        val offsetY = viewport.top
        val pageSpread = currentSpreadIndex()
        val currSpreadHeight = spreadHeights[pageSpread]

        // When the viewport starts below the last measured spread, the pages of that spread are
        // returned with the flag set to true.
        if (offsetY > currSpreadHeight) {

            val firstSpread = currentSpreadIndex() * 2
            val pages = Range(firstSpread, min(firstSpread + 1, pageCount - 1))

            return PagesInViewport(pages, true)
        }

        val rightEdge: FloatArray
        val leftEdge: FloatArray

        if (scrolledBackward) {
            rightEdge = spreadHeights
            leftEdge = spreadOffsets
        } else {
            rightEdge = spreadOffsets
            leftEdge = spreadHeights
        }

        // For a miss, abs(binarySearch + 1) is the insertion point. For an exact hit at index i it
        // gives i + 1. Take offsets [0,110,220], bottoms [100,210,320] and a forward scroll over
        // 150..250: left is 2 and right is 1.
        val left: Int =
            Math.abs(Arrays.binarySearch(rightEdge, 0, currentSpreadIndex() + 1, viewport.top) + 1)
        val right: Int =
            Math.abs(Arrays.binarySearch(
                leftEdge,
                0,
                currentSpreadIndex() + 1,
                viewport.bottom
            ) + 1) - 1

        // Continuing that example, centerY 200 finds insertion point 2 in the offsets, so index is
        // 1 and the pages are 2..3.
        return if (right < left) { // single page, check middle of the viewport
            val centerY: Float = 0.5f * (viewport.top + viewport.bottom)
            val index: Int =
                Math.abs(
                    Arrays.binarySearch(
                        spreadOffsets,
                        0,
                        currentSpreadIndex() + 1,
                        centerY
                    ) + 1
                ) - 1
            // max(0, index) covers a center above the first offset, where index comes out as -1.
            val firstSpread = max(0, index) * 2
            val pages = Range(max(0, firstSpread), min(firstSpread + 1, pageCount - 1))

            PagesInViewport(pages, false)
        } else {
            // This clamps to the last page when pageCount is odd.
            val lastSpread = min(right * 2 + 1, pageCount - 1)
            val pages = Range(
                max(0, left * 2),
                lastSpread
            )
            PagesInViewport(pages, false)
        }
    }

    fun addPageHeight(pageIndex: Int, height: Int) {
        val pageSpread = pageIndex / 2
        val finalOffset = spreadOffsets[pageSpread]
        // Each spread's bottom is the tallest of its pages, and the next spread starts
        // verticalSpacing below that bottom.
        spreadHeights[pageSpread] = max(spreadHeights[pageSpread], finalOffset + height)
        val spreadOffset = spreadHeights[pageSpread]
        if (pageSpread + 1 < spreadCount) spreadOffsets[pageSpread + 1] =
            spreadOffset + verticalSpacing
        lastPageIndex = pageIndex
    }

    override fun describeContents() = 0

    override fun getPageBounds(viewport: RectF, pageIndex: Int, pageDimension: Point): RectF {
        val top = spreadOffsets[pageIndex / 2]
        val bottom = top + pageDimension.y
        // leftSpace centers the content when the viewport is wider. For example, width 1000 with
        // side widths 400 and 400 and spacing 10 gives a total of 810 and a leftSpace of 95. An
        // even page 300 wide then spans 195..495, and an odd page starts at 505.
        val leftSpace = max(0f, (viewport.width() - getTotalWidth()) / 2f)
        val left: Float = if (pageIndex % 2 == 0) {
            leftSpace + maxLeftWidth - pageDimension.x
        } else {
            leftSpace + maxLeftWidth + horizontalSpacing
        }
        val right = left + pageDimension.x
        return RectF(left, top, right, bottom)
    }

    /**
     * Unmeasured spreads are estimated at the last measured spread's height plus spacing. For
     * example, with offset 110, bottom 210, spacing 10 and 5 spreads, the height is 210 + 110 × 3
     * = 540.
     */
    override fun getTotalHeight(): Float = if (lastPageIndex < 0) 0f else
        if (lastPageIndex == pageCount - 1) {
            verticalSpacing + spreadHeights[currentSpreadIndex()]
        } else {
            val spreadHeight =
                spreadHeights[currentSpreadIndex()] - spreadOffsets[currentSpreadIndex()] + verticalSpacing
            spreadHeights[currentSpreadIndex()] + spreadHeight * (spreadCount - currentSpreadIndex() - 1)
        }

    override fun getTotalWidth(): Float =
        if (pageCount == 1 || maxRightWidth == 0f) {
            maxLeftWidth
        } else {
            maxLeftWidth + horizontalSpacing + maxRightWidth
        }

    /**
     * A Parcel is read sequentially, so whatever reads it back must consume these values in this
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pageCount)
        dest.writeFloat(verticalSpacing)
        dest.writeFloat(horizontalSpacing)
        dest.writeInt(lastPageIndex)
        dest.writeFloat(maxLeftWidth)
        dest.writeFloat(maxRightWidth)
        dest.writeFloat(extra)
        dest.writeFloatArray(spreadHeights)
        dest.writeFloatArray(spreadOffsets)
    }

    companion object {
        @JvmField
        val CREATOR = PdfPageLayoutCreator()
    }
}
