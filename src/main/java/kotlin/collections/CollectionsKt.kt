/*
 * Top-level helpers that each pass one collection operation to the standard library and keep no
 * state; results and empty-input behavior are those of the delegated call.
 */
@file:JvmName("CollectionsKt")

package kotlin.collections

import java.util.EnumSet
import kotlin.random.Random
import okio.ByteString

fun <T> a(destination: MutableCollection<T>, iterable: Iterable<T>) {
    destination.addAll(iterable)
}

fun <T> b(destination: MutableCollection<T>, iterable: Sequence<T>) {
    destination.addAll(iterable)
}

fun <T> c(destination: MutableCollection<T>, iterable: Array<out T>) {
    destination.addAll(iterable)
}

fun d(list: List<ByteString>, element: ByteString): Int {
    // The list must be sorted ascending; a miss returns minus the insertion point minus one, for
    // example -3 when the element belongs at index 2.
    return list.binarySearch(element)
}

fun <T> e(list: Iterable<T>): Int {
    // Non-collections give a fixed 10 rather than a count.
    return when (list) {
        is Collection<*> -> list.size
        else -> 10
    }
}

fun f(hashset: HashSet<String>, element: String): Boolean {
    return hashset.contains(element)
}

fun <T> g(list: List<T>): List<T> {
    return list.dropLast(1)
}

fun <T> h(list: Iterable<T>, buffer: StringBuilder, separator: String): Appendable {
    return list.joinTo(buffer, separator)
}

// Each set bit of defaultsMask makes the matching argument take its default value
fun <T> i(list: Iterable<T>, separator: String?, prefix: String?, postfix: String?, transform: ((T) -> CharSequence)?, defaultsMask: Int): String {
    // Bit 1 restores ", " as the separator, bits 2 and 4 give an empty prefix and postfix, and bit
    // 32 a null transform; a cleared bit with a null string argument yields the text null.
    return list.joinToString(
        separator = if ((defaultsMask and 1) != 0) ", " else separator.toString(),
        prefix = if ((defaultsMask and 2) != 0) "" else prefix.toString(),
        postfix = if ((defaultsMask and 4) != 0) "" else postfix.toString(),
        transform = if ((defaultsMask and 32) != 0) null else transform
    )
}

fun <T : Comparable<T>> j(list: ArrayList<T>): T? {
    return list.minOrNull()
}

fun k(list: CharRange, other: CharRange): List<Char> {
    return list.plus(other)
}

fun <T> l(list: Collection<T>, random: Random.Default): T {
    return list.random(random)
}

fun <T> m(list: ArrayList<T>) {
    list.removeLastOrNull()
}

fun <E : Enum<E>> n(set: EnumSet<E>, predicate: (E) -> Boolean) {
    set.retainAll(predicate)
}
