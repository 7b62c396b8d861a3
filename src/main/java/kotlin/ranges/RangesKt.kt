/*
 * Clamping, random-pick and stepping helpers over numbers and ranges, each one standard call; a
 * lifts values below 1 to 1 and b cuts values above 3 to 3.
 */
@file:JvmName("RangesKt")

package kotlin.ranges

import kotlin.random.Random

fun a(value: Float): Float {
    return 1f.coerceAtLeast(value)
}

fun b(value: Float): Float {
    return value.coerceAtMost(3f)
}

fun c(value: Int, max: Int): Int {
    return value.coerceIn(0, max)
}

fun d(value: Long, range: LongRange): Long {
    return value.coerceIn(range)
}

fun e(range: IntRange, random: Random.Default): Int {
    return range.random(random)
}

fun f(range: IntRange, step: Int): IntProgression {
    return range.step(step)
}
