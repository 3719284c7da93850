/*
 * Lays out activity_health in onCreate and posts finish() 3000 ms later, so the notice closes
 * without any input from the player.
 */
package klsj.adh.mi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The notice for healthy play, shown over the game at start. It closes itself after 3 seconds,
 * which returns the player to the game.
 */
public class HealthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        // new Handler() binds to the looper of the calling thread, which for onCreate is the main
        // one, so finish() runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }
}
