/*
 * Creates Handlers on a main looper that send asynchronous messages, which sync barriers don't
 * hold back. On API 28 and up it calls Handler.createAsync through reflection. Below that it uses
 * the hidden three-argument constructor, and falls back to a plain Handler when that constructor
 * is absent.
 */
package com.alvatia.public_classes

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/** Static methods for Android main thread-related operations.  */
object MainHandlerCompat {
    const val NONE = 0
    /**
     * Built once when the object initializes; any failure while creating it is swallowed and
     * leaves this null.
     */
    private val mainHandler =
        runCatching {
            HandlerHolder(createMainHandler(Looper.getMainLooper()), false)
        }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // On API 28 and up, reflection errors are not caught here and propagate to the caller.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else try {
            val constructor =
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
            // The null callback and the true flag ask for asynchronous delivery, as createAsync
            // does.
            constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Without the hidden async constructor, fall back to a plain handler.
            Handler(looper)
        }
    }




}
