/*
 * Runs game payments through PayManager and WeChatAgent against the WeChat app stub and the order
 * server stub. It also calls WeChatPayApi directly. Each pay is sent and then polled for until the
 * shared pay listener has put its PayParams in finished. Static state is cleared before and after
 * every test: the WXAgent and WeChatPayApi singletons, and the stub's payAnswer.
 */
package com.ralbeFen.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.example.game.AndroidHost;
import com.lanreLio.PayAgents.WeChatAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// WeChat pay against the WeChat app stand-in and the order server stand-in (stubs/wxserver)
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {
    private Activity game;
    /**
     * Every PayParams the pay listener receives, checked by contains() to tell when a pay has
     * finished.
     */
    private final List<PayParams> finished = new ArrayList<PayParams>();

    @Before
    public void startGame() throws Exception {
        // Clearing before each test as well makes a test independent of whatever ran before it.
        reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.getInstance().setPayListener(finished::add);
    }

    // the singletons outlive a test in Robolectric's shared class loader
    @After
    public void reset() throws Exception {
        // The WXAgent singleton field is private, so reflection is the only way to drop it.
        Field agent = WXAgent.class.getDeclaredField("instance");
        agent.setAccessible(true);
        agent.set(null, null);
        WeChatPayApi.instance = null;
        // Defaults the WeChat stub to a user cancel, so only a test that sets ERR_OK gets a paid
        // answer.
        WXAPIFactory.payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
    }

    private static void installWeChat(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void startPayments() {
        PayManager.getInstance().init(game);
        // Init finishes on another thread; pay agent 11, the WeChat channel used in every
        // PayParams here, shows up once it is done.
        assertTrue(AndroidHost.settle(10000, () -> PayManager.getInstance().getPayAgent(11) != null));
    }

    private PayParams pay(int payId, int price) {
        // Passes an empty description; the tests expect the pay flow to fill it in from the pay
        // id, for example "350 gold" for id 2.
        PayParams params = new PayParams(game, payId, price, "", 11);
        PayManager.getInstance().pay(params);
        assertTrue(AndroidHost.settle(10000, () -> finished.contains(params)));
        return params;
    }

    @Test
    public void gamePaysThroughWeChat() {
        installWeChat(1000);
        startPayments();
        WXAPIFactory.payAnswer = BaseResp.ErrCode.ERR_OK;
        PayParams paid = pay(2, 600);
        assertEquals(0, paid.getPayResult());
        assertEquals("350 gold", paid.getPayDesc());
        assertEquals("微信支付成功", paid.getReason());
    }

    @Test
    public void firstPayStartsInitAndAPayNeedsADescription() {
        WeChatAgent agent = new WeChatAgent();
        PayParams first = new PayParams(game, 1, 200, "", 11);
        agent.pay(first);
        // A pay before init is expected to answer -2 at once and start init, which then completes
        // on its own.
        assertEquals(-2, first.getPayResult());
        assertTrue(finished.contains(first));
        assertTrue(AndroidHost.settle(10000, agent::isInited));

        PayParams noItem = new PayParams(game, 1, 300, "", 11);
        agent.pay(noItem);
        // Pay id 1 at price 300 rather than 200 is expected to answer -3, the code for a pay with
        // no description.
        assertEquals(-3, noItem.getPayResult());
        assertTrue(finished.contains(noItem));
    }

    @Test
    public void refusedOrderFailsAndCancelIsTwo() {
        installWeChat(1000);
        startPayments();
        String apiKey = WXAgent.apiKey;
        // A wrong merchant key makes the order request fail. The key is restored right after the
        // pay, so the next pay in this test uses the real one.
        WXAgent.apiKey = "not-the-merchant-key";
        PayParams refused = pay(1, 200);
        WXAgent.apiKey = apiKey;
        assertEquals(1, refused.getPayResult());
        assertEquals("支付失败，获取订单信息失败，请稍后再试", refused.getReason());

        // payAnswer is still the ERR_USER_CANCEL set in reset, so this pay is answered as a cancel
        // with result 2.
        PayParams cancelled = pay(1, 200);
        assertEquals(2, cancelled.getPayResult());
        assertEquals("微信支付取消", cancelled.getReason());
    }

    @Test
    public void payApiNeedsInitAndAnInstalledRecentWeChat() {
        List<WeChatPayParam> answers = new ArrayList<WeChatPayParam>();
        boolean[] ready = new boolean[1];
        WeChatPayApi api = WeChatPayApi.getInstance();
        // Sent before init, this must answer synchronously; the three calls differ only in setup,
        // and the answers are checked in order.
        api.pay(200, "100 gold", answers::add);
        api.init(game, r -> ready[0] = r);
        assertTrue(AndroidHost.settle(10000, () -> ready[0]));
        api.pay(200, "100 gold", answers::add);
        // versionCode 999 is installed but is expected to count as too old, unlike the 1000 used
        // elsewhere.
        installWeChat(999);
        api.pay(200, "100 gold", answers::add);

        assertEquals(3, answers.size());
        assertEquals("微信支付失败，尚未初始化完成，请稍后再试！", answers.get(0).getReason());
        assertEquals("微信尚未安装，无法支付！", answers.get(1).getReason());
        assertEquals("微信版本过低，无法支付，请升级微信版本！", answers.get(2).getReason());
        for (WeChatPayParam answer : answers) {
            assertEquals(0, answer.getResult());
        }
    }
}
