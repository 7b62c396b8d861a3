/*
 * Sorts Dropboxmodel entries alphabetically by name, ignoring case by lowercasing both names in
 * the default locale; both names must be non-null.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.model.Dropboxmodel;

import java.util.Comparator;

  class VoiceNoteManageFragment$109$2 implements Comparator<Dropboxmodel> {

      public VoiceNoteManageFragment$109$2() {
      }

      @Override
      public int compare(Dropboxmodel first, Dropboxmodel second) {
        return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
     }
  }
