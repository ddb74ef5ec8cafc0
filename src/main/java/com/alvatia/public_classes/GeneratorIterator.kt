package com.alvatia.public_classes

import java.util.NoSuchElementException

/**
 * Presents the values produced by a [GeneratorSpec] as an [Iterator].
 */
class GeneratorIterator<T : Any>(
	private val generator: GeneratorSpec<T>
) : Iterator<T> {

	/** The [computeNext] function sets this to one of:
	 *  - The next element in the sequence.
	 *  - `null`, if the end of the sequence has been reached. */
	private var nextValue: T? = null

	/** The current state of the iterator:
	 *  - `-2 = Not Ready` : Need to call `computeNext`, starting from the initial value.
	 *  - `-1 = Deferred`  : `nextValue` was handed out; the next one is computed from it.
	 *  - ` 0 = Done`      : Done. There are no more values!
	 *  - ` 1 = Ready`     : Ready, `nextValue` has the next value.
	 */
	private var state = STATE_NOT_READY

	/**
	 * The first call uses the initializer, and later calls step from the last value handed out. A
	 * null result ends the sequence for good.
	 */
	private fun computeNext() {
		nextValue = when {
			state == STATE_NOT_READY -> generator.initializer()
			else -> generator.step(nextValue!!)
		}
		state = if (nextValue == null) STATE_DONE else STATE_READY
	}

	override fun hasNext(): Boolean {
		// Covers NOT_READY and DEFERRED. Repeated hasNext calls never skip a READY value, and DONE
		// stays done.
		if (state < STATE_DONE) {
			computeNext()
		}
		return state == STATE_READY
	}

	override fun next(): T {
		if (state < STATE_DONE) {
			computeNext()
		}
		if (state == STATE_DONE) {
			throw NoSuchElementException()
		} else {
			val nextValue = this.nextValue!!
			// nextValue is kept, so the next computeNext can derive the following element from it.
			state = STATE_DEFERRED
			return nextValue
		}
	}

	companion object {
		/** Not ready to use. Call `computeNext` and then use. */
		const val STATE_NOT_READY = -2

		/** The current value was returned; the next one is derived from it. */
		const val STATE_DEFERRED = -1

		/** The end of generation. */
		const val STATE_DONE = 0

		/** Ready to use. */
		const val STATE_READY = 1
	}
}
