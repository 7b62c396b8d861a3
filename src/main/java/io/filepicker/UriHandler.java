/*
 * Contract that builds an Intent, then handles a returned Uri as a Kotlin suspend function.
 */
package io.filepicker;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface UriHandler {
   Intent buildIntent();

   Object handleUri(Uri uri, Continuation<? super Unit> continuation);
}
