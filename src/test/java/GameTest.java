/*
 * Calls CGame's room moves directly, with the cellar door open and no quest running, for each door
 * in Phone.WAYS. After each move it checks the room reached, Vika's posture and her Y. It also
 * checks that the walls of the end rooms keep her in place, that two doors are barred by quest
 * state, and how GoToNearRoom behaves at a room's edges.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of CGame: the room moves. */
public class GameTest {
	static CGame game;

	@BeforeClass
	public static void start() {
		Phone.start();
		game = new CGame();
		CGame.GameStatus.NewGame();
		CGame.GameStatus.CurrentQuest = 0;
		CGame.GameStatus.bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = true;
	}

	private static void move(int from, boolean standing, int key) {
		CGame.Room = from;
		if (standing) CGame.Vika.SetUp();
		else CGame.Vika.SetDown();
		if (key == Phone.LEFT) game.MoveToLeftRoom();
		else game.MoveToRightRoom();
	}

	@Test
	public void everyDoorLeadsWhereTheHouseSays() {
		for (int[] way : Phone.WAYS) {
			move(way[0], way[3] == 1, way[2]);
			assertEquals("from " + way[0], way[1], CGame.Room);
			// Only entering a corridor (13 to 15) from rooms 1 to 11 leaves Vika standing at Y
			// 108; every other move leaves her down at Y 123.
			boolean toCorridor = way[1] >= 13 && way[0] < 12;
			assertEquals("standing after " + way[0] + ">" + way[1], toCorridor, CGame.Vika.bStandUp);
			assertEquals(toCorridor ? 108 : 123, CGame.Vika.Y);
		}
		for (int[] end : new int[][] {{1, Phone.LEFT}, {4, Phone.LEFT}, {7, Phone.LEFT}, {11, Phone.LEFT}, {3, Phone.RIGHT}, {6, Phone.RIGHT}, {10, Phone.RIGHT}}) {
			move(end[0], false, end[1]);
			assertEquals("a wall of room " + end[0], end[0], CGame.Room);
		}
	}

	@Test
	public void cellarNeedsTheKeyAndQuest24KeepsVikaOutOfTheKitchen() {
		CGameStatus s = CGame.GameStatus;
		s.bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = false;
		move(12, false, Phone.LEFT);
		assertEquals(12, CGame.Room);
		s.bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = true;

		s.CurrentQuest = 24;
		move(2, false, Phone.LEFT);
		assertEquals(2, CGame.Room);
		s.CurrentQuest = 0;
	}

	@Test
	public void anEdgeTakesVikaToTheOtherSideOfTheNextRoomOrStopsHer() {
		CGame.Room = 5;
		CGame.Vika.X = 9;
		game.GoToNearRoom();
		assertEquals(4, CGame.Room);
		// Leaving room 5 by its left edge puts her on the right of room 4, 10 pixels in from x 128
		// once her width is taken off.
		assertEquals(128 - 10 - CGame.Vika.W, CGame.Vika.X);
		CGame.Vika.X = 9;
		game.GoToNearRoom();
		assertEquals("the bath has no left door", 4, CGame.Room);
		assertEquals(10, CGame.Vika.X);
		CGame.Vika.X = 118 - CGame.Vika.W + 1;
		game.GoToNearRoom();
		assertEquals(5, CGame.Room);
		assertEquals(10, CGame.Vika.X);
	}
}
