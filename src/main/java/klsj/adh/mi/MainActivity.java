/*
 * Wraps the Unity player activity with ad display, driven by a remote config and by string
 * messages from native code. Native setup runs in attachBaseContext and onCreate, and the config
 * request then fills the static delays and switches that later ad calls read. Native messages
 * arrive through onJniCall, are posted to a main-looper Handler, and are dispatched by callJava to
 * interstitial (custom) and template ads. Template 0 forms a self-renewing cycle: each of its
 * results restarts nativeBannerTimer, whose finish shows it again. onStop and onResume share
 * canSplash, so coming back to the foreground shows an interstitial.
 */
package klsj.adh.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.sun.common.enums.BANNER_TYPE;
import com.sun.common.enums.CUSTOM_TYPE;
import com.sun.common.enums.TEMPLATE_POS;
import com.sun.common.enums.TEMPLATE_TYPE;
import com.sun.common.infos.TempLateInfo;
import com.sun.common.interfaces.ICallBack;
import com.sun.common.interfaces.IResult;
import com.sun.common.interfaces.IVideoResult;
import com.sun.sdk.Sun;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements JniBridge {

    static {
        // Loaded in a static initializer so the native methods are bound before attachBaseContext,
        // the first lifecycle call that uses one.
        System.loadLibrary("native-lib");
    }

    private native void fakeDex(Context context);

    private native void fakeApp(Activity activity);

    /////////将方法注册到c++层，用于回调
    public native void registerCallBack(Object o);

    /**
     * Written by showCustom and read only when its delayed runnable fires. If showCustom runs
     * twice within insertTime, both pending calls use the second value.
     */
    CUSTOM_TYPE customType;
    /**
     * templateType and both positions are overwritten by each showTemplate call. An index outside
     * 0, 1, 3 and 4 keeps the previous call's values, or null on the first call.
     */
    TEMPLATE_TYPE templateType;
    TempLateInfo.PosInfo horizontalPos;
    TempLateInfo.PosInfo verticalPos;

    static final int HANDLER_MSG_CALLJAVA = 1000;
    /**
     * Bound to the main looper, so callJava and the ad calls it makes run on the UI thread
     * whatever thread onJniCall was called from.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_CALLJAVA: {
                    callJava((String) msg.obj);
                }
            }

            super.handleMessage(msg);
        }
    };

    private View healthView;
    /**
     * nativeDelay, insertDelay and nativeSwitch are read from indexes 0, 1 and 2 of the config's
     * Delay array. bannerSeconds is read from index 0 of Banner.
     */
    private int nativeDelay;
    private int insertDelay;
    private int nativeSwitch;

    private int bannerSeconds;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Native setup receives the base context here, right after it is attached and before
        // onCreate runs.
        fakeDex(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before super.onCreate sets up the window content. Called
        // later, the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        registerCallBack(this);
        fakeApp(this);
        // A mismatch calls finish(), but finish does not return early, so onCreate still runs the
        // setup below.
        checkApplication("klsj.adh.mi", "克隆世界");
        goToHealthyActivity();
        // Initialized before getConfig, which requests the config through the same SDK.
        Sun.InitSun(this);
        getConfig();
        // If the config has not arrived within the 8000 ms delay, bannerTime is still 0 and the
        // follow-up template timer waits another 8000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTemplate(0);
            }
        }, 8000);

    }

    /**
     * Started from onCreate, so the health screen opens on top. This activity then stops, which
     * sets canSplash for the next onResume.
     */
    private void goToHealthyActivity() {
        Intent intent = new Intent(this, HealthActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees the key first. The return value still comes from the default handling.
        Sun.OnKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish this activity. Only the SDK
        // reacts to it.
        Sun.onBackPressed();
    }

    @Override
    public void onResume() {
        Sun.OnResume();
        super.onResume();
        // canSplash starts false and is set true in onStop. For example, after HealthActivity
        // covers this screen and the user returns, onResume shows one SECOND interstitial
        // insertTime ms later and clears the flag until the next stop. The flag is static, so it
        // keeps its value across activity instances in one process.
        if (canSplash) {
            System.out.println("111showSplash");
            showCustom(1);
            canSplash = false;
        }
    }

    @Override
    public void onStop() {
        Sun.OnStop();
        super.onStop();
        System.out.println("111stop");
        canSplash = true;
    }

    @Override
    protected void onDestroy() {
        // The ad refresh timers would otherwise keep running and keep this activity alive.
        if (nativeBannerTimer != null) {
            nativeBannerTimer.cancel();
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onJniCall(String msg) {
        // Posting instead of calling callJava directly moves the work onto the main looper's
        // thread. Messages are handled in the order they were sent.
        Message message = new Message();
        message.what = HANDLER_MSG_CALLJAVA;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Common-prefixed messages show a SECOND interstitial plus template 4 when it is enabled.
     * Pause-gem messages do the same with the FIRST type. A null data throws at startsWith.
     */
    private void callJava(String data) {
        Logger.log(data);
        if (data.startsWith(Constant.JNI_MSG.MSG_TRIGGER_TAG_COMMON_PREFIX)) {
            showInsertAndNative();
        } else if (data.startsWith(Constant.JNI_MSG.MSG_TRIGGER_TAG_PAUSE_GEM_PREFIX)) {
            showCustom(0);
            if (canShowNative) {
                showTemplate(4);
            }
        }
    }

    //检查包名
    public boolean checkApplication(String expectedPackageName, String expectedAppName) {
        // Returns whether getApplicationInfo found the expected package, not whether the check
        // passed, and onCreate ignores the result. A null or empty expected name finishes the
        // activity and returns false.
        boolean isContains = false;
        if (expectedPackageName == null || "".equals(expectedPackageName)) {
            finish();
            return isContains;
        }
        String currentPackage = getPackageName();
        PackageManager pm = getPackageManager();
        try {
            // The lookup is for what should be this app's own package, so it normally succeeds.
            // The catch path runs only when no package by that name exists, and then only the
            // running package name is compared.
            ApplicationInfo info = pm.getApplicationInfo(expectedPackageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Logger.log("packageName:" + info.packageName);
            String appName = pm.getApplicationLabel(applicationInfo).toString();
            Logger.log("appName:" + appName);
            // When the lookup succeeds, both the running package name and its label must match.
            // Either one differing finishes the activity.
            if (expectedPackageName.equals(getPackageName()) && expectedAppName.equals(appName)) {
                Logger.log("包名正确0");
            } else {
                finish();
            }
            isContains = true;
        } catch (PackageManager.NameNotFoundException e) {
            isContains = false;
            if (expectedPackageName.equals(currentPackage)) {
                Logger.log("包名正确");
            } else {
                finish();
            }
        }
        return isContains;
    }

    private void ExitApp() {
        System.out.println("111exitApp");
        MiCommplatform.getInstance().miAppExit(MainActivity.this, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    //Toast提示
    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    public void getConfig() {
        // The config arrives asynchronously in Args. Until then the static timing fields keep
        // their current values (0 in a fresh process), and the delayed show calls read those
        // values.
        Sun.GetConfig(new ICallBack() {
            @Override
            public void Args(Object... param) {
                // The first argument is assumed to be a JSONObject. It is turned into a string and
                // parsed again by parseJSONWithJSONObject.
                JSONObject jsonObject = (JSONObject) param[0];
                Log.d(Constant.SDKTest, "获取配置信息 ：" + jsonObject.toString());
                parseJSONWithJSONObject(jsonObject.toString());
            }

            @Override
            public void Done(Object... param) {

            }


            @Override
            public void Error(Object... param) {

            }
        });
    }

    public void parseJSONWithJSONObject(String jsonData) {
        try {
            // For example, {"Delay":[500,1000,1],"Banner":[30]} gives nativeTime 500, insertTime
            // 1000, canShowNative true and bannerTime 30000. If a key or index is missing, the
            // exception is caught and fields read before it keep their new values.
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray delayArray = jsonObject.getJSONArray("Delay");
            nativeDelay = delayArray.getInt(0);
            insertDelay = delayArray.getInt(1);
            nativeSwitch = delayArray.getInt(2);
            JSONArray bannerArray=jsonObject.getJSONArray("Banner");
            bannerSeconds=bannerArray.getInt(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The statics below are what the ad calls read. They are copied even after a parse
        // failure, from whatever the instance fields hold.
        nativeTime = nativeDelay;
        insertTime = insertDelay;
        // Converts seconds to milliseconds, so 30 becomes 30000. A value of 0 leaves both timers
        // on their 8000 ms fallback.
        bannerTime=bannerSeconds*1000;
        // Any nonzero switch enables the extra template 4. Zero disables it.
        if(nativeSwitch==0){
            canShowNative=false ;
        }else{
            canShowNative=true;
        }
        System.out.println("111nativeTime:"+nativeTime);
        System.out.println("111insertTime:"+insertTime);
        System.out.println("111canShowNative: "+canShowNative);
        System.out.println("111bannerTime:"+bannerTime);
        System.out.println("111value3Banner:"+bannerSeconds);
    }

    /**
     * These are static, so they outlive the activity instance and hold the last config received in
     * this process.
     */
    public static int nativeTime;
    public static int insertTime;
    public static int bannerTime;
    public static boolean canShowNative;

    public static boolean canSplash;

    ////////以原生Banner作为bannerFirst
    public CountDownTimer nativeBannerTimer;

    /**
     * onTick is empty; only onFinish matters, and it re-shows template 0. That template's
     * callbacks restart this timer, which forms a repeating cycle. While no config has set
     * bannerTime, it waits 8000 ms, as onCreate does for the config.
     */
    public CountDownTimer initNativeBannerTimer(long time) {
        // The timer is stored as well as returned, so the template callbacks and onDestroy can
        // cancel it. The 1000 ms interval only drives the empty onTick.
        return nativeBannerTimer = new CountDownTimer(time > 0 ? time : 8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.log("倒计时结束播放原生banner");
                showTemplate(0);
            }
        };
    }

    ////////以常规Banner作为bannerSecond
    public CountDownTimer bannerTimer;

    /** Like initNativeBannerTimer, it waits 8000 ms while no config has set bannerTime. */
    public CountDownTimer initBannerTimer(long time) {
        // Stored in bannerTimer so that showBanner's callbacks and onDestroy can cancel it.
        return bannerTimer = new CountDownTimer(time > 0 ? time : 8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                Logger.log("倒计时结束播放常规banner");
                showBanner();
            }
        };
    }


    /**
     * Every outcome restarts bannerTimer, so the banner is requested again every bannerTime ms.
     */
    private void showBanner() {
        // Each callback cancels any running countdown before starting a new one, so only one
        // banner countdown is live at a time.
        Sun.ShowBanner(BANNER_TYPE.TopCenter, new IResult() {
            @Override
            public void OnShow() {
                if (bannerTimer == null) {
                    initBannerTimer(bannerTime).start();
                } else {
                    bannerTimer.cancel();
                    bannerTimer = null;
                    initBannerTimer(bannerTime).start();
                }
            }

            @Override
            public void OnClose() {
                if (bannerTimer == null) {
                    initBannerTimer(bannerTime).start();
                } else {
                    bannerTimer.cancel();
                    bannerTimer = null;
                    initBannerTimer(bannerTime).start();
                }
            }

            @Override
            public void OnError(String error) {
                System.out.println("111bannerError " + error);
                if (bannerTimer == null) {
                    initBannerTimer(bannerTime).start();
                } else {
                    bannerTimer.cancel();
                    bannerTimer = null;
                    initBannerTimer(bannerTime).start();
                }
            }
        });
    }

    public void showTemplate(int index) {
        // Index 0 and index 1 are image-left layouts at top centre. Index 3 is the big layout at
        // bottom centre, and index 4 the big layout at screen centre.
        switch (index) {
            case 0:
                templateType = TEMPLATE_TYPE.L_IMG_R_TXT_TITLE_A;
                horizontalPos = new TempLateInfo.PosInfo(TEMPLATE_POS.Center, 0);
                verticalPos = new TempLateInfo.PosInfo(TEMPLATE_POS.Top, 0);
                break;
            case 1:
                templateType = TEMPLATE_TYPE.L_IMG_R_TXT_TITLE_B;
                horizontalPos = new TempLateInfo.PosInfo(TEMPLATE_POS.Center, 0);
                verticalPos = new TempLateInfo.PosInfo(TEMPLATE_POS.Top, 0);
                break;
            case 3:
                templateType = TEMPLATE_TYPE.T_IMG_B_TXT_BIG;
                horizontalPos = new TempLateInfo.PosInfo(TEMPLATE_POS.Center, 0);
                verticalPos = new TempLateInfo.PosInfo(TEMPLATE_POS.Bottom, 0);
                break;
            case 4:
                templateType = TEMPLATE_TYPE.T_IMG_B_TXT_BIG;
                horizontalPos = new TempLateInfo.PosInfo(TEMPLATE_POS.Center, 0);
                verticalPos = new TempLateInfo.PosInfo(TEMPLATE_POS.Center, 0);
                break;
        }
        // Only index 0 feeds the renewal cycle. Its show, close and error each restart
        // nativeBannerTimer, so template 0 is requested again bannerTime ms later, or 8000 ms
        // before any config.
        Sun.ShowTempLate(new TempLateInfo(templateType, horizontalPos, verticalPos, 900), new IResult() {
            @Override
            public void OnShow() {
                Log.d(Constant.SDKTest, "TempLate OnShow");
                if (index == 0) {
                    if (nativeBannerTimer == null) {
                        initNativeBannerTimer(bannerTime).start();
                    } else {
                        // Cancelling first matters: OnShow followed by OnClose would otherwise
                        // leave two countdowns, each re-showing template 0 and multiplying the
                        // requests.
                        nativeBannerTimer.cancel();
                        nativeBannerTimer = null;
                        initNativeBannerTimer(bannerTime).start();
                    }
                }
            }

            @Override
            public void OnClose() {
                Log.d(Constant.SDKTest, "TempLate OnClose");
                if (index == 0) {
                    if (nativeBannerTimer == null) {
                        initNativeBannerTimer(bannerTime).start();
                    } else {
                        nativeBannerTimer.cancel();
                        nativeBannerTimer = null;
                        initNativeBannerTimer(bannerTime).start();
                    }
                }
            }

            @Override
            public void OnError(String error) {
                Log.d(Constant.SDKTest, "TempLate  OnError:" + error);
                System.out.println("111TemplateIndex2:"+index);
                System.out.println("111TemplateError " + error);
                if (index == 0) {
                    if (nativeBannerTimer == null) {
                        initNativeBannerTimer(bannerTime).start();
                    } else {
                        nativeBannerTimer.cancel();
                        nativeBannerTimer = null;
                        initNativeBannerTimer(bannerTime).start();
                    }
                }else{
                    // When templates 1, 3 or 4 fail, a SECOND interstitial is shown instead, after
                    // insertTime ms.
                    System.out.println("111template类型广告错误 展示插屏广告");
                    showCustom(1);
                }


            }
        });
    }


    public void showVideo() {
        // On reward this sends OnApplicationQuit with an empty argument to the Unity object
        // GameManager. Close and error are only logged.
        Sun.ShowVideo(new IVideoResult() {
                          @Override
                          public void OnReward() {
                              Log.d(Constant.SDKTest, "ShowVideo OnReward");
                              System.out.println("ShowVideo OnReward");

                              UnityPlayer.UnitySendMessage("GameManager", "OnApplicationQuit", "");
                          }
                          @Override
                          public void OnClose() {
                              Log.d(Constant.SDKTest, "ShowVideo OnClose");
                              System.out.println("ShowVideo OnClose");
                          }
                          @Override
                          public void OnError(String error) {
                              Log.d(Constant.SDKTest, "ShowVideo OnError:" + error);
                              System.out.println("ShowVideo OnError " + error);
                          }
                      }
        );
    }

    private void showCustom(int index) {
        // Index 0 selects FIRST and any other index selects SECOND.
        if (index == 0) {
            customType = CUSTOM_TYPE.FIRST;
        } else {
            customType = CUSTOM_TYPE.SECOND;
        }
        // new Handler() binds to the calling thread's Looper, so the caller needs one. The delay
        // is insertTime as read now, and 0 before the config arrives runs the call on the next
        // loop pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Sun.ShowCustom(new IResult() {
                    @Override
                    public void OnShow() {
                        System.out.println("111ShowCustomSuccess");
                    }

                    @Override
                    public void OnError(String error) {
                        System.out.println("111ShowCustom OnError " + error);
                    }

                    @Override
                    public void OnClose() {

                    }
                }, customType);
            }
        }, insertTime);
     }

    /**
     * Used for common-prefixed native messages. It queues a SECOND interstitial after insertTime
     * ms and shows the centred big template at once when the config switch is on.
     */
    private void showInsertAndNative() {
        showCustom(1);
        if (canShowNative) {
            showTemplate(4);
        }
    }
}
