/*
 * Starts from a save in room 6 on quest 3 with its window open and checks the resume menu's
 * entries. It then checks that ПРОДОЛЖИТЬ restores the room, position, quest and windows and loads
 * the room's window object.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 1 and 11: with a saved game the start shows the resume menu, and ПРОДОЛЖИТЬ restores it. */
public class ResumeTest {
	@Test
	public void aSavedGameIsContinuedAfterARestart() {
		Phone.startFrom(s -> {
			CGame.Room = 6;
			CGame.Vika.X = 40;
			s.CurrentQuest = 3;
			s.MasStatusWindow[6] = CGameStatus.WINDOW_OPEN;
		});
		assertEquals(CMenu.MENU_STATUS_RESUME, CMenu.m_Status);
		assertArrayEquals(new String[] {"ПРОДОЛЖИТЬ", "ИГРАТЬ", "ЗВУК ВКЛЮЧЕН", "ОБ АВТОРАХ", "ПОМОЩЬ", "ВЫХОД"}, Phone.menu());

		Phone.resume();
		CGameStatus s = Phone.status();
		assertEquals(6, CGame.Room);
		assertEquals(40, CGame.Vika.X);
		assertEquals(3, s.CurrentQuest);
		assertEquals(CGameStatus.WINDOW_OPEN, s.MasStatusWindow[6]);
		// Room 7's window, left untouched in the save, comes back closed.
		assertEquals(CGameStatus.WINDOW_CLOSE, s.MasStatusWindow[7]);
		assertNotNull("the room's window is loaded", CGame.FindObject(1));
	}
}
