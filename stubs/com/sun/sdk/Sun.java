// Stand-in for the ad SDK: shows no ads. It logs what it is asked (tag "Sun") and answers as the
// SDK would, later on the main looper: the config from the file named by the system property
// sun.config, and each ad as shown, or as "no fill" while the system property sun.fill is "false".
package com.sun.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.sun.common.enums.BANNER_TYPE;
import com.sun.common.enums.CUSTOM_TYPE;
import com.sun.common.infos.TempLateInfo;
import com.sun.common.interfaces.ICallBack;
import com.sun.common.interfaces.IResult;
import com.sun.common.interfaces.IVideoResult;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class Sun {
    private static final String TAG = "Sun";

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static boolean noFill() {
        return "false".equals(System.getProperty("sun.fill"));
    }

    public static void InitSun(Activity activity) {
        Log.i(TAG, "InitSun");
    }

    public static void OnKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "OnKeyDown " + keyCode);
    }

    public static void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }

    public static void OnResume() {
        Log.i(TAG, "OnResume");
    }

    public static void OnStop() {
        Log.i(TAG, "OnStop");
    }

    public static void GetConfig(ICallBack callBack) {
        later(() -> {
            String path = System.getProperty("sun.config");
            JSONObject config;
            try {
                if (path == null) {
                    throw new IllegalStateException("system property sun.config is not set");
                }
                config = new JSONObject(Files.readString(Paths.get(path)));
            } catch (Exception e) {
                callBack.Error(e.toString());
                return;
            }
            callBack.Args(config);
            callBack.Done();
        });
    }

    private static void show(String asked, IResult result) {
        Log.i(TAG, asked);
        later(() -> {
            if (noFill()) {
                result.OnError("no fill");
            } else {
                result.OnShow();
            }
        });
    }

    public static void ShowBanner(BANNER_TYPE type, IResult result) {
        show("ShowBanner " + type, result);
    }

    public static void ShowTempLate(TempLateInfo info, IResult result) {
        show("ShowTempLate " + info.type + " " + info.horizontal.pos + "/" + info.vertical.pos, result);
    }

    public static void ShowCustom(IResult result, CUSTOM_TYPE type) {
        show("ShowCustom " + type, result);
    }

    public static void ShowVideo(IVideoResult result) {
        Log.i(TAG, "ShowVideo");
        later(() -> {
            if (noFill()) {
                result.OnError("no fill");
            } else {
                result.OnReward();
                result.OnClose();
            }
        });
    }
}
