/*
 * Lazily iterates a sequence whose first value comes from function.function() and each later value
 * from GeneratorStep applied to the previous one. It ends at the first null, computing at most one
 * value ahead of next.
 */
package sequences

import hk.GeneratorStep

class GeneratorIterator<T : Any>(val function: SequenceSource<T>) : Iterator<T> {
    var value: T? = null

    // -2: nothing read yet, -1: value consumed, 0: sequence ended, 1: value ready
    var state = -2

    fun computeNext() {
        value =
            if (state == -2) function.function()
            else GeneratorStep(value!!) as T?
        state = if (value == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == 1
    }

    override fun next(): T {
        if (state < 0) computeNext()
        if (state == 0) throw NoSuchElementException()
        val result = value as T
        state = -1
        return result
    }
}
