/*
 * Renders durations as short Portuguese phrases, and ago applies this to the time elapsed since an
 * epoch-millisecond timestamp.
 */
package com.melrazo.util;

import java.time.Duration;
import java.time.Instant;

public final class TimeUtil {
    private TimeUtil() {
    }

    /**
     * Only the largest whole unit is shown and the value is truncated, so 90000 seconds gives 1
     * dia and 7199 gives 1 hora.
     */
    public static String compactDuration(long seconds) {
        if (seconds <= 0) {
            return "agora";
        }
        long days = seconds / 86400;
        if (days > 0) {
            return days == 1 ? "1 dia" : days + " dias";
        }
        long hours = seconds / 3600;
        if (hours > 0) {
            return hours == 1 ? "1 hora" : hours + " horas";
        }
        long minutes = seconds / 60;
        if (minutes > 0) {
            return minutes == 1 ? "1 minuto" : minutes + " minutos";
        }
        return seconds == 1 ? "1 segundo" : seconds + " segundos";
    }

    public static String ago(long epochMillis) {
        // A zero or negative timestamp gives nunca. A future timestamp yields negative seconds,
        // which compactDuration shows as agora.
        if (epochMillis <= 0) {
            return "nunca";
        }
        long seconds = Duration.between(Instant.ofEpochMilli(epochMillis), Instant.now()).getSeconds();
        return "ha " + compactDuration(seconds);
    }
}
