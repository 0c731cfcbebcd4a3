/*
 * Builds a Pebble engine that reads templates from the app's assets under templates/ and returns
 * the named template. Each getTemplate call creates a new engine and loader, so nothing is cached
 * between calls. The loader ignores charset, prefix and suffix settings, uses the template name
 * itself as cache key, and returns null from resolveRelativePath.
 */
package de.belsara.common_libs.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.mitchellbosecke.pebble.PebbleEngine;
import com.mitchellbosecke.pebble.error.LoaderException;
import com.mitchellbosecke.pebble.error.PebbleException;
import com.mitchellbosecke.pebble.loader.Loader;
import com.mitchellbosecke.pebble.template.PebbleTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class TemplateEngine {
	private static final String TAG = "TemplateEngine";
	public static PebbleTemplate getTemplate(Context context, String name) throws PebbleException {
		PebbleEngine engine = new PebbleEngine.Builder().loader(getLoader(context)).build();

		return engine.getTemplate(name);
	}

	private static Loader getLoader(Context context) {
		final AssetManager assetManager = context.getAssets();
		return new Loader() {
			@Override
			public void setCharset(String charset) {

			}

			@Override
			public void setPrefix(String prefix) {

			}

			@Override
			public void setSuffix(String suffix) {

			}

			@Override
			public Reader getReader(Object cacheKey) throws LoaderException {
				Log.i(TAG, "getReader: " + cacheKey.toString());
				InputStream inputStream;
				try {
					// The cache key is the plain template name, so "order.ftl" opens
					// templates/order.ftl in the assets; a missing asset becomes a
					// LoaderException.
					inputStream = assetManager.open("templates/" + cacheKey.toString());
				}catch (IOException ignored){
					throw new LoaderException(ignored, "Problem getting Asset");
				}

				// setCharset does nothing, so the reader decodes with the platform default
				// charset.
				return new InputStreamReader(inputStream);
			}

			@Override
			public String resolveRelativePath(String relativePath, String anchorPath) {
				Log.i(TAG, "resolveRelativePath" + relativePath + " " + anchorPath);
				return null;
			}

			@Override
			public Object createCacheKey(String templateName) {
				Log.i(TAG, "createCacheKey" + templateName);
				return templateName;
			}
		};
	}
}
