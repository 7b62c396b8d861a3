package com.torvavo.justori.fragments

// Moved out of FragmentUtils.kt: these dead outlines of library code reach what no served library
// lets an app reach, so this file stays out of the build (see left-out.txt).

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.measurement.internal.zzfv

fun logErrorMessage(measurement: zzfv, message: String) { measurement.zzay().zzd().zza(message) }

/**
 * The logged index and the returned position are independent; list[position] throws if position is
 * out of range.
 */
fun getListItemAfterLog(event: zzbl, index: Int, list: List<Any>, position: Int): Any {
    zzh.zzh(event.name, index, list)
    return list[position]
}

fun queueStateEvent(state: SimpleBasePlayer.State, value: Int, listeners: ListenerSet<Player.Listener>, eventId: Int) {
    listeners.queueEvent(eventId) { it.onTimelineChanged(state.timeline, value) }
}
