/*
 * Wires the claim form's buttons and fields to handler objects from ClaimFormActivityUIHandlers.
 * It must run after ClaimFormFieldInitializer has filled the activity's view fields, since every
 * call here dereferences one of them. One action listener is shared by the read note, delete and
 * send buttons and branches on the view id. One photo listener serves all four photo buttons and
 * records which one was pressed.
 */
package de.solsarel.pnwpn.activity.claimform;

class ClaimFormActivityListenerHandler {

    static void attachListeners(final ClaimFormActivity activity) {

        final ClaimFormActivityUIHandlers.ClaimFormActionItemClickListener buttonClickListener =
                new ClaimFormActivityUIHandlers.ClaimFormActionItemClickListener(activity);
        activity.readNoteBtn.setOnClickListener(buttonClickListener);
        activity.deleteDataBtn.setOnClickListener(buttonClickListener);
        activity.sendClaimFormBtn.setOnClickListener(buttonClickListener);

        activity.driverTypeTxt.setOnTouchListener(new ClaimFormActivityUIHandlers.DriverTypeFieldTouchListener(activity));
        activity.damageTypeText.setOnTouchListener(new ClaimFormActivityUIHandlers.DamageTypeFieldTouchListener(activity));
        activity.refreshLocBtn.setOnClickListener(new ClaimFormActivityUIHandlers.LocationRefreshClickListener(activity));

        final ClaimFormActivityUIHandlers.PhotoButtonClickListener photoButtonClickListener =
                new ClaimFormActivityUIHandlers.PhotoButtonClickListener(activity);
        activity.photoBtn1.setOnClickListener(photoButtonClickListener);
        activity.photoBtn2.setOnClickListener(photoButtonClickListener);
        activity.photoBtn3.setOnClickListener(photoButtonClickListener);
        activity.photoBtn4.setOnClickListener(photoButtonClickListener);

    }
}
