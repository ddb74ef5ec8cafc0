/*
 * Wraps an Android Uri so that two links compare equal, hash alike and print by their Uri alone.
 */
package com.alvatia.public_classes

import android.net.Uri

class ExternalLink(
    val uri:Uri,
){
    override fun equals(other: Any?): Boolean =
        when{
            this === other -> true
            other !is ExternalLink -> false
            else -> uri == other.uri
        }

    override fun hashCode(): Int = uri.hashCode()

    override fun toString(): String =
        "ExternalLink(uri=$uri)"

}
