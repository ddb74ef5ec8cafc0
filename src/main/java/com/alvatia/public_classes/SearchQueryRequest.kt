/*
 * Adds a SparseArray of result bounds and a QueryResultsIndex to the query and page range kept by
 * SearchQueryState; both extra fields are set once in init and never reassigned.
 */
package com.alvatia.public_classes

import android.util.SparseArray

class SearchQueryRequest(query: String, pageRange: IntRangeValue, resultBounds: SparseArray<Any?>, queryResultsIndex: QueryResultsIndex) :
    SearchQueryState(query, pageRange) {
    val resultBounds: SparseArray<Any?>
    val queryResultsIndex: QueryResultsIndex

    init {
        this.queryResultsIndex = queryResultsIndex
        this.resultBounds = resultBounds
    }
}
