// The start: an example game host for BaiduSdk, run under Robolectric (mvn -Pexample test); not a test.
// It plays init -> login -> pay -> exit against the SdkServer and Duoku stand-ins and prints each answer.
package com.quavivex.hwby.baidu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.duoku.platform.single.DKPlatform;
import com.meltavio.mutisdk.library.api.sdk.BaiduSdk;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.sdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGame.GameApplication.class)
public class ExampleGame {

    /**
     * Robolectric creates this application before the activity, so BaiduSdk has its application by
     * the time gameInit runs; without it init fails with "0 初始化失败", as BaiduSdkTest shows.
     */
    public static class GameApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            BaiduSdk.setApplication(this);
        }
    }

    public static class GameActivity extends Activity {
        private BaiduSdk sdk;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            sdk = new BaiduSdk(this);
            // Each step's callback starts the next, so login waits for init, pay for login, and
            // exit for pay. Pay is built with always=true because DKPlatform's pay centre answers
            // unpaid by default (status 3014): pay prints "pay: failed 0 退出支付" and the exit still
            // runs. A failed init or login ends the chain there.
            sdk.gameInit(print("init", false, () ->
                    sdk.gameLogin(this, 0, print("login", false, () ->
                            sdk.gamePay(this, "gold-60", "60 Gold", 6.0, "role-1", "s1", "Server 1", 0, 0,
                                    print("pay", true, () ->
                                            sdk.showExitDialog(this, print("exit", false, () -> { }))))))));
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Forwarded so the statistics see the resumed activity; onPause below clears it again.
            sdk.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            sdk.onPause(this);
        }

        /** Prints the answer of a step, then goes on to the next on success, or always. */
        private static SdkResultCallBack print(final String step, final boolean always, final Runnable next) {
            return new SdkResultCallBack() {
                @Override
                public void onSuccess(Bundle bundle) {
                    System.out.println(step + ": success " + bundle);
                    next.run();
                }

                @Override
                public void onFailture(int code, String msg) {
                    System.out.println(step + ": failed " + code + " " + msg);
                    // Only steps built with always go on after a failure.
                    if (always) {
                        next.run();
                    }
                }
            };
        }
    }

    @Test
    public void play() throws Exception {
        // Port 0 takes a free port; the server and BASE_URL must be in place before setup(), which
        // runs onCreate and so starts the chain.
        SdkServer server = SdkServer.start(0);
        SdkUrls.BASE_URL = server.url();
        // The account DKPlatform's login screen signs in with; null would answer a cancelled login
        // and stop the chain.
        DKPlatform.getInstance().setAccount("player-1");
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        long end = System.currentTimeMillis() + 30000;
        // The exit step finishes the activity, which ends the loop; the 30-second cap ends it when
        // the chain stops early.
        while (!game.get().isFinishing() && System.currentTimeMillis() < end) {
            // Runs posted main-looper work, such as DKPlatform's login answer and messages sent to
            // handlers from the POST thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        game.pause().stop().destroy();
        server.stop();
    }
}
