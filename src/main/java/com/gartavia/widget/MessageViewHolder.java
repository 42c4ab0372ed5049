/*
 * Caches the views of one message row, so MessageAdapter can bind a recycled row without looking
 * each view up again.
 */
package com.gartavia.widget;

import android.widget.ImageView;
import android.widget.TextView;

public final class MessageViewHolder {
  public ImageView goView;
  public TextView senderView;
  public TextView messageView;
  public ImageView portraitView;
  public TextView totalView;
  final MessageAdapter adapter;
public MessageViewHolder(MessageAdapter adapter){
	this.adapter = adapter;
}
}
