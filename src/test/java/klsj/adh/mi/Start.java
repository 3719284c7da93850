/*
 * Runs the app by hand instead of checking it. MainActivity is set up, then the health notice is
 * set up from the Intent that MainActivity started. Each game message given is passed to
 * onJniCall, and the main looper's clock moves on so that timed ads fire. ShadowLog.stream prints
 * the Sun and Unity log lines to standard output.
 */
package klsj.adh.mi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host: run with -Dtest=Start.
 * -Djni=a,b passes game messages to onJniCall; -Dseconds=n runs the main looper's clock for n
 * seconds (default 60).
 */
@RunWith(AppRunner.class)
public class Start {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(HealthActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Splitting the default "" gives one empty string, and the isEmpty test skips it, as it
        // skips the empty items that doubled commas give.
        for (String msg : System.getProperty("jni", "").split(",")) {
            if (!msg.isEmpty()) {
                activity.onJniCall(msg);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 60)));
    }
}
