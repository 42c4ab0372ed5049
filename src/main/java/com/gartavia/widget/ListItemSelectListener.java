package com.gartavia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * The position indexes SmileyData.smileyCodes, so the list must show codes in that same array
 * order, as SmileyAdapter does.
 */
final class ListItemSelectListener implements android.widget.AdapterView.OnItemClickListener{
    final Context context;
    final OnValueSelectedListener callback;
    final AlertDialog dialog;

    ListItemSelectListener(Context context1, OnValueSelectedListener callback, AlertDialog dialog1){
        context = context1;
        this.callback = callback;
        dialog = dialog1;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        String smileyCode = SmileyData.smileyCodes[position];
        // Duration 0 is Toast.LENGTH_SHORT. The callback runs before the dialog is dismissed.
        Toast.makeText(context, smileyCode, 0).show();
        callback.onValueSelected(smileyCode);
        dialog.dismiss();
    }
}
