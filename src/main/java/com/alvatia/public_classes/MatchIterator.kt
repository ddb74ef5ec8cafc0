/*
 * Lazily splits source.input into the ranges between matches found by source.getNextMatch. hasNext
 * and next share nextState (-1 not computed, 0 done, 1 ready), so computeNext runs once per
 * element. The last range runs from the end of the last match to the end of the input.
 */
package com.alvatia.public_classes

class MatchIterator(val source: MatchSource) : Iterator<IntRange> {
    var nextState: Int = -1
    var nextItem: IntRange? = null
    var matchCount: Int = 0
    var nextSearchIndex: Int = ContextUtils.clamp(0, 0, source.input.length)
    var nextStartIndex: Int = nextSearchIndex

    fun computeNext() {
        if (nextSearchIndex < 0) {
            nextState = 0
            nextItem = null
            return
        }

        // A positive startIndex acts as a limit: startIndex 2 yields the range before the first
        // match, then the whole remainder.
        if (source.startIndex > 0 && ++matchCount >= source.startIndex || nextSearchIndex > source.input.length) {
            nextItem = IntRange(nextStartIndex, StringUtils.lastIndex(source.input))
            // -1 marks exhaustion, so the next computeNext sets state 0.
            nextSearchIndex = -1
        } else {
            val match = source.getNextMatch.invoke(source.input, nextSearchIndex)
            if (match == null) {
                nextItem = IntRange(nextStartIndex, StringUtils.lastIndex(source.input))
                nextSearchIndex = -1
            } else {
                val index = match.first
                val length = match.second

                nextItem = ContextUtils.rangeUntil(nextStartIndex, index)
                nextStartIndex = index + length
                // An empty match moves the search on by one so it is not found at the same spot
                // forever, while the next range still starts at the match end.
                nextSearchIndex = nextStartIndex + (if (length == 0) 1 else 0)
            }
        }

        nextState = 1
    }

    override fun next(): IntRange {
        if (nextState == -1)
            computeNext()
        if (nextState == 0)
            throw NoSuchElementException()
        val result = nextItem as IntRange
        nextItem = null
        nextState = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            computeNext()
        return nextState == 1
    }
}
