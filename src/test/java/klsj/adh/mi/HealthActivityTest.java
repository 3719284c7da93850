/*
 * Creates HealthActivity, checks the text shown in R.id.health_notice, then moves the main
 * looper's clock forward to show that finish lands at exactly 3000 ms.
 */
package klsj.adh.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppRunner.class)
public class HealthActivityTest {

    @Test
    public void showsTheNoticeAndClosesAfterThreeSeconds() {
        HealthActivity activity = Robolectric.buildActivity(HealthActivity.class).create().get();
        TextView notice = activity.findViewById(R.id.health_notice);
        assertEquals("抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n"
                + "适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。", notice.getText().toString());
        // 2999 ms is one short of the delay posted in onCreate, so the activity must still be
        // open; the next 1 ms reaches 3000 and runs finish().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }
}
