/*
 * Exposes one shared log tag, built by LogTagFactory with a prefix.
 */
package com.alvatia.public_classes

abstract class WorkerFactoryTags {

    companion object{
        val TAG: String = LogTagFactory.tagWithPrefix("WorkerFactory")
    }
}
