/*
 * Checks that the three insurance-menu buttons each start their own page, in order. It also checks
 * that two pages show their expected title text.
 */
package de.solsarel.pnwpn.activity.my_insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.AppInfoActivity;
import de.solsarel.pnwpn.activity.insurance.InsuranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyInsuranceActivityTest {

    @Test
    public void buttonsOpenAppInfoPrivacyAndDisclaimer() {
        MyInsuranceActivity activity = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
        int[] buttons = {R.id.my_insurance_btn_1, R.id.my_insurance_btn_2, R.id.my_insurance_btn_3};
        Class[] pages = {AppInfoActivity.class, PrivacyAndInformationsActivity.class, DisclaimerActivity.class};
        // buttons[i] is paired with pages[i]. Each click's intent is taken off the queue by
        // getNextStartedActivity, so the next round reads its own intent and not a leftover.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void insuranceAndAppInfoPagesShowTheirTitles() {
        assertEquals("Versicherung", title(InsuranceActivity.class));
        assertEquals("App-Info", title(AppInfoActivity.class));
    }

    /**
     * Builds the given page through setup and reads its title bar text. The page's layout must
     * contain window_title_bar_text, or findViewById returns null and the cast fails.
     */
    private String title(Class<? extends Activity> page) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        return ((TextView) activity.findViewById(R.id.window_title_bar_text)).getText().toString();
    }
}
