package com.gartavia.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.gartavia.util.ProfileParser;

/**
 * Calls ProfileParser.start with the stored context, whichever dialog button was pressed.
 */
final class ContextClickListener implements android.content.DialogInterface.OnClickListener{
  final Context context;

  ContextClickListener(Context context1){
    context = context1;
  }

  public void onClick(DialogInterface dialog, int which){
	ProfileParser.start(context);
  }
}
