package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.openkava.util.LogUtil;

/**
 * Runs on the UI thread through View.post, with the portrait URL built by the loader.
 */
class PortraitPostRunnable implements Runnable{
    final String portraitUrl;
    final PortraitLoaderTask loader;

    PortraitPostRunnable(PortraitLoaderTask loader, String portraitUrl){
        this.loader = loader;
        this.portraitUrl = portraitUrl;
    }

    @Override
    public void run(){
        LogUtil.debug("ThreadGetJson in MessageUserList", "running in view.post " + getClass());

        // The holder's portrait view is read when this runs, not when it was posted; a row rebound
        // to another user since then loads nothing.
        if(loader.userName.equals(loader.holder.userName))
            ChatApplication.imageLoader.loadImage(portraitUrl, loader.holder.portraitView, 70);
    }
}
