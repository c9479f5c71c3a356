/*
 * Starts the MIDlet without waiting and checks the splash. All three images are loaded at once and
 * the logo is dropped within 5 s. A key pressed then does not leave the splash. The main menu,
 * with five entries, comes no sooner than 5 s after the start.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the splash shows the logos, then the start image, and after 5 s the main menu. */
public class StartTest {
	@Test
	public void splashShowsLogosThenStartImageThenMainMenu() {
		long start = System.currentTimeMillis();
		Phone.startMidlet();
		assertEquals(CMenu.MENU_STATUS_LOGO, CMenu.m_Status);
		assertNotNull(CMenu.ImgLogo);
		assertNotNull(CMenu.ImgAmedia);
		assertNotNull(CMenu.ImgStart);

		Phone.waitFor(() -> CMenu.ImgLogo == null, 5000);
		assertEquals(CMenu.MENU_STATUS_LOGO, CMenu.m_Status);
		Phone.press(Phone.FIRE);
		assertEquals("keys wait for the splash", CMenu.MENU_STATUS_LOGO, CMenu.m_Status);

		Phone.waitMenu();
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertEquals(CMenu.MENU_STATUS_MAIN, CMenu.m_Status);
		assertArrayEquals(new String[] {"ИГРАТЬ", "ЗВУК ВКЛЮЧЕН", "ОБ АВТОРАХ", "ПОМОЩЬ", "ВЫХОД"}, Phone.menu());
	}
}
