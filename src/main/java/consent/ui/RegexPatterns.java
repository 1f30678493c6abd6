/*
 * Holds three compiled Kotlin regexes behind one shared instance: a splitter on underscore or
 * hyphen, a locale check and a two-letter language check.
 */
package consent.ui;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class RegexPatterns {
	public static final RegexPatterns instance = new RegexPatterns();

	private static final Regex splitRegex = new Regex("[_-]");

	/**
	 * Alternation binds loosely here. The ^ anchors only the two-part branch and the $ only the
	 * two-letter branch, so a search like containsMatchIn accepts both "en-US-x" and "xyfr".
	 * matches() tests the whole string: "en-us" passes with case ignored, "fr" passes, and "fra"
	 * fails.
	 */
	private static final Regex localeRegex = new Regex("^[a-z]{2}[_-][A-Z]{2}|[a-z]{2}$", RegexOption.IGNORE_CASE);

	private static final Regex languageRegex = new Regex("^[A-Za-z]{2}$");

	private RegexPatterns() {
	}

	public final Regex getSplitRegex() {
		return splitRegex;
	}

	public final Regex getLocaleRegex() {
		return localeRegex;
	}

	public final Regex getLanguageRegex() {
		return languageRegex;
	}
}
