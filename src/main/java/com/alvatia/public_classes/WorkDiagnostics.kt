/*
 * Builds a tab-separated text table of work specs for logging under TAG. dumpWorkInfo starts from
 * a header row and folds each spec into one new line with its id, worker class, system job id,
 * state, names and tags, querying the DAOs once per spec.
 */
package com.alvatia.public_classes

import androidx.room.util.performBlocking

abstract class WorkDiagnostics {

    companion object {
        @JvmField
        val TAG: String = LogTagFactory.tagWithPrefix("DiagnosticsWrkr")

        @JvmStatic
        fun dumpWorkInfo(
            namesDao: WorkProgressDao,
            tagsDao: WorkNameDao,
            systemIdInfoDao: SystemIdInfoDao_Impl,
            list: List<WorkSpecInfo>,
        ): String {
            // The header begins with a line break so that the table starts on its own line.
            val header: String = buildString {
                appendLine()
                append(" Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t")
            }

            return list.fold(header) { builder, workSpec ->
                val generationalId = workSpec.toGenerationalId()
                val workSpecId = workSpec.id
                // A spec without a stored system id prints null in the Job Id column.
                val value: SystemIdInfo? = systemIdInfoDao.findSystemIdInfo(generationalId)
                val systemId = value?.systemId
                val namesWorkQuery =
                    performBlocking(namesDao.db, true, false, IdQueryBlock(workSpecId, 7)) as List<*>
                val namesWorkQueryString: String =
                    namesWorkQuery.joinToString(separator = ",")
                val tagsForWorkSpecId =
                    performBlocking(tagsDao.db, true, false, IdQueryBlock(workSpecId, 20)) as List<*>
                val tagsForWorkSpecIdString =
                    tagsForWorkSpecId.joinToString(separator = ",")
                val next = buildString {
                    append("\n")
                    append(workSpecId)
                    append("\t ")
                    append(workSpec.workerClassName)
                    append("\t ")
                    append(systemId)
                    append("\t ")
                    append(workSpec.state.name)
                    append("\t ")
                    append(namesWorkQueryString)
                    append("\t ")
                    append(tagsForWorkSpecIdString)
                    append('\t')
                }.let { generated -> builder + generated }
                next
            }
        }
    }
}
