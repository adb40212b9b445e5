/*
 * Base for screens that derive from AppCompatActivity directly instead of from BaseActivity. It
 * creates the ConsultantData helper in onCreate and sets the custom title bar in every onStart.
 * Unlike BaseActivity, it does not load a consultant record and has no e-mail or call helpers, so
 * subclasses read through consultantHelper themselves. The resume, pause and stop overrides only
 * pass the call on to the superclass.
 */
package de.solsarel.pnwpn.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.ConsultantData;
import de.solsarel.pnwpn.ui.custom.CustomWindowTitleBar;
import de.solsarel.pnwpn.ui.custom.CustomWindowTitleBarSetter;

import rs.codecentric.android.persistence.EntityHelper;

public abstract class BaseAndMapActivity extends AppCompatActivity implements CustomWindowTitleBar {
    // Consultant Data
    protected EntityHelper<ConsultantData> consultantHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // As in BaseActivity, the application object must be an ApplicationContext.
        consultantHelper = new EntityHelper<>((ApplicationContext) getApplication(), ConsultantData.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setCustomTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setCustomTitleBar() {
        CustomWindowTitleBarSetter.setTitleBar(this, getCustomTitleBarText());
    }

    @Override
    public void setCustomTitleBar(String sideText) {
        CustomWindowTitleBarSetter.setTitleBar(this, sideText);
    }
}
