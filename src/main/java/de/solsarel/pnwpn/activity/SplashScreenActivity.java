/*
 * Splash screen at launch: a background thread sleeps five 100 ms steps, about half a second, then
 * opens the start screen and finishes this activity, so back does not return to the splash.
 */
package de.solsarel.pnwpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.solsarel.pnwpn.R;

public class SplashScreenActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        Thread splashTread = new Thread() {
            int wait = 0;

            @Override
            public void run() {
                try {
                    super.run();
                    // wait rises 0, 100, ... 500, so the loop sleeps exactly five times.
                    while (wait < 500) {
                        sleep(100);
                        wait += 100;
                    }
                } catch (Exception e) {
                    System.out.println("Exc=" + e);
                } finally {
                    // Placed in finally so the start screen opens even if the sleep is
                    // interrupted.
                    startActivity(new Intent(SplashScreenActivity.this, PNWStartScreenActivity.class));
                    finish();
                }
            }
        };
        splashTread.start();
    }

}
