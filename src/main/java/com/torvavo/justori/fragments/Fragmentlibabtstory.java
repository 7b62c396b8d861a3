/*
 * Fragment that only inflates the libabtstory_fragment layout, without attaching it to the
 * container itself, and adds no behaviour of its own.
 */
package com.torvavo.justori.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.R;

public class Fragmentlibabtstory extends Fragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.libabtstory_fragment, container, false);
    }
}
