import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 10: * shows the current task, in the house and in the arcade, and any key goes back. */
public class TaskTest {
	private static int[] pixels(Image image) {
		int[] px = new int[128 * 128];
		image.getRGB(px, 0, 128, 0, 0, 128, 128);
		return px;
	}

	/** Whether the game paints the task screen with this task. */
	private static boolean showsTask(String task) {
		// The host paints at the same time through CFont's shared state, so a clash is tried again.
		for (int i = 0; i < 5; i++) {
			Image expected = Image.createImage(128, 128);
			Graphics g = expected.getGraphics();
			g.setColor(0xc9a760);
			g.fillRect(0, 0, 128, 128);
			MPN.drawStringImage(g, "Задание", 64, 10, Graphics.HCENTER | Graphics.VCENTER);
			CFont.drawBigStringImage(g, task, 5, 20, 118, 20, 101);
			Image shown = Image.createImage(128, 128);
			CMenu.Game.paint(shown.getGraphics());
			if (Arrays.equals(pixels(expected), pixels(shown))) return true;
		}
		return false;
	}

	@Test
	public void starShowsTheTaskAndAnyKeyReturns() {
		Phone.startFrom(s -> {
			CGame.Room = 6;
			s.CurrentQuest = 17;
			s.bQuest17_ПОКАЗ_ТЕКСТА = true;
		});
		Phone.resume();
		Phone.press(Phone.STAR);
		assertEquals(CGameStatus.GAMETYPE_SHOW_TASK, CGameStatus.GameType);
		assertTrue(showsTask("Найдите Максима Викторовича"));
		Phone.press(Phone.KEY_6);
		assertEquals(CGameStatus.GAMETYPE_QUEST, CGameStatus.GameType);

		Phone.waitFor(() -> CGameStatus.GameType == CGameStatus.GAMETYPE_ARCADA, 10000);
		Phone.press(Phone.STAR);
		assertEquals(CGameStatus.GAMETYPE_SHOW_TASK, CGameStatus.GameType);
		assertTrue(showsTask("Сотрите необходимое количество линий"));
		Phone.press(Phone.FIRE);
		assertEquals(CGameStatus.GAMETYPE_ARCADA, CGameStatus.GameType);
	}
}
