/*
 * Resumes a save in room 6 on quest 17, with its text already shown, and waits for the arcade. It
 * checks moving between columns by arrows and digits, and that a thrown heart adds one to its
 * column. It checks that * shows the task screen and FIRE leaves it, that played rows count as
 * cleared, and that an overfull field starts the round over.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 13: the arcade's columns, throws, cleared rows and overfull field. */
public class ArcadeTest {
	/**
	 * Counts the nonzero cells of one column over the H filled rows only; rows at index H and
	 * above are not looked at.
	 */
	private static int hearts(CGameStatus s, int column) {
		int n = 0;
		for (int row = 0; row < s.H; row++) if (s.masHeart[row][column] != 0) n++;
		return n;
	}

	@Test
	public void columnsThrowsClearedRowsAndAnOverfullField() {
		Phone.startFrom(s -> {
			CGame.Room = 6;
			s.CurrentQuest = 17;
			s.bQuest17_ПОКАЗ_ТЕКСТА = true;
		});
		Phone.resume();
		CGameStatus s = Phone.status();
		CVika vika = CGame.Vika;
		Phone.waitFor(() -> CGameStatus.GameType == CGameStatus.GAMETYPE_ARCADA, 10000);
		assertEquals(20, s.NeedLine);
		Phone.waitFor(() -> "".equals(s.ShowText), 5000);

		Phone.hold(Phone.RIGHT, () -> vika.PosX == 1, 2000);
		Phone.hold(Phone.KEY_6, () -> vika.PosX == 2, 2000);
		Phone.hold(Phone.KEY_4, () -> vika.PosX == 1, 2000);
		int before = hearts(s, 1);
		long thrown = vika.TimeStartBrosok;
		Phone.hold(Phone.FIRE, () -> vika.TimeStartBrosok != thrown, 2000);
		assertEquals("a heart is thrown into the column", before + 1, hearts(s, 1));
		Phone.waitFor(() -> s.masHeart[0][1] == 1 || s.masHeart[0][1] == 0, 2000);

		Phone.press(Phone.STAR);
		assertTrue(Phone.showsTask("Сотрите необходимое количество линий"));
		Phone.press(Phone.FIRE);
		assertEquals(CGameStatus.GAMETYPE_ARCADA, CGameStatus.GameType);

		Phone.playArcade(() -> s.TotalLine >= 2, 60000);
		assertEquals(CGameStatus.GAMETYPE_ARCADA, CGameStatus.GameType);
		assertTrue(s.NeedLine - s.TotalLine <= 18);

		// Throws again and again into the same column without moving; the loop stops once
		// TotalLine is reset to 0, or after 12 throws.
		for (int i = 0; i < 12 && s.TotalLine > 0; i++) Phone.press(Phone.FIRE);
		assertEquals("an overfull field starts over", 0, s.TotalLine);
		assertTrue(s.H <= 2);
		assertTrue(s.ShowText.endsWith("стереть 20 линий."));
	}
}
