/*
 * Starts a new game and checks its opening room, quest and message, and how long the control help
 * stays up. It then pauses in the corridor and picks ИГРАТЬ from the resume menu, which must put
 * Vika back at the start in room 5. Last, it writes a later save, resumes it, and checks that
 * ИГРАТЬ clears its quest state.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: ИГРАТЬ starts quest 1 in Vika's bedroom, and a later new game, after a loaded one too, starts over. */
public class NewGameTest {
	@Test
	public void newGameStartsInVikasBedroomAndStartsOverFromTheResumeMenu() {
		Phone.start();
		Phone.choose("ИГРАТЬ");
		assertArrayEquals(new String[] {"ЗАГРУЗКА"}, Phone.menu());
		Phone.waitFor(() -> CGame.bRunning && !"".equals(Phone.status().ShowText), 10000);
		CGameStatus s = Phone.status();
		assertEquals(5, CGame.Room);
		assertEquals(1, s.CurrentQuest);
		assertEquals(5, s.KonstShowIdRoom);
		assertEquals("Доброе утро, Вика! Откройте, пожалуйста, все шторы в доме.", s.ShowText);
		// The help stays up for at least 5 s after the text appears and ends within about 4 s
		// more.
		assertFalse("the control help shows", CGame.bShowControl);
		Phone.sleep(5000);
		assertFalse(CGame.bShowControl);
		Phone.waitFor(() -> CGame.bShowControl, 4000);

		Phone.go(14);
		Phone.press(Phone.POUND);
		assertEquals(CMenu.MENU_STATUS_RESUME, CMenu.m_Status);
		Phone.choose("ИГРАТЬ");
		Phone.waitFor(() -> CGame.bRunning && CMenu.Game.bLoadRoom && !"".equals(s.ShowText), 10000);
		assertEquals(5, CGame.Room);
		assertEquals(1, s.CurrentQuest);
		// Vika starts 15 pixels in from the right edge, with her width taken into account.
		assertEquals(128 - CGame.Vika.W - 15, CGame.Vika.X);
		assertFalse(CGame.bShowControl);
		Phone.press('0');
		assertTrue("any key ends the control help", CGame.bShowControl);

		Phone.press(Phone.POUND);
		Phone.restartFrom(t -> {
			CGame.Room = 11;
			t.CurrentQuest = 21;
			t.bEndQuest3 = t.bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = t.bQuest21_СУНДУК_ЗАПЕРТ = true;
			t.DenShowIdRoom = 8;
		});
		Phone.resume();
		Phone.press(Phone.POUND);
		Phone.choose("ИГРАТЬ");
		CGameStatus loaded = Phone.status();
		Phone.waitFor(() -> CGame.bRunning && CMenu.Game.bLoadRoom && !"".equals(loaded.ShowText), 10000);
		assertEquals(1, loaded.CurrentQuest);
		assertFalse("nothing of the loaded game is left", loaded.bEndQuest3 || loaded.bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА || loaded.bQuest21_СУНДУК_ЗАПЕРТ);
		assertEquals(0, loaded.DenShowIdRoom);
	}
}
