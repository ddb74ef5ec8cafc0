/*
 * Lazy sequence in which each iterator is a fresh MatchIterator over this input, startIndex and
 * getNextMatch.
 */
package com.alvatia.public_classes

internal class MatchSequence(
    val input: CharSequence,
    val startIndex: Int,
    val getNextMatch: (CharSequence, Int) -> AssetRequestFailure2?
) : Sequence<AssetRequestFailure2> {
    override fun iterator(): Iterator<AssetRequestFailure2> = MatchIterator(this)
}
