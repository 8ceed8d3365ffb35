/*
 * Copies a collection into arrays by iterating, treating size only as a first guess. If the
 * iterator yields more elements, the array grows by about half; if it yields fewer, the result is
 * trimmed. toObjectArray returns an Object array, while toTypedArray fills the caller's array when
 * it is large enough.
 */
package app.collections

/**
 * One shared zero-length array is returned for every empty result.
 */
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toObjectArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // The 'iterator' contract doesn't guarantee that it won't grow.
            if (!it.hasNext()) return result
            // ushr reads an overflowed product as unsigned, so growth stays right for large i; for
            // example, i = 10 gives 31 >>> 1 = 15.
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                newSize = Int.MAX_VALUE - 2
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                // The iterator yielded fewer elements than size, so the array is cut to the i
                // elements actually read.
                return result.copyOf(i)
            }
        }
    }
}

fun <T> Collection<T>.toTypedArray(array: Array<T?>): Array<T?> {
    val size = size
    if (size == 0) {
        // An empty result leaves the caller's array in place and nulls slot 0 to mark the end.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val componentType = array.javaClass.componentType

    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) {
        array
    } else {
        // The given array is too small, so a new one of the same component type is made
        java.lang.reflect.Array.newInstance(componentType, size) as Array<T?>
    }

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // The 'iterator' contract doesn't guarantee that it won't grow.
            if (!it.hasNext()) return result
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                newSize = Int.MAX_VALUE - 2
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                // When the caller's array had spare room, a null after the last element marks the
                // end; if the array was filled exactly, no null is written.
                if (result === array) {
                    array[i] = null
                    return array
                } else {
                    return result.copyOf(i)
                }
            }
        }
    }
}
