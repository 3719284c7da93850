package klsj.adh.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(AppRunner.class)
public class MainActivityTest {

    /**
     * The other tests expect this to give insertTime 3000 (Delay[1]) and bannerTime 30000, which
     * is Banner[0] of 30 read as seconds; Delay[2] of 1 turns canShowNative on.
     */
    private static final String CONFIG = "{\"Delay\":[5,3000,1],\"Banner\":[30]}";

    @After
    public void clearFill() {
        // sun.fill is a JVM-wide system property, so without this a test that sets it to "false"
        // would leave no fill for the tests after it.
        System.clearProperty("sun.fill");
    }

    /** Main looper time at which the last MainActivity was created. */
    private long started;

    /** Starts MainActivity as the app does, with CONFIG delivered. */
    private ActivityController<MainActivity> start() throws Exception {
        File file = File.createTempFile("sun", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), CONFIG);
        System.setProperty("sun.config", file.getPath());
        // This is read before setup(). For example, runUntil(8000) idles only for the time left
        // until started + 8000.
        started = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the given time after start; setting up takes some of it. */
    private void runUntil(long sinceStart) {
        runFor(started + sinceStart - SystemClock.uptimeMillis());
    }

    /** How many lines of the given tag's log equal the given one. */
    private static long asked(String tag, String line) {
        // Only exact matches count, so a line logged twice counts 2 and a line with extra text
        // counts 0.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(line)).count();
    }

    @Test
    public void startPassesThePackageCheckOpensTheHealthNoticeAndInitialisesTheSdk() throws Exception {
        MainActivity activity = start().get();
        assertFalse(activity.isFinishing());
        // getNextStartedActivity takes the first Intent started, so the health notice must be the
        // first activity that MainActivity launches.
        assertEquals(HealthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, asked("Sun", "InitSun"));
    }

    @Test
    public void configSetsTheAdTimesAndAFailedReadKeepsWhatCameBefore() throws Exception {
        MainActivity activity = start().get();
        assertEquals(3000, MainActivity.insertTime);
        assertEquals(30000, MainActivity.bannerTime);
        assertTrue(MainActivity.canShowNative);

        // Delay[2] of 0 is expected to turn canShowNative off.
        activity.parseJSONWithJSONObject("{\"Delay\":[5,3000,0],\"Banner\":[30]}");
        assertFalse(MainActivity.canShowNative);

        // This Delay has no third element. The test expects insertTime to take 1000 before the
        // read fails. bannerTime stays at 30000 even though Banner[0] is 10, and canShowNative
        // keeps its earlier false.
        activity.parseJSONWithJSONObject("{\"Delay\":[5,1000],\"Banner\":[10]}");
        assertEquals(1000, MainActivity.insertTime);
        assertEquals(30000, MainActivity.bannerTime);
        assertFalse(MainActivity.canShowNative);
    }

    @Test
    public void gameMessagesAskForTheirAds() throws Exception {
        MainActivity activity = start().get();
        int before = ShadowLog.getLogsForTag("Sun").size();
        // A reward_gem message is expected to ask Sun for nothing within 3000 ms.
        activity.onJniCall("msg_trigger_tag_reward_gem_1");
        runFor(3000);
        assertEquals(before, ShadowLog.getLogsForTag("Sun").size());

        // common_1 is expected to ask for the T_IMG_B_TXT_BIG template at once and for a SECOND
        // custom ad exactly 3000 ms later, the same value that CONFIG gives insertTime.
        activity.onJniCall("msg_trigger_tag_common_1");
        runFor(2999);
        assertEquals(1, asked("Sun", "ShowTempLate T_IMG_B_TXT_BIG Center/Center"));
        assertEquals(0, asked("Sun", "ShowCustom SECOND"));
        runFor(1);
        assertEquals(1, asked("Sun", "ShowCustom SECOND"));

        // pause_gem_1 is expected to ask for a FIRST custom ad within 3000 ms.
        activity.onJniCall("msg_trigger_tag_pause_gem_1");
        runFor(3000);
        assertEquals(1, asked("Sun", "ShowCustom FIRST"));
    }

