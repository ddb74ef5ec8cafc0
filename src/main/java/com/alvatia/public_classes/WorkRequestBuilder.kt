/*
 * Builds a one-time request when kind is 0 and a periodic request for any other kind. It uses the
 * id, spec and tags held by Builder2.
 */
package com.alvatia.public_classes

class WorkRequestBuilder(
    private val kind: Int,
    workerClass: Class<*>
) : Builder2(workerClass) {

    override fun buildInternal(): WorkRequest {
        return when (kind) {
            0 -> OneTimeRequest(workSpecId, workSpec, tags)
            else -> {
                // Periodic requests refuse an expedited spec by throwing IllegalArgumentException.
                if (workSpec.expedited) {
                    throw IllegalArgumentException("PeriodicWorkRequests cannot be expedited")
                }
                PeriodicRequest(workSpecId, workSpec, tags)
            }
        }
    }
}
