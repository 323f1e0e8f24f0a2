/*
 * Number-to-text helpers for the controller screen: n groups thousands with US separators, dec
 * prints large or whole values as integers and others with one decimal, compact abbreviates counts
 * with k and M, and time turns ticks into minutes and seconds.
 */
package com.vallevan.colossalapiary.client;

import java.text.NumberFormat;
import java.util.Locale;

public final class Fmt {
    private static final NumberFormat INT = NumberFormat.getIntegerInstance(Locale.US);

    private Fmt() {}

    public static String n(long value) {
        return INT.format(value);
    }

    public static String dec(double value) {
        // E.g. 150.4 prints as 150 and 7.0 as 7, while 7.25 keeps one decimal.
        if (value >= 100 || value == Math.rint(value)) {
            return INT.format(Math.round(value));
        }
        return String.format(Locale.US, "%.1f", value);
    }

    /** UI-only count abbreviation: 1.5k, 84k, 2.3M. */
    public static String compact(long value) {
        if (value < 1_000) return String.valueOf(value);
        if (value < 10_000) {
            // Truncated, not rounded: 1,550 gives 15 tenths, shown as 1.5k; 2,000 gives 20 tenths,
            // shown as 2k.
            long tenths = value / 100;
            return tenths % 10 == 0 ? (tenths / 10) + "k" : (tenths / 10) + "." + (tenths % 10) + "k";
        }
        if (value < 1_000_000) return (value / 1_000) + "k";
        return String.format(Locale.US, "%.1fM", value / 1_000_000.0);
    }

    /** m:ss from ticks, rounded up to the next second. */
    public static String time(long ticks) {
        long s = Math.max(0, (ticks + 19) / 20);
        return (s / 60) + ":" + String.format(Locale.US, "%02d", s % 60);
    }
}
