package com.utils;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start in its host, Robolectric: boots AppMain from the manifest and launches the
 * launcher activity. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", AppMain.ctx(): " + AppMain.ctx());
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName("com.rendara.dns.DNSCtrlActivity");
        } catch (ClassNotFoundException e) {
            System.out.println("DNSCtrlActivity is still left out of the build (see pom.xml build.excludes)");
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        System.out.println("launched " + type.getName() + ", state: "
                + ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState());
    }
}
