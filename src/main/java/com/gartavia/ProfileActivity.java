/*
 * Sets the name from the "userName" extra at once. It then fetches the portrait URL from
 * ChatApplication on a new thread and posts the image load back to the portrait view's thread.
 * That is where loadImage must run, because it sets the view's bitmap.
 */
package com.gartavia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.strangerchat.R;

/**
 * A user's name and portrait. Opened by ProfileParser.openProfile.
 */
public class ProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		final String userName = getIntent().getStringExtra("userName");
		((TextView) findViewById(R.id.profile_name)).setText(userName);
		final ImageView portraitView = (ImageView) findViewById(R.id.profile_portrait);
		new Thread(new Runnable() {
			public void run() {
				final String url = ChatApplication.getProfileUrl(userName);
				portraitView.post(new Runnable() {
					public void run() {
						ChatApplication.imageLoader.loadImage(url, portraitView, 70);
					}
				});
			}
		}).start();
	}
}
