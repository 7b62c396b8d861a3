/*
 * Orders Dropboxmodel entries by the timestamp text each returns from getDate_time, parsed with
 * the SimpleDateFormat supplied at construction.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.model.Dropboxmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

  class VoiceNoteManageFragment$109$1 implements Comparator<Dropboxmodel> {
      /**
       * Shared by every compare call during a sort; SimpleDateFormat keeps internal state, so that
       * sort must stay on one thread.
       */
      public final SimpleDateFormat dateFormat;

      public VoiceNoteManageFragment$109$1(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
      }

      // Newest entries first
      @Override
      public int compare(Dropboxmodel first, Dropboxmodel second) {
        Date firstDate;
        Date secondDate;
        int result = 0;

        try {
           firstDate = dateFormat.parse(first.getDate_time());
           secondDate = dateFormat.parse(second.getDate_time());
        } catch (ParseException e) {
           e.printStackTrace();
           return result;
        }

        // Equal times give 0, so two entries with the same
        // time are reported as a tie.
        if(firstDate.getTime() > secondDate.getTime()) {
           // For example, 10:00 against 09:00 gives -1, so the later 10:00 entry sorts first.
           result = -1;
        } else if(firstDate.getTime() < secondDate.getTime()) {
           result = 1;
        }

        return result;
     }
  }
