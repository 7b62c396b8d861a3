package com.torvavo.justori.mkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MKUtil {
    /* Reads a New York server time and returns it formatted in the device's time zone; the formatter is left on the default zone */
    public static String convertNYServerTimeToLocalTime(String date_string, SimpleDateFormat sdf){
        // Stays empty if parsing fails, so callers get "" rather than null for unparseable input.
        String date_now="";
        try {
            // The zone must be set before parse, since parse reads the string as a New York
            // wall-clock time.
            sdf.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            Date date = sdf.parse(date_string);
            date_now = sdf.format(date);
            System.out.println("Server Time >>  "+date_now);
            // Switching the zone after parsing reformats the same instant in device time; the
            // caller's formatter keeps this zone afterwards.
            sdf.setTimeZone(TimeZone.getDefault());
            date_now = sdf.format(date);
            System.out.println("Local Time >> "+sdf.format(date));
        }catch (ParseException e){
            e.printStackTrace();
        }
        return date_now;
    }

    /* Reads a Paris server time and returns it formatted in the device's time zone; the formatter is left on the default zone */
    public static String convertParisServerTimeToLocalTime(String date_string,SimpleDateFormat sdf){
        // Stays empty if parsing fails, so callers get "" rather than null.
        String date_now="";
        try {
            // The zone must be set before parse so the text is read as Paris wall-clock time.
            sdf.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
            Date date = sdf.parse(date_string);
            date_now = sdf.format(date);
            System.out.println("Server Time >> Paris "+date_now);
            // The same instant is reformatted in the device zone, and the caller's formatter is
            // left on it.
            sdf.setTimeZone(TimeZone.getDefault());
            date_now = sdf.format(date);
            System.out.println("Local Time >> "+sdf.format(date));
        }catch (ParseException e){
            e.printStackTrace();
        }
        return date_now;
    }
}
