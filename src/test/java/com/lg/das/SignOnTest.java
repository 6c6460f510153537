/*
 * These Robolectric tests drive the sign-on integration against an in-process SsoGateway, whose
 * address reaches the code under test through the "das.gateway" system property. Each test checks
 * one path: the RT result codes from auto-login, the RT map returned when a call fails, a login
 * page's result travelling back to its caller, link routing in the page's WebView, the order of
 * the device account list, and the password hash format. JUnit builds a fresh instance per test,
 * so each test gets its own gateway and context fields.
 */
package com.lg.das;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sso.SsoGateway;

@RunWith(RobolectricTestRunner.class)
public class SignOnTest {

    /**
     * Sessions added with addSession live only in this gateway, so a test sees only the sessions
     * it creates itself.
     */
    private final SsoGateway gateway = new SsoGateway();
    private final Context context = RuntimeEnvironment.getApplication();
    private final IntegrationService das = IntegrationService.getInstance();

    @Before
    public void startGateway() throws Exception {
        // The property is set again before every test because failedCallsBecomeRtMaps points it at
        // an unreachable address, and that value would otherwise leak into later tests.
        System.setProperty("das.gateway", gateway.start());
    }

    @After
    public void stopGateway() {
        // The gateway is stopped after each test so that the next test's start() begins with no
        // leftover sessions.
        gateway.stop();
    }

    @Test
    public void autoLoginConfirmsValidKeyAndEndsExpiredSession() {
        long now = System.currentTimeMillis();
        // One session expires a minute from now; the next is already 1 ms past its expiry time.
        gateway.addSession("A45", "valid@example.com", "key-1", null, now + 60000);
        gateway.addSession("A45", "old@example.com", "key-2", null, now - 1);

        // "00000" is the code expected for a known key whose session is still in date.
        assertEquals("00000", das.autoLogin(context, "A45", "valid@example.com", "key-1").get("RT"));
        // The first call with the expired key reports "06001"; the check after it shows that this
        // call also removes the session.
        assertEquals("06001", das.autoLogin(context, "A45", "old@example.com", "key-2").get("RT"));
        // the expired session was deleted on the gateway, so it is no longer known
        assertEquals("06002", das.autoLogin(context, "A45", "old@example.com", "key-2").get("RT"));
    }

    @Test
    public void failedCallsBecomeRtMaps() {
        // An empty key gets "06002", the same code as a session the gateway does not know.
        assertEquals("06002", das.autoLogin(context, "A45", "valid@example.com", "").get("RT"));

        // Nothing is expected to listen on port 1 of the loopback address, so the connection fails
        // and must come back as an RT map rather than an exception.
        System.setProperty("das.gateway", "127.0.0.1:1");
        Map result = das.autoLogin(context, "A45", "valid@example.com", "key-1");
        assertEquals("02003", result.get("RT"));
        assertEquals(IntegrationConstants.RT_MSG_NOT_CONNECT, result.get("RT_MSG"));
    }

    @Test
    public void loginPageResultReturnsToCaller() throws Exception {
        HybridWebView page = SignOnExample.openPage("IDPW_LOGIN");
        // The first entry in the page history is the login view URL loaded for "IDPW_LOGIN".
        assertEquals("https://auth.service.example/das/login/loginView.do", page.history.get(0).get("url"));

        // The page answers with "loginResult". Its third value is the SSO key and its fifth is the
        // user id; both appear in the intents checked below.
        SignOnExample.answer(page, "loginResult", "00000", "OK", "key-3", "2", "me@example.com", "K", "S", "Me", "N", "", "");

        // The login result leads to two intents: an ADD_ACCOUNT request started for a result,
        // carrying the key, and the page's own RESULT_OK result for its caller.
        Intent saved = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("ADD_ACCOUNT", saved.getStringExtra("FUNCTION_NAME"));
        assertEquals("key-3", saved.getStringExtra("SSO_KEY"));
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("LOGIN_RESPONSE", result.getStringExtra("RESULT"));
        assertEquals("00000", result.getStringExtra("RT"));
        assertEquals("key-3", result.getStringExtra("SSO_KEY"));
        assertEquals("me@example.com", result.getStringExtra("USER_ID"));
    }

    @Test
    public void linkToAnotherHostOpensInBrowserAwayFromBridge() throws Exception {
        HybridWebView page = SignOnExample.openPage("IDPW_LOGIN");
        WebViewClient client = shadowOf(page.mWebView).getWebViewClient();

        // A URL on another host returns true, meaning the WebView does not load it; an ACTION_VIEW
        // intent for that URL is started instead.
        assertTrue(client.shouldOverrideUrlLoading(page.mWebView, "https://pages.example/offer"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://pages.example/offer", browser.getDataString());
        // The auth host's own login URL returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(page.mWebView, "https://auth.service.example/das/login/loginView.do"));
    }

    @Test
    public void accountListPutsGoogleFirstAndManualEntryLast() {
        AccountManager accounts = AccountManager.get(context);
        // Four accounts of different types are added. Only the Google account and the corp mail
        // account reach the list; the uplusbox account and the "nickname" account do not.
        shadowOf(accounts).addAccount(new Account("me@corp.example", "com.example.mail"));
        shadowOf(accounts).addAccount(new Account("me@gmail.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("box@uplus.example", "lg.uplusbox"));
        shadowOf(accounts).addAccount(new Account("nickname", "com.example.chat"));

        // The Google address comes first even though it was added second, and the fixed
        // manual-entry label always closes the list.
        assertArrayEquals(new String[] {"me@gmail.com", "me@corp.example", "직접입력"}, AuthenticatorUtil.getAllAccount(context));
    }

    @Test
    public void passwordHashIsBase64OfSha512() throws Exception {
        // The reference hash is built with the JDK's SHA-512 and java.util.Base64. Because
        // "secret" is ASCII, the default charset used by getBytes does not change the digest.
        byte[] digest = MessageDigest.getInstance("SHA-512").digest("secret".getBytes());
        assertEquals(Base64.getEncoder().encodeToString(digest), CryptUtil.base64_sha512("secret"));
    }
}
