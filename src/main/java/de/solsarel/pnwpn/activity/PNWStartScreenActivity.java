/*
 * Home screen with eleven menu buttons on a two-page horizontal pager, a page indicator, and a
 * first-run database import. onCreate wires the pager listener, the preference file and one click
 * listener shared by all buttons, which maps each button id to an activity, an internet-access
 * dialog or the consultant web view. On the first window focus while isFirstRun is unset or true,
 * a blocking progress dialog is shown and DatabaseInitializationThread imports the raw cities list
 * into LicenseCityLetters rows. The thread's Handler dismisses the dialog once the import returns.
 */
package de.solsarel.pnwpn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.accident_service.AccidentServiceActivity;
import de.solsarel.pnwpn.activity.insurance.InsuranceActivity;
import de.solsarel.pnwpn.activity.license_number_finder.LicenseNumberFinderActivity;
import de.solsarel.pnwpn.activity.my_data.MyDataActivity;
import de.solsarel.pnwpn.activity.my_insurance.MyInsuranceActivity;
import de.solsarel.pnwpn.activity.parking_place_finder.MyParkingPlaceActivity;
import de.solsarel.pnwpn.activity.penalty.PenaltyCalculatorActivity;
import de.solsarel.pnwpn.activity.road_assistance.RoadAssistanceActivity;
import de.solsarel.pnwpn.activity.web.GeneralWebViewActivity;
import de.solsarel.pnwpn.context.AlertDialogFactory;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.LicenseCityLetters;
import de.solsarel.pnwpn.ui.custom.HorizontalPagerWithPageControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import rs.codecentric.android.persistence.EntityHelper;

public class PNWStartScreenActivity extends BaseAndMapActivity {

    /**
     * Stores LicenseCityLetters rows; only the import thread writes through it.
     */
    private EntityHelper<LicenseCityLetters> cityLettersHelper;
    private SharedPreferences settings;
    private ProgressDialog dbInitProgressBarDialog;
    /**
     * Address handed to GeneralWebViewActivity by openConsultantUrl.
     */
    String url = "https://www.insurance.example/appbs";

    private HorizontalPagerWithPageControl mPager;
    private TextView pagingText;

    /**
     * The two dots mark the current pager page; ScreenSwitchListener swaps their drawables.
     */
    private ImageView pageDot1;
    private ImageView pageDot2;

    /**
     * menu_btn1 to menu_btn6 hold the menu_grid_btn_00 to _12 views, menu_btn7 to menu_btn11 the
     * menu_grid_btn_1_ views.
     */
    private ImageButton menu_btn1;
    private ImageButton menu_btn2;
    private ImageButton menu_btn3;
    private ImageButton menu_btn4;
    private ImageButton menu_btn5;
    private ImageButton menu_btn6;
    private ImageButton menu_btn7;
    private ImageButton menu_btn8;
    private ImageButton menu_btn9;
    private ImageButton menu_btn10;
    private ImageButton menu_btn11;

