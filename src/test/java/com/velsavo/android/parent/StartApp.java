package com.velsavo.android.parent;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velsavo.android.parent.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app the way Android does, with Robolectric as its host
 * and the stand-in school server. Launches SplashActivity with its permissions granted, and
 * prints each screen it reaches with what it shows; on the login screen it logs in with the seed
 * account, as a person would. Not one of the tests (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            System.out.println("school server at " + host.server.url());
            Activity screen = host.launch(SplashActivity.class, new Intent());
            show(screen);
            while ((screen = host.nextScreen(15000)) != null) {
                host.settle(1500);
                show(screen);
                if (screen.getClass().getSimpleName().equals("LoginActivity")) {
                    logIn(host, screen);
                } else if (screen.getClass().getSimpleName().equals("TabHostActivity")) {
                    break;
                }
            }
        } finally {
            host.stop();
        }
    }

    private static void logIn(AppHost host, Activity login) {
        System.out.println("  [agree to the privacy protocol]");
        host.agreeProtocol();
        ((EditText) login.findViewById(R.id.username_edit)).setText(AppHost.ACCOUNT);
        ((EditText) login.findViewById(R.id.password_edit)).setText(AppHost.PASSWORD);
        System.out.println("  [log in as " + AppHost.ACCOUNT + "]");
        login.findViewById(R.id.login_button).performClick();
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
