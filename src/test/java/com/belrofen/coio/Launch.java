/*
 * Starts the stub server, then runs SplashActivity and prints the short class name of the screen
 * it opened.
 */
package com.belrofen.coio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrofen.coio.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The README's start: the stub server, then SplashActivity under Robolectric, its host here. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @BeforeClass
    public static void startServer() throws Exception {
        Stub.start();
    }

    @Test
    public void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by two seconds so posted and delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Screen reached: " + shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName());
    }
}
