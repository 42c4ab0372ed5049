/*
 * A lazy process-wide singleton mapping each smiley code to its drawable resource id, built from
 * two parallel resource arrays. init must run before getInstance, which otherwise returns null.
 * Later init calls keep the first instance.
 */
package com.gartavia.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.strangerchat.R;

import java.util.HashMap;

public class SmileyManager {
	private static SmileyManager instance;

	public final String[] codes;
	public final HashMap images = new HashMap();

	private SmileyManager(Context context) {
		Resources res = context.getResources();
		codes = res.getStringArray(R.array.smiley_codes);
		TypedArray drawables = res.obtainTypedArray(R.array.smiley_images);
		for (int i = 0; i < codes.length; i++)
			images.put(codes[i], Integer.valueOf(drawables.getResourceId(i, 0)));
		drawables.recycle();
	}

	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new SmileyManager(context);
	}

	public static SmileyManager getInstance() {
		return instance;
	}
}
