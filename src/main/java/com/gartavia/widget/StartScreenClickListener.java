/*
 * Holds the context the dialog was built with and uses it to start the home screen.
 * DialogHelper.showConfirm attaches it to the OK button.
 */
package com.gartavia.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.gartavia.util.ProfileParser;

/**
 * Calls ProfileParser.start with the stored context, whichever dialog button was pressed.
 */
final class StartScreenClickListener implements android.content.DialogInterface.OnClickListener{
  final Context context;

  StartScreenClickListener(Context context){
    this.context = context;
  }

  public void onClick(DialogInterface dialog, int which){
	ProfileParser.start(context);
  }
}
