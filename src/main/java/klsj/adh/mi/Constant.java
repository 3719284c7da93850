/*
 * Holds string constants: a log tag, and the prefixes that MainActivity compares against messages
 * arriving from native code.
 */
package klsj.adh.mi;

public class Constant {


    public static final String SDKTest="111logTag";

    /**
     * MainActivity.callJava tests only the COMMON and PAUSE_GEM prefixes. A message that matches
     * neither is logged and otherwise ignored.
     */
    public static class JNI_MSG{

        public static String MSG_TRIGGER_TAG_REWARD_GEM_PREFIX = "msg_trigger_tag_reward_gem";
        public static String MSG_TRIGGER_TAG_PAUSE_GEM_PREFIX = "msg_trigger_tag_pause_gem";
        public static String MSG_TRIGGER_TAG_REWARD_MONEY_PREFIX = "msg_trigger_tag_reward_money";
        /**
         * Unlike its siblings this prefix ends in an underscore, so a startsWith test requires the
         * underscore to be present.
         */
        public static String MSG_TRIGGER_TAG_COMMON_PREFIX = "msg_trigger_tag_common_";
        public static String MSG_TRIGGER_LOCAL_MORE_GAME = "msg_trigger_tag_more_game";
        public static String MSG_TRIGGER_LOCAL_PRIVACY = "msg_trigger_local_privacy";
        public static String MSG_TRIGGER_LOCAL_TERMS = "msg_trigger_local_terms";
        public static String MSG_TRIGGER_LOCAL_RATE = "msg_trigger_local_rate";
        public static String MSG_TRIGGER_LOCAL_SETTING = "msg_trigger_local_setting";

    }

}
