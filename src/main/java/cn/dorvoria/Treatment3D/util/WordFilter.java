/*
 * Checks text against "|"-separated word lists stored as assets and masks the listed words. Both
 * public checks reload their list through readWordList on every call, which reads the whole asset
 * as UTF-8 and splits it.
 */
package cn.dorvoria.Treatment3D.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WordFilter {

	public static boolean containsBannedWord(String keyword,
			Context mAppContext) {

		String[] words = WordFilter.readWordList("no.txt", mAppContext);
		boolean flag = false;
		for (int i = 0; i < words.length; i++) {
			// Matching is a plain substring search, so a listed word inside a longer word still
			// counts. The loop runs to the end even after a match.
			if (keyword.contains(words[i])) {
				flag = true;
			}
		}
		return flag;
	}

	public static String[] readWordList(String txtName, Context mAppContext) {
		String[] words = null;
		InputStream inputstream = null;
		ByteArrayOutputStream arrayouputstream = new ByteArrayOutputStream();
		try {
			inputstream = mAppContext.getResources().getAssets().open(txtName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		BufferedInputStream bufferedinputstream = null;
		try {
			bufferedinputstream = new BufferedInputStream(inputstream);
			byte[] buffer = new byte[8192];

			int i;
			while ((i = bufferedinputstream.read(buffer)) != -1) {
				arrayouputstream.write(buffer, 0, i);
				arrayouputstream.flush();
			}
			String str = arrayouputstream.toString("UTF-8");
			// split drops trailing empty strings, so a final "|" adds no empty entry.
			words = str.split("\\|");

		} catch (Exception e) {
			// Any failure, including a missing asset, is only logged and leaves words null.
			e.printStackTrace();
		} finally {
			try {
				if (bufferedinputstream != null) {
					bufferedinputstream.close();
				}

				if (arrayouputstream != null) {
					arrayouputstream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return words;
	}

	public static String maskBannedWords(String keyword, Context mAppContext) {
		String[] words = WordFilter.readWordList("replace.txt", mAppContext);
		for (int i = 0; i < words.length; i++) {
			if (keyword.contains(words[i])) {
				// Every occurrence becomes "**" whatever its length: "abcd" with the word "bc"
				// gives "a**d". Later words are matched against the already masked text.
				keyword = keyword.replace(words[i], "**");
			}

		}
		return keyword;
	}
}
