/*
 * Holds one of several runtime objects in four untyped slots (primary, secondary, current,
 * support), and the constructor used fixes kind, which decides how each method casts those slots.
 * A scope-chain form keeps local bindings in current, a reserved-name map in support and a parent
 * in primary; getBinding, setBinding and hasBinding walk up through primary. The no-argument form
 * builds a root scope, a child scope and a module holder, and preloads bindings. A persistence
 * form maps a Bundle to a JSON array stored under one SharedPreferences key and caches the last
 * loaded or saved Bundle in current. A method called on another kind fails its cast with
 * ClassCastException when the slot holds a different non-null type.
 */
package com.alvatia.public_classes

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.common.util.concurrent.ListenableFuture
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.Executor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ScriptRuntime : TaskCallable {

    /**
     * Values of kind, one per constructor shape; call() tests only for LIUSHIZHONG.
     */
    companion object {
        const val JINLUN = 0
        const val JINSHIZH = 1
        const val JINSHI = 2
        const val JINCHENG = 3
        const val JINREN = 4
        const val LIUSHIZHONG = 5
    }

    /**
     * Set once by a constructor; the general constructor takes it as a parameter, so it is the
     * only one that can set LIUSHIZHONG.
     */
    val kind: Int
    val primary: Any?
    var current: Any? = null
    val secondary: Any?
    val support: Any?


    constructor(p: Any?, q: ListenableFuture<*>?, r: ChainingAsyncFunction?, s: Executor?, type: Int) {
        // Stores the arguments as given; call() later casts them back, so p, q, r and s must match
        // the types call() expects for the chosen kind.
        kind = type
        primary = p
        secondary = q
        current = r
        support = s
    }

    /**
     * Builds a root interpreter: a root scope with no parent, a child scope for secondary, and a
     * TaskHolder whose module map backs require.
     */
    constructor() {
        kind = JINSHI
        primary = ExecutionContext(5)
        // The root scope gets primary's ExecutionContext as its secondary, so createChild passes
        // that same context on; since the root has no parent, setBinding puts require and
        // runtime.counter into its local map, where every descendant finds them.
        current = ScriptRuntime(null, primary as ExecutionContext)
        // The child exists before the bindings are added but still sees them, because getBinding
        // walks to the parent on every lookup.
        secondary = (current as ScriptRuntime).createChild()
        // This one TaskHolder goes to RequireFunction and also receives the internal.platform
        // module, so both share its modules map.
        support = TaskHolder(12)
        (current as ScriptRuntime).setBinding("require", RequireFunction(support as TaskHolder))
        val b = PlatformHolder.DEFAULT
        ((support as TaskHolder).modules as HashMap<String, Any?>).put(
            "internal.platform",
            b
        )
        (current as ScriptRuntime).setBinding(
            "runtime.counter",
            NumberValue(0.0)
        )
    }

    /**
     * Creates a scope: current holds its local bindings, support the names it refuses to assign,
     * primary the parent (null for a root) and secondary the ExecutionContext used by
     * evaluateValue, executeBlock and createChild.
     */
    constructor(p: ScriptRuntime?, r: ExecutionContext) {
        kind = JINCHENG
        current = HashMap<String?, Any?>()
        support = HashMap<String?, Any?>()
        primary = p
        secondary = r
    }

    /**
     * Persistence form: nothing is read from SharedPreferences here, and current stays null until
     * the first loadBundle or saveBundle.
     */
    constructor(p: DataStoreHost, r: String) {
        kind = JINREN
        support = p
        // r becomes the SharedPreferences key for both loadBundle and saveBundle and must be
        // non-empty.
        Checks.checkNotEmpty(r)
        primary = r
        // Empty fallback that loadBundle returns and caches when nothing is stored or the stored
        // JSON cannot be parsed.
        secondary = Bundle()
    }

    constructor(
        ids: ArrayList<*>,
        uniqueWorkNames: ArrayList<*>,
        tags: ArrayList<*>,
        states: ArrayList<*>
    ) {
        // Keeps the four lists as passed, by reference.
        kind = JINSHIZH
        primary = ids
        secondary = uniqueWorkNames
        current = tags
        support = states
    }

    /**
     * current is a Handler on the main thread's Looper, support a MainExecutor built around this
     * instance, and secondary is derived from primary through AwaitAll.l.
     */
    constructor(executor: Executor) {
        kind = JINLUN
        current = Handler(Looper.getMainLooper())
        support = MainExecutor(this)
        primary = ActionRunner(executor)
        secondary =
            AwaitAll.l(primary as Executor)
    }

    /**
     * Runs statements in order and returns the value of the last one, or ExpressionValue.EMPTY
     * when o is empty. Each statement becomes a value through HashUtils.protoToValue; ClosureValue
     * and ReturnValue results are evaluated by the ExecutionContext in primary against scope m,
     * and other values are returned unchanged.
     */
    fun executeStatements(
        m: ScriptRuntime?,
        vararg o: BlockStatement?
    ): ExpressionValue? {
        var result: ExpressionValue? = ExpressionValue.EMPTY
        for (a in o) {
            val baseBuilder = HashUtils.protoToValue(a)
            // Called once per statement, before evaluation, with current, which in the no-argument
            // form is the root scope.
            DeviceIdUtils.recordStatement(
                current as ScriptRuntime?
            )
            if ((baseBuilder is ClosureValue) || ((baseBuilder is ReturnValue))) {
                result = (primary as ExecutionContext).evaluate(m, baseBuilder)
            } else {
                result = baseBuilder
            }
        }
        return result
    }

    /**
     * Evaluates one expression in this scope with the ExecutionContext in secondary, as set by the
     * two-argument scope constructor.
     */
    fun evaluateValue(m: ExpressionValue?): ExpressionValue? {
        return (secondary as ExecutionContext).evaluate(this, m)
    }

    /**
     * For LIUSHIZHONG builds a chain of three future transforms; for every other kind submits a
     * ChainStep made from primary, current and support and transforms secondary with it.
     */
    override fun call(): ListenableFuture<*> {
        return if (kind == LIUSHIZHONG) {
            val binding = primary as RepaymentBinding?
            val i = IndexStep(binding, 0)
            // Stage one applies IndexStep to secondary; stage two applies the async function in
            // current on the executor in support; stage three gets a ChainStep holding the binding
            // and both earlier futures.
            val t1 = FutureUtils.transform(secondary as ListenableFuture<*>?, i, DirectExecutor)
            val transformAnnoClic = FutureUtils.transform(t1, current as ChainingAsyncFunction?, support as Executor?)
            val realClic = FutureUtils.transform(
                transformAnnoClic,
                AsyncFutures.submitAsyncFunction(ChainStep(binding, t1, transformAnnoClic, 0)),
                DirectExecutor
            )
            realClic
        } else {
            val submitAsync = AsyncFutures.submitAsyncFunction(
                ChainStep(
                    primary as ExecutorStep?,
                    current as ChainingAsyncFunction?,
                    support as Executor?,
                    1
                )
            )

            FutureUtils.transform(secondary as CallbackDispatcher2?, submitAsync, DirectExecutor)
        }
    }

    /**
     * Evaluates the elements of p in index order and stops at the first StopValue, returning it;
     * otherwise returns the last result, or EMPTY for an empty list. Example: elements A, Stop, B
     * evaluate A and Stop only and return Stop.
     */
    fun executeBlock(p: BlockList): ExpressionValue? {
        var result: ExpressionValue? = ExpressionValue.EMPTY
        for (a in p.indexIterator())  // a is Int
        {
            result = (secondary as ExecutionContext).evaluate(
                this,
                p.elementAt(a as Int)
            )
            if (result is StopValue) break
        }
        return result
    }

    /**
     * Returns a copy of the cached Bundle, parsing the stored JSON only when nothing is cached
     * yet. Each stored entry is an object with name n, type tag t and value v as a string; an
     * unreadable entry is logged and dropped alone, while an unparseable outer array drops them
     * all.
     */
    fun loadBundle(): Bundle {
        val bi = support as DataStoreHost

        // A successful saveBundle also fills current, so after any save this instance does not
        // read the preferences again.
        if (current == null) {

            val s = primary as String
            val preferences: SharedPreferences = bi.preferences()
            val aj: ContextHost = bi.host as ContextHost
            val serialized: String? = preferences.getString(s, null)
            if (serialized != null) {
                val bundle = Bundle()
                try {
                    // Deserialize any supported types.
                    val array = JSONArray(serialized)
                    // The inner catches cover a bad or missing v and failed number parsing; the
                    // outer ones cover a missing n or t or an element that is not an object, and
                    // in each case only that entry is lost.
                    for (i in 0 until array.length()) {
                        try {
                            val obj: JSONObject = array.getJSONObject(i)
                            val name: String = obj.getString("n")
                            val type: String = obj.getString("t")
                            try {
                                when (type) {
                                    "ia" -> {
                                        // Array tags are restored only while
                                        // Flags.BUNDLE_ARRAY_VALUES is enabled; otherwise the
                                        // entry is skipped without a warning.
                                        LazyProviderHolder.warmUp()
                                        if (aj.settings.isEnabled(
                                                null,
                                                Flags.BUNDLE_ARRAY_VALUES
                                            )
                                        ) {
                                            val seri: String = obj.getString("v")
                                            // v holds text such as [1, 2, 3], written by
                                            // Arrays.toString in saveBundle, which parses as a
                                            // JSON array; optInt gives 0 for any element that is
                                            // not a number.
                                            val w = JSONArray(seri)
                                            val len = w.length()
                                            val list = IntArray(len)
                                            for (j in 0 until len) {
                                                list[j] = w.optInt(j)
                                            }
                                            bundle.putIntArray(name, list)
                                        }
                                    }
                                    "la" -> {
                                        LazyProviderHolder.warmUp()
                                        if (aj.settings.isEnabled(
                                                null,
                                                Flags.BUNDLE_ARRAY_VALUES
                                            )
                                        ) {
                                            val seri: String = obj.getString("v")
                                            val w = JSONArray(seri)
                                            val len = w.length()
                                            val list = LongArray(len)
                                            for (j in 0 until len) {
                                                list[j] = w.optLong(j)
                                            }
                                            bundle.putLongArray(name, list)
                                        }
                                    }
                                    "s" -> {
                                        val seri: String = obj.getString("v")
                                        bundle.putString(name, seri)
                                    }
                                    "l" -> {
                                        val seri: String = obj.getString("v")
                                        // Example: n count, t l, v 42 gives putLong(count, 42); v
                                        // abc throws NumberFormatException and only that entry is
                                        // dropped.
                                        bundle.putLong(name, seri.toLong())
                                    }
                                    "d" -> {
                                        val seri: String = obj.getString("v")
                                        bundle.putDouble(name, seri.toDouble())
                                    }
                                    else -> {
                                        // Unrecognizable type.
                                        aj.logger.let {
                                            ContextHost.ensureInitialized(it)
                                            it.warnings.logValue(type, "Unrecognized persisted bundle type. Type") }
                                    }
                                }
                            } catch (ignored: JSONException) {
                                aj.logger.let {
                                    ContextHost.ensureInitialized(it)
                                    it.warnings.log("Error reading value from SharedPreferences. Value dropped") }
                            } catch (ignored: NumberFormatException) {
                                aj.logger.let {
                                    ContextHost.ensureInitialized(it)
                                    it.warnings.log("Error reading value from SharedPreferences. Value dropped") }
                            }
                        } catch (ignored: JSONException) {
                            aj.logger.let {
                                ContextHost.ensureInitialized(it)
                                it.warnings.log("Error reading value from SharedPreferences. Value dropped") }
                        } catch (ignored: NumberFormatException) {
                            aj.logger.let {
                                ContextHost.ensureInitialized(it)
                                it.warnings.log("Error reading value from SharedPreferences. Value dropped") }
                        }
                    }
                    // Assigned only after the whole array was read, so a corrupt outer array
                    // leaves current null and the fallback below applies.
                    current = bundle
                } catch (ignored: JSONException) {
                    // Bundle is corrupt, discard it.
                    aj.logger.let {
                        ContextHost.ensureInitialized(it)
                        it.warnings.log("Error loading bundle from SharedPreferences. Values will be lost") }
                }
            }
            if (current == null) {
                // A missing or corrupt entry thus yields the constructor's empty Bundle, which
                // then stays cached.
                current = secondary as Bundle?
            }
        }

        val bundle = current as Bundle?
        Checks.checkNotNull(bundle)
        // Bundle(bundle) copies the key mapping, so a caller adding or removing keys leaves the
        // cache unchanged.
        return Bundle(bundle)
    }

    /**
     * Writes a copy of bundle, or an empty one for null, under the key in primary and caches that
     * copy in current, so the next loadBundle returns it without rereading. An empty bundle
     * removes the key instead of writing an array.
     */
    fun saveBundle(bundle: Bundle?) {
        val s = primary as String
        val bi: DataStoreHost = support as DataStoreHost
        val internalBundle: Bundle = bundle?.let { Bundle(it) } ?: Bundle()

            val preferences: SharedPreferences = bi.preferences()
            val aj: ContextHost = bi.host as ContextHost
            val settingsEditor = preferences.edit()
            if (internalBundle.size() == 0) {
                settingsEditor.remove(s)
            } else {
                val outerArray = JSONArray()
                for (key in internalBundle.keySet()) {
                    val v = internalBundle.get(key)
                    // v is null, nothing to serialize. Skip it; don't fail.
                    if (v == null) {
                        continue
                    }

                    try {
                        val obj = JSONObject()
                        obj.put("n", key)
                        // Serialize types we support.
                        LazyProviderHolder.warmUp()
                        // With the flag on, IntArray and LongArray values are kept too; with it
                        // off, only String, Long and Double survive. Other types are dropped with
                        // a warning either way, e.g. putInt(n, 5) stores an Integer, which matches
                        // none of these checks.
                        if (aj.settings.isEnabled(null, Flags.BUNDLE_ARRAY_VALUES)) {
                            if (v is String) {
                                obj.put("v", v.toString())
                                obj.put("t", "s")
                            } else if (v is Long) {
                                obj.put("v", v.toString())
                                obj.put("t", "l")
                            } else if (v is Double) {
                                obj.put("v", v.toString())
                                obj.put("t", "d")
                            } else if (v is IntArray) {
                                // Arrays.toString gives text like [1, 2, 3], which loadBundle
                                // reads back as a JSONArray.
                                obj.put("v", Arrays.toString(v))
                                obj.put("t", "ia")
                            } else if (v is LongArray) {
                                obj.put("v", Arrays.toString(v))
                                obj.put("t", "la")
                            } else {
                                // Unsupported type. Drop this key:value.
                                aj.logger.let {
                                    ContextHost.ensureInitialized(it)
                                    it.warnings.logValue(v.javaClass, "Cannot serialize bundle value to SharedPreferences. Type") }
                                continue
                            }
                        } else {
                            // v is written before its type is checked; for a dropped type the
                            // continue skips outerArray.put, so the filled object is discarded.
                            obj.put("v", v.toString())
                            if (v is String) {
                                obj.put("t", "s")
                            } else if (v is Long) {
                                obj.put("t", "l")
                            } else if (v is Double) {
                                obj.put("t", "d")
                            } else {
                                // Unsupported type. Drop the key/value
                                aj.logger.let {
                                    ContextHost.ensureInitialized(it)
                                    it.warnings.logValue(v.javaClass, "Cannot serialize bundle value to SharedPreferences. Type") }
                                continue
                            }
                        }
                        outerArray.put(obj)
                    } catch (e: JSONException) {
                        // Drop the value that failed to serialize and log a warning.
                        aj.logger.let {
                            ContextHost.ensureInitialized(it)
                            it.warnings.logValue(e, "Cannot serialize bundle value to SharedPreferences") }
                    }
                }
                // If every value was dropped this still writes an empty array, which loadBundle
                // turns into an empty Bundle.
                settingsEditor.putString(s, outerArray.toString())
            }
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            settingsEditor.apply()
            // The cached copy still holds values that were dropped from storage, so loadBundle on
            // this instance returns them, though a new instance reading the preferences would not
            // see them.
            current = internalBundle
    }

    /**
     * Returns a new scope whose parent is this and which shares this scope's ExecutionContext.
     */
    fun createChild(): ScriptRuntime {
        return ScriptRuntime(this, secondary as ExecutionContext)
    }

    /**
     * Checks this scope, then each ancestor in turn, and returns false only after the root.
     */
    fun hasBinding(s: String?): Boolean {
        if ((current as HashMap<String?, Any?>).containsKey(s)) return true
        val parent = primary as ScriptRuntime?
        return if (parent != null) parent.hasBinding(s) else false
    }

    /**
     * Assigns to the nearest scope that already defines s, or defines it here if none does.
     * Example: the parent has x, so child.setBinding(x, v) updates the parent and leaves x out of
     * the child's map. A null v removes the name from the chosen scope.
     */
    fun setBinding(s: String?, v: ExpressionValue?) {
        val locals: HashMap<String?, Any?> = current as HashMap<String?, Any?>
        if (!locals.containsKey(s)){
            val parent: ScriptRuntime? = primary as ScriptRuntime?
            if (parent != null) {
                if (parent.hasBinding(s)) {
                    parent.setBinding(s, v)
                    return
                }
            }
        }
        // Reached when s is local here or no ancestor has it; names in this scope's reserved map
        // are left unchanged without error.
        val reserved: HashMap<String?, Any?> = support as HashMap<String?, Any?>
        if (!reserved.containsKey(s)) {
            if (v == null) {
                locals.remove(s)
            } else {
                locals.put(s, v)
            }
        }
    }

    /**
     * Defines or removes s in this scope only, shadowing any ancestor binding of the same name;
     * reserved names are ignored.
     */
    fun setLocalBinding(s : String?, v :ExpressionValue?)
    {
        val locals = current as HashMap<String?, Any?>
        val reserved = support as HashMap<String?, Any?>
        if (reserved.containsKey(s)){
            return
        }
        if (v == null)
        {
            locals.remove(s)
        }
        else
        {
            locals.put(s, v)
        }
    }

    /**
     * Looks s up here and then in each ancestor, returning the first match; a name absent
     * everywhere throws IllegalArgumentException with the message s is not defined.
     */
    fun getBinding(s: String?): ExpressionValue?
    {
        val locals = current as HashMap<String?, Any ?>
        return if (locals.containsKey(s) )
        {
            locals.get(s) as ExpressionValue?
        }
        else
        {
            val parent = primary as ScriptRuntime?
            if (parent == null ) throw  IllegalArgumentException("${s} is not defined")
            else parent.getBinding(s)
        }

    }


}
