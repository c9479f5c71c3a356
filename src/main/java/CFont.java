/*
 * Measures, wraps and draws text either with the device default font or with a bitmap font held in
 * one image of six glyph rows. For the bitmap font, getPositionChar maps each character to a glyph
 * index and, as a side effect, sets the shared m_Series row. getmas then uses that row to pick the
 * offset table, so each getmas lookup must follow the getPositionChar call for the same character.
 * getWidth and drawStringImage both walk the string this way, and getLimitedStrings packs words
 * into lines using getWidth. The drawBigStringImage overloads draw those lines one font height
 * apart and record the line count for getLastDrawedLines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CFont {
	private static Font m_StdFont=Font.getDefaultFont();
	public static final int FONT_STANDART=100,FONT_COOL=101;

	public final static int LEFTTOP = Graphics.LEFT | Graphics.TOP;
	public final static int HCENTERVCENTER = Graphics.HCENTER | Graphics.VCENTER;
	public final static int RIGHTTOP = Graphics.RIGHT | Graphics.TOP;
	private static Image m_fnt = getFont();
	/**
	 * One sixth of the font image height, which is the height of one glyph row.
	 */
	private static int m_hfnt = getFont().getHeight()/6;
	private static int m_Series=0;
	private static Image m_Font = null;
	/**
	 * Glyph order of row 5: a character's index in this string is its glyph index in m_pos6.
	 */
	private final static String m_Symbols = "`!@#$%^&*()-+,.\"';:[]{}/\\<>";
	

	public static  Image getFont() {
		try {
			if (m_Font==null)
				m_Font = Image.createImage("/font");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_Font;
	}
	
	public static int getHeight(int fonttype) {
		if (fonttype==FONT_COOL)
			return m_hfnt;
		if (fonttype==FONT_STANDART)
			return m_StdFont.getHeight();
		return -1;
	}
	public static int getWidth(String text, int fonttype) {
		if (fonttype==FONT_STANDART)
			return m_StdFont.stringWidth(text);
		// Each bitmap glyph counts as its table width minus one, matching the one-pixel overlap
		// used when drawing. For "ab", 'a' and 'b' sit in row 3 at indexes 0 and 1, with widths
		// 6-0 and 12-6, so the result is 12-2 = 10. A character found in no table gets index -1;
		// its lookup throws and adds nothing, yet it still counts in the subtraction.
		int len=0;
		try {
			for (int i = 0; i < text.length(); i++) {
				int k=CFont.getPositionChar(text.charAt(i));
				try {
					len +=CFont.getmas()[k+1]-CFont.getmas()[k];
				} catch (Exception ex1) {;}
			}
			return len-text.length();
		}catch(Exception e){;}
		return len-text.length();
	}

	public static int drawBigStringImage(Graphics g, String[] text, int x, int y, int width,int  startline,int lines, int anchor, int fonttype){
		// A start past the end draws nothing. At most lines lines are drawn, each one font height
		// below the last, and m_Lines is set to the whole array length rather than to the count
		// drawn.
		if (startline>text.length)
			return 0;
		for (int i=startline, l=0; i<text.length; i++)
		{
				drawStringImage(g, text[i], x, y+(i-startline)*getHeight(fonttype), anchor, fonttype);
				if (++l>=lines)
					break;
		}
		m_Lines=text.length;
		return 0 ;
	}
	public static int drawBigStringImage(Graphics g, String[] text, int x, int y,int width,int anchor,int fonttype) {
		for (int i = 0; i < text.length; i++)
		{
				drawStringImage(g, text[i], x, y+i*getHeight(fonttype), anchor, fonttype);
		}
		m_Lines=text.length;
		return 0 ;
	}

	public static int drawBigStringImage(Graphics g, String text,int x,int y,int width,int anchor,int fonttype) {
		// Text that fits the width is drawn as one line; otherwise it is wrapped at spaces and
		// each piece is drawn on its own line.
		if (IsNormalized(text, width, fonttype))
		{
			drawStringImage(g, text, x, y, anchor, fonttype);
			return 0;
		}
		String[] strs = getLimitedStrings(text, width,fonttype);
			drawBigStringImage(g,strs, x, y, width, anchor,fonttype);
		m_Lines=strs.length;
		return 0;
	}

	/*
	 * Determines if the string is lower than some length
	 * @param text - initialize string
	 * @param len - max length
	 */
	public static boolean IsNormalized(String text, int len, int fonttype) {
		if (getWidth( text,fonttype) <= len)
			return true;
		return false;
	}

	private static int m_Lines=0;
	public static int getLastDrawedLines(){
		return m_Lines;
	}
	
	/*
	 * Divides the incoming string into a number of lines so that
	 * each line fits the max length. Words are split at spaces.
	 * @param text - initialize string
	 * @param len - max length
	 * @param MAXLINES - maximum allowable number of lines, -1 for no limit
	 */
	public static String[] getLimitedStrings(String text, int len, int MAXLINES,int fonttype) {
		String[] words = getWords(text);
		Vector vec = new Vector();
		// A lone word never enters the loop, so it is added here.
		if (words.length==1)
			vec.addElement(words[0]);
		String tmp = words[0];
		int curlen=getWidth(tmp,fonttype);
		for (int i=1; i<words.length; i++) {
			// Greedy packing, where the extra 1 covers the joining space. With len 50 and word
			// widths 20, 20, 20, the second word fits (20+20+1=41) but the third does not
			// (40+20+1>50), giving two lines. A single word wider than len still gets a line of
			// its own.
			if ((curlen + getWidth(words[i],fonttype)+1> len))
			{
				vec.addElement(tmp);
				tmp = words[i];
				curlen=getWidth(tmp,fonttype);
			} else {
				tmp += ((i == 0) ? "" : " ") + words[i];
				curlen=getWidth(tmp,fonttype);
			}
			// The last line is flushed here, because the loop only emits a line when the next word
			// overflows.
			if (i==words.length-1)
				vec.addElement(tmp);
			// With a limit, the loop stops once that many lines are stored, and the rest of the
			// text is dropped.
			if (MAXLINES!=-1)
				if (vec.size()>=MAXLINES)
				{
					break;
				}
		}
		String[] mas = new String[vec.size()];
		vec.copyInto(mas);
		return mas;
	}

	public static String[] getLimitedStrings(String text, int len, int fonttype) {
	return 	getLimitedStrings(text,len,-1,fonttype);
	}
	/*
	 * Splits the string into words at each space.
	 * @param text - initialize string
	 */
	public static String[] getWords(String text) {
		text = text.trim();
		Vector mass = new Vector();
		int lastWordStart = 0;
		// Consecutive spaces yield empty words. The trim keeps them off the ends, and an empty
		// text gives one empty word.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == ' ') {
				mass.addElement(text.substring(lastWordStart, i));
				lastWordStart = i + 1;
			}
		}
		mass.addElement(text.substring(lastWordStart, text.length()));
		String[] mas = new String[mass.size()];
		mass.copyInto(mas);
		return mas;
	}

	/*
	 * Draws a string with the standard font or with the bitmap font,
	 * clipping each character out of the font image.
	 * @param text - initialize string
	 * @param x,y - coordinates on which the write
	 * @param anchor - LEFTTOP, HCENTERVCENTER or RIGHTTOP
	 */
	public static void drawStringImage(Graphics g, String text, int x, int y,int anchor, int fonttype) {
			if (fonttype==FONT_STANDART)
			{
				// Standard-font text is drawn black and the caller's colour is restored
				// afterwards. Vertical centering becomes a top anchor because MIDP drawString
				// rejects VCENTER.
				if (anchor==HCENTERVCENTER)
					anchor=Graphics.HCENTER|Graphics.TOP;
				int clr=g.getColor();
				g.setColor(0);
				g.drawString(text,x,y,anchor);
				g.setColor(clr);
				return;
			}

		m_Lines=1;	
		int k=1,xx=0;
		int clH = g.getClipHeight();
		int clW = g.getClipWidth();
		int clX = g.getClipX();
		int clY = g.getClipY();

		// Centering shifts left by half the width and up by half a row; RIGHTTOP shifts left by
		// the full width.
		if (anchor == HCENTERVCENTER) {
			x -= getWidth(text, fonttype) / 2;
			y -= (m_hfnt >> 1);
		}
		if (anchor == RIGHTTOP) {
			x -= getWidth(text, fonttype);
		}
		for (int i = 0; i < text.length(); i++) {
			k=CFont.getPositionChar(text.charAt(i));
			try{
				// Each glyph is cut out by clipping to its width and one row height, then drawing
				// the whole image offset so that the glyph's x and the m_Series row land at (x,
				// y). The pen then moves right by the width minus one.
				g.setClip(x, y, CFont.getmas()[k+1]-CFont.getmas()[k], m_hfnt);
				g.drawImage(m_fnt, x-CFont.getmas()[k], y-m_Series*m_hfnt,
					LEFTTOP);
				x += (CFont.getmas()[k+1]-CFont.getmas()[k])-1;
			}catch(Exception e){;}
		}
		g.setClip(clX, clY, clW, clH);
	}
	
	private static int[] getmas(){
		// Maps the row number to its offset table: entry k is the glyph's left x in the image, and
		// entry k+1 is its right edge.
		switch(m_Series){
		case 0:return m_pos1;
		case 1:return m_pos2;
		case 2:return m_pos3;
		case 3:return m_pos4;
		case 4:return m_pos5;
		case 5:return m_pos6;
		}
		return null;
	}
	private static int getPositionChar(char ch){
		// Besides letters, digits and space, these two characters map to glyph 32 of rows 1 and 0.
		// Anything else is looked up in m_Symbols, giving -1 if absent.
		if (ch=='\u0408')
		{m_Series=1;return 32;}
		if (ch=='\u03f8')
		{m_Series=0;return 32;}
		if (ch>='a' && ch<='z')
		{m_Series=3;return ch-'a';}
		if (ch>='а' && ch<='я')
		{m_Series=1;return ch-'а';}
		if (ch>='0' && ch<='9')
		{m_Series=4;return ch-'0';}
		if (ch>='A' && ch<='Z')
		{m_Series=2;return ch-'A';}
		if (ch>='А' && ch<='Я')
		{m_Series=0;return ch-'А';}
		if (ch==' ')
		{
			m_Series=4;return 10;
		}
		m_Series=5;
		return m_Symbols.indexOf(String.valueOf(ch));
	}
	
public static int[] m_pos1={
			0,7,13,19,25,32,38,45,51,57,63,69,75,82,88,95,
			101,107,114,121,127,134,141,148,154,161,169,176,183,189,196,204,210,216
	};
public static int[] m_pos2={
			0,6,13,19,24,31,37,44,50,56,62,67,73,80,86,92,
			98,104,110,115,121,128,135,142,148,155,163,170,177,183,189,196,202,208
		};
		
public static int[] m_pos3={
			0,7,13,20,26,32,37,44,50,55,60,67,72,79,85,92,
			98,105,111,118,125,131,138,145,152,159,166
		};
public static int[] m_pos4={
			0,6,12,18,24,30,35,41,46,51,56,61,66,73,79,85,
			91,97,102,108,113,119,124,131,136,142,148
		};
public static int[] m_pos5= {
			0,6,11,17,23,29,35,41,47,53,59,65
		};
public static int[] m_pos6= {
			0,5,10,18,25,32,40,47,54,61,66,71,76,83,88,93,98,103,108,113,118,123,128,133,138,143,148,153
		};

}
