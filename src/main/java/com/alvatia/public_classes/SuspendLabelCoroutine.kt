/*
 * Mode 0 reads the owner's state, turns any failure into a ReadFailure and wraps the result with
 * the flag. Other modes hash the owner's data into a HashedResult.
 */
package com.alvatia.public_classes

class SuspendLabelCoroutine(
    private val owner: DataStoreUpdater,
    private val index: Int,
    private val mode: Int
) : suspend (Boolean) -> Any {

    override suspend fun invoke(flag: Boolean): Any {
        if (mode == 0) {
            val result = try {
                DataStoreUpdater.readState(owner, flag)
            } catch (e: Throwable) {
                // A set flag takes the id from the coordinator version, and a clear flag takes it
                // from index.
                val id = if (!flag) index else (owner.coordinator().getVersion() as Number).toInt()
                ReadFailure(id, e)
            }

            return AdministrationRepositoryImp(result, flag)
        }

        val remoteMediator = owner.readData()
        val id = if (!flag) index else (owner.coordinator().getVersion() as Number).toInt()

        return HashedResult(remoteMediator.hashCode(), id, remoteMediator)
    }
}
