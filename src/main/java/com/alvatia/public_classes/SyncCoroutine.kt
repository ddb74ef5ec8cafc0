/*
 * Launches a session on the client in the given mode unless skipSession is true.
 */
package com.alvatia.public_classes

suspend fun SyncCoroutine(skipSession: Boolean, client: SessionClient, mode: ExecutionMode) {
    if (!skipSession) {
        client.launchSession(mode)
    }
}
