/*
 * Stateless helpers that fragments call for string building, grouping strings into maps of lists,
 * reading a binder from a parcel and simple view actions. The object holds no fields, so calls
 * share no state and can come in any order; each result depends only on the arguments.
 */
package com.torvavo.justori.fragments

import android.content.res.Resources
import android.os.Parcel
import android.view.View
import android.widget.GridView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.torvavo.justori.utility.AppPreferences
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.dynamic.IObjectWrapper

/**
 * Helpers the fragments call as FragmentUtils.name(...).
 */
object FragmentUtils {

/**
 * Appends count to text, so "items: " and 3 log "items: 3".
 */
fun logWarningWithCount(text: String, count: Int, tag: String) {
    Log.w(tag, StringBuilder(text).append(count).toString())
}

/**
 * Appends in argument order, mutating the caller's builder.
 */
fun appendFourStrings(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first); builder.append(second); builder.append(third); builder.append(fourth)
}

fun addFourToList(list: ArrayList<String>, first: String, second: String, third: String, fourth: String) {
    list.add(first); list.add(second); list.add(third); list.add(fourth)
}

/**
 * Multiplies before dividing, and integer division truncates, so 7, 3, 2, 1 gives 21 / 2 = 10,
 * plus 1 = 11; a large product wraps before the division.
 */
fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int = value * multiplier / divisor + offset

// a null text counts as "null"
fun addLengthToInt(text: String?, count: Int): Int = text.toString().length + count

/**
 * A negative offset wraps when converted, so -1 becomes 4294967295 and the sum wraps too: 5u with
 * -1 gives 4u.
 */
fun addUnsignedInt(value: UInt, offset: Int): UInt = value + offset.toUInt()

/**
 * Uses the range's end even when it is empty, so 5..1 with offset 2 gives 3.
 */
fun addRangeEndToInt(range: IntRange, offset: Int): Int = range.endInclusive + offset

/**
 * The view is forced non-null, so a null view throws before the preferences are fetched.
 */
fun setVisibilityAndGetPrefs(view: View?, visibility: Int): AppPreferences { view!!.visibility = visibility; return AppPreferences.getInstance() }

fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
    val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    // The parcel is recycled here, so the caller must not read from it afterwards.
    parcel.recycle()
    return wrapper
}

/**
 * Throws if the list is null or the index is outside it.
 */
fun getStoryFromHelp(help: FragmentHelp, index: Int): Any? = help.allstorylist!![index]

fun getStoryFromFragment(fragment: SingleStoryFragment, index: Int): Any? = fragment.allstorylist!![index]

/**
 * capacity only presizes the builder; the result is the same for any value.
 */
fun concatIntStringInt(capacity: Int, text: String, value: Int): String = StringBuilder(capacity).append(text).append(value).toString()

fun concatIntStringIntString(capacity: Int, first: String, value: Int, second: String): String = StringBuilder(capacity).append(first).append(value).append(second).toString()

fun concatIntTwoStrings(capacity: Int, first: String, second: String): String = StringBuilder(capacity).append(first).append(second).toString()

fun concatIntThreeStrings(capacity: Int, first: String, second: String, third: String): String = StringBuilder(capacity).append(first).append(second).append(third).toString()

fun concatIntFourStrings(capacity: Int, first: String, second: String, third: String, fourth: String): String {
    return StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString()
}

fun concatTwoStrings(first: String, second: String): String = StringBuilder(first).append(second).toString()

/**
 * copyOf truncates or pads with nulls, so three args with length 2 format only the first two,
 * while length 4 adds a null that %s prints as "null".
 */
fun formatStringArray(args: Array<Any?>, length: Int, format: String, name: String): String = String.format(format, *args.copyOf(length))

/**
 * Returns the builder rather than a string, so the caller can keep appending.
 */
fun buildStringBuilder(capacity: Int, first: String, second: String, third: String, fourth: String): StringBuilder {
    return StringBuilder(capacity).append(first).append(second).append(third).append(fourth)
}

fun putListAndCreateList(key: Int, map: HashMap<Int, ArrayList<String>>, list: ArrayList<String>, capacity: Int, value: String): ArrayList<String> {
    // Closes the current group by storing list under key, replacing any list already there, then
    // starts the next group holding value as its first element.
    map.put(key, list)
    return ArrayList<String>(capacity).apply { add(value) }
}

/**
 * Adds text to the current list and stores nested under key, then returns an empty list for the
 * next group.
 */
fun addAndPutCreateList(list: ArrayList<String>, text: String, key: Int, map: HashMap<Int, ArrayList<String>>, nested: ArrayList<String>, capacity: Int): ArrayList<String> {
    list.add(text)
    map.put(key, nested)
    return ArrayList<String>(capacity)
}

/**
 * A key already present keeps its first position in the linked map, but its list is replaced by
 * the new empty one.
 */
fun createListInLinkedMap(map: LinkedHashMap<Any, ArrayList<Any>>, key: Any): ArrayList<Any> = ArrayList<Any>().apply { map.put(key, this) }

fun createListInMap(map: MutableMap<Any, ArrayList<Any>>, key: Any): ArrayList<Any> = ArrayList<Any>().apply { map.put(key, this) }

/**
 * The range is inclusive, so 2 and 4 yield 2, 3, 4; a start above end yields nothing.
 */
fun intRangeIterator(start: Int, end: Int): IntIterator = (start..end).iterator()

/**
 * Entries go in this order, so if two keys are equal the later value wins.
 */
fun putFourEntries(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String,
                   thirdValue: Int, thirdKey: String, fourthValue: Int, fourthKey: String) {
    map.put(firstKey, firstValue)
    map.put(secondKey, secondValue)
    map.put(thirdKey, thirdValue)
    map.put(fourthKey, fourthValue)
}

@JvmStatic fun showResourceToast(resources: Resources, resId: Int, builder: StringBuilder, activity: FragmentActivity?, duration: Int) {
    // The resource text is added to whatever the builder already holds, and the builder keeps it
    // after the toast.
    builder.append(resources.getString(resId))
    Toast.makeText(activity, builder.toString(), duration).show()
}

fun playAnimationOnView(technique: Techniques, duration: Long, view: View) {
    YoYo.with(technique).duration(duration).playOn(view)
}
}
