/*
 * A failed channel result that holds the final exception and passes Int.MAX_VALUE to
 * ChannelResultBase.
 */
package com.alvatia.public_classes

class FailedResult(val finalException: Throwable) : ChannelResultBase(Int.MAX_VALUE) {

}
