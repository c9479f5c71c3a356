/*
 * Checks the task screen from the game's start: pressing * switches GameType to the task screen
 * with the current task's text and not another's, another * returns to the quest, and so does key
 * 6.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 10: * shows the current task, and any key, * too, returns to the game. */
public class TaskTest {
	@Test
	public void starShowsTheTaskAndAnyKeyReturns() {
		Phone.play();
		Phone.press(Phone.STAR);
		assertEquals(CGameStatus.GAMETYPE_SHOW_TASK, CGameStatus.GameType);
		assertTrue(Phone.showsTask("Откройте все жалюзи в доме. Для открытия-закрытия нажимайте 5 стоя напротив окна"));
		assertFalse(Phone.showsTask("Проверьте оценки у детей"));
		Phone.press(Phone.STAR);
		assertEquals("* closes the task screen too", CGameStatus.GAMETYPE_QUEST, CGameStatus.GameType);
		// Opens the task screen again, so the press of 6 checks that any key, not only *, closes
		// it.
		Phone.press(Phone.STAR);
		Phone.press(Phone.KEY_6);
		assertEquals(CGameStatus.GAMETYPE_QUEST, CGameStatus.GameType);
	}
}
