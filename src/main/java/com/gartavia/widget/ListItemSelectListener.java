/*
 * Handles a tap in the smiley picker dialog. The tapped position picks a smiley code, which is
 * shown as a toast and handed to the callback, and then the dialog is closed.
 */
package com.gartavia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class ListItemSelectListener implements android.widget.AdapterView.OnItemClickListener{
    final Context context;
    final OnValueSelectedListener callback;
    final AlertDialog dialog;

    ListItemSelectListener(Context context, OnValueSelectedListener callback, AlertDialog dialog){
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        // position indexes SmileyData.smileyCodes directly, the same array SmileyAdapter draws its
        // rows from, so both must keep the same order.
        String smileyCode = SmileyData.smileyCodes[position];
        // The callback runs before the dialog is dismissed.
        Toast.makeText(context, smileyCode, Toast.LENGTH_SHORT).show();
        callback.onValueSelected(smileyCode);
        dialog.dismiss();
    }
}
