/*
 * Static builders for the app's dialogs: a plain alert, an alert posted to an activity's UI
 * thread, a birthdate picker, a smiley grid and a confirm dialog. Each attaches a listener object
 * from this package (close, dismiss, birthdate, item select, start screen, cancel), and those
 * classes decide what the buttons do. The picker listeners pass the chosen value on to an
 * OnValueSelectedListener.
 */
package com.gartavia.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.GridView;

import com.strangerchat.R;

import java.util.Calendar;

public class DialogHelper {

	public static void showAlert(Context context, String title, String message) {
		// Unlike showMessage, this builds the dialog on the calling thread, so callers must
		// already be on the UI thread.
		show(context, title, message, new CloseClickListener());
	}

	/** Shown on the activity's UI thread, since server events are handled on threads of their own. */
	public static void showMessage(final Activity activity, final String title, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				show(activity, title, message, new DismissClickListener());
			}
		});
	}

	/** Hands on "year-month-day", or alerts when the user is under 13. */
	public static void showBirthdatePicker(Context context, OnValueSelectedListener callback) {
		Calendar today = Calendar.getInstance();
		// The picker opens on today's date. The same Calendar is handed to the listener as its
		// reference date.
		new DatePickerDialog(context, new BirthdatePickerListener(today, context, callback), today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** A grid of smileys; the code picked is handed on. */
	public static void showSmileyPicker(Context context, OnValueSelectedListener callback) {
		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		grid.setAdapter(new SmileyAdapter(context));
		// The dialog is created before the item listener so that the listener can be given it.
		AlertDialog dialog = new AlertDialog.Builder(context).setView(grid).create();
		grid.setOnItemClickListener(new ListItemSelectListener(context, callback, dialog));
		dialog.show();
	}

	/** OK goes back to the start screen, Cancel closes the dialog. */
	public static void showConfirm(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, new StartScreenClickListener(context))
				.setNegativeButton(R.string.cancel, new CancelClickListener()).show();
	}

	private static void show(Context context, String title, String message, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, ok).show();
	}
}
