package com.utils;

import com.rendara.dns.DNSCtrlActivity;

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
    public void launch() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", AppMain.ctx(): " + AppMain.ctx());
        ActivityController<DNSCtrlActivity> controller = Robolectric.buildActivity(DNSCtrlActivity.class).setup();
        System.out.println("launched " + DNSCtrlActivity.class.getName() + ", state: "
                + controller.get().getLifecycle().getCurrentState());
    }
}
