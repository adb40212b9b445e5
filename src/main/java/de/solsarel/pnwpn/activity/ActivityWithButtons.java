/*
 * Screen base class whose subclasses tie buttons to actions: addNewButton looks up a button by id
 * and stores it together with a ButtonAction in two lists kept at the same index. onStart then
 * gives every stored button one shared listener. On a click, that listener finds the index whose
 * button id matches and either starts the stored activity or shows the stored dialog.
 */
package de.solsarel.pnwpn.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityWithButtons extends BaseActivity {

    private List<Button> buttons;
    private List<ButtonAction> buttonActions;

    /**
     * Relies on buttons and buttonActions staying the same length, with entry i of one belonging
     * to entry i of the other. Buttons are matched by view id, so if two entries share an id, the
     * earlier one wins because of the break.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            for (int i = 0; i < buttons.size(); i++) {
                Button button = buttons.get(i);
                if (button.getId() == v.getId()) {

                    // Any type other than INTENT_ACTION is treated as a dialog.
                    if (buttonActions.get(i).buttonActionType == ButtonAction.INTENT_ACTION) {
                        startActivity(new Intent(v.getContext(), buttonActions.get(i).activity));
                    } else {
                        buttonActions.get(i).dialog.show();
                    }

                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists are created here, so subclasses can call addNewButton only after
        // super.onCreate has run.
        buttons = new ArrayList<>();
        buttonActions = new ArrayList<>();
    }

    @Override
    protected void onStart() {
        super.onStart();

        ButtonClickListener buttonListener = new ButtonClickListener();

        // Only buttons added before this runs get the listener, so subclasses should register
        // their buttons in onCreate, after setContentView.
        for (Button btn : buttons) {
            btn.setOnClickListener(buttonListener);
        }
    }

    /**
     * findViewById looks in the current content view, so setContentView has to be called first.
     */
    public void addNewButton(int buttonId, Class activity) {
        Button newButton = (Button) findViewById(buttonId);
        buttons.add(newButton);
        buttonActions.add(new ButtonAction(activity));
    }

    public void addNewButton(int buttonId, Dialog dialog) {
        Button newButton = (Button) findViewById(buttonId);
        buttons.add(newButton);
        buttonActions.add(new ButtonAction(dialog));
    }
}
