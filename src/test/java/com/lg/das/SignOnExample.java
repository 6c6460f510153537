/*
 * Runs the sign-on calls once and prints what they return rather than asserting it.
 * IntegrationService talks to an SsoGateway whose address is published in the "das.gateway" system
 * property. Then a HybridWebView login page is opened and answered by calling its script bridge
 * directly. openPage, answer and idleUntil are shared with SignOnTest.
 */
package com.lg.das;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sso.SsoGateway;

/** The sign-on kit's caller: SSO check and logout against the gateway stand-in, then a login page answered through HybridApp. */
@RunWith(RobolectricTestRunner.class)
public class SignOnExample {

    @Test
    public void signOn() throws Exception {
        SsoGateway gateway = new SsoGateway();
        System.setProperty("das.gateway", gateway.start());
        // The session expires one minute after now, so it is unexpired for every call below.
        gateway.addSession("A45", "owner@example.com", "sso-1", "01012345678", System.currentTimeMillis() + 60000);
        Context context = RuntimeEnvironment.getApplication();
        IntegrationService das = IntegrationService.getInstance();
        System.out.println("autoLogin: " + das.autoLogin(context, "A45", "owner@example.com", "sso-1"));
        System.out.println("deleteSso: " + das.deleteSso(context, "A45", "owner@example.com", "sso-1"));
        // This uses the same key as the first call, so comparing the two lines shows the effect of
        // deleteSso.
        System.out.println("autoLogin after deleteSso: " + das.autoLogin(context, "A45", "owner@example.com", "sso-1"));
        gateway.stop();

        HybridWebView page = openPage("IDPW_LOGIN");
        System.out.println("login page: " + page.history.get(0));
        answer(page, "loginResult", "00000", "OK", "sso-2", "1", "owner@example.com", "K1", "S1", "Owner", "N", "", "");
        Intent result = shadowOf(page).getResultIntent();
        System.out.println("result " + shadowOf(page).getResultCode() + ": " + result.getExtras());
    }

    /** Starts HybridWebView for one FUNCTION_NAME and waits until it has posted its page. */
    static HybridWebView openPage(String function) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridWebView.class)
                .putExtra("FUNCTION_NAME", function).putExtra("SERVICE_CD", "A45").putExtra("SERVICE_LOGIN_TYPE", "1");
        // setup() takes the activity through create, start and resume, but the page is posted from
        // background work, so history may still be empty here.
        HybridWebView page = Robolectric.buildActivity(HybridWebView.class, intent).setup().get();
        idleUntil(() -> !page.history.isEmpty());
        return page;
    }

    /** Calls window.HybridApp.method(args) as the page's script would, then waits for the page to finish. */
    static void answer(HybridWebView page, String method, String... args) throws Exception {
        Object bridge = shadowOf(page.mWebView).getJavascriptInterface("HybridApp");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // The overload is chosen by arity: every parameter is taken as String, one per argument.
        Method call = bridge.getClass().getMethod(method, types);
        // This lets the reflective call through even when the bridge's class is not public.
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        idleUntil(page::isFinishing);
    }

    /** AsyncTask work runs on its own threads and posts back to the paused main looper. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // It waits at most 1000 rounds of 10 ms, about ten seconds. On timeout it returns quietly
        // and leaves the failure to the caller's next check. Each sleep gives worker threads time,
        // and each idle runs what they posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
