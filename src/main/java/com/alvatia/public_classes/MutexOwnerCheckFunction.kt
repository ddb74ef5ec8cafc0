/*
 * Acts as a three-argument function reference that hands back the first argument cast to
 * LockHandle, unless the third equals LockSymbols.ALREADY_LOCKED, when it throws
 * IllegalStateException naming the owner passed second; INSTANCE is the shared reference.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.FunctionReferenceImpl

class MutexOwnerCheckFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), ThreeArgFunction {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val lock = p1 as LockHandle
        return if (p3 == LockSymbols.ALREADY_LOCKED) error("This mutex is already locked by the specified owner: $p2") else lock
    }

    companion object {
        @JvmField
        val INSTANCE = MutexOwnerCheckFunction(
            3, LockHandle::class.java, "onLockProcessResult", "onLockProcessResult(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0)
    }
}
