/*
 * Checks that the splash screen, after its wait, starts PNWStartScreenActivity and finishes
 * itself. AppStart.nextStartedActivity polls every 50 ms for up to 5000 ms.
 */
package de.solsarel.pnwpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashOpensStartScreenAfterItsWait() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = AppStart.nextStartedActivity(splash, 5000);

        assertEquals(PNWStartScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
