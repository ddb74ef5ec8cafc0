package com.alvatia.public_classes

class IdAndState {
    var id: String? = null
    var state: WorkInfoState? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IdAndState) {
            return false
        }
        // Two instances with both fields null are equal.
        if (id != other.id) {
            return false
        }
        return state == other.state
    }

    override fun hashCode(): Int {
        // Both fields must be set before hashing, or `!!` throws. The hash is 31·id.hashCode() +
        // state.hashCode().
        val result = id!!.hashCode() * 31
        return state!!.hashCode() + result
    }

    override fun toString(): String {
        return "IdAndState(id=" + id + ", state=" + state + ")"
    }
}
