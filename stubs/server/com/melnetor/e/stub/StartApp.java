package com.melnetor.e.stub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the backend stand-in, launches the launcher screen LoginActivity
 * under Robolectric and prints what the screen shows: each visible view's id and text.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        int port = StubServer.start();
        System.out.println("backend stand-in on 127.0.0.1:" + port);
        // the stand-in answers plain http only, as in the tests
        URLConfig.apiServer = URLConfig.apiServer.replace("https://", "http://");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : "#" + idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(hint) " + text.getHint();
            System.out.println(indent + view.getClass().getSimpleName() + id + " \"" + shown + "\"");
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
