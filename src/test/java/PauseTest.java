/*
 * Starts a new game and opens room 6's window, then pauses with #. The game stops and the resume
 * menu shows a saved game. ПРОДОЛЖИТЬ then undoes the changes made meanwhile to room, position,
 * quest and window.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 11: # or a soft key saves the game and shows the resume menu; ПРОДОЛЖИТЬ restores it. */
public class PauseTest {
	@Test
	public void pauseSavesAndContinueRestoresRoomQuestPlaceAndWindows() {
		Phone.start();
		// Sound is switched off first, which the resume menu's ЗВУК ВЫКЛЮЧЕН entry then shows.
		Phone.choose("ЗВУК ВКЛЮЧЕН");
		Phone.newGame();
		Phone.go(14);
		Phone.go(6);
		Phone.act(1);
		CGameStatus s = Phone.status();
		assertEquals(CGameStatus.WINDOW_OPEN, s.MasStatusWindow[6]);
		int x = CGame.Vika.X;

		Phone.press(Phone.POUND);
		assertFalse(CGame.bRunning);
		assertEquals(CMenu.MENU_STATUS_RESUME, CMenu.m_Status);
		assertArrayEquals(new String[] {"ПРОДОЛЖИТЬ", "ИГРАТЬ", "ЗВУК ВЫКЛЮЧЕН", "ОБ АВТОРАХ", "ПОМОЩЬ", "ВЫХОД"}, Phone.menu());
		assertTrue(CGameStatus.HasSaveGame());

		CGame.Room = 5;
		CGame.Vika.X = 50;
		s.CurrentQuest = 3;
		s.MasStatusWindow[6] = CGameStatus.WINDOW_CLOSE;
		Phone.resume();
		assertEquals(6, CGame.Room);
		assertEquals(x, CGame.Vika.X);
		assertEquals(1, s.CurrentQuest);
		assertEquals(CGameStatus.WINDOW_OPEN, s.MasStatusWindow[6]);

		Phone.press(Phone.SOFT);
		assertFalse(CGame.bRunning);
		assertEquals(CMenu.MENU_STATUS_RESUME, CMenu.m_Status);
	}
}
