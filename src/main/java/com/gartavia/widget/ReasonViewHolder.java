/*
 * Holds the text view of one report-reason row, kept as the row's tag.
 */
package com.gartavia.widget;

import android.widget.TextView;

public final class ReasonViewHolder
{
  public TextView reasonView;
  final ReportReasonAdapter adapter;
  public ReasonViewHolder(ReportReasonAdapter adapter){
	  this.adapter = adapter;
  }
}
