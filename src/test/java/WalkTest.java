/*
 * Starts a game, moves Vika by holding or pressing keys and by Phone.go between rooms, checking
 * her room, position and standing after each move, then sets quest 7 state directly to test the
 * cellar door opening.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 8: walking the house, the corridors' doors and stairs, and the cellar door. */
public class WalkTest {
	@Test
	public void vikaWalksThroughTheDoorsStepsInCorridorsAndNeedsTheCellarKey() {
		Phone.play();
		CVika vika = CGame.Vika;
		int x = vika.X;
		// Holds 4 until Vika is at least 10 left of her start, with 2000 as the time limit.
		Phone.hold(Phone.KEY_4, () -> vika.X <= x - 10, 2000);
		assertEquals(5, CGame.Room);
		Phone.go(4);
		assertTrue("enters the bath at its right side", vika.X > 64);
		Phone.hold(Phone.KEY_6, () -> CGame.Room == 5, 8000);
		assertTrue(vika.X < 64);

		Phone.go(14);
		assertTrue("enters the corridor at the doors", vika.bStandUp);
		assertEquals(108, vika.Y);
		Phone.hold(Phone.RIGHT, () -> vika.X > 30, 2000);
		Phone.press(Phone.KEY_8);
		assertFalse(vika.bStandUp);
		assertEquals(123, vika.Y);
		Phone.press(Phone.KEY_2);
		assertTrue(vika.bStandUp);
		Phone.press(Phone.DOWN);
		Phone.go(13);
		Phone.go(12);
		Phone.hold(Phone.LEFT, () -> vika.X <= 10, 3000);
		// The pause gives a door time to act before the room is checked.
		Phone.sleep(500);
		assertEquals("the cellar is shut", 12, CGame.Room);

		CGameStatus s = Phone.status();
		// Jumps to quest 7 with its text already shown, so leaving room 13 can set the cellar-open
		// flag.
		s.CurrentQuest = 7;
		s.bQuest7_ПОКАЗ_ТЕКСТА = true;
		Phone.go(13);
		assertTrue("leaving Konstantin with the key opens the cellar", s.bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА);
		Phone.go(12);
		Phone.go(11);
	}
}
