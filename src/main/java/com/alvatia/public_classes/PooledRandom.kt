/*
 * Answers each getRandom call with an object taken from an ObjectPool, cast to Random.
 */
package com.alvatia.public_classes

import java.util.Random

class PooledRandom : RandomBase() {
    @JvmField
    val pool = ObjectPool(4)
    override fun getRandom(): Random = pool.get() as Random
}