    @Test
    public void nativeTemplateRepeatsEachBannerTimeAndFallsBackToACustomAdWithNoFill() throws Exception {
        MainActivity activity = start().get();
        String first = "ShowTempLate L_IMG_R_TXT_TITLE_A Center/Top";
        // The first L_IMG_R_TXT_TITLE_A template is due at 8000 ms after creation, not 7999. The
        // next is due 30000 ms (bannerTime) later, at 38000.
        runUntil(7999);
        assertEquals(0, asked("Sun", first));
        runUntil(8000);
        assertEquals(1, asked("Sun", first));
        runUntil(38000);
        assertEquals(2, asked("Sun", first));

        MainActivity.bannerTime = 0; // as while no config has arrived
        // With bannerTime 0, the request is expected on the very next task, and the one after it
        // 8000 ms later. A bannerTime of 0 thus falls back to an 8 s cycle.
        activity.showTemplate(0);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(3, asked("Sun", first));
        runFor(8000);
        assertEquals(4, asked("Sun", first));

        System.setProperty("sun.fill", "false");
        // With no fill, the template is expected to fall back to a SECOND custom ad within 3000
        // ms.
        activity.showTemplate(1);
        runFor(3000);
        assertEquals(1, asked("Sun", "ShowCustom SECOND"));
    }

    @Test
    public void bannerRepeatsEachBannerTimeAfterAnErrorToo() throws Exception {
        MainActivity activity = start().get();
        String banner = "ShowBanner TopCenter";
        activity.initBannerTimer(1000).start();
        runFor(999);
        assertEquals(0, asked("Sun", banner));
        runFor(1);
        assertEquals(1, asked("Sun", banner));
        System.setProperty("sun.fill", "false");
        runFor(30000);
        assertEquals(2, asked("Sun", banner));
        runFor(30000);
        assertEquals(3, asked("Sun", banner));

        activity.nativeBannerTimer.cancel(); // so that only the banner cycle runs
        MainActivity.bannerTime = 0; // as while no config has arrived
        // This stops 1 ms before the next cycle. The fourth banner is expected within the next two
        // tasks, and with bannerTime 0 the fifth one follows 8000 ms later, the same fallback as
        // the template.
        runFor(29999);
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(4, asked("Sun", banner));
        runFor(8000);
        assertEquals(5, asked("Sun", banner));
    }

    @Test
    public void onlyAReturnFromTheBackgroundAsksForACustomAd() throws Exception {
        MainActivity.canSplash = false;
        ActivityController<MainActivity> controller = start();
        runFor(3000);
        assertEquals(0, asked("Sun", "ShowCustom SECOND"));
        // This lifecycle plays a trip to the background and back. Only after it is a SECOND custom
        // ad expected within 3000 ms.
        controller.pause().stop().restart().start().resume();
        runFor(3000);
        assertEquals(1, asked("Sun", "ShowCustom SECOND"));
    }

    @Test
    public void keysArePassedToTheSdkAndBackLeavesTheGameOpen() throws Exception {
        MainActivity activity = start().get();
        // Back is expected to reach Sun.onBackPressed once without finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, asked("Sun", "onBackPressed"));
        // Key presses are expected to reach Sun.OnKeyDown with their key code.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, asked("Sun", "OnKeyDown " + KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void rewardedVideoReachesTheGameOnlyWhenItPays() throws Exception {
        MainActivity activity = start().get();
        String reward = "GameManager.OnApplicationQuit()";
        activity.showVideo();
        runFor(0);
        assertEquals(1, asked("Unity", reward));
        System.setProperty("sun.fill", "false");
        activity.showVideo();
        runFor(0);
        assertEquals(1, asked("Unity", reward));
    }

    @Test
    public void packageCheckFinishesTheAppOnAnotherPackageAnEmptyOneOrAnotherLabel() throws Exception {
        // For another package or an empty one, checkApplication is expected to return false and
        // finish the activity. For the right package with another label, it returns true yet still
        // finishes.
        MainActivity other = start().get();
        assertFalse(other.checkApplication("klsj.adh.other", "克隆世界"));
        assertTrue(other.isFinishing());

        MainActivity empty = start().get();
        assertFalse(empty.checkApplication("", "克隆世界"));
        assertTrue(empty.isFinishing());

        MainActivity label = start().get();
        assertTrue(label.checkApplication("klsj.adh.mi", "other"));
        assertTrue(label.isFinishing());
    }
}
