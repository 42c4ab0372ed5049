/*
 * loadImage runs on the UI thread and returns right after showing the default image or a memory
 * hit. Otherwise it starts one thread per call that reads or downloads the file, decodes and
 * scales it, caches it in memory and posts it back. viewUrls, a weak map from each view to its
 * latest url, lets a posted result be dropped when the view has been reused.
 */
package com.openkava.util.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.openkava.util.HttpUtil;
import com.openkava.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into views from a memory cache, then files under the app's cache folder, then the
 * network, and shows the default image until one is loaded.
 */
public class ImageLoader {
	private final Context context;
	private final File cacheDir;
	private final LruCache memoryCache;
	private final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();
	private Bitmap defaultImage;
	/**
	 * Until setCacheLimits runs, the total can never exceed this value, so files are never
	 * trimmed.
	 */
	private long maxFileBytes = Long.MAX_VALUE;
	private long memoryBytes;
	private long minCacheBytes;

	public ImageLoader(Context context, String name) {
		this.context = context;
		cacheDir = new File(context.getCacheDir(), name);
		// Starts at one byte, so until a limit is set no bitmap fits and each memory put is
		// evicted at once.
		memoryCache = new LruCache(1) {
			@Override
			protected int sizeOf(Object key, Object value) {
				return ((Bitmap) value).getByteCount();
			}
		};
	}

	public void setDefaultImage(int resId, int size) {
		defaultImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId), size, size, true);
	}

	/** maxBytes bounds the files kept, thumbnailBytes the memory cache. */
	public void setCacheLimits(long maxBytes, long thumbnailBytes) {
		maxFileBytes = maxBytes;
		memoryBytes = thumbnailBytes;
		// The larger limit wins: setMinCacheSize(4 MB) followed by setCacheLimits(x, 1 MB) leaves
		// 4 MB. The int cast requires limits below 2^31 bytes.
		memoryCache.resize((int) Math.max(memoryBytes, minCacheBytes));
	}

	public void setMinCacheSize(long bytes) {
		minCacheBytes = bytes;
		memoryCache.resize((int) Math.max(memoryBytes, minCacheBytes));
	}

	/**
	 * Shows the default image at once, then the image at url, scaled to size, when it loads,
	 * unless the view has been given another url since.
	 */
	public void loadImage(final String url, final ImageView imageView, final int size) {
		// Recorded before any early return, so an older pending load for this view sees the new
		// url and is dropped.
		viewUrls.put(imageView, url);
		imageView.setImageBitmap(defaultImage);
		if (url == null || url.length() == 0)
			return;
		Bitmap cached = (Bitmap) memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url, size);
				if (bitmap != null)
					imageView.post(new Runnable() {
						public void run() {
							if (url.equals(viewUrls.get(imageView)))
								imageView.setImageBitmap(bitmap);
						}
					});
			}
		}).start();
	}

	private Bitmap load(String url, int size) {
		try {
			// The URL-encoded url serves as the file name, so each url maps to one file.
			File file = new File(cacheDir, URLEncoder.encode(url, "UTF-8"));
			if (!file.exists()) {
				byte[] body = HttpUtil.getBytes(url);
				if (body == null)
					return null;
				cacheDir.mkdirs();
				// Writing to a temp file and then renaming it means a half-written download never
				// sits under the final name.
				File part = File.createTempFile("part", null, cacheDir);
				FileOutputStream out = new FileOutputStream(part);
				out.write(body);
				out.close();
				part.renameTo(file);
				trimFiles();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null)
				return null;
			// Scaled to a size-by-size square. The memory entry is keyed by url alone, so a later
			// hit returns this size.
			bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
			memoryCache.put(url, bitmap);
			return bitmap;
		} catch (IOException e) {
			LogUtil.info("ImageLoader", "load " + url + " failed: " + e.getMessage());
			return null;
		}
	}

	/** Deletes the oldest files until those kept fit in the file limit. */
	private synchronized void trimFiles() {
		File[] files = cacheDir.listFiles();
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long total = 0;
		for (File f : files)
			total += f.length();
		// Deletes oldest first. For example, files of 3, 2 and 2 KB (oldest first) under a 4 KB
		// limit give a total of 7 KB; deleting the 3 KB file brings it to 4 KB, and the loop
		// stops.
		for (int i = 0; i < files.length && total > maxFileBytes; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
