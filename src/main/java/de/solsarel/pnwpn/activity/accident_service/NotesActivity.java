/*
 * Keeps one free-text note that survives leaving the screen and lets the user send it by e-mail.
 * The first stored NotesData is loaded in onCreate, copied into the text field in onResume, and
 * written back and saved in onPause, so edits are kept each time the screen leaves the foreground.
 * When the window gains focus, the text field is resized to fill the height the other views leave.
 */
package de.solsarel.pnwpn.activity.accident_service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.persistence.entity.NotesData;

import rs.codecentric.android.persistence.EntityHelper;

public class NotesActivity extends BaseActivity {

    private Button sendBtn;

    private EditText editText;

    private NotesData notesData;

    private EntityHelper<NotesData> notesEntityHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.notes_page);
        editText = (EditText) findViewById (R.id.notes_edit_text);
        sendBtn = (Button) findViewById (R.id.send_notes_btn);

        notesEntityHelper =
                new EntityHelper<NotesData> ((ApplicationContext) getApplication (),
                                               NotesData.class);
        // Any exception, such as get(0) on an empty list when nothing is stored yet, falls back to
        // a new note with empty content; only the first stored note is ever used.
        try {
            notesData = notesEntityHelper.listAll ().get (0);
        } catch (Exception ex){
            notesData = new NotesData ();
            notesData.content = "";
        }
    }

    @Override
    protected void onStart () {
        super.onStart ();
        // Set in onStart, so a new listener is attached on every return to the screen, replacing
        // the old one.
        sendBtn.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                sendEmail ();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged (hasFocus);
        // Heights are read here because the views have been laid out by the time the window has
        // focus.
        if (hasFocus) {
            final WindowManager windowManager = (WindowManager) getSystemService (Context.WINDOW_SERVICE);
            final Display defaultDisplay = windowManager.getDefaultDisplay ();
            final int screenHeight = defaultDisplay.getHeight ();

            Rect frameSize = new Rect ();
            getWindow ().getDecorView ().getWindowVisibleDisplayFrame (frameSize);

            int statusBarHeight = frameSize.top;

            // Stays 0 when the layout has no title bar holder.
            int titleBarHeight = 0;
            if (findViewById (R.id.window_title_bar_holder) != null){
                titleBarHeight = findViewById (R.id.window_title_bar_holder).getHeight ();
            }

            int logoHeight = findViewById (R.id.start_page_image_view).getHeight ();
            int sendBtnHeight = findViewById (R.id.send_note_btn_holder).getHeight ();

            // The 6 px removed matches the top margin set below. For example, a screen of 800 with
            // status bar 25, title bar 50, logo 120 and button holder 60 gives 800 - 255 - 6 =
            // 539.
            int editTextHeight = (screenHeight - (statusBarHeight + titleBarHeight + logoHeight +
                                                                 sendBtnHeight)) - 6;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                            editTextHeight);
            layoutParams.setMargins (0,6,0,0);
            editText.setLayoutParams (layoutParams);

        }
    }

    /**
     * Hands the note text to any app handling ACTION_SEND as text/html, with an empty subject and
     * one empty recipient.
     */
    protected void sendEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/html");
        email.putExtra(Intent.EXTRA_SUBJECT, "");
        email.putExtra(Intent.EXTRA_TEXT, editText.getText ().toString ());
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        startActivity(email);
    }

    @Override
    public String getCustomTitleBarText() {
        return getString (R.string.notes_titlebar_text);
    }

    @Override
    protected void onResume() {
        super.onResume ();
        editText.setText (notesData.content);
    }

    @Override
    protected void onPause() {
        super.onPause ();
        notesData.content = editText.getText ().toString ();
        notesEntityHelper.saveOrUpdate (notesData);
    }

}