    /**
     * One listener serves every button and tells them apart by view id.
     */
    private ButtonClickListener clickListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);

        mPager = (HorizontalPagerWithPageControl) findViewById(R.id.horizontal_pager);
        mPager.addPagerControl();
        mPager.setOnScreenSwitchListener(new ScreenSwitchListener());

        pagingText = (TextView) findViewById(R.id.pagingTextView);
        // Matches the state ScreenSwitchListener sets for screen 0, since the pager opens on the
        // first page.
        pagingText.setText(getString(R.string.paging_text) + " 1/2");

        pageDot1 = (ImageView) findViewById(R.id.pageDot1);
        pageDot2 = (ImageView) findViewById(R.id.pageDot2);

        // The cast requires the application object to be an ApplicationContext, otherwise a
        // ClassCastException ends onCreate.
        cityLettersHelper =
                new EntityHelper<LicenseCityLetters>((ApplicationContext) getApplication(), LicenseCityLetters.class);

        // This file holds the "isFirstRun" flag.
        settings = getSharedPreferences("PNWPNPrefsFile", MODE_PRIVATE);

        // buttons
        clickListener = new ButtonClickListener();

        menu_btn1 = (ImageButton) findViewById(R.id.menu_grid_btn_00);
        menu_btn2 = (ImageButton) findViewById(R.id.menu_grid_btn_01);
        menu_btn3 = (ImageButton) findViewById(R.id.menu_grid_btn_02);
        menu_btn4 = (ImageButton) findViewById(R.id.menu_grid_btn_10);
        menu_btn5 = (ImageButton) findViewById(R.id.menu_grid_btn_11);
        menu_btn6 = (ImageButton) findViewById(R.id.menu_grid_btn_12);

        menu_btn7 = (ImageButton) findViewById(R.id.menu_grid_btn_1_00);
        menu_btn8 = (ImageButton) findViewById(R.id.menu_grid_btn_1_01);
        menu_btn9 = (ImageButton) findViewById(R.id.menu_grid_btn_1_02);
        menu_btn10 = (ImageButton) findViewById(R.id.menu_grid_btn_1_10);
        menu_btn11 = (ImageButton) findViewById(R.id.menu_grid_btn_1_11);

        menu_btn1.setOnClickListener(clickListener);
        menu_btn2.setOnClickListener(clickListener);
        menu_btn3.setOnClickListener(clickListener);
        menu_btn4.setOnClickListener(clickListener);
        menu_btn5.setOnClickListener(clickListener);
        menu_btn6.setOnClickListener(clickListener);
        menu_btn7.setOnClickListener(clickListener);
        menu_btn8.setOnClickListener(clickListener);
        menu_btn9.setOnClickListener(clickListener);
        menu_btn10.setOnClickListener(clickListener);
        menu_btn11.setOnClickListener(clickListener);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // The default true makes a missing key count as first run; focus is awaited so the dialog
        // has a window to attach to.
        if (hasFocus && (settings.getBoolean("isFirstRun", true))) {

            // The last argument makes the dialog indeterminate: it spins without a percentage.
            dbInitProgressBarDialog = ProgressDialog.show(this, getString(R.string.db_init_progress_bar_title),
                getString(R.string.db_init_progress_bar_text), true);
            new DatabaseInitializationThread().start();

            // The flag is written false right after the thread starts, so later focus gains never
            // start a second import, even while the first is still running.
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isFirstRun", false);
            // commit writes the preference synchronously before the method returns.
            editor.commit();
        }
    }

    private class DatabaseInitializationThread extends Thread {

        /**
         * The Handler is created when the thread object is constructed in onWindowFocusChanged, on
         * the UI thread, so handleMessage runs there and may touch the dialog.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(final Message msg) {

                dbInitProgressBarDialog.dismiss();
            }
        };

        @Override
        public void run() {

            // The message is sent only after the import returns, also when an IOException was
            // caught inside it.
            createListOfCityLetters();
            handler.sendEmptyMessage(0);
        }

        private void createListOfCityLetters() {

            // Each line must hold letters and city separated by a semicolon: "AB;Town" gives
            // licenseLetters AB and licenseCity Town. A line without a semicolon throws
            // ArrayIndexOutOfBoundsException, which the IOException catch does not handle, so the
            // thread ends before the dismiss message.
            final InputStream inputStream = getResources().openRawResource(R.raw.cities);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {

                String line = "";
                while ((line = reader.readLine()) != null) {

                    final String[] cityLettersPair = line.split(";");
                    final LicenseCityLetters licenseCityLetters = new LicenseCityLetters();
                    licenseCityLetters.licenseCity = cityLettersPair[1];
                    licenseCityLetters.licenseLetters = cityLettersPair[0];

                    // One saveOrUpdate call per line, so a file of n lines means n separate
                    // writes.
                    cityLettersHelper.saveOrUpdate(licenseCityLetters);
                }
            } catch (final IOException e) {

                e.printStackTrace();
            } finally {

                try {
                    // Closing the BufferedReader also closes the wrapped reader and the raw
                    // resource stream.
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ScreenSwitchListener implements HorizontalPagerWithPageControl.OnScreenSwitchListener {

        @Override
        public void onScreenSwitched(final int screen) {

            // Only screen 0 counts as the first page; every other value shows page 2.
            if (screen == 0) {

                pagingText.setText(getString(R.string.paging_text) + " 1/2");
                pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.page_control_aktiv));
                pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.page_control));
            } else {

                pagingText.setText(getString(R.string.paging_text) + " 2/2");
                pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.page_control));
                pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.page_control_aktiv));
            }
        }
    }

    @Override
    public String getCustomTitleBarText() {

        return null;
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {

            // A view id with no case falls through the switch and does nothing.
            switch (v.getId()) {
                case R.id.menu_grid_btn_00: {
                    startActivity(new Intent(PNWStartScreenActivity.this, MyDataActivity.class));
                    break;
                }
                case R.id.menu_grid_btn_01: {
                    startActivity(new Intent(PNWStartScreenActivity.this, MyInsuranceActivity.class));
                    break;
                }
                case R.id.menu_grid_btn_02: {

                    startActivity(new Intent(PNWStartScreenActivity.this, AccidentServiceActivity.class));
                    break;
                }
                case R.id.menu_grid_btn_10: {

                    startActivity(new Intent(PNWStartScreenActivity.this, RoadAssistanceActivity.class));
                    break;
                }
                case R.id.menu_grid_btn_11: {

                    // This button opens the fixed url in the general web view, not
                    // ChooseConsultantActivity.
                    openConsultantUrl();
                    break;
                }
                case R.id.menu_grid_btn_12: {

                    startActivity(new Intent(v.getContext(), InsuranceActivity.class));
                    break;
                }
                case R.id.menu_grid_btn_1_00: {

                    // Asks before going online. The factory receives the target activity.
                    AlertDialogFactory.accessInternetDialog(PNWStartScreenActivity.this,
                        getString(R.string.access_internet_dialog_message), AskConsultantActivity.class).show();
                    break;
                }
                case R.id.menu_grid_btn_1_01: {
                    startActivity(new Intent(v.getContext(), PenaltyCalculatorActivity.class));
                    break;
                }
                case R.id.menu_grid_btn_1_02: {

                    startActivity(new Intent(v.getContext(), MyParkingPlaceActivity.class));
                    break;
                }
                case R.id.menu_grid_btn_1_10: {

                    startActivity(new Intent(v.getContext(), LicenseNumberFinderActivity.class));
                    break;
                }
                case R.id.menu_grid_btn_1_11: {

                    startActivity(new Intent(v.getContext(), AppInfoActivity.class));
                    break;
                }
            }
        }
    }

    /**
     * The keys url_extra and title must match the ones GeneralWebViewActivity reads.
     */
    private void openConsultantUrl() {

        Intent intent = new Intent(this, GeneralWebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("url_extra", url);
        bundle.putString("title", getString(R.string.ask_consultant_title));

        intent.putExtras(bundle);

        startActivity(intent);
    }
}
