/*
 * Application subclass that adds no behavior of its own, so the default application lifecycle
 * applies.
 */
package klsj.adh.mi;

import android.app.Application;

public class App extends Application {
}
