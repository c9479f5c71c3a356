/*
 * Drives the main menu by key presses after a single MIDlet start, with each test beginning on the
 * first entry. It reads the selection through Phone. It also finds the marker's row by painting
 * the menu and sampling one pixel per row. It then checks wrapping, the sound toggle and its
 * stored setting, the two about pages and the help screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2 to 5: menu navigation, sound, about and help. */
public class MenuTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Before
	public void atTopOfMainMenu() {
		// Each test must leave the menu on its main screen, or the next test fails here.
		assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);
		while (Phone.selected() != 0) Phone.press(Phone.UP);
	}

	/** The row of the selection marker in the menu as painted, or -1. */
	private static int markedRow() {
		MPN.Menu.paint(Image.createImage(MPN.Menu.getWidth(), MPN.Menu.getHeight()).getGraphics());
		int[] px = new int[1];
		for (int row = 0; row < 3; row++) {
			// Samples x 14 at y 80, 94 and 108, one pixel per visible row; the marker's colour
			// decides which row is marked.
			CMenu.m_Buff.getRGB(px, 0, 1, 14, 80 + row * 14, 1, 1);
			if ((px[0] & 0xFFFFFF) == 0xE61E3C) return row;
		}
		return -1;
	}

	@Test
	public void upDownAnd2And8MoveTheSelectionWrapAndScroll() {
		// Five entries share three rows. The marker stays on the middle row for entries 1 to 3
		// while the list scrolls, and reaches the bottom row at entry 4.
		int[] rows = {0, 1, 1, 1, 2};
		for (int i = 0; i < 5; i++) {
			assertEquals(i, Phone.selected());
			assertEquals("marker of entry " + i, rows[i], markedRow());
			Phone.press(i % 2 == 0 ? Phone.DOWN : Phone.KEY_8);
		}
		assertEquals(0, Phone.selected());
		Phone.press(Phone.UP);
		assertEquals(4, Phone.selected());
		Phone.press(Phone.KEY_2);
		assertEquals(3, Phone.selected());
	}

	@Test
	public void fireOnSoundSwitchesMusicAndLabelAndSavesTheSetting() {
		Phone.choose("ЗВУК ВКЛЮЧЕН");
		assertFalse(CMenu.m_Sound);
		assertEquals("ЗВУК ВЫКЛЮЧЕН", Phone.menu()[1]);
		assertSame(MPN.Localization.getText(27), MPN.MenuMain[1]);

		CMenu.m_Sound = true;
		CMenu.Read();
		assertFalse("read back from the store", CMenu.m_Sound);

		Phone.press(Phone.FIRE);
		assertTrue(CMenu.m_Sound);
		assertEquals("ЗВУК ВКЛЮЧЕН", Phone.menu()[1]);
		CMenu.Read();
		assertTrue(CMenu.m_Sound);
	}

	@Test
	public void aboutShowsTwoPagesThenReturns() {
		Phone.choose("ОБ АВТОРАХ");
		assertEquals(CMenu.MENU_STATUS_ABOUT, CMenu.m_Status);
		assertEquals(1, CMenu.m_Page);
		Phone.press(Phone.DOWN);
		assertEquals(2, CMenu.m_Page);
		Phone.press(Phone.FIRE);
		assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);

		Phone.choose("ОБ АВТОРАХ");
		Phone.press(Phone.FIRE);
		assertEquals("FIRE turns the page too", 2, CMenu.m_Page);
		Phone.press(Phone.FIRE);
		assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);
	}

	@Test
	public void helpShowsControlsUntilAnyKey() {
		Phone.choose("ПОМОЩЬ");
		assertEquals(CMenu.MENU_STATUS_HELP, CMenu.m_Status);
		Phone.press(Phone.KEY_4);
		assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);
		assertEquals("ИГРАТЬ", Phone.menu()[0]);
	}
}
