import static org.junit.Assert.*;

import org.junit.Test;

/** Job 12: the whole story, from the first quest through both arcades to the final scene. */
public class StoryTest {
	/**
	 * What the player does: a number walks to that room, =N waits for quest N, w, c, f and t act
	 * at the window, the chest, the fridge and the TV, A plays the arcade.
	 */
	private static final String STORY =
		"14 6 w 14 15 9 w 15 8 w 7 w 8 15 14 13 2 w 1 w 2 13 14 5 =2 "
		+ "14 6 14 15 9 15 =3 14 13 2 13 =4 14 15 8 7 8 =6 15 14 13 12 13 =7 14 5 4 5 =8 "
		+ "14 13 12 11 c 12 =9 13 2 1 f 2 =10 13 14 6 14 =11 15 9 10 9 =12 15 14 13 2 =13 t =14 13 =15 "
		+ "14 15 8 7 8 =16 15 14 13 2 13 =17 14 6 A =20 14 =21 13 12 11 c 12 =22 13 14 5 4 5 =23 "
		+ "14 13 12 11 c 12 =24 13 2 13 3 13 =25 2 1 2 =26 13 14 15 8 15 =27 14 13 12 11 c 12 =28 "
		+ "13 14 15 8 7 8 =29 15 14 13 2 1 f 2 13 =30 3 A";

	private static void step(CGameStatus s, String step) {
		if (step.startsWith("=")) {
			Phone.waitFor(() -> s.CurrentQuest == Integer.parseInt(step.substring(1)), 10000);
		} else if (step.equals("A")) {
			Phone.waitFor(() -> CGameStatus.GameType == CGameStatus.GAMETYPE_ARCADA, 15000);
			Phone.playArcade(() -> CGameStatus.GameType != CGameStatus.GAMETYPE_ARCADA, 300000);
			Phone.sleep(200);
			Phone.waitFor(() -> CMenu.Game.bLoadRoom, 3000);
		} else if ("wcft".contains(step)) {
			Phone.act(new int[] {1, 30, 3, 8}["wcft".indexOf(step)]);
		} else {
			Phone.go(Integer.parseInt(step));
		}
	}

	@Test
	public void theStoryRunsFromTheFirstQuestToTheFinalScene() {
		Phone.play();
		CGameStatus s = Phone.status();
		String[] steps = STORY.split(" ");
		for (int i = 0; i < steps.length; i++) {
			try {
				step(s, steps[i]);
			} catch (AssertionError e) {
				throw new AssertionError("step " + i + " (" + steps[i] + ") in room " + CGame.Room + " on quest " + s.CurrentQuest, e);
			}
		}
		assertEquals(CGameStatus.GAMETYPE_FINALS, CGameStatus.GameType);
		Phone.press(Phone.FIRE);
		assertEquals("keys wait 5 s", CGameStatus.GAMETYPE_FINALS, CGameStatus.GameType);
		Phone.waitFor(() -> System.currentTimeMillis() - CGameStatus.TimeStartShowFinal > 5000, 6000);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> CMenu.m_Status == CMenu.MENU_STATUS_MAIN && !CGame.bRunning, 3000);
		assertFalse("the save is deleted", CGameStatus.HasSaveGame());
	}
}
