/*
 * Drives a resumed game through Phone. It starts in room 11 on quest 21 with the chest locked and
 * checks that FIRE on the chest shows a message and leaves it shut. It then checks that FIRE opens
 * and closes the chest, the TV, room 2's blinds and the fridge, each by swapping its object type.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 9: FIRE at the chest, the TV, a window's blinds and the fridge. */
public class ActTest {
	@Test
	public void fireOpensAndClosesTheChestTvBlindsAndFridge() {
		Phone.startFrom(s -> {
			CGame.Room = 11;
			s.CurrentQuest = 21;
			s.bQuest21_СУНДУК_ЗАПЕРТ = true;
		});
		Phone.resume();
		CGameStatus s = Phone.status();
		Phone.act(30);
		// Because indexOf must be above 0, the text has to appear after the first character of
		// ShowText, not at its very start.
		Phone.waitFor(() -> s.ShowText.indexOf("Заперто!") > 0, 3000);
		assertFalse("locked in quest 21", s.bQuest8_СУНДУК);
		s.bQuest21_СУНДУК_ЗАПЕРТ = false;
		Phone.act(30);
		assertTrue(s.bQuest8_СУНДУК);
		assertNotNull("the lid is open", CGame.FindObject(29));
		Phone.act(29);
		assertFalse(s.bQuest8_СУНДУК);
		assertNotNull(CGame.FindObject(30));

		Phone.go(12);
		Phone.go(13);
		Phone.go(2);
		assertTrue(s.bQuest13_ТЕЛЕВИЗОР);
		Phone.act(8);
		assertFalse("the TV is off", s.bQuest13_ТЕЛЕВИЗОР);
		Phone.press(Phone.KEY_5);
		assertTrue(s.bQuest13_ТЕЛЕВИЗОР);
		Phone.act(1);
		assertEquals(CGameStatus.WINDOW_OPEN, s.MasStatusWindow[2]);
		Phone.act(1);
		assertEquals(CGameStatus.WINDOW_CLOSE, s.MasStatusWindow[2]);

		Phone.go(1);
		Phone.act(3);
		assertTrue(s.bQuest9_ХОЛОДИЛЬНИК);
		assertNotNull("the fridge is open", CGame.FindObject(2));
		Phone.act(2);
		assertFalse(s.bQuest9_ХОЛОДИЛЬНИК);
		assertNotNull(CGame.FindObject(3));
	}
}
