/*
 * Checks how CFont measures and wraps text in the cool font once the MIDlet is up. getWidth adds
 * each glyph's width less one. getLimitedStrings breaks text at spaces so that each line holds as
 * many words as fit the width. getWords splits on single spaces after trimming both ends.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of CFont: widths and the splitting of text into lines. */
public class CFontTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void widthSumsGlyphsLessOnePixelOfOverlapEach() {
		assertEquals(7 - 1, CFont.getWidth("А", CFont.FONT_COOL));
		assertEquals((7 - 1) + (7 - 1) + (5 - 1), CFont.getWidth("Аб1", CFont.FONT_COOL));
		assertEquals("a character with no glyph adds nothing", -1, CFont.getWidth("\u00e9", CFont.FONT_COOL));
	}

	@Test
	public void linesAreSplitAtSpacesToFitTheWidth() {
		String text = "Откройте все жалюзи в доме, стоя напротив окна";
		String[] lines = CFont.getLimitedStrings(text, 60, CFont.FONT_COOL);
		assertTrue(lines.length > 1);
		for (int i = 0; i + 1 < lines.length; i++) {
			String next = CFont.getWords(lines[i + 1])[0];
			// The next line's first word, plus one pixel for the space, must not fit after this
			// line within 60 pixels, which is what makes the split greedy.
			assertTrue("the next word did not fit", CFont.getWidth(lines[i], CFont.FONT_COOL) + CFont.getWidth(next, CFont.FONT_COOL) + 1 > 60);
			String[] words = CFont.getWords(lines[i]);
			String last = words[words.length - 1];
			// rest is the line without its last word and the space before it; Math.max keeps a
			// one-word line from giving a negative end index.
			String rest = lines[i].substring(0, Math.max(0, lines[i].length() - last.length() - 1));
			assertTrue("the last word fitted", words.length == 1 || CFont.getWidth(rest, CFont.FONT_COOL) + CFont.getWidth(last, CFont.FONT_COOL) + 1 <= 60);
		}
		assertEquals(text, String.join(" ", lines));
		assertArrayEquals(new String[] {"ДОМ"}, CFont.getLimitedStrings("ДОМ", 60, CFont.FONT_COOL));
		assertArrayEquals("a long word keeps its own line", new String[] {"а", "Максимиллиановичу", "б"},
			CFont.getLimitedStrings("а Максимиллиановичу б", 30, CFont.FONT_COOL));
		assertEquals(2, CFont.getLimitedStrings(text, 60, 2, CFont.FONT_COOL).length);
	}

	@Test
	public void wordsAreTrimmedAndInnerSpacesKept() {
		assertArrayEquals(new String[] {"а", "", "б"}, CFont.getWords("  а  б "));
		assertArrayEquals(new String[] {""}, CFont.getWords(""));
	}
}
