// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import android.os.SystemClock;

public class LogTime {
    public static long getLogTime() { return SystemClock.elapsedRealtime(); }

    public static long getElapsedMillis(long logTime) { return SystemClock.elapsedRealtime() - logTime; }
}
