/*
 * Captures the holder and the buddy name when the task is created. getProfileUrl runs off the UI
 * thread. The posted Runnable compares the captured name with holder.userName only when it runs,
 * so a recycled row keeps its newer picture.
 */
package com.gartavia.widget;

import com.gartavia.ChatApplication;

/**
 * Runs on a background thread and only builds the portrait URL. The image load itself is posted to
 * the view's UI thread.
 */
class BuddyPortraitLoaderTask implements Runnable{
    final BuddyListAdapter adapter;
    final BuddyViewHolder holder;
    final String userName;

    BuddyPortraitLoaderTask(BuddyListAdapter adapter, BuddyViewHolder holder, String userName){
        this.adapter = adapter;
        this.holder = holder;
        this.userName = userName;
    }

    @Override
    public void run(){
        // A row layout without a portrait view makes the task do nothing.
        if(holder.portraitView != null){
            final String urlPortrait = ChatApplication.getProfileUrl(userName);
            holder.portraitView.post(new Runnable(){
                public void run(){
                    // A row rebound to another buddy since then loads nothing.
                    if(userName.equals(holder.userName))
                        ChatApplication.imageLoader.loadImage(urlPortrait, holder.portraitView, 70);
                }
            });
        }
    }
}
