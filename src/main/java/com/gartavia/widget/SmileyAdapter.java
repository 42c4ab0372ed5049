/*
 * Shows every smiley code from SmileyData as an image row, indexed by position. The codes and the
 * map from code to drawable come from SmileyData, which takes them from SmileyManager. The
 * constructor initialises SmileyManager before it touches SmileyData.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gartavia.util.SmileyManager;
import com.strangerchat.R;

import java.util.HashMap;

public class SmileyAdapter extends BaseAdapter
{
  private Context context;
  private String[] smileyCodes;
  private HashMap smileyImages;

  public SmileyAdapter(Context context)
  {
    // SmileyData reads SmileyManager's codes when that class first loads. The next line triggers
    // that load, unless something loaded SmileyData earlier.
    SmileyManager.init(context);
    this.context = context;
    this.smileyCodes = SmileyData.smileyCodes;
    this.smileyImages = SmileyData.getSmileyImages(context);
  }

  public int getCount()
  {
    if (this.smileyCodes == null)
      return 0;
    return this.smileyCodes.length;
  }

  public Object getItem(int position)
  {
    // Items are the boxed position; the smiley code sits at the same index of
    // SmileyData.smileyCodes.
    return Integer.valueOf(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    ImageView imageView;
    if (convertView == null)
    {
      view = View.inflate(this.context, R.layout.list_item_smiley, null);
      imageView = (ImageView)view.findViewById(R.id.smiley_imageview_iv);
      // The tag holds the ImageView itself rather than a holder object.
      view.setTag(imageView);
    }
    else
    {
      view = convertView;
      imageView = (ImageView)view.getTag();
    }
    // A code without a drawable leaves the image untouched, so a recycled view keeps the smiley it
    // last showed.
    if (this.smileyImages.containsKey(SmileyData.smileyCodes[position]))
      imageView.setImageResource(((Integer)this.smileyImages.get(SmileyData.smileyCodes[position])).intValue());
    return view;
  }
}
