/*
 * Tests the start screen with the first-run import switched off. A swipe on the horizontal pager
 * turns to page two and updates the page text and the dot colours. The menu buttons start their
 * activities, and one of them does so only after a confirmation dialog.
 */
package de.solsarel.pnwpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.my_data.MyDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {

    /**
     * Rebuilt for each test in setUp, after the preference has been written.
     */
    private PNWStartScreenActivity activity;

    /**
     * commit() writes synchronously, so the activity already reads isFirstRun as false while it is
     * being set up.
     */
    @Before
    public void setUp() {
        // the first-run import has its own test, PNWStartScreenFirstRunTest
        RuntimeEnvironment.getApplication().getSharedPreferences("PNWPNPrefsFile", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).commit();
        activity = Robolectric.buildActivity(PNWStartScreenActivity.class).setup().get();
    }

    @Test
    public void swipeShowsSecondPageWithTextAndDots() {
        View pager = activity.findViewById(R.id.horizontal_pager);
        TextView text = activity.findViewById(R.id.pagingTextView);
        assertEquals("Seite 1/2", text.getText().toString());

        // A drag from x=250 to x=50 within 20 ms is a 200 px move to the left. It must turn the
        // pager to page two, after which scrollX equals one pager width.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 100, 0));

        assertEquals("Seite 2/2", text.getText().toString());
        assertEquals(pager.getWidth(), pager.getScrollX());
        // The inactive dot takes page_dot and the active second dot menu_blue.
        assertEquals(activity.getColor(R.color.page_dot), dotColor(R.id.pageDot1));
        assertEquals(activity.getColor(R.color.menu_blue), dotColor(R.id.pageDot2));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        assertEquals(MyDataActivity.class.getName(), clickAndGetStarted(R.id.menu_grid_btn_00).getComponent().getClassName());
        assertEquals(AppInfoActivity.class.getName(), clickAndGetStarted(R.id.menu_grid_btn_1_11).getComponent().getClassName());

        // 1_00 asks before going online
        assertNull(clickAndGetStarted(R.id.menu_grid_btn_1_00));
        // The first click starts nothing because it only shows the dialog. The positive button
        // plus a looper idle then lets the start of AskConsultantActivity happen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AskConsultantActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what its own
     * click started, or null.
     */
    private Intent clickAndGetStarted(int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The dot's drawable is a GradientDrawable; its colour state list's default colour is the one
     * compared.
     */
    private int dotColor(int dotId) {
        GradientDrawable dot = (GradientDrawable) ((ImageView) activity.findViewById(dotId)).getDrawable();
        return dot.getColor().getDefaultColor();
    }
}
