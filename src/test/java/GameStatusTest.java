/*
 * Calls CGameStatus directly on the shared status of one CGame, built after the MIDlet starts. All
 * tests share and overwrite that one object, so each sets the state it relies on. The tests cover
 * the save round trip, quest 1's window rule, shortcuts in quests 10 to 13 and 29, and the arcade
 * field's NewLine, DelLine and AddHeart.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of CGameStatus: the save game, quest steps off the story's path, windows and the arcade. */
public class GameStatusTest {
	static CGame game;
	static CGameStatus s;

	@BeforeClass
	public static void start() {
		Phone.start();
		game = new CGame();
		s = CGame.GameStatus;
	}

	/** Enters a room the way the game does, then runs one tick of the quest. */
	private static void enter(int room) {
		game.loadRoom(room);
		s.Action(game);
	}

	@Test
	public void saveAndLoadRoundTrip() {
		s.NewGame();
		CGame.Room = 11;
		s.CurrentQuest = 23;
		s.MasStatusWindow[2] = CGameStatus.WINDOW_OPEN;
		CGame.Vika.X = 33;
		// Standing is saved too: after loading, Y must be 108 and bStandUp true.
		CGame.Vika.SetUp();
		s.DenShowIdRoom = 2;
		s.DenX = 70;
		s.KsY = 118;
		s.bQuest8_СУНДУК = true;
		s.bQuest29_ПОКАЗ_ТЕКСТА_1 = true;
		s.bEndQuest30 = true;
		s.SaveGame();
		assertTrue(CGameStatus.HasSaveGame());

		s.NewGame();
		CGame.Vika.X = 0;
		s.DenShowIdRoom = s.DenX = s.KsY = 0;
		s.bQuest8_СУНДУК = s.bQuest29_ПОКАЗ_ТЕКСТА_1 = s.bEndQuest30 = false;
		s.LoadGame();
		assertEquals(11, CGame.Room);
		assertEquals(23, s.CurrentQuest);
		assertEquals(CGameStatus.WINDOW_OPEN, s.MasStatusWindow[2]);
		assertEquals(CGameStatus.WINDOW_NO, s.MasStatusWindow[3]);
		assertEquals(33, CGame.Vika.X);
		assertEquals(108, CGame.Vika.Y);
		assertTrue(CGame.Vika.bStandUp);
		assertEquals(2, s.DenShowIdRoom);
		assertEquals(70, s.DenX);
		assertEquals(118, s.KsY);
		assertTrue(s.bQuest8_СУНДУК && s.bQuest29_ПОКАЗ_ТЕКСТА_1 && s.bEndQuest30);

		s.DeleteGame();
		assertFalse(CGameStatus.HasSaveGame());
	}

	@Test
	public void questOneEndsInRoomFiveOnlyWithEveryWindowOpen() {
		s.NewGame();
		s.Action(game);
		assertFalse(s.AllWindowOpen());
		// Opens the windows of rooms 1, 2, 6, 7 and 8 by calling WindowAction from each room; room
		// 9's window is left shut.
		for (int room : new int[] {1, 2, 6, 7, 8}) {
			CGame.Room = room;
			s.WindowAction();
		}
		assertFalse(s.AllWindowOpen());
		// Entering room 5 through corridor 14 does not end quest 1 while any window is still shut.
		enter(14);
		enter(5);
		assertEquals("room 9 is still shut", 1, s.CurrentQuest);
		CGame.Room = 9;
		s.WindowAction();
		assertTrue("rooms with no window count as open", s.AllWindowOpen());
		enter(14);
		assertEquals(1, s.CurrentQuest);
		enter(5);
		assertEquals(2, s.CurrentQuest);
		// WindowAction toggles, so a second call in room 9 shuts its window again.
		CGame.Room = 9;
		s.WindowAction();
		assertFalse(s.AllWindowOpen());
	}

	@Test
	public void shortcutsOfQuestsTenAndTwelve() {
		s.CurrentQuest = 10;
		s.bQuest10_ПОКАЗ_ТЕКСТА = false;
		enter(10);
		assertEquals("room 10 before room 6 skips to quest 11", 11, s.CurrentQuest);
		assertTrue(s.ShowText.startsWith("Кошмар!"));
		enter(9);
		assertEquals(12, s.CurrentQuest);

		// In quest 12, room 8 only shows a message; room 15 then moves on to quest 13 and turns
		// the TV on.
		enter(8);
		assertEquals("Странно! Дениса нет. Наверное он в гостиной.", s.ShowText);
		assertEquals(12, s.CurrentQuest);
		enter(15);
		assertEquals(13, s.CurrentQuest);
		assertTrue(s.bQuest13_ТЕЛЕВИЗОР);
	}

