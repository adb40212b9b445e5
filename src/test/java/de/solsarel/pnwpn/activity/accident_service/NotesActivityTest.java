/*
 * Tests that the notes screen keeps what was typed and can share it. The first test types a note,
 * runs the activity through pause, stop and destroy, and then starts a fresh instance that must
 * show the same text, so the note has to be stored somewhere that outlives one activity. The
 * second test clicks the send button and checks the intent it starts.
 */
package de.solsarel.pnwpn.activity.accident_service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import de.solsarel.pnwpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    @Test
    public void noteIsKeptAcrossLeavingAndReopening() {
        ActivityController<NotesActivity> first = Robolectric.buildActivity(NotesActivity.class).setup();
        ((EditText) first.get().findViewById(R.id.notes_edit_text)).setText("Zeuge: Herr Meier");
        // Ending the full lifecycle here is what makes the second instance's text prove that the
        // note was saved, not carried over in memory.
        first.pause().stop().destroy();

        NotesActivity again = Robolectric.setupActivity(NotesActivity.class);
        assertEquals("Zeuge: Herr Meier", ((EditText) again.findViewById(R.id.notes_edit_text)).getText().toString());
    }

    @Test
    public void sendStartsActionSendWithTheNote() {
        NotesActivity activity = Robolectric.setupActivity(NotesActivity.class);
        ((EditText) activity.findViewById(R.id.notes_edit_text)).setText("Blechschaden links");
        activity.findViewById(R.id.send_notes_btn).performClick();

        // The shadow records started intents without launching anything, so the assertions read
        // exactly the ACTION_SEND intent the button built, with the note as EXTRA_TEXT.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Blechschaden links", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
