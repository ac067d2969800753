package com.lanvotec.sdk;

import android.app.Application;

/**
 * Application subclass that starts the SDK init from onCreate, so it runs before any activity is
 * created.
 */
public class LanvotecApp extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        OkApplication.init(this);

        // The listener body is empty, so any work that needs the init result must go into
        // onLanvotecInited.
        LanvotecApplication.onLanvotecInit(new OnLanvotecInitedListener() {
            @Override
            public void onLanvotecInited(LanvotecData data) {

                //这里是初始化完成的回调

            }

        });


    }
}
