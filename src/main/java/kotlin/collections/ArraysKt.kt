/*
 * Thin top-level wrappers over standard array operations: ranged copies between arrays of one
 * element type, fills, and joining into a builder. Each one makes a single library call, so bounds
 * errors from copyInto reach the caller unchanged.
 */
@file:JvmName("ArraysKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import kotlinx.coroutines.internal.Symbol

fun a(from: IntArray, into: IntArray, destOffset: Int, fromIndex: Int, toIndex: Int) {
    from.copyInto(into, destOffset, fromIndex, toIndex)
}

fun b(from: LongArray, into: LongArray, destOffset: Int, fromIndex: Int, toIndex: Int) {
    from.copyInto(into, destOffset, fromIndex, toIndex)
}

fun <T> c(from: Array<T>, into: Array<T>, destOffset: Int, fromIndex: Int, toIndex: Int) {
    from.copyInto(into, destOffset, fromIndex, toIndex)
}

fun d(from: ShortArray, into: ShortArray, destOffset: Int, fromIndex: Int, toIndex: Int) {
    from.copyInto(into, destOffset, fromIndex, toIndex)
}

/**
 * No destination offset is passed, so fromIndex 2 and toIndex 5 write three bytes at indices 0 to
 * 2 of into.
 */
fun e(from: ByteArray, into: ByteArray, fromIndex: Int, toIndex: Int) {
    from.copyInto(into, startIndex = fromIndex, endIndex = toIndex)
}

fun <T> f(from: Array<T>, into: Array<T>) {
    from.copyInto(into)
}

fun g(array: IntArray, element: Int) = array.fill(element)

fun h(array: Array<Any>, element: Symbol) {
    array.fill(element)
}

fun <T> i(
    arr: Array<T>,
    cs: java.lang.StringBuilder,
    transform: ((T) -> CharSequence)?
) {
    arr.joinTo(cs, prefix = "<", postfix = ">", transform = transform)
}
