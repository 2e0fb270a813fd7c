/*
 * Boots the app in Robolectric the way the launcher would and prints the main screen as text. The
 * splash activity is set up, and the intent it started is replayed into MainActivity. print then
 * walks the window's view tree depth first and writes the text of each visible TextView.
 * Visibility is checked only on the TextView itself, so one inside a hidden layout is still
 * printed.
 */
package com.a8.fingerfun.lrsas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import accountserver.AccountServer;

/**
 * Starts the app in Robolectric, its Android host, as the launcher does: SplashActivity, then the
 * MainActivity it opens; prints what the main screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The result is not used; the account server is brought up before any screen starts, so
        // requests made during start-up have something on the proxy port to answer them.
        AccountServer.startOnProxyPort();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records an activity start instead of running it, so MainActivity is built by
        // hand from the recorded intent and receives whatever extras the splash screen put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // Clickable text is bracketed, so a clickable "Login" prints as "[Login]" and plain
            // text prints bare.
            System.out.println((view.isClickable() ? "[" : "") + ((TextView) view).getText()
                    + (view.isClickable() ? "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
