/*
 * Holds one placed room object (its type, position and image index) and paints it from a shared
 * image array. The constructor replaces a closed chest lid or closed fridge with the open form
 * when the matching quest flag is already set. It also marks the object's image in
 * CGame.bNeedPics, so objects are built before LoadImage reads those flags to load only the marked
 * pictures. paint rechecks quest and window state on every call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CGameObject {
	public final static int 
	STATUS_ОКНО_ОТКРЫТО=1,
	STATUS_ОКНО_ЗАКРЫТО=2,


	STATUS_СУНДУК_ОТКРЫТ=1,
	STATUS_СУНДУК_ЗАКРЫТ=2;


	public final static byte
	Id_ОКНО=1,
	Id_ХОЛОДИЛЬНИК_ОТКРЫТ=2,
	Id_ХОЛОДИЛЬНИК_ЗАКРЫТ=3,
	Id_КУХОННЫЙ_СТОЛ=4,
	Id_КУХОННЫЙ_СТУЛ_ЛЕВЫЙ=5,
	Id_КУХОННЫЙ_СТУЛ_ПРАВЫЙ=6,
	Id_ДИВАН=7,
	Id_ТВ=8,
	Id_СВЕТИЛЬНИК=9,
	Id_ШТОРЫ=10,
	Id_ВАЗА=11,
	Id_ШКАФ_БОЛЬШОЙ=12,
	Id_КРЕСЛО_МАЛЕНЬКОЕ=13,
	Id_ВЕШАЛКА=14,
	Id_ВАННАЯ=15,
	Id_КУСОК_ШТОР=16,
	Id_РАКОВИНА=17,
	Id_ПОЛОТЕНЦЕ=18,
	Id_КРОВАТЬ=19,
	Id_РОЗЕТКА=20,
	Id_ШКАФ_В_СТЕНЕ=21,
	Id_КРЕСЛО=22,
	Id_КНИГИ=23,
	Id_СТОЛ_РАБОЧИЙ=24,
	Id_МЕДВЕДЬ=25,
	Id_ВИННЫЙ_ШКАФ=26,
	Id_ВИННАЯ_ПОЛКА=27,
	Id_СУНДУК=28,
	Id_КРЫШКА_ОТКРЫТАЯ_СУНДУКА=29,
	Id_КРЫШКА_ЗАКРЫТАЯ_СУНДУКА=30,



	Id_ЛЕСТНИЦА_ВНИЗ_МАЛЕНЬКАЯ=31,
	Id_ЛЕСТНИЦА_ВВЕРХ_МАЛЕНЬКАЯ=32,
	Id_ЛЕСТНИЦА_ВНИЗ_БОЛЬШАЯ=33,
	Id_ЛЕСТНИЦА_ВВЕРХ_БОЛЬШАЯ=34,
	Id_ТАБЛИЧКА_1_ЭТАЖ=35,
	Id_ТАБЛИЧКА_2_ЭТАЖ=36,
	Id_ТАБЛИЧКА_3_ЭТАЖ=37,
	Id_ТАБЛИЧКА_ВИННЫЙ_ПОГРЕБ=38;

	public static Image[] ObjectImage;

	public int X;
	public int Y, Type, IndexImage;
	public int Status;

	public CGameObject(int type, int x, int y) {
		Type = type;
		X = x;
		Y = y;
		// The open lid sits 2 left and 8 up from the closed one; the open fridge sits 4 up.
		if (Type==Id_КРЫШКА_ЗАКРЫТАЯ_СУНДУКА && CGame.GameStatus.bQuest8_СУНДУК)
		{
			Type=Id_КРЫШКА_ОТКРЫТАЯ_СУНДУКА;
			X-=2;
			Y-=8;
		}
		if (Type==Id_ХОЛОДИЛЬНИК_ЗАКРЫТ && CGame.GameStatus.bQuest9_ХОЛОДИЛЬНИК)
		{
			Type=Id_ХОЛОДИЛЬНИК_ОТКРЫТ;
			Y-=4;
		}
		SetType();
		CGame.bNeedPics[IndexImage]=true;
	}
	public void SetType() {
		switch (Type) {
			case Id_ОКНО: IndexImage = 2; break;
			case Id_ХОЛОДИЛЬНИК_ОТКРЫТ: IndexImage = 1; break;
			case Id_ХОЛОДИЛЬНИК_ЗАКРЫТ: IndexImage = 0; break;
			case Id_КУХОННЫЙ_СТОЛ: IndexImage = 3; break;
			case Id_КУХОННЫЙ_СТУЛ_ЛЕВЫЙ: IndexImage = 4; break;
			case Id_КУХОННЫЙ_СТУЛ_ПРАВЫЙ: IndexImage = 5; break;
			// Ids 1 to 6 are mapped one by one, and every other id uses image Type-1, so
			// Id_ТАБЛИЧКА_ВИННЫЙ_ПОГРЕБ (38) uses image 37.
			default: IndexImage = Type - 1; break;
		}
	}

	public static void LoadImage() {
		try {
			ObjectImage = new Image[45];
			if (CGame.bNeedPics==null)
				CGame.bNeedPics=new boolean[45];
			// both fridge images are needed together
			if (CGame.bNeedPics[0])
				CGame.bNeedPics[1]=true;
			else
			if (CGame.bNeedPics[1])
				CGame.bNeedPics[0]=true;

				// Image 38 is the tile stacked over closed windows. Images 28 and 29 are the two
				// lid images that paint switches between (ids 29 and 30 minus one), so all three
				// are always loaded.
				CGame.bNeedPics[38]=true;
					CGame.bNeedPics[29]=true;
				CGame.bNeedPics[28]=true;

			MPN.loadImageRes(ObjectImage, CGame.bNeedPics,"/128/pics");
		} catch (Exception ex) {ex.printStackTrace();}
	}

	public void paint(Graphics g) {
		try {
			if (Type==Id_ТВ) {
				g.drawImage(ObjectImage[IndexImage], X, Y, Graphics.TOP | Graphics.LEFT);
				// Until bQuest13_ТЕЛЕВИЗОР is set, a black 20x20 square covers part of the TV
				// image at offset (8,22).
				if (!CGame.GameStatus.bQuest13_ТЕЛЕВИЗОР) {
					g.setColor(0);
					g.fillRect(X+8, Y+22, 20, 20);
				}
			} else {
				// The open lid is drawn from the origin the constructor gives it, (-2,-8) off.
				int dx=0, dy=0;
				if (Type==Id_КРЫШКА_ЗАКРЫТАЯ_СУНДУКА)
				{
					if (CGame.GameStatus.bQuest8_СУНДУК)
					{
							IndexImage=Id_КРЫШКА_ОТКРЫТАЯ_СУНДУКА-1;
							dx=-2; dy=-8;
					}
					if (!CGame.GameStatus.bQuest8_СУНДУК)
								IndexImage=Id_КРЫШКА_ЗАКРЫТАЯ_СУНДУКА-1;
				}

				g.drawImage(ObjectImage[IndexImage], X+dx, Y+dy, Graphics.TOP | Graphics.LEFT);
				// A closed window in the current room is covered by 14 copies of image 38, spaced
				// 5 pixels apart from Y and starting 2 left of X.
				if(	Type==Id_ОКНО && 
						CGame.GameStatus.MasStatusWindow[CGame.Room]==STATUS_ОКНО_ЗАКРЫТО)
					{
						
						for(int i=0;i<14;i++)
							g.drawImage(ObjectImage[38], X-2, Y+i*5, 
								Graphics.TOP | Graphics.LEFT);
				}
			}
		} catch (Exception ex) { }
	}
}
