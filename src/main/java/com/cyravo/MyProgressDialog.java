/*
 * Untitled, non-cancellable progress dialog with a custom theme and layout that shows itself as
 * soon as it is constructed.
 */
package com.cyravo;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class MyProgressDialog extends Dialog {
	
    public MyProgressDialog(Context context) {
	    super(context, R.style.Theme_CustomDialog_new);
	    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.row_progress);
	    setCancelable(false);
	    show();
	}
}
