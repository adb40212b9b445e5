// Stand-in for Material Dialogs' MaterialDialog (com.afollestad.material-dialogs:core). The
// versions that take new MaterialDialog(Context) are built on androidx, whose resources cannot
// share one resource table with this support-library app. ClaimFormActivity only sets its own
// content view on it, shows and dismisses it: a plain platform Dialog does that.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;

public class MaterialDialog extends Dialog {

    public MaterialDialog(Context context) {
        super(context);
    }
}
