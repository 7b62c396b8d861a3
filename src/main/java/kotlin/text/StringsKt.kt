/*
 * Top-level string helpers, each a single standard library call, several with a fixed character,
 * literal or case setting built in. Four take a defaultsMask whose set bit swaps the given index
 * or limit for its default.
 */
@file:JvmName("StringsKt")

package kotlin.text

fun A(
    str: String,
    prefix: String
): Boolean {
    return str.startsWith(prefix)
}

fun B(
    str: String,
    prefix: String,
    startIndex: Int,
): Boolean {
    return str.startsWith(prefix, startIndex)
}

fun C(
    str: String
): String {
    // Splits at the first $, so A$B$C gives B$C; without a $ the whole string comes back.
    return str.substringAfter('$')
}

fun D(
    str: String,
    delimiter: String
): String {
    return str.substringAfter(delimiter)
}

fun E(
    str: String
): String {
    // A missing dot gives an empty string here, while F returns the whole input; a.b.txt gives txt
    // for both.
    return str.substringAfterLast('.', "")
}

fun F(
    str: String
): String {
    return str.substringAfterLast('.')
}

fun G(
    str: String
): String {
    return str.substringBefore('!')
}

fun H(
    str: String
): String {
    return str.substringBefore("#")
}

fun I(
    str: String
): String {
    // a.b.c gives a.b; without a dot the string is returned whole.
    return str.substringBeforeLast(".")
}

fun J(
    str: String
): String {
    return str.trimMargin()
}

fun a(
    str: CharSequence,
    char: Char
): Boolean {
    return str.contains(char)
}

fun b(
    str: CharSequence,
    str2: String
): Boolean {
    return str.contains(str2)
}

fun c(
    str: String
): String {
    // An empty string yields an empty string.
    return str.drop(1)
}

fun d(
    str: String
): Boolean {
    // The ignoreCase flag makes Foo.CLASS match too.
    return str.endsWith(".class", true)
}

fun e(
    str: CharSequence,
    char: Char
): Boolean {
    return str.endsWith(char)
}

fun f(
    str: String,
    suffix: String
): Boolean {
    return str.endsWith(suffix)
}

fun g(
    str: String?,
    str2: String?
): Boolean {
    // Case-sensitive, and two nulls count as equal.
    return str.equals(str2, false)
}

// A set bit 1 of defaultsMask makes the search start at the default index
fun h(
    str: CharSequence,
    char: Char,
    startIndex: Int,
    defaultsMask: Int
): Int {
    return str.indexOf(char, if ((defaultsMask and 2) != 0) 0 else startIndex)
}

// A set bit 1 of defaultsMask makes the search start at the default index
fun i(
    str: CharSequence,
    str2: String,
    startPosition: Int,
    defaultsMask: Int
): Int {
    return str.indexOf(str2, if ((defaultsMask and 2) != 0) 0 else startPosition)
}

fun j(
    str: String
): Boolean {
    return str.isBlank()
}

// A set bit 1 of defaultsMask makes the search start at the default index
fun k(
    str: CharSequence,
    char: Char,
    startIndex: Int,
    defaultsMask: Int
): Int {
    // The default lastIndex searches the whole sequence backwards.
    return str.lastIndexOf(char, if ((defaultsMask and 2) != 0) str.lastIndex else startIndex)
}

fun l(
    str: CharSequence,
    str2: String
): Int {
    return str.lastIndexOf(str2)
}

fun m(
    str: String,
    length: Int
): String {
    // 7 with length 3 becomes 007; strings already that long come back unchanged.
    return str.padStart(length, '0')
}

fun n(
    str: String,
    startIndex: Int,
    thisOffset: Int
): Boolean {
    // thisOffset is passed as the length, so str -inf with startIndex 1 and thisOffset 3 matches
    // inf against Infinity ignoring case and returns true.
    return str.regionMatches(startIndex, "Infinity", 0, thisOffset, true)
}

fun o(
    str: String,
    startIndex: Int,
    str2: String,
    otherOffset: Int,
    len: Int
): Boolean {
    return str.regionMatches(startIndex, str2, otherOffset, len, false)
}

fun p(
    str: String,
    prefix: String
): String {
    return str.removePrefix(prefix)
}

fun q(
    str: String,
    suffix: String
): String {
    return str.removeSuffix(suffix)
}

fun r(
    str: String
): String {
    // Quotes are stripped only when both ends have one, so a lone leading quote stays.
    return str.removeSurrounding("\"")
}

fun s(
    str: String,
    count: Int
): String {
    return str.repeat(count)
}

fun t(
    str: String,
    oldChar: Char,
    newChar: Char
): String {
    return str.replace(oldChar, newChar)
}

fun u(
    str: String,
    oldValue: String,
    newValue: String
): String {
    return str.replace(oldValue, newValue)
}

fun v(
    str: CharSequence,
    vararg delimiters: Char
): List<String> {
    return str.split(*delimiters)
}

// A set bit 2 of defaultsMask makes the split use the default limit
fun w(
    str: CharSequence,
    vararg delimiters: String,
    limit: Int,
    defaultsMask: Int
): List<String> {
    // A limit of 0 leaves the number of pieces unbounded.
    return str.split(*delimiters, limit = if ((defaultsMask and 4) != 0) 0 else limit)
}

fun x(
    str: String,
    prefix: String
): Boolean {
    return str.startsWith(prefix, true)
}

fun y(
    str: String,
    prefix: String,
    startIndex: Int
): Boolean {
    return str.startsWith(prefix, startIndex, true)
}

fun z(
    str: CharSequence
): Boolean {
    // Looks only at the first character, so an empty sequence returns false.
    return str.startsWith('-')
}
