package com.gartavia.widget;

import android.content.DialogInterface;

/**
 * Dialog button listener that dismisses the dialog, regardless of which button.
 */
final class DismissClickListener implements android.content.DialogInterface.OnClickListener{
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
