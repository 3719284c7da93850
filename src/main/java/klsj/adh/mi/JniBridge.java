/*
 * Carries string messages from native code into Java. MainActivity implements it and queues each
 * message onto the main thread.
 */
package klsj.adh.mi;

public interface JniBridge {
    void onJniCall(String msg);
}
