package com.alvatia.public_classes

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteListenableWorker

// Runs each migration that applies to the current data in order, remembering a clean-up step for each one that ran.
suspend fun applyMigrations(
    migrations: List<PreferencesMigration>,
    cleanUps: ArrayList<Any>,
    startingData: Any?
): Any? {
    // Each migration receives the output of the previous one, so list order decides what later
    // migrations see.
    var data = startingData
    for (migration in migrations) {
        if (migration.shouldMigrate(data)) {
            // The clean-up is recorded before migrate runs, so it is kept even when migrate
            // throws.
            cleanUps.add(MigrationCleanUp(migration, null, 0))
            data = migration.migrate(
                SharedPreferencesSnapshot(migration.sharedPreferences.value, migration.keys),
                data
            )
        }
    }
    return data
}

// Remote workers are started through their remote entry point, all others through startWork.
@Throws(Throwable::class)
public suspend fun startWorker(
    worker: ListenableWorker?,
    ctx: Throwable?,
    appId: ClientConfig,
    store: ScriptRuntime,
    manager: String,
    work: WorkerParameters
): ListenableWorker.Result {
    // With no worker, a supplied throwable is rethrown as is; only when none is given does the
    // require below fail with IllegalArgumentException.
    if (worker == null) {
        if (ctx != null) throw ctx
    }
    require(worker != null) { "Unexpected input for ($manager)" }
    return if (worker is RemoteListenableWorker) await(worker.startRemoteWork(), worker) else await(worker.startWork(), worker)
}
