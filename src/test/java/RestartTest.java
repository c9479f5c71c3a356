/*
 * Writes a save made on the task screen over a quest 17 arcade and resumes it. It checks that a
 * key returns to the arcade with its lines, pace and rows kept. It then writes a save of quest 30
 * with its text shown and the quest ended, resumes it, and waits for the last arcade.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 11 after a restart: a game paused in an arcade, on the task screen, or before the last
 * arcade goes on from ПРОДОЛЖИТЬ.
 */
public class RestartTest {
	@Test
	public void theArcadeTheTaskScreenAndTheLastArcadeGoOn() {
		int[][] field = new int[10][CGameStatus.SIZE_ARCADE];
		field[0] = new int[] {1, 1, 0, 1, 1, 1, 1};
		field[1] = new int[] {1, 0, 1, 1, 0, 1, 1};
		Phone.startFrom(s -> {
			CGame.Room = 5;
			s.CurrentQuest = 17;
			// GameType, OldGameType and TIME_TO_NEWLINE are static, and restartFrom resets the
			// last two after saving, so the values checked later must come from the save.
			CGameStatus.GameType = CGameStatus.GAMETYPE_SHOW_TASK;
			CGame.OldGameType = CGameStatus.GAMETYPE_ARCADA;
			s.NeedLine = 20;
			s.TotalLine = 5;
			CGameStatus.TIME_TO_NEWLINE = 55;
			s.masHeart = field;
			s.H = 2;
		});
		Phone.resume();
		CGameStatus s = Phone.status();
		assertTrue(Phone.showsTask("Сотрите необходимое количество линий"));
		Phone.press('0');
		Phone.sleep(1000);
		assertEquals("the arcade goes on", CGameStatus.GAMETYPE_ARCADA, CGameStatus.GameType);
		assertEquals(17, s.CurrentQuest);
		assertEquals(20, s.NeedLine);
		assertEquals(5, s.TotalLine);
		assertEquals(55, CGameStatus.TIME_TO_NEWLINE);
		assertArrayEquals(field[0], s.masHeart[0]);
		assertArrayEquals(field[1], s.masHeart[1]);

		Phone.press(Phone.POUND);
		assertEquals(CMenu.MENU_STATUS_RESUME, CMenu.m_Status);
		Phone.restartFrom(t -> {
			CGame.Room = 3;
			t.CurrentQuest = 30;
			t.bQuest30_ПОКАЗ_ТЕКСТА = t.bEndQuest30 = true;
			t.TimeEndPartTwo = System.currentTimeMillis();
		});
		Phone.resume();
		CGameStatus last = Phone.status();
		assertEquals(CGameStatus.GAMETYPE_QUEST, CGameStatus.GameType);
		Phone.waitFor(() -> CGameStatus.GameType == CGameStatus.GAMETYPE_ARCADA && CGameStatus.TIME_TO_NEWLINE == 80, 10000);
		assertEquals("the last arcade starts", 30, last.NeedLine);
	}
}
