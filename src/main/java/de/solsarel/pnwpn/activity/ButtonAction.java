/*
 * Pairs a button with what it triggers: either an activity class to start or a dialog to show.
 */
package de.solsarel.pnwpn.activity;

import android.app.Dialog;

public class ButtonAction {

    public static final int INTENT_ACTION = 1;

    public static final int DIALOG_ACTION = 2;

    /**
     * The value stays -1 until a constructor sets it to one of the two constants. Each constructor
     * fills only its own target field and leaves the other null.
     */
    public int buttonActionType = -1;

    public Class activity;

    public Dialog dialog;

    public ButtonAction(Dialog dialog) {
        this.dialog = dialog;
        buttonActionType = DIALOG_ACTION;
    }

    public ButtonAction(Class activity) {
        this.activity = activity;
        buttonActionType = INTENT_ACTION;
    }
}
