package com.welvitro.collections;

import com.welvitro.text.SgmlStringReplacerRecipe;
import com.welvitro.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * This class is specialized to handle SGML replacements like &amp;nbsp; etc.<p>It contains methods for
 * various transformation of strings.
 */
@SuppressWarnings("unchecked")
public final class StringSgmlReplacer extends StringReplacer implements SgmlStringReplacerRecipe {
public StringSgmlReplacer(String target) {
	super(target);
	}
	@Override
	public String getReplacedString() {
		Collections.sort(markupPairs);
		for (MarkupPair pair : markupPairs) {
			addReplacement(pair.start, pair.start, pair.startText);
			}
		Collections.reverse(markupPairs);
		for (MarkupPair pair : markupPairs) {
			addReplacement(pair.end, pair.end, pair.endText);
			}
		markupPairs.clear();
		return super.getReplacedString();
		}
	public void addSgmlEntityReplacements() {
		addSgmlEntityReplacements(getOriginalString());
		}
	public void addSgmlEntityReplacements(String text) {
		/* Always replace &,<,>,". */
		addSearchReplacements(text, '<','&'+"lt;");
		addSearchReplacements(text, '>','&'+"gt;");
		addSearchReplacements(text, '&','&'+"amp;");
		addSearchReplacements(text, '\"','&'+"quot;");
		}
	private static final Pattern PATTERN_SPACE_WONT_WRAP = Pattern.compile(" [/\\.,;:\\?\\)\\!%\\}\\]](?:[^ ])");
	public void addExpandedTabsAndSpaces(int tabStops) {
		int column = 0;
		int queuedSpaces = 0;
		int startSpacesIdx = -1;
		boolean haveTab = false;
		String text = getOriginalString();
		if (StringUtils.isEmpty(text)) return;
		int len = text.length();
		for (int i = 0; i < len; ++i) {
			char ch = text.charAt(i);
			if (ch == '\t') {
				//expand tab
				haveTab = true;
				int numSpaces = tabStops == 0 ? 1 : (tabStops - (column % tabStops));
				if (queuedSpaces == 0) startSpacesIdx = i;
				queuedSpaces += numSpaces;
				column += numSpaces;
			} else if (ch == ' ') {
				if (queuedSpaces == 0) startSpacesIdx = i;
				queuedSpaces += 1;
				column += 1;
			} else {
				//emit a group of spaces
				if (queuedSpaces > 0) {
					replaceQueuedSpaces(queuedSpaces, startSpacesIdx, i, column, haveTab);
					queuedSpaces = 0;
					haveTab = false;
					}
				if (ch == '\n' || ch == '\r') column = 0; else ++column;
				}
			}
		replaceQueuedSpaces(queuedSpaces, startSpacesIdx, len, column, haveTab);
		}
	private void replaceQueuedSpaces(int queuedSpaces, int startSpacesIdx, int i, int column, boolean haveTab) {
		if (queuedSpaces > 1) {
			String r = StringUtils.repeat("&nbsp; ", queuedSpaces / 2);
			if ((queuedSpaces & 1) == 1) r += "&nbsp;";
			addReplacement(startSpacesIdx, i, r);
			} else if (queuedSpaces == 1) {
				if (column == 1) //at beginning of line.
					addReplacement(startSpacesIdx, i, "&nbsp;");
				else {
					//replace a tab with a single space.
					if (haveTab) addReplacement(startSpacesIdx, i, " ");
					}
				}
		}
	/**
	 * @param optionalWrapTag Something like <tt>&lt;wbr&gt</tt>. Can be <code>null</code> or empty string.
	 * @param wrapStops Maximum number of characters before an optional word wrap will occur. Set to a value
	 * less than or equal to zero to disable word-wrapping.
	 */
	public void addOptionalWordWraps(String optionalWrapTag, int wrapStops) {
		String text = getOriginalString();
		if (StringUtils.isEmpty(text)) return;
		if (wrapStops <= 0) return;
		int lastWillWrapPos = -1; //position of last word wrap.
		int lastWrappablePos = -1; //position after last place where we can wrap.
		for (int i = 0, len = text.length(); i < len; ++i) {
			char ch = text.charAt(i);
			if (ch == '\r' || ch == '\n' || ch == ' ' || ch == '\t') {
				lastWillWrapPos = i;
				lastWrappablePos = -1;
				} else {
				//check if this is a wrappable position.
				if (ch >= 128 || CAN_WRAP_AFTER_TABLE[ch]) lastWrappablePos = i+1;
				}
			if (i - lastWillWrapPos > wrapStops) {
				if (lastWrappablePos < 0) lastWrappablePos = i;
				addInsertion(lastWrappablePos, optionalWrapTag);
				lastWillWrapPos = lastWrappablePos-1;
				lastWrappablePos = -1;
				}
			}
		if (StringUtils.isNotEmpty(optionalWrapTag)) {
			Matcher matcher = PATTERN_SPACE_WONT_WRAP.matcher(text);
			while (matcher.find()) {
				addInsertion(matcher.start()+1, optionalWrapTag);
				}
			}
		}
	private final static class MarkupPair implements Comparable<MarkupPair> {
		public int start;
		public int end;
		public String startText;
		public String endText;
		public int compareTo(MarkupPair p) {
			int cmp = CompareUtils.compare(start, p.start);
			if (cmp != 0) return cmp;
			//bigger ranges sort first
			return CompareUtils.compare(p.end, end);
			}
		}
	/** List of MarkupPair objects, sorted when the replaced string is built. */
	private final ArrayList<MarkupPair> markupPairs = new ArrayList<MarkupPair>(20);
	public void addMarkupElementPair(int startOffset, int endOffset, String openElement, String closeElement) {
		MarkupPair pair = new MarkupPair();
		pair.start = startOffset;
		pair.end = endOffset;
		pair.startText = openElement;
		pair.endText = closeElement;
		markupPairs.add(pair);
		}
	private static boolean[] createCanWrapTable() {
		boolean[] table = new boolean[WRAP_AFTER_TABLE_SIZE];
		for (int i = 0; i < table.length; ++i) {
			table[i] = canWrapAfterCondition((char) i);
			}
		return table;
		}
	private static boolean canWrapAfterCondition(char ch) {
		return !Character.isLetterOrDigit(ch) && ch != ')' && ch != '}' && ch != ']' && ch != '_' && ch != '-';
		}
	private final static boolean[] CAN_WRAP_AFTER_TABLE = createCanWrapTable();
	private final static int WRAP_AFTER_TABLE_SIZE = 128;
	}
