/*
 * Checks BaiduSdk's answers to each game call against a fresh loopback SdkServer per test and the
 * shared DKPlatform singleton. Each test fills an Answer; asynchronous calls go through await,
 * which spins the main looper until the callback fires or ten seconds pass. Login and pay share
 * state: a login stores the server's token in the hm_sdk preferences, and SdkServer only opens
 * orders for tokens it issued, so pay tests log in first. DKPlatform's account and pay status
 * choose which answer the SDK receives.
 */
package com.meltavio.mutisdk.library.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.duoku.platform.single.DKPlatform;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.stream.Collectors;

/** BaiduSdk as a game calls it, against the Duoku stand-in and the SdkServer stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class BaiduSdkTest {

    /**
     * DKPlatform is one instance for the whole process, so anything a test sets outlives it; setUp
     * sets the account again and tearDown resets the pay status.
     */
    private final DKPlatform platform = DKPlatform.getInstance();
    private SdkServer server;
    private Activity activity;
    private BaiduSdk sdk;

    @Before
    public void setUp() throws Exception {
        // Port 0 gives a new free port for each test, so tokens issued in one test are unknown to
        // the next.
        server = SdkServer.start(0);
        SdkUrls.BASE_URL = server.url();
        platform.setAccount("player-1");
        // Must come before new BaiduSdk and gameInit; initFailsWithoutApplication clears it to
        // show the failure.
        BaiduSdk.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new BaiduSdk(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        platform.setPayStatus(3014); // the stand-in is one for all tests: back to its default, unpaid
    }

    /** What a callback got: the bundle, or "code msg". */
    private static class Answer implements SdkResultCallBack {
        Bundle bundle;
        String failure;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void onFailture(int code, String msg) {
            // Joins code and message, so onFailture(101, "取消登陆") gives "101 取消登陆", the form the
            // assertions compare.
            failure = code + " " + msg;
        }
    }

    /** Runs the main looper until the answer comes, as the game's would. */
    private static Answer await(Answer answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // After ten seconds with no answer it returns with both fields null, so a call that never
        // answers shows up as a failed assertion or a NullPointerException on bundle.
        while (answer.bundle == null && answer.failure == null && System.currentTimeMillis() < end) {
            // Runs posted work such as DKPlatform's login answer and messages sent to handlers
            // from the POST thread; the sleep gives that thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return answer;
    }

    private Answer login() throws InterruptedException {
        Answer answer = new Answer();
        sdk.gameLogin(activity, 0, answer);
        return await(answer);
    }

    private Answer pay(int payType) throws InterruptedException {
        Answer answer = new Answer();
        sdk.gamePay(activity, "goods-7", "Gold", 6.0, "role-1", "s1", "Server 1", payType, 0, answer);
        return await(answer);
    }

    private void pointAtStoppedServer() throws Exception {
        // Starting and then stopping yields the URL of a port nothing listens on, so the POST
        // fails and the handler gets what=-1.
        SdkServer down = SdkServer.start(0);
        down.stop();
        SdkUrls.BASE_URL = down.url();
    }

    @Test
    public void initSucceedsOnceTheApplicationIsSet() throws Exception {
        Answer answer = new Answer();
        // There is no await here: the assertion expects init to answer before gameInit returns.
        sdk.gameInit(answer);
        assertNotNull(answer.bundle);
    }

    @Test
    public void initFailsWithoutApplication() throws Exception {
        BaiduSdk.setApplication(null);
        Answer answer = new Answer();
        new BaiduSdk(activity).gameInit(answer);
        assertEquals("0 初始化失败", answer.failure);
    }

    @Test
    public void exitAnswersFinishesTheActivityAndKillsTheProcess() {
        Answer answer = new Answer();
        sdk.showExitDialog(activity, answer);
        assertNotNull(answer.bundle);
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resumeAndPauseReachTheStatistics() {
        sdk.onResume(activity);
        // pauseBaiduMobileStatistic clears the activity only when it is the one that was resumed,
        // so pausing the same activity gives null.
        assertSame(activity, platform.getResumedActivity());
        sdk.onPause(activity);
        assertNull(platform.getResumedActivity());
    }

    @Test
    public void realNameAnswerIsAnAdult() {
        Answer answer = new Answer();
        sdk.goToUserIdCardInputDialog(activity, new HashMap<String, String>(), answer);
        assertEquals(1, answer.bundle.getInt("status"));
        assertEquals(20, answer.bundle.getInt("age"));
    }

    @Test
    public void loginHandsBackTheServersTokenAndStoresIt() throws Exception {
        Bundle bundle = login().bundle;
        assertEquals("player-1", bundle.getString("userid"));
        // SdkServer.checkUser echoes the appid it received in the posted form.
        assertEquals("10086", bundle.getString("appid"));
        assertEquals(bundle.getString("token"), AppUtil_OuterAccess.getToken(activity));
        // checkUser makes a new random UUID for each sign-in, while getToken falls back to "", so
        // a non-empty token means the server's answer was stored.
        assertNotEquals("", bundle.getString("token"));
    }

    @Test
    public void cancelledLoginAnswers101AndIsTraced() throws Exception {
        // With no account, DKPlatform answers function_code 7002 with an empty bd_uid, which is
        // the cancel.
        platform.setAccount(null);
        assertEquals("101 取消登陆", login().failure);
        assertEquals("取消登陆", AppUtil_OuterAccess.getHmLoginTrace().getLastMessage());
    }

    @Test
    public void loginFailsWhenTheServerRefusesOrIsDown() throws Exception {
        // An empty account gives function_code 7000 with bd_uid "", and checkUser answers state 0
        // for an empty uid; the game gets the same message as it does when the server is down.
        platform.setAccount("");
        assertEquals("0 交互登录失败", login().failure);

        platform.setAccount("player-1");
        pointAtStoppedServer();
        assertEquals("0 交互登录失败", login().failure);
        // Neither login stored anything, so getToken returns its default "".
        assertEquals("", AppUtil_OuterAccess.getToken(activity));
    }

    @Test
    public void changeAccountClearsTheTokenAndSignsTheNewAccountIn() throws Exception {
        String oldToken = login().bundle.getString("token");
        Answer changed = new Answer();
        sdk.changeAccount(activity, changed);
        assertNotNull(changed.bundle);
        assertEquals("", AppUtil_OuterAccess.getToken(activity));

        platform.setAccount("player-2");
        // Clearing the log keeps only this login's DKPlatform line; "[change-account screen]"
        // shows that after changeAccount the next login opens the change-account screen rather
        // than the login screen.
        ShadowLog.clear();
        Bundle bundle = login().bundle;
        assertEquals("[change-account screen]", ShadowLog.getLogsForTag("DKPlatform").stream().map(l -> l.msg)
                .collect(Collectors.toList()).toString());
        assertEquals("player-2", bundle.getString("userid"));
        // Each checkUser issues a fresh UUID, so the second login's token differs from the first.
        assertNotEquals(oldToken, bundle.getString("token"));
        assertEquals(bundle.getString("token"), AppUtil_OuterAccess.getToken(activity));
    }

    @Test
    public void paidOrderAnswersSuccessAndKeepsTheOrderId() throws Exception {
        login();
        // 3010 is the paid status: DKPlatform answers with an order id, product id and price.
        platform.setPayStatus(3010);
        assertNotNull(pay(0).bundle);
        // "duoku_single" is the file SharedUtil writes to; the test expects the order id there
        // under "payment_orderid".
        assertNotNull(activity.getSharedPreferences("duoku_single", Context.MODE_PRIVATE)
                .getString("payment_orderid", null));
        // Expects a HandMutilSDK log line ending with the goodName that pay() passes.
        assertTrue(ShadowLog.getLogsForTag("HandMutilSDK").stream().anyMatch(l -> l.msg.endsWith("goodName=Gold")));
    }

    @Test
    public void payCentreAnswersUnpaidByDefaultAndClearsTheCachedOrder() throws Exception {
        login();
        assertEquals("0 退出支付", pay(0).failure);
        // At the default 3014 the cached order in the "payRequestId" preferences is expected to be
        // gone.
        assertTrue(activity.getSharedPreferences("payRequestId", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void eachPayCentreFailureHasItsMessageAndClearsTheOrderAsWritten() throws Exception {
        login();
        // Each row holds a pay status, the failure the game should get, and whether "payRequestId"
        // ends up empty; for example 3012 gives "0 取消支付" and clears it, while the unknown 3099
        // gives "0 支付未知" and keeps it.
        Object[][] cases = {{3011, "0 支付失败", true}, {3012, "0 取消支付", true}, {3013, "0 支付出错", true},
                {3015, "0 用户透传数据不合法", true}, {3099, "0 支付未知", false}};
        for (Object[] c : cases) {
            platform.setPayStatus((Integer) c[0]);
            assertEquals(c[1], pay(0).failure);
            boolean cleared = activity.getSharedPreferences("payRequestId", Context.MODE_PRIVATE).getAll().isEmpty();
            // The status is the assertion message, so a failing row names its status.
            assertEquals(c[0].toString(), c[2], cleared);
        }
    }

    @Test
    public void otherPayTypesGoToTheCashierWhoseUnpaidAnswerReachesTheGame() throws Exception {
        login();
        // SdkInit.gamePay answers onFailture(0, "未支付"), and the test expects that answer to reach
        // the game unchanged.
        assertEquals("0 未支付", pay(1).failure);
    }

    @Test
    public void payFailsBeforeThePayCentreWithoutLoginOrServer() throws Exception {
        // Without a login there is no issued token, so payOrder answers state 0, which the game
        // sees as "0 预支付失败".
        assertEquals("0 预支付失败", pay(0).failure);

        login();
        pointAtStoppedServer();
        // A server that can't be reached gives a message of its own, distinct from the server's
        // refusal above.
        assertEquals("0 网络错误, 请稍后重试", pay(0).failure);
    }
}
