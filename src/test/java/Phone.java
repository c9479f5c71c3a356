import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless host and presses the phone's keys on
 * the canvas, as a player would. Codes are those of MicroEmulator's default device.
 */
public class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6;
	public static final int KEY_2 = '2', KEY_4 = '4', KEY_5 = '5', KEY_6 = '6', KEY_8 = '8', STAR = '*', POUND = '#';

	/** Starts the MIDlet; the splash is still running when this returns. */
	public static void startMidlet() {
		Headless.main(new String[] {"--appclassloader", "system", "MPN"});
	}

	/** Starts the MIDlet and waits until the splash gives way to the first menu. */
	public static void start() {
		startMidlet();
		waitMenu();
	}

	/**
	 * Starts the MIDlet with a saved game, written through CGameStatus.SaveGame while the splash
	 * runs, as a game paused before a restart leaves it. The resume menu shows when this returns.
	 */
	public static void startFrom(Consumer<CGameStatus> setup) {
		startMidlet();
		restartFrom(setup);
		waitMenu();
	}

	/**
	 * Writes a saved game through CGameStatus.SaveGame, then leaves the game as a restart does: a
	 * new CGameStatus, no mode kept for the task screen, and the arcade's first pace.
	 */
	public static void restartFrom(Consumer<CGameStatus> setup) {
		CGame.Vika = new CVika();
		CGameStatus save = new CGameStatus();
		save.NewGame();
		setup.accept(save);
		save.SaveGame();
		CGame.GameStatus = new CGameStatus();
		CGame.OldGameType = 0;
		CGameStatus.TIME_TO_NEWLINE = 100;
	}

	/** Starts the MIDlet and a new game. */
	public static void play() {
		start();
		newGame();
	}

	/** Starts a new game from the main menu and dismisses the control help. */
	public static void newGame() {
		choose("ИГРАТЬ");
		waitFor(() -> CGame.bRunning && CMenu.Game.bLoadRoom && !"".equals(status().ShowText), 10000);
		press('0');
	}

	/** Chooses ПРОДОЛЖИТЬ and waits until the saved room is loaded. */
	public static void resume() {
		choose("ПРОДОЛЖИТЬ");
		waitFor(() -> CGame.bRunning && CMenu.Game.bLoadRoom, 10000);
	}

	public static CGameStatus status() {
		return CMenu.Game.GameStatus;
	}

	/**
	 * The doors of the house: from, to, the key that leads there, and whether Vika must stand at
	 * the doors (1) or stand down (0) in a corridor, or -1.
	 */
	public static final int[][] WAYS = {
		{1, 2, RIGHT, -1}, {2, 1, LEFT, -1}, {2, 13, RIGHT, -1}, {3, 13, LEFT, -1}, {4, 5, RIGHT, -1},
		{5, 4, LEFT, -1}, {5, 14, RIGHT, -1}, {6, 14, LEFT, -1}, {7, 8, RIGHT, -1}, {8, 7, LEFT, -1},
		{8, 15, RIGHT, -1}, {9, 15, LEFT, -1}, {9, 10, RIGHT, -1}, {10, 9, LEFT, -1}, {11, 12, RIGHT, -1},
		{12, 11, LEFT, -1}, {12, 13, RIGHT, -1}, {13, 2, LEFT, 1}, {13, 3, RIGHT, 1}, {13, 12, LEFT, 0},
		{13, 14, RIGHT, 0}, {14, 5, LEFT, 1}, {14, 6, RIGHT, 1}, {14, 13, LEFT, 0}, {14, 15, RIGHT, 0},
		{15, 8, LEFT, 1}, {15, 14, LEFT, 0}, {15, 9, RIGHT, -1}};

	/** Walks Vika from the room she is in to the next one, stepping up or down in a corridor first. */
	public static void go(int to) {
		for (int[] way : WAYS) {
			if (way[0] != CGame.Room || way[1] != to) continue;
			CVika vika = CGame.Vika;
			if (way[3] == 1 && !vika.bStandUp) hold(UP, () -> vika.bStandUp, 3000);
			if (way[3] == 0 && vika.bStandUp) {
				if (vika.X <= 20) hold(RIGHT, () -> vika.X > 20, 3000);
				hold(DOWN, () -> !vika.bStandUp, 3000);
			}
			hold(way[2], () -> CGame.Room == to && CMenu.Game.bLoadRoom, 8000);
			return;
		}
		throw new AssertionError("no door from room " + CGame.Room + " to " + to);
	}

	/** Walks Vika in front of the first object of this type and presses FIRE. */
	public static void act(int type) {
		CGameObject object = CGame.FindObject(type);
		int centre = object.X + 22;
		CVika vika = CGame.Vika;
		if (Math.abs(vika.X + vika.W / 2 - centre) >= 15)
			hold(vika.X + vika.W / 2 > centre ? LEFT : RIGHT, () -> Math.abs(vika.X + vika.W / 2 - centre) < 15, 5000);
		press(FIRE);
	}

	/**
	 * Plays the arcade as a player would, until the condition holds: fills the nearest hole of the
	 * bottom row, moving to its column and throwing a heart.
	 */
	public static void playArcade(BooleanSupplier until, long timeout) {
		CGameStatus s = status();
		CVika vika = CGame.Vika;
		long end = System.currentTimeMillis() + timeout;
		while (!until.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("arcade not done after " + timeout + " ms");
			int target = -1;
			for (int x = 0; s.H > 0 && x < CGameStatus.SIZE_ARCADE; x++)
				if (s.masHeart[0][x] == 0 && (target < 0 || Math.abs(x - vika.PosX) < Math.abs(target - vika.PosX))) target = x;
			if (!"".equals(s.ShowText) || target < 0 || CGameStatus.GameType != 2) {
				sleep(20);
			} else if (target != vika.PosX) {
				int from = vika.PosX;
				hold(target < from ? LEFT : RIGHT, () -> vika.PosX != from, 2000);
			} else {
				long thrown = vika.TimeStartBrosok;
				hold(FIRE, () -> vika.TimeStartBrosok != thrown, 2000);
			}
		}
	}

	private static int[] pixels(Image image) {
		int[] px = new int[128 * 128];
		image.getRGB(px, 0, 128, 0, 0, 128, 128);
		return px;
	}

	/** Whether the game paints the task screen with this task. */
	public static boolean showsTask(String task) {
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

	public static void waitMenu() {
		waitFor(() -> !CMenu.bAlive && CMenu.m_Status != CMenu.MENU_STATUS_LOGO, 10000);
	}

	/** Presses and releases a key, holding it long enough for the game's 20 ticks a second. */
	public static void press(int key) {
		MPN.Menu.keyPressed(key);
		sleep(150);
		MPN.Menu.keyReleased(key);
		sleep(100);
	}

	/** Holds a key until the condition holds. */
	public static void hold(int key, BooleanSupplier until, long timeout) {
		MPN.Menu.keyPressed(key);
		try {
			waitFor(until, timeout);
		} finally {
			MPN.Menu.keyReleased(key);
			sleep(100);
		}
	}

	/** Presses keys in the menu until the entry with this text is selected, then FIRE. */
	public static void choose(String entry) {
		for (int i = 0; i < 6 && !entry.equals(menu()[selected()]); i++) press(DOWN);
		press(FIRE);
	}

	public static void waitFor(BooleanSupplier condition, long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + timeout + " ms");
			sleep(20);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static String[] menu() {
		return (String[]) field("m_MenuText");
	}

	public static int selected() {
		return (Integer) field("m_CurrentSelMenu");
	}

	private static Object field(String name) {
		try {
			Field f = CMenu.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
