/*
 * Lists report reasons as single-text rows. The reasons list is used as passed in, and each entry
 * is cast to String when bound. Rows are inflated once and keep a ReasonViewHolder in their tag; a
 * null list shows no rows.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.strangerchat.R;

import java.util.List;

public class ReportReasonAdapter extends BaseAdapter
{
  private Context context;
  private List reasons;

  public ReportReasonAdapter(Context context, List reasons)
  {
    this.context = context;
    this.reasons = reasons;
  }

  public int getCount()
  {
    if (this.reasons == null)
      return 0;
    return this.reasons.size();
  }

  public Object getItem(int position)
  {
    return this.reasons.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ReasonViewHolder holder;
    // Only new rows are inflated; recycled ones reuse the tagged holder.
    if (convertView == null)
    {
      convertView = View.inflate(this.context, R.layout.list_item_reportuser, null);
      holder = new ReasonViewHolder(this);
      holder.reasonView = ((TextView)convertView.findViewById(R.id.reportuser_reason_item));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ReasonViewHolder)convertView.getTag();
    }
    if (holder != null)
    {
      // Entries must be Strings, or this cast fails.
      String reason = (String)this.reasons.get(position);
      holder.reasonView.setText(reason);
    }
    return convertView;
  }
}
