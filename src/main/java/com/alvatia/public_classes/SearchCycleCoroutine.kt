/*
 * Drives search navigation over a document's search repository. One function collects the
 * searchResults flow into a SearchStateCollector. The other two step the repository's shared
 * cyclic iterator one result forward or backward, wrapping across pages. Stepping needs a
 * QueryResults value and otherwise throws NoSuchElementException. It then publishes a new
 * QueryResults whose last field is the iterator's current result.
 */
package com.alvatia.public_classes

import java.util.NoSuchElementException
import kotlinx.coroutines.flow.update

internal suspend fun DocumentState.collectSearchResults() {
    searchRepository.searchResults.collect(SearchStateCollector(2, this))
}

internal suspend fun DocumentState.cycleForward() {
    val repository = searchRepository
    val current = repository.searchResults.value
    if (current !is QueryResults) {
        throw NoSuchElementException("Iteration not possible over empty results")
    }
    val iterator = repository.cyclicIterator
    val pageNumber = iterator.pageNumbers[iterator.currentPageIndex]
    val pageResults = iterator.resultsByPage.get(pageNumber)
    // With 3 results on the page and index 2, (2 + 1) % 3 = 0, which triggers the page advance
    // below.
    iterator.currentResultIndex = (iterator.currentResultIndex + 1) % pageResults.size
    // Wrapped past the last result of this page: move on to the next page
    if (iterator.currentResultIndex == 0) {
        iterator.currentPageIndex = (iterator.currentPageIndex + 1) % iterator.pageCount
    }
    // Only the current result changes, because query, page info and per-page results are reused
    // from the existing value.
    val updated = QueryResults(current.query, current.pageInfo, current.resultsByPage, iterator.current())
    repository.searchResults.update { updated }
}

internal suspend fun DocumentState.cycleBackward() {
    val repository = searchRepository
    val current = repository.searchResults.value
    if (current !is QueryResults) {
        throw NoSuchElementException("Iteration not possible over empty results")
    }
    val iterator = repository.cyclicIterator
    val pageNumber = iterator.pageNumbers[iterator.currentPageIndex]
    val pageResults = iterator.resultsByPage.get(pageNumber)
    // Adding the size before subtracting keeps the index non-negative: index 0 with 4 results
    // gives (4 + 0 - 1) % 4 = 3.
    iterator.currentResultIndex = (pageResults.size + iterator.currentResultIndex - 1) % pageResults.size
    // Wrapped before the first result of this page: jump to the last result of the previous page
    if (iterator.currentResultIndex == pageResults.size - 1) {
        iterator.currentPageIndex = (iterator.currentPageIndex - 1 + iterator.pageCount) % iterator.pageCount
        iterator.currentResultIndex = iterator.resultsByPage.valueAt(iterator.currentPageIndex).lastIndex
    }
    val updated = QueryResults(current.query, current.pageInfo, current.resultsByPage, iterator.current())
    repository.searchResults.update { updated }
}
