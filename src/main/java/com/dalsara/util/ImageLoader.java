package com.dalsara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Descarga las imágenes fuera del hilo de la interfaz y las guarda en memoria por url
 */
public class ImageLoader {

	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView, boolean b, String s) {
		// The tag holds the url the view shows now, so a download for a recycled view is dropped
		imageView.setTag(url);
		if (cache.containsKey(url)) {
			imageView.setImageBitmap(cache.get(url));
			return;
		}
		imageView.setImageDrawable(null);
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					cache.put(url, bitmap);
					handler.post(new Runnable() {
						public void run() {
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					Log.w("ImageLoader", e);
				}
			}
		}).start();
	}
}
