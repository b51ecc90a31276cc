package com.jaldevex.chinachuanbowang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their url off the UI thread, keeping a copy of each on disk; a view shows its
 * default image until its own url has loaded.
 */
public class ImageLoader {

	private static ImageLoader instance;
	private int mDefaultImage;
	private File mDir;
	/**
	 * Two threads: at most two downloads or decodes run at once.
	 */
	private ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Latest url asked for each view. Weak keys let views that are gone drop out.
	 */
	private Map<ImageView, String> mViews = new WeakHashMap<ImageView, String>();

	public static class Imager {
		public String url;
		public ImageView imageView;

		public Imager(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}
	}

	/**
	 * Must run before getInstance, which returns null until then. A second call replaces the
	 * instance.
	 */
	public static void init(Context context, int defaultImage, String dir) {
		instance = new ImageLoader();
		instance.mDefaultImage = defaultImage;
		instance.mDir = new File(dir);
		instance.mDir.mkdirs();
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * Deletes cached images older than the given number of days.
	 */
	public void clearFile(int days) {
		File[] files = mDir.listFiles();
		if (files == null) {
			return;
		}
		// 24L makes the product long: 30 days is 2,592,000,000 ms, beyond int's range.
		long limit = System.currentTimeMillis() - days * 24L * 3600 * 1000;
		for (File f : files) {
			// Files are written only when missing, so lastModified is the download time.
			if (f.lastModified() < limit) {
				f.delete();
			}
		}
	}

	public void DisplayImage(final Imager imager) {
		if (imager == null || imager.imageView == null) {
			return;
		}
		// 0 means no default image, and the view keeps what it showed.
		if (mDefaultImage != 0) {
			imager.imageView.setImageResource(mDefaultImage);
		}
		if (imager.url == null || imager.url.length() == 0) {
			return;
		}
		// Recorded before queueing, so a later call for the same view supersedes this one's
		// result.
		mViews.put(imager.imageView, imager.url);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(imager.url);
				// On failure the view keeps its default image.
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row may show another url by now.
						if (imager.url.equals(mViews.get(imager.imageView))) {
							imager.imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Reads the image from the disk cache, fetching it first when missing; null when it cannot
	 * be had.
	 */
	public Bitmap load(String url) {
		// The file is named by the url's hashCode, so the same url always maps to the same file.
		File file = new File(mDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// 15 s each to connect and to read; a timeout lands in the catch below.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				Util.copy(conn.getInputStream(), new FileOutputStream(file));
				conn.disconnect();
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			// Removes a partly written file so the next load fetches afresh.
			file.delete();
			Log.w("ImageLoader", url, e);
			return null;
		}
	}
}
