/*
 * Builds the profile image URL for a user off the UI thread, then posts a PortraitPostRunnable to
 * the row's portrait view so the image load runs on the UI thread. The holder is shared with the
 * adapter, which may rebind it before the post runs; the posted code compares user names first.
 */
package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.openkava.util.LogUtil;

class PortraitLoaderTask implements Runnable{
    final MessageUserListAdapter adapter;
    ChildViewHolder holder;
    String userName;
    
    public PortraitLoaderTask(MessageUserListAdapter adapter,ChildViewHolder holder, String userName){
        this.holder = holder;
        this.userName = userName;
        this.adapter = adapter;
    }

    @Override
    public void run(){
        LogUtil.debug("ThreadGetJson in MessageUserList", "running in the thread" + getClass());
        // A holder with no portrait view gets nothing loaded.
        if(holder.portraitView != null){
            String urlPortrait = ChatApplication.getProfileUrl(userName);
            LogUtil.debug("ThreadGetJson in MessageUserList", "running in the thread " + urlPortrait);
            // View.post queues the runnable on the UI thread that owns the view.
            holder.portraitView.post(new PortraitPostRunnable(this, urlPortrait));
        }
    }
}
