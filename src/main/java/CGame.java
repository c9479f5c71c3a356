/*
 * Runs the game on its own thread and holds most of the game state in static fields: the current
 * room, the objects placed in it, key flags, tile sizes and images. The room tables and images are
 * shared with the menu, CVika and CGameStatus. run ticks about 20 times a second and picks the
 * input and update calls by GameStatus.GameType, then calls flush so the menu redraws through
 * paint. loadRoom(int) reads a room file into GameObject, sizes its tiles and timestamps the
 * entry. paint reads that state to draw floor, wall bands, objects, people and text.
 * MoveToLeftRoom and MoveToRightRoom encode the house map, and GoToNearRoom triggers them when
 * Vika reaches a screen edge.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CGame extends Thread
{
	public static boolean		bRunning=false;
	public static boolean		bPressButton=false;

	public static boolean		bNewGame=false;

	/**
	 * Time of the current tick, read with System.currentTimeMillis in run.
	 */
	public static long		ВРЕМЯ;
	/**
	 * Number of ticks counted in the last full second; TICKCOUNT counts all ticks since start.
	 */
	public static int 		FPS;
	public static int		TICKCOUNT;
	
	/**
	 * Room ids run from 1 to 15 and index RoomName directly, which is why slot 0 of RoomName is an
	 * empty placeholder.
	 */
	public final static byte ID_КОМНАТА_КУХНЯ		= 1;
	public final static byte ID_КОМНАТА_ГОСТИНАЯ	= 2;
	public final static byte ID_КОМНАТА_ПРИХОЖАЯ	= 3;
	public final static byte ID_ВАННАЯ			    = 4;
	public final static byte ID_СПАЛЬНЯ_ВИКИ		= 5;
	public final static byte ID_КАБИНЕТ_ШАТАЛИНА	= 6;
	public final static byte ID_СПАЛЬНЯ_КСЮШИ		= 7;
	public final static byte ID_СПАЛЬНЯ_ДЕНИСА		= 8;
	
	public final static byte ID_СПАЛЬНЯ_МАШИ		= 9;
	public final static byte ID_СПАЛЬНЯ_ШАТАЛИНА	= 10;
	public final static byte ID_ПОДВАЛ             = 11;
	
	public final static byte ID_КОРИДОР_ПОДВАЛ		= 12;
	public final static byte ID_КОРИДОР_1_ЭТАЖ		= 13;
	public final static byte ID_КОРИДОР_2_ЭТАЖ		= 14;
	
	public final static byte ID_КОРИДОР_3_ЭТАЖ		= 15;

	public static String[] RoomName={"","КУХНЯ","ГОСТИНАЯ","ПРИХОЖАЯ","ВАННАЯ","СПАЛЬНЯ ВИКИ","КАБИНЕТ ШАТАЛИНА","СПАЛЬНЯ КСЮШИ","СПАЛЬНЯ ДЕНИСА","СПАЛЬНЯ МАШИ","СПАЛЬНЯ ШАТАЛИНА","ПОДВАЛ","КОРИДОР ПОДВАЛА","КОРИДОР 1 ЭТАЖ","КОРИДОР 2 ЭТАЖ","КОРИДОР 3 ЭТАЖ"};

	//скины
	public static Image[]				DekorImage;//скины объектов
	public static Image				HeroImage[];

	public static Image				ImgKonst;
	public static Image				ImgMB;
	public static Image				ImgMasha;
	public static Image				ImgDen;
	public static Image				ImgKs;
	public static Image				ImgFilip;
	public static Image				ImgHeart;		//анимация сердец
	public static Image				ImgObject;		//предмет



	/**
	 * Floor band: PolId is the DekorImage index read from the room file, PolCountH its row count,
	 * and Pol_W/Pol_H the tile size set by setSizeObject.
	 */
	public static byte Pol_W,Pol_H,PolId,PolCountH;
	/**
	 * Middle band drawn above the floor, with the same layout as the floor fields.
	 */
	public static byte OB_W,OB_H,OBId,OBCountH;
	/**
	 * Wall band drawn above the middle band, with the same layout as the floor fields.
	 */
	public static byte Oboi_W,Oboi_H,OboiId,OboiCountH;

	public static int			Room;
	
	public static CVika			Vika;
	public static CGameStatus	GameStatus;
//управление
	public static boolean		bPressLeft;
	public static boolean		bPressRight;
	public static boolean		bPressUp;
	public static boolean		bPressDown;
