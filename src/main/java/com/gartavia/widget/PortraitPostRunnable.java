package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.openkava.util.LogUtil;

/**
 * Runs on the UI thread through View.post. json holds the portrait URL built by the loader.
 */
class PortraitPostRunnable implements Runnable{
    final String json;
    final PortraitLoaderTask loader;

    PortraitPostRunnable(PortraitLoaderTask loader1, String json1){
        loader = loader1;
        json = json1;
    }

    @Override
    public void run(){
        LogUtil.debug("ThreadGetJson in MessageUserList", (new StringBuilder()).append("running in view.post ").append(getClass()).toString());

        // The holder's portrait view is read when this runs, not when it was posted; a row rebound
        // to another user since then loads nothing.
        if(loader.userName.equals(loader.holder.userName))
            ChatApplication.imageLoader.loadImage(json, loader.holder.portraitView, 70);
    }
}
