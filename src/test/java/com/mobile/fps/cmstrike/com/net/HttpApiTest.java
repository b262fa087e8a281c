/*
 * Calls the account and payment helpers against GameServer and checks that each sent one POST of
 * JSON to the expected path. The body's appkey must be the MD5 of the signed fields, the body's
 * own time field and a secret, and the reply text must come back unchanged. The last test covers
 * host-to-IP mapping from country settings, and a retry through HTTP-DNS after a refused
 * connection.
 */
package com.mobile.fps.cmstrike.com.net;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.base.http.CommonAPI;
import com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils.Http;
import com.mobile.fps.cmstrike.com.net.en.NDENAPI;
import com.mobile.fps.cmstrike.com.net.ir.NDIRAPI;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import support.JobTest;

import static org.junit.Assert.*;

/** The account/payment calls post signed JSON to the settings' urls and return the reply. */
public class HttpApiTest extends JobTest {

    /** Body of the last request the server got, checked to have gone to path. */
    private static JSONObject sent(String path) throws Exception {
        List<String[]> requests = GameServer.requests();
        // Each recorded request is {method, path, body}; only the latest is checked.
        String[] last = requests.get(requests.size() - 1);
        assertEquals("POST " + path, last[0] + " " + last[1]);
        return new JSONObject(last[2]);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // The digest is read as a positive BigInteger and padded to 32 hex digits, so a leading
        // zero byte is kept.
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The reply, after checking the one request: its path and appkey = MD5(signed + its time field + secret). */
    private static JSONObject reply(String reply, String path, String signed, String time, String secret) throws Exception {
        JSONObject body = sent(path);
        // E.g. registering with "1" and "bob" signs "bob1", followed by the body's timestamp and
        // the secret; the time field's name differs between the API families.
        assertEquals(md5(signed + body.getString(time) + secret), body.getString("appkey"));
        return new JSONObject(reply);
    }

    @Test
    public void enRegisterThenLogin() throws Exception {
        JSONObject reg = reply(NDENAPI.http_register(app, "1", "bob", "pw1", "bob@mail"), "/account/login/reg.php", "bob1", "timestamp", "YOUR_SECRET_KEY");
        assertEquals(0, reg.getInt("result"));
        JSONObject r = reply(NDENAPI.http_login(app, "1", "bob", "pw1"), "/account/login/login_normal.php", "bob1", "timestamp", "YOUR_SECRET_KEY");
        assertEquals(0, r.getInt("result"));
        assertFalse(r.getString("uid").isEmpty());
    }

    @Test
    public void irRsa() throws Exception {
        JSONObject r = reply(NDIRAPI.getRSA(app), "/cmbox/pay/getRsa.php", "", "time", "YOUR_APP_SALT");
        assertEquals(0, r.getInt("result"));
    }

    @Test
    public void ucLogin() throws Exception {
        JSONObject r = reply(HttpUtils.uc_login(app, "sid7"), "/cn/login/ucLogin.php", "sid7", "time", "YOUR_UC_SECRET_KEY");
        assertEquals(0, r.getInt("result"));
    }

    @Test
    public void ucOrderSendsTheServer() throws Exception {
        reply(HttpUtils.getUcOrder(app, "cb", "s9", "1", "acc7", "0.99"), "/cn/pay/getUcOrder.php", "1s9", "time", "YOUR_UC_SECRET_KEY");
        // The server argument s9 is sent as serverID and also begins the signed string "1s9".
        assertEquals("s9", sent("/cn/pay/getUcOrder.php").getString("serverID"));
    }

    @Test
    public void commonDeviceCheck() throws Exception {
        // Nothing is signed here, so the appkey covers only the time and the secret.
        JSONObject r = reply(CommonAPI.getDeviceExit(app, "dev1"), "/cmbox/device/getDeviceActivate.php", "", "time", "YOUR_CMSWAT_SECRET_KEY");
        assertEquals("0", r.getString("exist"));
    }

    /** The app with some string/integer settings replaced by name. */
    private Context withSettings(Map<String, Object> values) {
        Resources res = settings(values);
        // Only getResources is replaced; everything else goes to the app.
        return new ContextWrapper(app) {
            public Resources getResources() {
                return res;
            }
        };
    }

    @Test
    public void httpDnsFallbackByCountry() throws Exception {
        Context en = withSettings(Map.of("IP_API", "10.0.0.1", "IP_ACCOUNT", "10.0.0.2"));
        assertEquals("10.0.0.1", Http.getIpByCountry(en, "api.game.example"));
        // The account host is replaced by IP_ACCOUNT; scheme, port and path are kept.
        assertEquals("http://10.0.0.2:18080/a/b.php", Http.getIp(en, "http://account.game.example:18080/a/b.php"));
        Context cn = withSettings(Map.of("APP_COUNTRY_TYPE", "CN", "IP_API", "10.0.0.1", "IP_ACCOUNT", "10.0.0.2"));
        // With APP_COUNTRY_TYPE CN, the account host maps to IP_API instead.
        assertEquals("10.0.0.1", Http.getIpByCountry(cn, "account.game.example"));

        // 127.0.0.2 refuses (the server listens on 127.0.0.1 only): no retry unless HTTP-DNS is on
        String refused = "http://127.0.0.2:18080/account/login/login_normal.php";
        assertNull(Http.post(app, refused, "{}"));
        assertTrue(GameServer.requests().isEmpty());
        // With app_httpdns set to 1, the refused post is retried and reaches the server at the
        // same path.
        String reply = Http.post(withSettings(Map.of("app_httpdns", 1)), refused, "{\"username\":\"x\"}");
        assertEquals(7, new JSONObject(reply).getInt("result"));
        // The body is sent unchanged on the retry.
        assertEquals("x", sent("/account/login/login_normal.php").getString("username"));
    }
}
