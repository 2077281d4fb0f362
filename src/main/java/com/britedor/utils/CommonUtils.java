package com.britedor.utils;

import android.content.Context;

import com.britedor.rest.response.Timing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.britedor.utils.CommonUtils;

/**
 * Small conversions and text formats shared by the screens.
 */
public class CommonUtils {

    /**
     * dp to whole pixels on this device.
     */
    public static int getPxFromDp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Pixels to whole dp on this device.
     */
    public static int convertPixelsToDp(float px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * A distance in metres as shown beside an address: "850 m" below one kilometre, else
     * "1.2 km".
     */
    public static String formatNumber(double distanceInMeters) {
        if (distanceInMeters < 1000) {
            return Math.round(distanceInMeters) + " m";
        }
        return String.format(Locale.getDefault(), "%.1f km", distanceInMeters / 1000);
    }

    /**
     * A picked time, hour 0..23 and minute, on the 12-hour clock with zero-padded minutes:
     * 14:05 gives "2 : 05 PM" and 9:30 gives "9 : 30 AM".
     */
    public static String getPickedTimeString(int hour, int minute) {
        return String.format(Locale.US, "%d : %02d %s", hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM");
    }

    /**
     * A hash that agrees with equalsIgnoreCase: equal strings, ignoring case, hash alike. Null
     * gives 0.
     */
    public static int ignoreCaseHash(String value) {
        int hash = 0;
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(value.charAt(i)));
            }
        }
        return hash;
    }

    /**
     * A stored recent search, "text:tag", split at its last colon into the text and the tag. An
     * entry without a colon, or saved without a tag ("text:null"), gives a null tag.
     */
    public static String[] splitRecentSearch(String entry) {
        int sep = entry.lastIndexOf(':');
        String tag = sep < 0 || "null".equals(entry.substring(sep + 1)) ? null : entry.substring(sep + 1);
        return new String[]{sep < 0 ? entry : entry.substring(0, sep), tag};
    }

    /**
     * A time in epoch milliseconds, e.g. "05-Mar-2024 09.30 PM".
     */
    public static String getDate(long timeInMillis) {
        return new SimpleDateFormat("dd-MMM-yyyy hh.mm aa").format(new Date(timeInMillis));
    }

    /**
     * A server date "dd/MM/yyyy" (anything after it, such as a time, is ignored) as
     * "dd-MMM-yyyy". Text that is not such a date is returned as it is.
     */
    public static String getCommentDateFormat(String date) {
        if (date == null) {
            return null;
        }
        try {
            Date parsed = new SimpleDateFormat("dd/MM/yyyy").parse(date);
            return new SimpleDateFormat("dd-MMM-yyyy").format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Items as a sentence: "a", "a and b", "a, b and c"; empty for null or no items.
     */
    public static String getFormattedString(List<String> items) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(i == items.size() - 1 ? " and " : ", ");
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /**
     * Items separated by ", "; empty for null or no items.
     */
    public static String getStringFromList(List<String> items) {
        if (items == null) {
            return "";
        }
        return android.text.TextUtils.join(", ", items);
    }

    /**
     * One day's timings, e.g. "09.00am-01.00pm, 02.00pm-09.00pm" for a window with a break, or
     * "24 hrs". A break bound of "- -" means no break. No timings means the day is closed.
     */
    public static String getFormattedTimingString(List<Timing> timings) {
        if (timings == null || timings.isEmpty()) {
            return "Closed";
        }
        StringBuilder sb = new StringBuilder();
        for (Timing timing : timings) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            String start = formatTime(timing.getStartTime());
            String end = formatTime(timing.getEndTime());
            if ("24 hrs".equalsIgnoreCase(start) || "24 hrs".equalsIgnoreCase(end)) {
                sb.append("24 hrs");
            } else if (timing.getBreakStartTime() != null && !timing.getBreakStartTime().isEmpty()
                    && timing.getBreakEndTime() != null && !timing.getBreakEndTime().isEmpty()
                    && !"- -".equalsIgnoreCase(timing.getBreakStartTime()) && !"- -".equalsIgnoreCase(timing.getBreakEndTime())) {
                sb.append(start).append("-").append(formatTime(timing.getBreakStartTime())).append(", ")
                        .append(formatTime(timing.getBreakEndTime())).append("-").append(end);
            } else {
                sb.append(start).append("-").append(end);
            }
        }
        return sb.toString();
    }

    /**
     * "HH:mm" as "hh.mmaa" in lower case ("21:30" gives "09.30pm"); other text as it is.
     */
    private static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("HH:mm").parse(time);
            return new SimpleDateFormat("hh.mmaa").format(date).toLowerCase();
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with mask, e.g.
     * maskString("Ravi", 0, 2, 'X') gives "XXvi". The range is kept within the text.
     */
    public static String maskString(String text, int start, int end, char mask) {
        if (text == null) {
            return null;
        }
        start = Math.max(start, 0);
        end = Math.min(end, text.length());
        if (start >= end) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text);
        for (int i = start; i < end; i++) {
            sb.setCharAt(i, mask);
        }
        return sb.toString();
    }
}
