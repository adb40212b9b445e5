/*
 * Drives the penalty calculator screen under Robolectric and checks the fine, points and months
 * views after a speed range is picked and the road-type options are clicked. The helper shown()
 * joins the first word of each of the three texts with single spaces, so a single string
 * comparison covers all three views.
 */
package de.solsarel.pnwpn.activity.penalty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import de.solsarel.pnwpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PenaltyCalculatorActivityTest {

    private PenaltyCalculatorActivity activity;

    /** The leading word of the fine, points and months texts. */
    private String shown() {
        String s = "";
        // split(" ")[0] keeps the text before the first space, so "? Euro Bußgeld" contributes
        // "?"; the trim below drops the space left after the last word.
        for (int id : new int[]{R.id.penalty_amouth_textview, R.id.penalty_points_text, R.id.penalty_months_text})
            s += ((TextView) activity.findViewById(id)).getText().toString().split(" ")[0] + " ";
        return s.trim();
    }

    @Test
    public void inTownThenOutOfTownShowsTheRangesRow() {
        activity = Robolectric.setupActivity(PenaltyCalculatorActivity.class);
        ((Spinner) activity.findViewById(R.id.spinner_speed_range)).setSelection(3);
        // Idling the main looper runs the spinner's posted selection callback, so the three texts
        // are filled in before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("115 1 0", shown());

        // Clicking the other road-type option recomputes the row for the same range, and clicking
        // the first option again restores "115 1 0".
        activity.findViewById(R.id.road_type_option2).performClick();
        assertEquals("100 1 0", shown());
        activity.findViewById(R.id.road_type_option1).performClick();
        assertEquals("115 1 0", shown());
    }

    @Test
    public void questionMarksStayUntilARangeIsPicked() {
        // Not yet laid out: the spinner has reported no selection.
        activity = Robolectric.buildActivity(PenaltyCalculatorActivity.class).create().start().get();
        activity.findViewById(R.id.road_type_option2).performClick();
        assertEquals("? ? ?", shown());
        assertEquals("? Euro Bußgeld", ((TextView) activity.findViewById(R.id.penalty_amouth_textview)).getText().toString());
    }
}
