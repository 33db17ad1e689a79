/*
 * Loads a list of keyword strings from a bundled JSON asset the first time they are requested,
 * parses it into a string array and caches that array for later calls.
 */
package com.galrelor.data.keywordsmaps;

import android.content.Context;

import com.galrelor.ConnectApp;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.log.MBLog;

import java.io.IOException;
import java.io.InputStream;

import kotlin.text.Charsets;

class JsonKeywordsMap extends KeywordsMap {

	private String[] keywords;

	private static final String FILENAME = "json/keywords.json";

	@Override
	public String[] getKeywords() {
		// Once this runs, the field is set, so a failed asset read leaves an empty array and later
		// calls do not retry the read.
		if (keywords == null) {
			final String json = loadJSONFromAsset(ConnectApp.getInstance());
			if(json == null) {
				keywords = new String[0];
			} else {
				keywords = SafeGson.fromJson(json, String[].class);
			}
		}
		return keywords;
	}

	private String loadJSONFromAsset(final Context context) {
		String json;
		try {
			InputStream is = context.getAssets().open(FILENAME);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, Charsets.UTF_8);
		} catch (final IOException ex) {
			// Returning null here is what sends getKeywords to its empty-array fallback.
			MBLog.e("MBConnect", ex.getMessage(), ex);
			return null;
		}
		return json;
	}
}