	@Test
	public void questTwentyNineWaitsForTheFridgeBeforeTheHint() {
		s.CurrentQuest = 29;
		s.bQuest29_ПОКАЗ_ТЕКСТА = s.bQuest29_ПОКАЗ_ТЕКСТА_1 = false;
		s.HideText();
		enter(2);
		enter(13);
		assertEquals("", s.ShowText);
		assertEquals(29, s.CurrentQuest);
		s.OpenHolod();
		enter(2);
		assertTrue(s.bQuest29_ПОКАЗ_ТЕКСТА_1);
		enter(13);
		assertEquals(30, s.CurrentQuest);
	}

	/** Sets rows of the arcade field, bottom row first. */
	private static void field(int[]... rows) {
		s.masHeart = new int[10][CGameStatus.SIZE_ARCADE];
		for (int i = 0; i < rows.length; i++) s.masHeart[i] = rows[i].clone();
		s.H = rows.length;
	}

	@Test
	public void newLineAddsARowWithAHoleUntilTheFieldIsFull() {
		field();
		for (int i = 0; i < 200; i++) {
			// Resets H at 9, so each of the 200 calls adds a row and every new row can be checked.
			if (s.H == 9) s.H = 0;
			int h = s.H;
			s.NewLine();
			assertEquals(h + 1, s.H);
			int sum = 0;
			for (int v : s.masHeart[h]) sum += v;
			assertTrue("a new row is never full", sum < CGameStatus.SIZE_ARCADE);
		}
		s.H = 9;
		s.NewLine();
		assertEquals("the last row stays free", 9, s.H);
	}

	@Test
	public void delLineRemovesOnlyAFullRowOfLandedHearts() {
		// In these rows 1 marks a landed heart and 2 a flying one; the bottom row is full but
		// holds a 2.
		field(new int[] {1, 1, 1, 2, 1, 1, 1}, new int[] {0, 1, 0, 0, 0, 0, 1});
		s.TotalLine = 0;
		s.DelLine(0);
		assertEquals("a flying heart keeps the row", 2, s.H);
		s.masHeart[0][3] = 1;
		// Clearing a row takes one off TIME_TO_NEWLINE, and the row above drops down to index 0.
		int newLine = CGameStatus.TIME_TO_NEWLINE;
		s.DelLine(0);
		assertEquals(1, s.H);
		assertEquals(1, s.TotalLine);
		assertEquals(newLine - 1, CGameStatus.TIME_TO_NEWLINE);
		assertArrayEquals(new int[] {0, 1, 0, 0, 0, 0, 1}, s.masHeart[0]);
	}

	@Test
	public void addHeartLandsUnderTheFirstHeartOrPushesTheRowsUp() {
		int[] empty = {0, 0, 0, 0, 0, 0, 0};
		// Row 0 is the bottom. In column 1 the top row holds a 3, so the new heart (4) stops just
		// under it, in row 1.
		field(empty, empty, new int[] {0, 3, 0, 0, 0, 0, 0});
		CGame.Vika.PosX = 1;
		s.AddHeart();
		assertEquals(4, s.masHeart[1][1]);
		assertEquals("the heart it hits has landed", 1, s.masHeart[2][1]);

		CGame.Vika.PosX = 5;
		s.AddHeart();
		assertEquals("an empty column fills from the top", 4, s.masHeart[2][5]);

		// Column 0's bottom cell is taken, so the new heart goes into a new bottom row and the old
		// rows shift up by one.
		field(new int[] {1, 1, 0, 0, 0, 0, 0});
		CGame.Vika.PosX = 0;
		s.AddHeart();
		assertEquals("a full bottom cell pushes every row up", 2, s.H);
		assertArrayEquals(new int[] {4, 0, 0, 0, 0, 0, 0}, s.masHeart[0]);
		assertArrayEquals(new int[] {1, 1, 0, 0, 0, 0, 0}, s.masHeart[1]);
		// The 4 placed just before becomes 1 when the next heart pushes it up to row 1.
		s.AddHeart();
		assertEquals("a flying bottom heart lands and pushes too", 3, s.H);
		assertEquals(1, s.masHeart[1][0]);
	}
}
