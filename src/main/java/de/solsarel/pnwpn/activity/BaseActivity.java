/*
 * Common base for the app's screens. In onCreate it opens storage for ConsultantData and loads the
 * record with id 1. In onStart it fills the custom title bar with the text each subclass supplies.
 * It also gives subclasses helpers that start an e-mail or a phone call.
 */
package de.solsarel.pnwpn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;

import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.ConsultantData;
import de.solsarel.pnwpn.ui.custom.CustomWindowTitleBar;
import de.solsarel.pnwpn.ui.custom.CustomWindowTitleBarSetter;

import rs.codecentric.android.persistence.EntityHelper;

public abstract class BaseActivity extends AppCompatActivity implements CustomWindowTitleBar {
    // Consultant Data
    protected ConsultantData consultantData;
    protected EntityHelper<ConsultantData> consultantHelper;

    private ImageButton emailBtn;
    private ImageButton callBtn;

    private boolean hasTopImage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getApplication must return an ApplicationContext, otherwise the cast fails.
        consultantHelper = new EntityHelper<>((ApplicationContext) getApplication(), ConsultantData.class);
        // Only the record with id 1 is read. Subclasses have to allow for consultantData being
        // null when nothing is stored, as AskConsultantActivity does.
        consultantData = consultantHelper.findById(1L);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The title bar is set in every onStart, so a subclass's getCustomTitleBarText can rely on
        // fields that were set up in onCreate.
        setCustomTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setCustomTitleBar() {
        CustomWindowTitleBarSetter.setTitleBar(this, getCustomTitleBarText());
    }

    @Override
    public void setCustomTitleBar(String sideText) {
        CustomWindowTitleBarSetter.setTitleBar(this, sideText);
    }

    protected void sendEmail(String emailAddress) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The subject and body are empty, so the user writes them in the mail app. Only the
        // recipient is filled in.
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});

        startActivity(emailIntent);
    }

    protected void callConsultant(String phoneNumber) {
        // For example, 0123 becomes the URI tel:0123. ACTION_CALL places the call directly rather
        // than opening the dialer.
        String phone = "tel:" + phoneNumber;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
        startActivity(intent);
    }

    protected void setHasTopImage(boolean hasTopImage) {
        this.hasTopImage = hasTopImage;
    }

}