//объекты на карте
	public static CGameObject	GameObject[];
	/**
	 * Number of filled slots at the start of GameObject; slots at or beyond it are not read by the
	 * paint or search loops.
	 */
	public static int 			GameObjectCount;
	
	/**
	 * False while a room is being switched, so paint shows the plain name card instead of the
	 * room; set true only at the end of loadRoom(int).
	 */
	public boolean 				bLoadRoom;
	/**
	 * Entry time of the last room, used only by the first-quest control hint to time its 7 second
	 * display; paint resets it to 0 once the room has been drawn.
	 */
	public long					TimeLoadRoom;

	public static int POS_OBJECT_X;
	public static int POS_OBJECT_Y;

	public CGame()
	{
		// The object table has 25 fixed slots; AddObject fills them in order without growing the
		// array.
		GameObject=new CGameObject[25];
		GameObjectCount=0;
		Vika=new CVika();
		GameStatus=new CGameStatus();
		// Vika and GameStatus are created first because the image loader also calls
		// Vika.loadImage.
		LoadGameImage();
	}
	
	public void DeleteAllObject()
	{
		// Nulls only the used slots so the old room's objects can be collected; the array itself
		// is kept.
		for (int i=0;i<GameObjectCount;i++)GameObject[i]=null;
		GameObjectCount=0;
	}
	
	public void ChangeObject(int Index,int NewType)
	{
		// SetType is called after Type changes so the object can refresh whatever it derives from
		// its type.
		GameObject[Index].Type=NewType;
		GameObject[Index].SetType();
	}
	
	public void AddObject(int Type,int x,int y)
	{
		GameObject[GameObjectCount]=new CGameObject(Type,x,y);
		GameObjectCount++;
	}
	
	public boolean IsKoridor(int IdRoom)
	{
		if (IdRoom == 	ID_КОРИДОР_1_ЭТАЖ) return true;
		if (IdRoom == 	ID_КОРИДОР_2_ЭТАЖ) return true;
		if (IdRoom == 	ID_КОРИДОР_3_ЭТАЖ) return true;
        return false;
	}
	
	public static boolean bShowControl=false;

	/**
	 * One flag for each of 40 entries, cleared every time a room file is read; nothing in this
	 * class sets them.
	 */
	public static boolean[] bNeedPics;
    public void paint(Graphics g)
    {
    	// The task screen paints a full beige card and picks the text from CurrentQuest; quest
    	// numbers without a case, such as 18 or 19, leave the text empty.
    	if (GameStatus.GameType == CGameStatus.GAMETYPE_SHOW_TASK) {
    		g.setColor(0xc9a760);
    		g.fillRect(0,0,240,320);
    		MPN.drawStringImage(g,"Задание",64,10,Graphics.HCENTER|Graphics.VCENTER);
    		String sQuest="";
    		switch (GameStatus.CurrentQuest) {
        		case 1:sQuest="Откройте все жалюзи в доме. Для открытия-закрытия нажимайте 5 стоя напротив окна";
        			break;
        		case 2:
        		case 3:
        		case 4:
        		case 5:
        		case 6:
        		case 8:
        		case 9: sQuest="Проверьте оценки у детей";
        			break;
        		case 7:sQuest="Сходите в ванную к Константину за ключом от подвала";
        			break;
        		case 10:
        		case 11:
        		case 17:sQuest="Найдите Максима Викторовича";
        			break;
        		case 12:
        		case 13:
        		case 14:
        		case 15:
        		case 16:sQuest="Помогите Денису исправить двойку по биологии";
        			break;
        		case 20:
        		case 21:
        		case 22:
        		case 23:sQuest="Принесите на кухню бутылку лучшего вина";
        			break;
        		case 24:sQuest="Сходите в прихожую, вроде бы, кто-то пришел";
        			break;
        		case 25:sQuest="Сходите на кухню, убедитесь что с вином все в порядке";
    				break;
        		case 26:sQuest="Сходите в спальню к Денису, проверьте как он себя чувствует"; 
        			break;
        		case 27:
        		case 28:
        		case 29:sQuest="Найдите замену вину";
        			break;
        		case 30:sQuest="Идите в гостиную встречать гостя";
        			break;
    		}
    		// When the task screen was opened from the arcade mode, the arcade goal replaces the
    		// quest text.
    		if (OldGameType == CGameStatus.GAMETYPE_ARCADA) {
    			sQuest="Сотрите необходимое количество линий";
    		}	    		
    		CFont.drawBigStringImage(g,sQuest,5,20,118,CFont.LEFTTOP,CFont.FONT_COOL);
    	} else if (GameStatus.GameType == CGameStatus.GAMETYPE_ARCADA) {
    		paintPol(g);
    		paintOboi(g);
    		Vika.paint(g);
    		GameStatus.paintHeart(g);
    		
    		// The remaining count appears only after the first line is cleared; for example
    		// NeedLine 10 and TotalLine 3 shows "7 осталось".
    		if (GameStatus.TotalLine != 0) {
    			CFont.drawBigStringImage(g,Integer.toString(GameStatus.NeedLine-GameStatus.TotalLine)+" осталось",5,108,118,CFont.LEFTTOP,CFont.FONT_COOL);
    		}
    		paintText(g);
    	} else if (GameStatus.GameType == CGameStatus.GAMETYPE_FINALS) {
    		paintPol(g);
    		paintOboi(g);
    		GameStatus.paintFinal(g);
    	} else {
	    	// The room is drawn once it is loaded, except during quest 1 until the control hint is
	    	// done; every other case falls to the name card branch below.
	    	if (bLoadRoom && !(GameStatus.CurrentQuest == 1 && !bShowControl) ) {
	    		TimeLoadRoom=0;
	    		paintPol(g);
	    		paintOboi(g);
	    		
	    		// In floor corridors, objects are split so the staircases can be drawn over Vika
	    		// when she stands up; other rooms draw every object before her.
	    		if (IsKoridor(Room)) {
	    			paintObject(g);
					paintPeople(g);
					paintText(g);
					paintTempObj(g);
					Vika.paint(g);
					paintNearObject(g);
	    		} else {
		    		paintAllObject(g);
					paintPeople(g);
					paintText(g);
					paintTempObj(g);
					Vika.paint(g);
	    		}
				// The key hints stay for 1.5 seconds after each room entry, timed from
				// TimeStartShowHelp set in loadRoom(int).
				if (System.currentTimeMillis()-TimeStartShowHelp<1500) {
					MPN.drawStringImage(g,"МЕНЮ:#",125,118,Graphics.RIGHT|Graphics.TOP);
					MPN.drawStringImage(g,"ЗАДАНИЕ:*",3,118,Graphics.LEFT|Graphics.TOP);
				}
				// The room name is drawn on a single frame and then cleared, so it flashes only
				// once after entry.
				if (LoadingRoomName != "") {
					if (GameStatus.CurrentQuest != 1) MPN.drawStringImage(g,LoadingRoomName,64,64,Graphics.HCENTER|Graphics.VCENTER);
					LoadingRoomName="";
				}
	    	} else {
	    		g.setColor(0xc9a760);
	    		g.fillRect(0,0,240,320);
	    		if (GameStatus.CurrentQuest == 1 && !bShowControl) {
	    			// During quest 1 the info page stays up until 7 seconds pass after entry or a
	    			// key sets bShowControl in checkInput.
	    			if (System.currentTimeMillis()-TimeLoadRoom>7000 && TimeLoadRoom != 0 ) {
	    				bShowControl=true;
		    		}
		    		if (!bShowControl) {
		    			MPN.Menu.paintInfoPageOne(g);
		    		} else {
		    			MPN.drawStringImage(g,LoadingRoomName,64,64,Graphics.HCENTER|Graphics.VCENTER);
		    			TimeLoadRoom=0;
		    			LoadingRoomName="";
		    		}
	    		} else {
	    			MPN.drawStringImage(g,LoadingRoomName,64,64,Graphics.HCENTER|Graphics.VCENTER);
	    			TimeLoadRoom=0;
	    			LoadingRoomName="";
	    		}
	    	} 
    	}
    }
	public void paintTempObj(Graphics g) {
		// ImgObject is the single item picture set by loadImage; each quest step places it at its
		// own spot, and from quest 25 it appears in the kitchen only.
		if (GameStatus.CurrentQuest == 8 && ImgObject != null) {
			g.drawImage(ImgObject,64,123,Graphics.BOTTOM|Graphics.LEFT);
		}
		if (GameStatus.CurrentQuest == 23 && ImgObject != null) {
			g.drawImage(ImgObject,64,123,Graphics.BOTTOM|Graphics.LEFT);
		}
		if (GameStatus.CurrentQuest >= 25 && ImgObject != null && CGame.Room == ID_КОМНАТА_КУХНЯ) {
			g.drawImage(ImgObject,72,92,Graphics.BOTTOM|Graphics.LEFT);
		}
		if (GameStatus.CurrentQuest == 24 && ImgObject != null && CGame.Room == ID_КОМНАТА_ГОСТИНАЯ) {
			g.drawImage(ImgObject,GameStatus.DenX,GameStatus.DenY,Graphics.BOTTOM|Graphics.LEFT);
		}
		if (GameStatus.CurrentQuest == 9 && ImgObject != null) {
			g.drawImage(ImgObject,50,123,Graphics.BOTTOM|Graphics.LEFT);
		}
	}
	public void paintPol(Graphics g)
    {
		// Draws PolCountH+1 rows at a fixed 12 px pitch from the bottom; the column count adds one
		// so a partial tile covers the right edge, for example 128/16+1 = 9 tiles.
		for (int j=0;j<=PolCountH;j++){
			for (int i=0;i<MPN.SCREEN_W/Pol_W+1;i++)
			{
				g.drawImage(DekorImage[PolId],i*Pol_W,MPN.SCREEN_H-12*j,Graphics.BOTTOM|Graphics.LEFT);
			}
		}
    	// With two floor rows, Pol_H becomes 14 after drawing, which lifts the wall bands that
    	// paintOboi draws next; setSizeObject restores the image height on the next room load.
    	if (PolCountH==2) {
    		Pol_H=14;
    	}
	}
	public void paintOboi(Graphics g)
	{
		for (int j=0;j<OBCountH;j++)
		{
			for (int i=0;i<MPN.SCREEN_W/OB_W+1;i++)
			{
				// Middle rows start above a floor offset of Pol_H*PolCountH and stack upward by
				// OB_H each.
				g.drawImage(DekorImage[OBId],i*OB_W,MPN.SCREEN_H-OB_H*j-Pol_H*PolCountH,Graphics.BOTTOM|Graphics.LEFT);
			}
		}
		for (int j=0;j<OboiCountH;j++)
		{
			for (int i=0;i<MPN.SCREEN_W/Oboi_W+1;i++)
			{
				// Wall rows stack above both the floor offset and the full middle band, so the
				// three bands never overlap when the counts match the file.
				g.drawImage(DekorImage[OboiId],i*Oboi_W,MPN.SCREEN_H-Oboi_H*j-OB_H*OBCountH-Pol_H*PolCountH,Graphics.BOTTOM|Graphics.LEFT);
			}
		}
	}
	
	public void paintAllObject(Graphics g)
	{
		for (int i=0;i<GameObjectCount;i++)
		{
			GameObject[i].paint(g);
		}
	}
	public void paintObject(Graphics g)
	{
		for (int i=0;i<GameObjectCount;i++)
		{
			// When Vika stands up in a corridor, only the floor signs are drawn here; the stairs
			// are painted after her by paintNearObject.
			if (!Vika.bStandUp)	GameObject[i].paint(g);
			else {
				if (GameObject[i].Type == CGameObject.Id_ТАБЛИЧКА_1_ЭТАЖ) GameObject[i].paint(g);
				if (GameObject[i].Type == CGameObject.Id_ТАБЛИЧКА_2_ЭТАЖ) GameObject[i].paint(g);
				if (GameObject[i].Type == CGameObject.Id_ТАБЛИЧКА_3_ЭТАЖ) GameObject[i].paint(g);
			}
		}
	}
	public void paintNearObject(Graphics g)
	{
		// Staircases are drawn only when Vika stands up, and this call comes after Vika.paint so
		// they cover her.
		if (!Vika.bStandUp)	return;
		else {
			for (int i=0;i<GameObjectCount;i++)
			{
				if (GameObject[i].Type == CGameObject.Id_ЛЕСТНИЦА_ВВЕРХ_БОЛЬШАЯ) GameObject[i].paint(g);
				if (GameObject[i].Type == CGameObject.Id_ЛЕСТНИЦА_ВВЕРХ_МАЛЕНЬКАЯ) GameObject[i].paint(g);
				if (GameObject[i].Type == CGameObject.Id_ЛЕСТНИЦА_ВНИЗ_БОЛЬШАЯ) GameObject[i].paint(g);
				if (GameObject[i].Type == CGameObject.Id_ЛЕСТНИЦА_ВНИЗ_МАЛЕНЬКАЯ) GameObject[i].paint(g);
			}
		}
	}

	public static void loadImage(String file){

        try
        {	ImgObject = Image.createImage("/128/"+file);
        }
        catch (Exception ex){//create exception
        	ex.printStackTrace();
        }
		
	}
	public static void LoadGameImage(){
	        // Twenty slots are allocated but only 0 to 9 are filled, so room files must name ids
	        // in that range for setSizeObject and the paint loops.
	        DekorImage = new Image[20];
	        try
	        {	DekorImage[0] = Image.createImage("/128/pol0.png");//фоновое второстепенное
	        	DekorImage[1] = Image.createImage("/128/pol1.png");//фоновое основное
                DekorImage[2] = Image.createImage("/128/oboi0.png");//фоновое второстепенное над основным (сервант плита унитаз)
	        	DekorImage[3] = Image.createImage("/128/oboi1.png");//фоновое основное (стены)
                DekorImage[4] = Image.createImage("/128/oboi2.png");//фоновое (сверху окаймляющее)
                
                DekorImage[5] = Image.createImage("/128/OB0.png");//объект левый
	        	DekorImage[6] = Image.createImage("/128/OB1.png");//объект средний
	        	DekorImage[7] = Image.createImage("/128/OB1.png");//объект правый
	        	DekorImage[8] = Image.createImage("/128/oboi3.png");//фоновое основное над основным (сверху на объект)
                DekorImage[9] = Image.createImage("/128/oboi4.png");//фоновое основное над основным средний (сверху 2ой слой на объект)

                ImgKonst =  Image.createImage("/128/konst.png");//константин
                ImgMB = Image.createImage("/128/mb.png");
                ImgMasha = Image.createImage("/128/masha.png");
                ImgDen = Image.createImage("/128/den.png");
                ImgKs = Image.createImage("/128/ks.png");
                ImgFilip = Image.createImage("/128/f.png");
                ImgHeart = Image.createImage("/128/h.png");
                
                // Any failed load above jumps to the catch, so the later images, object images and
                // Vika images are then skipped.
                CGameObject.LoadImage();
                Vika.loadImage();
	        }
	        catch (Exception ex){//create exception
	        	ex.printStackTrace();
	        }
	}
	public void UnLoadGameImage()
	{
		// References are nulled so the images can be reclaimed; LoadGameImage must run again
		// before any paint.
		DekorImage[0]=null;//фоновое второстепенное
		DekorImage[1]=null;//фоновое основное
        DekorImage[2]=null;//фоновое второстепенное над основным (сервант плита унитаз)
		DekorImage[3]=null;//фоновое основное (стены)
        DekorImage[4]=null;//фоновое (сверху окаймляющее)
        
        DekorImage[5]=null;//объект левый
		DekorImage[6]=null;//объект средний
		DekorImage[7]=null;//объект правый
		DekorImage[8]=null;//фоновое основное над основным (сверху на объект)
        DekorImage[9]=null;//фоновое основное над основным средний (сверху 2ой слой на объект)
        ImgKonst=null;//константин
        ImgMB=null;
        ImgMasha=null;
        ImgDen=null;
        ImgKs=null;
        ImgFilip=null;
        ImgHeart=null;

        CGameObject.ObjectImage=null;
        
        CVika.ImgVika=null;
	}
    public  void run()
    {
    	int fps=0;
    	long time=System.currentTimeMillis();
    	
    	// A new game resets and saves the status once before the loop starts.
    	if (bNewGame) {
   			GameStatus.NewGame();
   			GameStatus.SaveGame();
    	}

   		bNewGame = false;
    	bRunning = true;
    	
    	MPN.Menu.bShowMenu = false;
    	while(true)
    	{
    		this.yield();
	    	// A new game requested while the loop is idle is handled by re-entering run, which
	    	// repeats the reset and save above; returning afterward keeps the outer call from
	    	// looping too.
	    	if (bNewGame) {
	    		this.yield();
	    		MPN.Menu.bRunGame = true;
	    		bRunning = true;
	    		run();
	    		return;
	    	} 
	    		
	    	while(bRunning){
	    		ВРЕМЯ = System.currentTimeMillis();
	    		// Once a second has passed, the ticks counted in it become FPS and the window
	    		// restarts.
	    		if (ВРЕМЯ - time > 1000)//для вичисления фпс
	    		{
					FPS = fps;
					fps = 0;
					time = ВРЕМЯ;
				}
	    		this.yield();
	    		// A tick runs only when fewer than one per 50 ms have run in this window; for
	    		// example at 300 ms with 5 ticks, 250 < 300 runs the sixth, then 300 < 300 waits.
	    		if (fps * 50 < ВРЕМЯ - time){//здесь находиться непосредственно основной цикл
	    			fps++; TICKCOUNT++;
	    			ВРЕМЯ = System.currentTimeMillis();

        	    	if (GameStatus.GameType == CGameStatus.GAMETYPE_SHOW_TASK) {
        	    		checkInput();	
        	    	}
        	    	if (GameStatus.GameType == CGameStatus.GAMETYPE_QUEST) {
		    			checkInput();
		    			Vika.Move();
		    			// Quest order matters: input sets the key flags, Vika moves, the quest
		    			// logic reacts, then the edge check may switch rooms.
		    			GameStatus.Action(this);
		    			GoToNearRoom();
        	    	}
        	    	if (GameStatus.GameType == CGameStatus.GAMETYPE_ARCADA) {	    	
		    			checkInput();
		    			Vika.MoveArcade();
		    			GameStatus.ActionArcade(this);
        	    	}
        	    	if (GameStatus.GameType == CGameStatus.GAMETYPE_FINALS) {
		    			GameStatus.ActionFinal(this);
		    			checkInput();
        	    	}
	    			if(!MPN.Menu.isShown()) {
	  			  		MPN.Instance.pauseApp();
	    			}
    				// flush asks the menu to redraw, which is how paint gets called on each tick.
    				flush();
	        	}
	    	}
	    }		
    }
    
    public void loadRoom(String name) {
    	// Allocated once on the first room load and only cleared afterward.
    	if (bNeedPics == null) bNeedPics = new boolean[40];
    	for (int i=0;i<bNeedPics.length;i++) bNeedPics[i]=false;
    	DataInputStream dis=null;
    	try {
            dis=new DataInputStream(MPN.Instance.getClass().getResourceAsStream("/128/"+name));
            // The room file starts with six bytes: floor id and rows, middle id and rows, wall id
            // and rows.
            PolId=dis.readByte();//пол второстепенный
            PolCountH=dis.readByte();//кол-во второстепенного пола
            OBId=dis.readByte();//серванты и т.д.
            OBCountH=dis.readByte();//кол-во ряда серваннтов и т.д.
            OboiId=dis.readByte();////обои
            OboiCountH=dis.readByte();//кол-во рядов обоев

            // Then a short count n, followed by n records of three shorts: object type, x and y.
            int n=dis.readShort();
            for (int i=0;i<n;i++)	
            {
   		   		AddObject(dis.readShort(),dis.readShort(),dis.readShort());
    		}
             
    	} catch (Exception ex){//create exception
        } finally {
        	try {
        		// If the stream was never opened, close throws and the inner catch absorbs it.
        		dis.close();
        	} catch (Exception ex) {
        	}
        }
    }

    
    static String LoadingRoomName = "";
    public static long TimeStartShowHelp;
    public static int OldGameType;
    public final static int WHITE=0xFFFFFF;

    public void loadRoom(int r) {
    	// bLoadRoom is cleared first so that any flush during the switch paints the name card
    	// instead of a half loaded room.
    	CMenu.ShowInfoCount++;
    	bLoadRoom=false;
    	if (!CMenu.bShowMenu) {
    		if (GameStatus.GameType == CGameStatus.GAMETYPE_QUEST) {
    			// In quest mode the card shows the new room's name and is held for one second
    			// while other threads run; this is skipped while the menu is open.
    			LoadingRoomName=RoomName[r];
    			long Time=System.currentTimeMillis();
    			flush();
    			while (System.currentTimeMillis()-Time<1000) Thread.yield();
    		}
    	}
    	// Called before Room is updated, so it receives the old room as Room and the new one as r.
    	GameStatus.OnChangeRoom(Room,r,this);
    	Room=r;
    	DeleteAllObject();
    	// Ids below 10 get a leading zero: 5 reads "room_05", 12 reads "room_12".
    	if (r < 10) loadRoom("room_0"+r);
    	else loadRoom("room_"+r);
    	// Tile sizes must be read after the file sets the three band ids.
    	setSizeObject();

    	CGameObject.LoadImage();//устанавливаем изображение;
    	
    	TimeLoadRoom=System.currentTimeMillis();
    	TimeStartShowHelp=System.currentTimeMillis();
    	bLoadRoom=true;
    }
    
    public void setSizeObject() {
    	// Sizes are cast to byte, so tiles must be at most 127 px; wider ones would wrap to
    	// negative values.
    	Pol_W=(byte)DekorImage[PolId].getWidth();
    	Pol_H=(byte)DekorImage[PolId].getHeight();
    	OB_W=(byte)DekorImage[OBId].getWidth();
    	OB_H=(byte)DekorImage[OBId].getHeight();
    	Oboi_W=(byte)DekorImage[OboiId].getWidth();
    	Oboi_H=(byte)DekorImage[OboiId].getHeight();
    }
    
    /**
     * Keys are edge-detected: a flag is set when a bit is on now but was off in OldKeyStatus, and
     * cleared when the bit goes off. OldKeyStatus is updated at the end and on the task screen, so
     * the key that closes the task screen is not read again as a new press.
     */
    public void checkInput() {
		// Any key ends the first-quest control hint and redraws at once.
		if (MPN.Menu.KeyStatus != 0) {		 
			if (!bShowControl) {
				bShowControl=true;
				flush();
				this.yield();
			}	   				
		}

		if (GameStatus.GameType == CGameStatus.GAMETYPE_FINALS) {
			// On the final screen, keys are ignored until its start time is set and for 5 seconds
			// after; any key then deletes the game and returns to the menu.
			if (GameStatus.TimeStartShowFinal == 0) return;
			if (System.currentTimeMillis() - GameStatus.TimeStartShowFinal < 5000) return;

			if (MPN.Menu.KeyStatus != 0) {
				GameStatus.GameType=CGameStatus.GAMETYPE_QUEST;
	        	GameStatus.DeleteGame();
	        	MPN.Instance.ExitToMenu();
			}
			return;
		}
		if (GameStatus.GameType == CGameStatus.GAMETYPE_SHOW_TASK) {
	    	if (MPN.Menu.KeyStatus != 0) {
		 			// Any key leaves the task screen and restores the mode saved when it opened.
		 			GameStatus.GameType=OldGameType;
	    	}
	    	MPN.Menu.OldKeyStatus=MPN.Menu.KeyStatus;
	    	return;
		} 
		// A new star press opens the task screen; clearing KeyStatus without updating OldKeyStatus
		// keeps that same press from closing it on the next tick.
		if (((MPN.Menu.OldKeyStatus & CMenu.STATUS_STAR)==0) && !((MPN.Menu.KeyStatus & CMenu.STATUS_STAR)==0)) {
			OldGameType=GameStatus.GameType;
				GameStatus.GameType=CGameStatus.GAMETYPE_SHOW_TASK;
				MPN.Menu.KeyStatus=0;
		 		return;
		}	 
		if (((MPN.Menu.OldKeyStatus & CMenu.STATUS_FIRE)==0) && !((MPN.Menu.KeyStatus & CMenu.STATUS_FIRE)==0)) {
			Vika.Fire();
		}		 		
		if (((MPN.Menu.OldKeyStatus & CMenu.STATUS_RIGHT)==0) && !((MPN.Menu.KeyStatus & CMenu.STATUS_RIGHT)==0)) {
				// Each direction flag is set on a new press, with a step sound, and stays set
				// until the key is released.
				bPressRight = true;
				MPN.PlayStep();
	    }
	    if (((MPN.Menu.KeyStatus & CMenu.STATUS_RIGHT)==0)) {
	    		bPressRight=false;
	    }
	    if (((MPN.Menu.OldKeyStatus & CMenu.STATUS_LEFT)==0) && !((MPN.Menu.KeyStatus & CMenu.STATUS_LEFT)==0)) {
    			bPressLeft = true;
				MPN.PlayStep();
	    }
		 if (((MPN.Menu.KeyStatus & CMenu.STATUS_LEFT)==0)) {
			 bPressLeft=false;
		}
	    if (((MPN.Menu.OldKeyStatus & CMenu.STATUS_UP)==0) && !((MPN.Menu.KeyStatus & CMenu.STATUS_UP)==0)) {
    			bPressUp = true;
				MPN.PlayStep();
	    }
		 if (((MPN.Menu.KeyStatus & CMenu.STATUS_UP)==0)) {
			 bPressUp=false;
		}
	    if (((MPN.Menu.OldKeyStatus & CMenu.STATUS_DOWN)==0) && !((MPN.Menu.KeyStatus & CMenu.STATUS_DOWN)==0)) {
    			bPressDown = true;
				MPN.PlayStep();
	    }
		 if (((MPN.Menu.KeyStatus & CMenu.STATUS_DOWN)==0)) {
			 	bPressDown=false;
		}
	    if (((MPN.Menu.OldKeyStatus & CMenu.STATUS_POUND)==0) && !((MPN.Menu.KeyStatus & CMenu.STATUS_POUND)==0)) {
    		  MPN.Instance.pauseApp();
  		 }
	    MPN.Menu.OldKeyStatus=MPN.Menu.KeyStatus;
    }
	
    public void flush()
    {
    		MPN.Menu.flush();
	}
    
    
    /**
     * Blocks leaving the basement corridor until the cellar door flag is set, and leaving the
     * living room during quest 24.
     */
    public void MoveToLeftRoom() {
    	if (Room==ID_КОРИДОР_ПОДВАЛ && !GameStatus.bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА) return;
    	if (Room==ID_КОМНАТА_ГОСТИНАЯ && GameStatus.CurrentQuest == 24) return;
    	// SetUp is used only when arriving in a floor corridor from a side room; every other move
    	// uses SetDown.
    	switch (Room) {
	    	case ID_КОМНАТА_ГОСТИНАЯ: loadRoom(ID_КОМНАТА_КУХНЯ);
	    		Vika.SetDown(); break;
    		case ID_КОМНАТА_ПРИХОЖАЯ: loadRoom(ID_КОРИДОР_1_ЭТАЖ);
    			Vika.SetUp(); break;
	    	case ID_СПАЛЬНЯ_ВИКИ: loadRoom(ID_ВАННАЯ);
    			Vika.SetDown(); break;
    		case ID_КАБИНЕТ_ШАТАЛИНА: loadRoom(ID_КОРИДОР_2_ЭТАЖ);
    			Vika.SetUp(); break;
	    	case ID_СПАЛЬНЯ_ДЕНИСА: loadRoom(ID_СПАЛЬНЯ_КСЮШИ);
	    		Vika.SetDown(); break;
    		case ID_СПАЛЬНЯ_МАШИ: loadRoom(ID_КОРИДОР_3_ЭТАЖ);
    			Vika.SetUp(); break;
	    	case ID_СПАЛЬНЯ_ШАТАЛИНА: loadRoom(ID_СПАЛЬНЯ_МАШИ);
    			Vika.SetDown(); break;
	    	case ID_КОРИДОР_ПОДВАЛ: loadRoom(ID_ПОДВАЛ);
		    	Vika.SetDown(); break;
	    	// In corridors, standing up selects the side door; otherwise the move goes down the
	    	// stairs, from floor 1 to the basement corridor.
	    	case ID_КОРИДОР_1_ЭТАЖ: 
	    		if (Vika.bStandUp) {
	    			loadRoom(ID_КОМНАТА_ГОСТИНАЯ);
	    			Vika.SetDown(); 
	    		} else {
			    	loadRoom(ID_КОРИДОР_ПОДВАЛ);
			    	Vika.SetDown(); 
	    		}
	    		break;
	    	case ID_КОРИДОР_2_ЭТАЖ: 
	    		if (Vika.bStandUp) {
	    			loadRoom(ID_СПАЛЬНЯ_ВИКИ);
			    	Vika.SetDown();
	    		} else {
			    	loadRoom(ID_КОРИДОР_1_ЭТАЖ);
			    	Vika.SetDown(); 
	    		}
	    		break;
	    	// Rooms without a case here, such as the kitchen, bathroom and Ksyusha's bedroom, have
	    	// no left neighbor and leave Room unchanged.
	    	case ID_КОРИДОР_3_ЭТАЖ: 
	    		if (Vika.bStandUp) {
	    			loadRoom(ID_СПАЛЬНЯ_ДЕНИСА);
			    	Vika.SetDown();
	    		} else {
			    	loadRoom(ID_КОРИДОР_2_ЭТАЖ);
			    	Vika.SetDown(); 
	    		}
	    		break;
    	}
    }

    public void MoveToRightRoom() {
    	switch (Room) {
	    	case ID_КОМНАТА_КУХНЯ: loadRoom(ID_КОМНАТА_ГОСТИНАЯ);
	    		Vika.SetDown(); break;
    		case ID_КОМНАТА_ГОСТИНАЯ: loadRoom(ID_КОРИДОР_1_ЭТАЖ);
    			Vika.SetUp(); break;
	    	case ID_ВАННАЯ: loadRoom(ID_СПАЛЬНЯ_ВИКИ);
	    		Vika.SetDown(); break;
    		case ID_СПАЛЬНЯ_ВИКИ: loadRoom(ID_КОРИДОР_2_ЭТАЖ);
    			Vika.SetUp(); break;
	    	case ID_СПАЛЬНЯ_КСЮШИ: loadRoom(ID_СПАЛЬНЯ_ДЕНИСА);
	    		Vika.SetDown(); break;
    		case ID_СПАЛЬНЯ_ДЕНИСА: loadRoom(ID_КОРИДОР_3_ЭТАЖ);
    			Vika.SetUp(); break;
	    	case ID_СПАЛЬНЯ_МАШИ: loadRoom(ID_СПАЛЬНЯ_ШАТАЛИНА);
	    		Vika.SetDown(); break;
	    	// From the basement the path leads back through the basement corridor to the floor 1
	    	// corridor.
	    	case ID_ПОДВАЛ: loadRoom(ID_КОРИДОР_ПОДВАЛ);
		    	Vika.SetDown(); break;
	    	case ID_КОРИДОР_ПОДВАЛ: loadRoom(ID_КОРИДОР_1_ЭТАЖ);
		    	Vika.SetDown(); break;
	    	// Standing up leads through the door; otherwise the stairs lead one floor up, from
	    	// corridor 1 to 2 and from 2 to 3.
	    	case ID_КОРИДОР_1_ЭТАЖ: 
	    		if (Vika.bStandUp) {
	    			loadRoom(ID_КОМНАТА_ПРИХОЖАЯ);
	    			Vika.SetDown(); 
	    		} else {
			    	loadRoom(ID_КОРИДОР_2_ЭТАЖ);
			    	Vika.SetDown(); 
	    		}
	    		break;
	    	case ID_КОРИДОР_2_ЭТАЖ: 
	    		if (Vika.bStandUp) {
	    			loadRoom(ID_КАБИНЕТ_ШАТАЛИНА);
			    	Vika.SetDown(); 
	    		} else {
			    	loadRoom(ID_КОРИДОР_3_ЭТАЖ);
			    	Vika.SetDown(); 
	    		}
	    		break;
	    	// The floor 3 corridor always opens to Masha's room on the right, whatever bStandUp
	    	// is.
	    	case ID_КОРИДОР_3_ЭТАЖ: loadRoom(ID_СПАЛЬНЯ_МАШИ);
	    		Vika.SetDown(); break;
    	}
    }

	public void GoToNearRoom()
	{
		// The left edge is 10 px and the right edge is 118 px; comparing Room with the saved value
		// tells a real move from a blocked or missing neighbor.
		if (Vika.X < 10)
		{
			int R=Room;
			MoveToLeftRoom();
			// After a move she is placed at the opposite side of the new room; if the move was
			// blocked, she stays on the side she pushed against.
			if (R!=Room) Vika.SetRight();
			else Vika.SetLeft();
		} 
		else
		{	
			if (Vika.X+Vika.W > 118)
			{
				int R=Room;
				MoveToRightRoom();
				if (R!=Room) Vika.SetLeft();
				else Vika.SetRight();
			}
		}
	}
    public void paintPeople(Graphics g) {
        // Each character is drawn only when its room id in GameStatus matches the current room,
        // with the image anchored at its bottom left.
        if (GameStatus.FilipShowIdRoom==Room)g.drawImage(ImgFilip,GameStatus.FilipX,GameStatus.FilipY,Graphics.BOTTOM|Graphics.LEFT);

        if (GameStatus.KonstShowIdRoom==Room)g.drawImage(ImgKonst,GameStatus.KonstX,GameStatus.KonstY,Graphics.BOTTOM|Graphics.LEFT);
        if (GameStatus.MBShowIdRoom==Room)g.drawImage(ImgMB,GameStatus.MBX,GameStatus.MBY,Graphics.BOTTOM|Graphics.LEFT);
        if (GameStatus.MashaShowIdRoom==Room)g.drawImage(ImgMasha,GameStatus.MashaX,GameStatus.MashaY,Graphics.BOTTOM|Graphics.LEFT);
        if (GameStatus.DenShowIdRoom==Room)g.drawImage(ImgDen,GameStatus.DenX,GameStatus.DenY,Graphics.BOTTOM|Graphics.LEFT);
        if (GameStatus.KsShowIdRoom==Room)g.drawImage(ImgKs,GameStatus.KsX,GameStatus.KsY,Graphics.BOTTOM|Graphics.LEFT);
    }
    
    public void paintText(Graphics g) {
		if (GameStatus.ShowText!="") {
			g.setColor(WHITE);
			// The white box is 118 px wide with a height from GameStatus.WindowSize; the text is
			// inset 5 px and wraps at 108 px.
			g.fillRoundRect(5, 5, 118, GameStatus.WindowSize, 15, 15);
			CFont.drawBigStringImage(g,GameStatus.ShowText,10,10,108,CFont.LEFTTOP,CFont.FONT_COOL);
		}    	
    }
    public static CGameObject FindObject(int type) {
        // Returns the first object of the given type in the current room, or null if there is
        // none.
        for (int i=0;i<GameObjectCount;i++) if (GameObject[i].Type == type) return GameObject[i];
		return null;
    }
}
