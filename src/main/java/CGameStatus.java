/*
 * Holds the state of a room-to-room quest game and its two heart mini-games, and stores it as one
 * record in the MIDP record store. Action runs each tick and moves CurrentQuest on once the
 * matching bEndQuest flag is set. OnChangeRoom, OpenSunduk and OpenHolod show text and set those
 * flags, so most quests finish in two steps: a text is shown, then a later event closes the quest.
 * At quests 17 and 30 GameType switches to the arcade, which runs until NeedLine rows are cleared
 * and then returns to the quest or to the finals state. SaveGame and LoadGame write and read one
 * fixed sequence of values, and Action calls SaveGame whenever the quest number changes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class CGameStatus {
	
	/**
	 * Name of the single record store. SaveGame deletes and recreates it, DeleteGame removes it,
	 * and HasSaveGame only checks that it exists.
	 */
	static final String STORE_NAME = "store";
	/**
	 * The three values kept in MasStatusWindow for each room. WindowAction toggles only between
	 * OPEN and CLOSE, so a WINDOW_NO room stays as it is.
	 */
	static final int WINDOW_OPEN = 1;
	static final int WINDOW_CLOSE = 2;
	static final int WINDOW_NO = 3;
	
	//количество заданий
	static final int TOTAL_QUEST = 30;
	
	//типы игры
	static final int GAMETYPE_QUEST = 1;
	/**
	 * ActionArcade switches from ARCADA back to QUEST, or on to FINALS after quest 30.
	 */
	static final int GAMETYPE_ARCADA = 2;
	static final int GAMETYPE_FINALS = 3;
	static final int GAMETYPE_SHOW_TASK = 4;
	/**
	 * Static, so every instance shares one value. It is saved, loaded and reset by NewGame.
	 */
	public static int GameType;
	
	/**
	 * One entry per room, indexed by room id. Any id used as CGame.Room must be below 16 or
	 * WindowAction and NewGame index past the end.
	 */
	short[] MasStatusWindow;
	//заданность
	boolean[] bQuest; //задано или нет данное задание (пока не используется)
	/**
	 * Within this class only NewGame touches nQuestCount and bQuest.
	 */
	int nQuestCount;
	/**
	 * Numbers run 1 to 17 in the first part and 20 to 30 in the second. Quests 18 and 19 have no
	 * handler in Action or OnChangeRoom.
	 */
	int CurrentQuest;
	
	
	////// глобальные переменные ///////
	boolean bStartQuest1;
	boolean bEndQuest1;
	boolean bStartQuest2;
	boolean bEndQuest2;
	boolean bStartQuest3;
	boolean bEndQuest3;
	boolean bStartQuest4;
	boolean bEndQuest4;
	boolean bQuest5_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest5;
	boolean bQuest6_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest6;
	boolean bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА;
	boolean bQuest7_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest7;
	boolean bQuest8_СУНДУК;
	boolean bQuest8_НАШЛИ_ЧАСТЬ_ДНЕВНИКА;
	boolean bEndQuest8;
	boolean bQuest9_НАШЛА_ДНЕВНИК;
	boolean bQuest9_ХОЛОДИЛЬНИК;
	boolean bEndQuest9;
	boolean bEndQuest10;
	boolean bQuest10_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest11;
	boolean bQuest11_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest12;
	boolean bQuest12_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest13;
	boolean bQuest13_ПОКАЗ_ТЕКСТА;
	boolean bQuest13_ТЕЛЕВИЗОР;
	boolean bEndQuest14;
	boolean bQuest14_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest15;
	boolean bQuest15_НАШЛА_УЧЕБНИК;
	boolean bQuest16_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest16;
	boolean bQuest17_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest17;
	/**
	 * Set when the quest 17 closing text appears and read by Action's 5-second wait. SaveGame does
	 * not write it.
	 */
	long TimeEndPartOne;
	boolean bEndQuest20;
	boolean bQuest20_ПОКАЗ_ТЕКСТА;
	boolean bQuest21_СУНДУК_ЗАПЕРТ;
	boolean bQuest21_ПЫТАЛИСЬ_ОТКРЫТЬ;
	boolean bQuest21_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest21;
	boolean bEndQuest22;
	boolean bQuest22_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest23;
	boolean bQuest23_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest24;
	boolean bQuest24_ПОКАЗ_ТЕКСТА;
	boolean bQuest24_БЫЛА_В_ПРИХОЖЕЙ;
	boolean bEndQuest25;
	boolean bQuest25_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest26;
	boolean bQuest26_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest27;
	boolean bQuest27_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest28;
	boolean bQuest28_ПОКАЗ_ТЕКСТА;
	boolean bEndQuest29;
	boolean bQuest29_ПОКАЗ_ТЕКСТА;
	boolean bQuest29_ПОКАЗ_ТЕКСТА_1;
	boolean bEndQuest30;
	boolean bQuest30_ПОКАЗ_ТЕКСТА;
	/**
	 * Stores an absolute System.currentTimeMillis value. It times the pauses after quest 17 and
	 * quest 30, and a value of 0 means the quest 30 timer has not started.
	 */
	long TimeEndPartTwo;
	boolean bStatusSunduk;
	/**
	 * HideText and several branches store the literal "", so ActionArcade can test for an empty
	 * box by reference with != "".
	 */
	String ShowText = "";
	
	
	/**
	 * Set by ShowText from the number of wrapped lines.
	 */
	int WindowSize; //в пикселах
	
	
	//позиции персонажей и комнаты, в которых они показаны
	int KonstX, KonstY, KonstShowIdRoom;
	/**
	 * Each character has a position and the id of the room it is shown in. The quests move
	 * characters by changing these ids; NewGame uses -1 and 0 for characters not placed yet.
	 */
	int MBX, MBY, MBShowIdRoom;
	int MashaX, MashaY, MashaShowIdRoom;
	int DenX, DenY, DenShowIdRoom;
	int KsX, KsY, KsShowIdRoom;
	int FilipX, FilipY, FilipShowIdRoom;
	
	/**
	 * Starts at 0, so the first Action call after construction saves at once, because CurrentQuest
	 * is then at least 1.
	 */
	int OldQuest;
	
	/**
	 * Number of active falling hearts in the finals. Only the first HeartCount slots of masX, masY
	 * and masSpeedY are live.
	 */
	public int HeartCount;
	public int masX[];
	public int masY[];
	public int masSpeedY[];
	
	/**
	 * Size of the finals heart arrays. moveHeart spawns only while HeartCount < MAX_HEART-1, so at
	 * most 9 hearts are active.
	 */
	public static final int MAX_HEART = 10;
	
	
	/**
	 * Only the window array and bQuest are allocated here. masHeart comes later, from InitHeart or
	 * LoadGame.
	 */
	public CGameStatus()
	{
		MasStatusWindow = new short[16];
		// Only 20 entries, though TOTAL_QUEST is 30.
		bQuest = new boolean[20];
	}
	
	/**
	 * Failures are swallowed, including when there is no store to delete.
	 */
	public void DeleteGame()
	{
		try
		{
			RecordStore.deleteRecordStore(CGameStatus.STORE_NAME);
		}catch(Exception ex)
		{
		}
	}
	
	/**
	 * Reads record 1, the only record SaveGame adds. Any exception, such as a missing store, is
	 * printed, and the fields read before the failure keep their new values.
	 */
	public void LoadGame()
	{
		RecordStore rms = null;
		try
		{
		     // Passing true creates an empty store if none exists, so getRecord(1) then fails and
		     // the method falls into the catch block.
		     rms = RecordStore.openRecordStore(STORE_NAME, true);
		     ByteArrayInputStream bIS = new ByteArrayInputStream(rms.getRecord(1));
		     DataInputStream dIS = new DataInputStream(bIS);

		     // The read order here must match SaveGame exactly. Adding, removing or reordering one
		     // value shifts every later read. Fields SaveGame does not write, such as Filip's
		     // position and TimeEndPartOne, keep whatever value they had before loading.
		     CGame.Room = dIS.readInt();
		     CurrentQuest = dIS.readInt();
		     GameType = dIS.readInt();
		     for(int i = 0; i < MasStatusWindow.length; i++)
		     {
		    	 // SaveGame writes each short as an int. The cast through byte keeps the low 8
		    	 // bits, which holds the values 1 to 3 unchanged.
		    	 MasStatusWindow[i] = (short)(byte)dIS.readInt();
		     }
		     // Writes straight into the shared player object CGame.Vika, not into this instance.
		     CGame.Vika.X = dIS.readInt();
		     CGame.Vika.Y = dIS.readInt();
		     CGame.Vika.bStandUp = dIS.readBoolean();
		     
		     // Characters are read in the order Den, MB, Konst, Masha, Ks, which differs from the
		     // field declarations but matches SaveGame.
		     DenShowIdRoom = dIS.readInt();
		     DenX = dIS.readInt();
		     DenY = dIS.readInt();
		     
		     MBShowIdRoom = dIS.readInt();
		     MBX = dIS.readInt();
		     MBY = dIS.readInt();
		     
		     KonstShowIdRoom = dIS.readInt();
		     KonstX = dIS.readInt();
		     KonstY = dIS.readInt();
		     
		     MashaShowIdRoom = dIS.readInt();
		     MashaX = dIS.readInt();
		     MashaY = dIS.readInt();

		     KsShowIdRoom = dIS.readInt();
		     KsX = dIS.readInt();
		     KsY = dIS.readInt();
		     
		     
		    /////////////////////////////////
		    /////////////////////////////////
		     
		     bStartQuest1 = dIS.readBoolean();
		     // Start and text flags come first, then the 28 bEndQuest flags. Quests 18 and 19 have
		     // no flags in either group.
		     bStartQuest2 = dIS.readBoolean();
		     bStartQuest3 = dIS.readBoolean();
		     bStartQuest4 = dIS.readBoolean();
		     bQuest5_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest6_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest7_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = dIS.readBoolean();
		     bQuest8_СУНДУК = dIS.readBoolean();
		     bQuest8_НАШЛИ_ЧАСТЬ_ДНЕВНИКА = dIS.readBoolean();
		     bQuest9_НАШЛА_ДНЕВНИК = dIS.readBoolean();
		     bQuest9_ХОЛОДИЛЬНИК = dIS.readBoolean();
		     bQuest10_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest11_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest12_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest13_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest13_ТЕЛЕВИЗОР = dIS.readBoolean();
		     bQuest14_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest15_НАШЛА_УЧЕБНИК = dIS.readBoolean();
		     bQuest16_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest17_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest20_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest21_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest21_СУНДУК_ЗАПЕРТ = dIS.readBoolean();
		     bQuest21_ПЫТАЛИСЬ_ОТКРЫТЬ = dIS.readBoolean();
		     bQuest22_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest23_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest24_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest24_БЫЛА_В_ПРИХОЖЕЙ = dIS.readBoolean();
		     bQuest25_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest26_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest27_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest28_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest29_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     bQuest29_ПОКАЗ_ТЕКСТА_1 = dIS.readBoolean();
		     bQuest30_ПОКАЗ_ТЕКСТА = dIS.readBoolean();
		     
		     
		    // The end flags must follow the text flags in this same sequence, or each boolean
		    // lands in the wrong field.
		    bEndQuest1 = dIS.readBoolean();
		    bEndQuest2 = dIS.readBoolean();
		    bEndQuest3 = dIS.readBoolean();
		    bEndQuest4 = dIS.readBoolean();
		    bEndQuest5 = dIS.readBoolean();
		    bEndQuest6 = dIS.readBoolean();
		    bEndQuest7 = dIS.readBoolean();
		    bEndQuest8 = dIS.readBoolean();
		    bEndQuest9 = dIS.readBoolean();
		    bEndQuest10 = dIS.readBoolean();
		    bEndQuest11 = dIS.readBoolean();
		    bEndQuest12 = dIS.readBoolean();
		    bEndQuest13 = dIS.readBoolean();
		    bEndQuest14 = dIS.readBoolean();
		    bEndQuest15 = dIS.readBoolean();
		    bEndQuest16 = dIS.readBoolean();
		    bEndQuest17 = dIS.readBoolean();
		    bEndQuest20 = dIS.readBoolean();
		    bEndQuest21 = dIS.readBoolean();
		    bEndQuest22 = dIS.readBoolean();
		    bEndQuest23 = dIS.readBoolean();
		    bEndQuest24 = dIS.readBoolean();
		    bEndQuest25 = dIS.readBoolean();
		    bEndQuest26 = dIS.readBoolean();
		    bEndQuest27 = dIS.readBoolean();
		    bEndQuest28 = dIS.readBoolean();
		    bEndQuest29 = dIS.readBoolean();
		    bEndQuest30 = dIS.readBoolean();
		    
		    // TimeEndPartTwo is the only long in the record. GameType and OldGameType are both
		    // restored, so loading can resume in the arcade.
		    TimeEndPartTwo = dIS.readLong();
		    CGame.OldGameType = dIS.readInt();
		    NeedLine = dIS.readInt();
		    TotalLine = dIS.readInt();
		    TIME_TO_NEWLINE = dIS.readInt();
		    // H is read before the grid because it says how many rows follow.
		    H = dIS.readInt();
		    // Only the rows below H are saved; the rows above are filled as rows are added.
		    masHeart = new int[10][SIZE_ARCADE];
		    // Reads H rows of SIZE_ARCADE ints. For example, H = 3 with 7 columns reads 21 ints.
		    for(int i = 0; i < H; i++)
		    {
		    	for(int j = 0; j < SIZE_ARCADE; j++)
		    	{
		    		masHeart[i][j] = dIS.readInt();
		    	}
		    }
             
		     
		    // Closing the byte streams only frees memory. The record store is closed in the
		    // finally block.
		    dIS.close();
			bIS.close();
		    
		}catch(Exception ex)
		{
			// Load errors are printed and otherwise ignored. The caller gets no signal that
			// nothing was loaded.
			ex.printStackTrace();
		}finally
		{
			// Closed after a failed read too, or SaveGame could not delete the open store.
			try
			{
				// rms is still null if openRecordStore threw, and the resulting exception is
				// swallowed here.
				rms.closeRecordStore();
			}catch(Exception ex)
			{
			}
		}
	}
	
	/**
	 * Opening with create set to false makes the record store throw when the store is missing, so
	 * that case returns false through the catch block.
	 */
	public static boolean HasSaveGame()
	{
		try
		{
			RecordStore rms = RecordStore.openRecordStore(STORE_NAME, false);
			// The store opened here is closed again at once; only its existence matters.
			if(rms== null)
			{
				return false;
			}else
			{
				rms.closeRecordStore();
				return true;
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Rebuilds the store from scratch each time, so the one record added gets id 1, which is the
	 * id LoadGame reads. The write order must match LoadGame exactly.
	 */
	public void SaveGame()
	{
		try {
			try
			{
				// Deleting first keeps the store down to a single record. The exception when no
				// store exists yet is ignored.
				RecordStore.deleteRecordStore(CGameStatus.STORE_NAME);
			}catch(Exception ex)
			{}
			
	        // Opens the store again just after it was deleted, creating it fresh.
	        RecordStore rms = RecordStore.openRecordStore(STORE_NAME, true);
		    ByteArrayOutputStream bOS = new ByteArrayOutputStream();
		    DataOutputStream dOS = new DataOutputStream(bOS);

		    // The room comes first, then quest, game type and the 16 window states, the same order
		    // LoadGame reads them.
		    dOS.writeInt(CGame.Room);
		    dOS.writeInt(CurrentQuest);
		    dOS.writeInt(GameType);
		    for(int i = 0; i < MasStatusWindow.length; i++)
		     {
		    	 // Each short is widened to a 4-byte int, so the 16 windows take 64 bytes.
		    	 dOS.writeInt(MasStatusWindow[i]);
		     }

		    
		    dOS.writeInt(CGame.Vika.X);
		    dOS.writeInt(CGame.Vika.Y);
		    dOS.writeBoolean(CGame.Vika.bStandUp);
		    
		    dOS.writeInt(DenShowIdRoom);
		    dOS.writeInt(DenX);
		    dOS.writeInt(DenY);
		    
		    dOS.writeInt(MBShowIdRoom);
		    dOS.writeInt(MBX);
		    dOS.writeInt(MBY);
		    
		    dOS.writeInt(KonstShowIdRoom);
		    dOS.writeInt(KonstX);
		    dOS.writeInt(KonstY);

		    dOS.writeInt(MashaShowIdRoom);
		    dOS.writeInt(MashaX);
		    dOS.writeInt(MashaY);
		    
		    dOS.writeInt(KsShowIdRoom);
		    dOS.writeInt(KsX);
		    dOS.writeInt(KsY);
		    
		    //////////
		    dOS.writeBoolean(bStartQuest1);
		    dOS.writeBoolean(bStartQuest2);
		    dOS.writeBoolean(bStartQuest3);
		    dOS.writeBoolean(bStartQuest4);
		    dOS.writeBoolean(bQuest5_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest6_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest7_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА);
		    dOS.writeBoolean(bQuest8_СУНДУК);
		    dOS.writeBoolean(bQuest8_НАШЛИ_ЧАСТЬ_ДНЕВНИКА);
		    dOS.writeBoolean(bQuest9_НАШЛА_ДНЕВНИК);
		    dOS.writeBoolean(bQuest9_ХОЛОДИЛЬНИК);
		    dOS.writeBoolean(bQuest10_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest11_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest12_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest13_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest13_ТЕЛЕВИЗОР);
		    dOS.writeBoolean(bQuest14_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest15_НАШЛА_УЧЕБНИК);
		    dOS.writeBoolean(bQuest16_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest17_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest20_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest21_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest21_СУНДУК_ЗАПЕРТ);
		    dOS.writeBoolean(bQuest21_ПЫТАЛИСЬ_ОТКРЫТЬ);
		    dOS.writeBoolean(bQuest22_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest23_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest24_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest24_БЫЛА_В_ПРИХОЖЕЙ);
		    dOS.writeBoolean(bQuest25_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest26_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest27_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest28_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest29_ПОКАЗ_ТЕКСТА);
		    dOS.writeBoolean(bQuest29_ПОКАЗ_ТЕКСТА_1);
		    dOS.writeBoolean(bQuest30_ПОКАЗ_ТЕКСТА);
		    
		    
		    dOS.writeBoolean(bEndQuest1);
		    dOS.writeBoolean(bEndQuest2);
		    dOS.writeBoolean(bEndQuest3);
		    dOS.writeBoolean(bEndQuest4);
		    dOS.writeBoolean(bEndQuest5);
		    dOS.writeBoolean(bEndQuest6);
		    dOS.writeBoolean(bEndQuest7);
		    dOS.writeBoolean(bEndQuest8);
		    dOS.writeBoolean(bEndQuest9);
		    dOS.writeBoolean(bEndQuest10);
		    dOS.writeBoolean(bEndQuest11);
		    dOS.writeBoolean(bEndQuest12);
		    dOS.writeBoolean(bEndQuest13);
		    dOS.writeBoolean(bEndQuest14);
		    dOS.writeBoolean(bEndQuest15);
		    dOS.writeBoolean(bEndQuest16);
		    dOS.writeBoolean(bEndQuest17);
		    dOS.writeBoolean(bEndQuest20);
		    dOS.writeBoolean(bEndQuest21);
		    dOS.writeBoolean(bEndQuest22);
		    dOS.writeBoolean(bEndQuest23);
		    dOS.writeBoolean(bEndQuest24);
		    dOS.writeBoolean(bEndQuest25);
		    dOS.writeBoolean(bEndQuest26);
		    dOS.writeBoolean(bEndQuest27);
		    dOS.writeBoolean(bEndQuest28);
		    dOS.writeBoolean(bEndQuest29);
		    dOS.writeBoolean(bEndQuest30);
		    
		    // The mini-game state follows the quest flags, so a save made during the arcade can
		    // resume mid-round.
		    dOS.writeLong(TimeEndPartTwo);
		    dOS.writeInt(CGame.OldGameType);
		    dOS.writeInt(NeedLine);
		    dOS.writeInt(TotalLine);
		    dOS.writeInt(TIME_TO_NEWLINE);
		    // The row count goes before the rows so LoadGame knows how many to read. Rows at H and
		    // above are not written.
		    dOS.writeInt(H);
		    for(int i = 0; i < H; i++)
		    {
		    	for(int j = 0; j < SIZE_ARCADE; j++)
		    	{
		    		dOS.writeInt(masHeart[i][j]);
		    	}
		    }

		    // The whole state is built in memory and stored with one addRecord call.
		    byte[] recordOut = bOS.toByteArray();
		    rms.addRecord(recordOut, 0, recordOut.length);

		    // Any failure above is only printed. Because the old store was already deleted, a
		    // failed write can leave no save at all.
		    bOS.close();
		    dOS.close();
		    rms.closeRecordStore();
			
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Every quest flag and timer is cleared, so nothing is left of a game played or loaded before.
	 */
	public void NewGame()
	{
		// Every new game starts in quest mode, even if GameType was left at arcade or finals.
		GameType = CGameStatus.GAMETYPE_QUEST;
		
		for(int i = 0; i < bQuest.length; i++)
		{
			bQuest[i] = false;
		}
		// bStartQuest1 is also cleared again further down with the other flags.
		nQuestCount = 0;
		bStartQuest1 = false;
		
		//SetMasWindow
		for(int i =0; i < MasStatusWindow.length; i++)
		{
			// Every room first gets WINDOW_NO, and only the listed rooms are then switched to
			// WINDOW_CLOSE. This makes those six windows the ones quest 1 requires opened.
			MasStatusWindow[i] = CGameStatus.WINDOW_NO;
			// The case labels are room ids from CGame, used here as indexes into MasStatusWindow.
			switch(i)
			{
			case CGame.ID_КОМНАТА_КУХНЯ: //в этих комнатах окна закрыты
			case CGame.ID_КОМНАТА_ГОСТИНАЯ:
			case CGame.ID_КАБИНЕТ_ШАТАЛИНА:
			case CGame.ID_СПАЛЬНЯ_КСЮШИ:
			case CGame.ID_СПАЛЬНЯ_ДЕНИСА:
			case CGame.ID_СПАЛЬНЯ_МАШИ:
				MasStatusWindow[i] = CGameStatus.WINDOW_CLOSE;
				break;
			}
		}
		
		//игрок
		CGame.Vika.bStandUp = false;
		// Resets the shared player object CGame.Vika, not only this state.
		CGame.Vika.SetDown();
		
		
		///////////
		
		
		CurrentQuest = 1;
		bStartQuest1 = false;
		// Action's quest 1 block loads this room and places Konst on its first call, once it sees
		// bStartQuest1 false.
		CGame.Room = CGame.ID_СПАЛЬНЯ_ВИКИ;
		bEndQuest1 = false;
		bStartQuest2 = false;
		bEndQuest2 = false;
		bStartQuest3 = bEndQuest3 = bStartQuest4 = bEndQuest4 = bQuest5_ПОКАЗ_ТЕКСТА = bEndQuest5 = false;
		bQuest6_ПОКАЗ_ТЕКСТА = bEndQuest6 = bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = bQuest7_ПОКАЗ_ТЕКСТА = bEndQuest7 = false;
		bQuest8_СУНДУК = bQuest8_НАШЛИ_ЧАСТЬ_ДНЕВНИКА = bEndQuest8 = false;
		bQuest9_НАШЛА_ДНЕВНИК = bQuest9_ХОЛОДИЛЬНИК = bEndQuest9 = bQuest10_ПОКАЗ_ТЕКСТА = bEndQuest10 = false;
		bQuest11_ПОКАЗ_ТЕКСТА = bEndQuest11 = bQuest12_ПОКАЗ_ТЕКСТА = bEndQuest12 = bQuest13_ПОКАЗ_ТЕКСТА = bEndQuest13 = false;
		bQuest14_ПОКАЗ_ТЕКСТА = bEndQuest14 = bQuest15_НАШЛА_УЧЕБНИК = bEndQuest15 = bQuest16_ПОКАЗ_ТЕКСТА = bEndQuest16 = false;
		bQuest17_ПОКАЗ_ТЕКСТА = bEndQuest17 = bQuest20_ПОКАЗ_ТЕКСТА = bEndQuest20 = false;
		bQuest21_СУНДУК_ЗАПЕРТ = bQuest21_ПЫТАЛИСЬ_ОТКРЫТЬ = bQuest21_ПОКАЗ_ТЕКСТА = bEndQuest21 = false;
		bQuest22_ПОКАЗ_ТЕКСТА = bEndQuest22 = bQuest23_ПОКАЗ_ТЕКСТА = bEndQuest23 = false;
		bQuest24_ПОКАЗ_ТЕКСТА = bQuest24_БЫЛА_В_ПРИХОЖЕЙ = bEndQuest24 = bQuest25_ПОКАЗ_ТЕКСТА = bEndQuest25 = false;
		bQuest26_ПОКАЗ_ТЕКСТА = bEndQuest26 = bQuest27_ПОКАЗ_ТЕКСТА = bEndQuest27 = bQuest28_ПОКАЗ_ТЕКСТА = bEndQuest28 = false;
		bQuest29_ПОКАЗ_ТЕКСТА = bQuest29_ПОКАЗ_ТЕКСТА_1 = bEndQuest29 = bQuest30_ПОКАЗ_ТЕКСТА = bEndQuest30 = false;
		// Both timers are cleared here. Quest 17 and quest 30 set them to a new value before they
		// are read.
		TimeEndPartOne = TimeEndPartTwo = 0;
		
		// The only flag NewGame sets to true. Quest 13 waits in Action until it turns false.
		bQuest13_ТЕЛЕВИЗОР = true;

		
		// -1 for these characters and 0 for Den and Ks; both are treated as not in any room.
		MashaShowIdRoom = -1;
		MashaX = 10;
		MashaY = 123;
		
		MBShowIdRoom = -1;
		MBX = 10;
		MBY = 123;
		
		// FilipShowIdRoom is reset, but SaveGame does not store it.
		FilipShowIdRoom = -1;
		// Denis and Ksenia are shown in no room until their quests place them.
		DenShowIdRoom = KsShowIdRoom = 0;
	}
	
	/**
	 * Runs once per game tick in quest mode. Each branch checks the current quest's end flag,
	 * advances CurrentQuest and prepares the next quest. Most branches return, so normally one
	 * quest is handled per call.
	 */
	public void Action(CGame game){
		// The save happens on the first call after the quest number changes, so each quest is
		// stored as soon as it starts.
		if(OldQuest != CurrentQuest)
		{
			SaveGame();
			OldQuest = CurrentQuest;
		}

		// Only quest 1 has its setup here. The other quests are set up by the branch that ends the
		// quest before them or by OnChangeRoom.
		if(CurrentQuest == 1)
		{
			//начало игры
			if(!bStartQuest1)
			{
				bStartQuest1 = true;
				// bStartQuest1 is set before the room is loaded, so this setup runs only once per
				// new game.
				game.loadRoom(CGame.ID_СПАЛЬНЯ_ВИКИ);
				KonstShowIdRoom = CGame.ID_СПАЛЬНЯ_ВИКИ;
				KonstX = 10;
				KonstY = 123;
				// Puts the player at the right edge, 15 pixels in from the side, using the screen
				// width and the sprite width.
				CGame.Vika.X = MPN.SCREEN_W -CGame.Vika.W - 15;
				ShowText("Доброе утро, Вика! Откройте, пожалуйста, все шторы в доме.");
				CurrentQuest = 1;
				bEndQuest1 = false;
			}
			// bEndQuest1 is set in OnChangeRoom once all windows are open and the player is back
			// in this room.
			if(bEndQuest1)
			{
				CurrentQuest = 2;
			}
			return;
		}
		if(CurrentQuest == 2)
		{
			if(bEndQuest2)
			{
				HideText();
				CurrentQuest = 3;
			}
			return;
		}
		// Clearing the text with "" keeps ActionArcade's reference test working.
		if(CurrentQuest == 3)
		{
			if(bEndQuest3)
			{
				ShowText = "";
				CurrentQuest = 4;
				//послать Дениса в его комнату
				DenShowIdRoom = CGame.ID_СПАЛЬНЯ_ДЕНИСА;
			}
			return;
		}
		if(CurrentQuest == 4)
		{
			if(bEndQuest4)
			{
				CurrentQuest = 5;
			}
			return;
		}
		if(CurrentQuest == 5)
		{
			if(bEndQuest5)
			{
				CurrentQuest = 6;
				// Keeps the cellar door locked until quest 7 hands out the key.
				bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = false;
			}
			return;
		}
		if(CurrentQuest == 6)
		{
			if(bEndQuest6)
			{
				CurrentQuest = 7;
				bQuest8_СУНДУК = false;
			}
			return;
		}
		if(CurrentQuest == 7)
		{
			if(bEndQuest7)
			{
				CurrentQuest = 8;
				bQuest8_НАШЛИ_ЧАСТЬ_ДНЕВНИКА = false;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 8)
		{
			// In quests 8, 9 and 23 an image loaded on opening an object is cleared once Vika.X
			// passes 64.
			if(CGame.ImgObject != null)
			{
				if(CGame.Vika.X > 64)
				{
					CGame.ImgObject = null;
				}
			}
			if(bEndQuest8)
			{
				CurrentQuest = 9;
				bQuest9_НАШЛА_ДНЕВНИК = false;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 9)
		{
			if(CGame.ImgObject != null)
			{
				if(CGame.Vika.X > 64)
				{
					CGame.ImgObject = null;
				}
			}
			if(bEndQuest9)
			{
				CurrentQuest = 10;
				HideText();
			}
			return;
		}
		// There is no return here, so when quest 10 ends the quest 11 block runs in the same call.
		if(CurrentQuest == 10)
		{
			if(bEndQuest10)
			{
				CurrentQuest = 11;
				HideText();
			}
		}
		if(CurrentQuest == 11)
		{
			if(bEndQuest11)
			{
				CurrentQuest = 12;
				// Moves Den to the living room for quest 12, at x 78 and y 118.
				DenShowIdRoom = CGame.ID_КОМНАТА_ГОСТИНАЯ;
				DenX = 78;
				DenY = 118;
				bQuest12_ПОКАЗ_ТЕКСТА = false;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 12)
		{
			if(bEndQuest12)
			{
				CurrentQuest = 13;
				bQuest13_ПОКАЗ_ТЕКСТА = false;
				// Quest 13 stays open while this flag is true.
				bQuest13_ТЕЛЕВИЗОР = true;
				HideText();
			}
			return;
		}
		// There is no return here either, so reaching quest 14 also runs its first step in the
		// same call.
		if(CurrentQuest == 13)
		{
			//ждём, пока выключат телевизор
			if(!bQuest13_ТЕЛЕВИЗОР)
			{
				CurrentQuest = 14;
				bQuest14_ПОКАЗ_ТЕКСТА = false;
				HideText();
			}
		}
		if(CurrentQuest == 14)
		{
			// The request text is shown only once per stay in the living room; leaving any other
			// room clears it.
			if(CGame.Room == CGame.ID_КОМНАТА_ГОСТИНАЯ)
			{
				if(!bQuest14_ПОКАЗ_ТЕКСТА)
				{
					ShowText("Я забыл свой учебник в комнате Ксюши! Можешь принести его?");
				}
				// OnChangeRoom ends quest 14 on the next room change once this flag is set.
				bQuest14_ПОКАЗ_ТЕКСТА = true;
			}else
			{
				HideText();
			}
			if(bEndQuest14)
			{
				CurrentQuest = 15;
				bQuest15_НАШЛА_УЧЕБНИК = false;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 15)
		{
			if(bEndQuest15)
			{
				CurrentQuest++;
			}
			return;
		}
		
		// MB is put in the office on every tick of this quest, not only once.
		if(CurrentQuest == 16)
		{
			MBShowIdRoom = CGame.ID_КАБИНЕТ_ШАТАЛИНА;
			if(bEndQuest16)
			{
				CurrentQuest++;
			}
			return;
		}
		
		// First-part ending: the text set on entering the office stays for 5 s, a second text
		// follows, and 2 s later the arcade starts with a goal of 20 lines.
		if(CurrentQuest == 17)
		{
			//---------------это конец первой части


			 //ждем когда выключится текст
			if(bQuest17_ПОКАЗ_ТЕКСТА)
			{
				// TimeEndPartOne comes from OnChangeRoom when the office is entered. If it were
				// entered at t = 10000, this fires at the first tick after t = 15000.
				if(System.currentTimeMillis() - TimeEndPartOne > 5000)
				{
					if(!bEndQuest17)
					{
						ShowText("ПОЗДРАВЛЯЕМ! ВЫ СПРАВИЛИСЬ!");
						// TimeEndPartTwo is reused here as the start of the 2 s pause before the
						// arcade.
						TimeEndPartTwo = System.currentTimeMillis(); 
						bEndQuest17 = true;
						return;
					}
				}
			}
			
			// Before bEndQuest17 is set, TimeEndPartTwo may be 0 or old, so this test passes, but
			// the inner check stops anything from happening.
			if(System.currentTimeMillis() - TimeEndPartTwo > 2000)
			{
				if(bEndQuest17)
				{
					GameType = CGameStatus.GAMETYPE_ARCADA;
					NeedLine = 20;
					// NeedLine must be set before InitHeart, because InitHeart builds its start
					// text from it.
					InitHeart();
					
					// Uses the static CMenu.Game, not the game parameter, to reload the bedroom
					// behind the arcade.
					CMenu.Game.loadRoom(CGame.ID_СПАЛЬНЯ_ВИКИ);
					MBX = 70;
				}
				
			}
			return;
		}else
		//---------вторая часть
		
		if(CurrentQuest == 20)
		{
			MBX = 70;
			
			if(bEndQuest20)
			{
				CurrentQuest++;
				// Starting quest 21 opens the cellar door, locks the chest and clears the chest
				// state.
				bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = true;
				bQuest21_СУНДУК_ЗАПЕРТ = true;
				bQuest8_СУНДУК = false;
			}
			return;
		}
		if(CurrentQuest == 21)
		{
			//нужно идти в ванную
			if(bQuest21_ПЫТАЛИСЬ_ОТКРЫТЬ && !bQuest21_ПОКАЗ_ТЕКСТА)
			{
				ShowText("Да шо за неудача такая! Заперто! Надо сходить к Константину в ванную за ключом");
				bQuest21_ПОКАЗ_ТЕКСТА = true;
			}
			if(bEndQuest21)
			{
				// Moves Konst to the bathroom so quest 22 can hand over the chest key there.
				KonstShowIdRoom = CGame.ID_ВАННАЯ;
				KonstX = 10;
				KonstY = 123;
				CurrentQuest++;
				bQuest22_ПОКАЗ_ТЕКСТА = false;
			}
			return;
		}
		if(CurrentQuest == 22)
		{
			if(bEndQuest22)
			{
				// Unlocking the chest here is what lets OpenSunduk's quest 23 branch be reached.
				bQuest21_СУНДУК_ЗАПЕРТ = false;
				CurrentQuest++;
				DenShowIdRoom = CGame.ID_КОМНАТА_ГОСТИНАЯ;
				DenX = 70;
				DenY = 120;
			}
			return;
		}
		
		if(CurrentQuest == 23)
		{
			if(CGame.ImgObject != null)
			{
				if(CGame.Vika.X > 64)
				{
					CGame.ImgObject = null;
				}
			}
			if(bEndQuest23)
			{
				CurrentQuest++;
				DenShowIdRoom = CGame.ID_КОМНАТА_ГОСТИНАЯ;
			}
			return;
		}
		
		if(CurrentQuest == 24)
		{
			if(bEndQuest24)
			{
				CurrentQuest++;
				// 0 hides Den, the same value NewGame uses.
				DenShowIdRoom = 0;
			}
			return;
		}
		
		if(CurrentQuest == 25)
		{
			if(bEndQuest25)
			{
				CurrentQuest++;
				DenShowIdRoom = CGame.ID_СПАЛЬНЯ_ДЕНИСА;
			}
			return;
		}
		
		if(CurrentQuest == 26)
		{
			if(bEndQuest26)
			{
				CurrentQuest++;
				bQuest21_СУНДУК_ЗАПЕРТ = false;
				bQuest8_СУНДУК = false;
			}
			return;
		}
		
		if(CurrentQuest == 27)
		{
			if(bEndQuest27)
			{
				CurrentQuest++;
				KonstShowIdRoom = CGame.ID_СПАЛЬНЯ_КСЮШИ;
			}
			return;
		}
		if(CurrentQuest == 28)
		{
			if(bEndQuest28)
			{
				CurrentQuest++;
			}
			return;
		}
		if(CurrentQuest == 29)
		{
			if(bEndQuest29)
			{
				CurrentQuest++;
				MBShowIdRoom = CGame.ID_КОМНАТА_ПРИХОЖАЯ;
				MBX = 98;
				// Set to 0 so quest 30's timed ending waits until OnChangeRoom sets a real start
				// time.
				TimeEndPartTwo =0;
			}
			return;
		}
		//вход в квартиру филипп
		
		if(CurrentQuest == 30)
		{
			// Both flags are set together by OnChangeRoom when the hallway is entered in quest 30.
			if(bEndQuest30 && TimeEndPartTwo != 0)
			{
				//ждат надпись и конец
				String text = "Поздравляем! Вы справились! Шаталин очень Вами доволен, так что дерзайте! Все в ваших руках!";
				// Shown once: the same literal is the same String object.
				if(System.currentTimeMillis() - TimeEndPartTwo > 4000 && ShowText != text)
				{
					ShowText(text);
				}
				// After 6 s the arcade starts with a goal of 30 lines. This runs on every tick
				// until GameType changes.
				if(System.currentTimeMillis() - TimeEndPartTwo > 6000)
				{
					GameType = CGameStatus.GAMETYPE_ARCADA;
					NeedLine = 30;
					InitHeart();
					// Set after InitHeart, because InitHeart resets it to 60. This round therefore
					// adds rows every 80 ticks.
					TIME_TO_NEWLINE = 80;
				}
			}
			return;
		}
	}
	
	/**
	 * Toggles the window of the current room and plays sound 1. A WINDOW_NO room is left alone and
	 * makes no sound.
	 */
	public void WindowAction(){
		// CGame.Room is the index, so it must be a valid room id below 16.
		if(MasStatusWindow[CGame.Room] == CGameStatus.WINDOW_CLOSE)
		{
			MasStatusWindow[CGame.Room] = CGameStatus.WINDOW_OPEN;
			MPN.PlaySound(1);
		}else
		if(MasStatusWindow[CGame.Room] == CGameStatus.WINDOW_OPEN)
		{
			MasStatusWindow[CGame.Room] = CGameStatus.WINDOW_CLOSE;
			MPN.PlaySound(1);
		}
	}
	
	/**
	 * Called on a room change with the room left and the room entered. For the current quest it
	 * shows text, sets the quest's text or start flag, or sets the end flag that Action reads on
	 * its next tick.
	 */
	public void OnChangeRoom(int OldRoom, int NewRoom, CGame game){
		if(CurrentQuest == 1)
		{
			// In quest 1 every room change clears the text box.
			ShowText = "";
			// AllWindowOpen ignores WINDOW_NO rooms, so only the six windows NewGame closed must
			// be open.
			if(NewRoom == CGame.ID_СПАЛЬНЯ_ВИКИ && AllWindowOpen())
			{
				ShowText("Спасибо, Вика! Сходите к Максиму Викторовичу в кабинет, он хотел Вам что-то сказать");
				bEndQuest1 = true;
			}
			return;
		}
		if(CurrentQuest == 2)
		{
			// Konst is put in the bathroom on every room change during quest 2.
			KonstShowIdRoom = CGame.ID_ВАННАЯ;
			if(!bStartQuest2)
			{
				//если впервые зашла в кабинет Максима
				if(NewRoom == CGame.ID_КАБИНЕТ_ШАТАЛИНА)
				{
					MBShowIdRoom = CGame.ID_КАБИНЕТ_ШАТАЛИНА;
					MBX = 98;
					MBY = 123;
					
					ShowText("Вика, проверьте какие оценки у моих детей в школе. Сходите к ним в комнаты и посмотрите их дневники");
					bStartQuest2 = true;
					return;
				}
			}else
			{
				// After the office visit, Masha is placed in her bedroom on each room change until
				// the quest ends.
				MashaX = 58;
				MashaY = 124;
				MashaShowIdRoom = CGame.ID_СПАЛЬНЯ_МАШИ;
				
				// Returning here keeps Masha's text on screen. Any other room falls through and
				// clears it.
				if(NewRoom == CGame.ID_СПАЛЬНЯ_МАШИ)
				{
					ShowText("Ой, Вика, я свой дневник в гостинной оставила. Можешь его принести?");
					return;
				}else
				{
					if(OldRoom == CGame.ID_СПАЛЬНЯ_МАШИ)
					{
						//вышла из комнаты Маши
						bEndQuest2 = true;
					}
				}
			}
			// Reached for any room change during quest 2 that does not return earlier, including
			// the one that sets bEndQuest2.
			ShowText = "";
			return;
		}
		if(CurrentQuest == 3)
		{
			// The quest ends on the first change to another room after the living room has been
			// visited.
			if(NewRoom == CGame.ID_КОМНАТА_ГОСТИНАЯ)
			{
				bStartQuest3 = true;
				ShowText("А вот и дневник Маши. Теперь нужно найти Дениса.");
			}else
			{
				//если поменяла локацию
				if(bStartQuest3)
				{
					ShowText = "";
					bEndQuest3 = true;
				}
			}
			return;
		}
		if(CurrentQuest == 4)
		{
			if(NewRoom == CGame.ID_СПАЛЬНЯ_ДЕНИСА)
			{
				if(!bStartQuest4)
				{
					//если впервые зашла в комнату Дениса
					DenShowIdRoom = CGame.ID_СПАЛЬНЯ_ДЕНИСА;
					DenX = 58;
					DenY = 121;
					bStartQuest4 = true;
					ShowText("Я потерял свой дневник, но учусь я хорошо! Иди лучше проверь дневник у Ксюши");
				}
			}else
			{
				if(bStartQuest4)
				{
					//если поменяла локацию
					bEndQuest4 = true;
					ShowText = "";
				}
				// Entering this bedroom during quest 4 skips straight to quest 5 and marks quest
				// 5's text as shown, so quest 5 does not show it again.
				if(NewRoom == CGame.ID_СПАЛЬНЯ_КСЮШИ)
				{
					KsShowIdRoom = CGame.ID_СПАЛЬНЯ_КСЮШИ;
					KsX = 48;
					KsY = 118;
					CurrentQuest = 5;
					ShowText("Вот мой дневник - тут одни пятерки. Я видела как Денис прятал свой дневник в винном погребе");
					bQuest5_ПОКАЗ_ТЕКСТА = true;
				}
			}
			return;
		}
		if(CurrentQuest == 5)
		{
			//заходим к Ксюше
			if(NewRoom == CGame.ID_СПАЛЬНЯ_КСЮШИ && !bQuest5_ПОКАЗ_ТЕКСТА)
			{
					// This branch runs only if quest 5 was reached without visiting this bedroom
					// in quest 4.
					ShowText("Вот мой дневник - тут одни пятерки. Я видела как Денис прятал свой дневник в винном погребе");
					bQuest5_ПОКАЗ_ТЕКСТА = true;
			}else
			{
				//если поменяла локацию
				if(NewRoom != CGame.ID_СПАЛЬНЯ_КСЮШИ && bQuest5_ПОКАЗ_ТЕКСТА)
				{
					bEndQuest5 = true;
					ShowText = "";
				}
			}
			return;
		}
		if(CurrentQuest == 6)
		{
			// The locked-cellar text is shown once. Any later change to another room clears the
			// text and ends the quest.
			if(NewRoom == CGame.ID_КОРИДОР_ПОДВАЛ)
			{
				if(!bQuest6_ПОКАЗ_ТЕКСТА)
				{
					ShowText("Погреб заперт. Нужно сходить к Константину в ванную за ключом.");
					bQuest6_ПОКАЗ_ТЕКСТА = true;
				}
			}else
			{
				//ушли от погреба при условии что показан текст
				ShowText = "";
				// The text is cleared on every change to another room, even before the cellar has
				// been visited.
				if(bQuest6_ПОКАЗ_ТЕКСТА)
				{
					bEndQuest6 = true;
				}
			}
			return;
		}
		if(CurrentQuest == 7)
		{
			if(NewRoom == CGame.ID_ВАННАЯ)
			{
				//в ванной у Константина
				if(!bQuest7_ПОКАЗ_ТЕКСТА)
				{
					bQuest7_ПОКАЗ_ТЕКСТА = true;
					KonstShowIdRoom = CGame.ID_ВАННАЯ;
					KonstX = 20;
					KonstY = 120;
					ShowText("Вот возьмите ключ. Теперь Вы сможете открыть погреб.");
				}
			}else
			{
				if(bQuest7_ПОКАЗ_ТЕКСТА)
				{
					// Leaving the bathroom after the key is handed over opens the cellar door and
					// clears the fridge flag, ready for quest 9.
					bQuest7_ДВЕРЬ_В_ПОГРЕБ_ОТКРЫТА = true;
					bQuest9_ХОЛОДИЛЬНИК = false;
					bEndQuest7 = true;
					ShowText = "";
				}
			}
			return;
		}
		if(CurrentQuest == 8)
		{
			// In quests 8 and 9 the flags are set by OpenSunduk and OpenHolod, so the next room
			// change after opening the object ends the quest.
			if(bQuest8_НАШЛИ_ЧАСТЬ_ДНЕВНИКА)
			{
				bEndQuest8 = true;
			}
			return;
		}
		if(CurrentQuest == 9)
		{
			if(bQuest9_НАШЛА_ДНЕВНИК)
			{
				bEndQuest9 = true;
			}
			return;
		}
		if(CurrentQuest == 10)
		{
			// MB is moved to his bedroom on every room change during quest 10.
			MBShowIdRoom = CGame.ID_СПАЛЬНЯ_ШАТАЛИНА;
			MBX = 98;
			MBY = 123;
			
			// The office visit shows a pointer to the bedroom, and the next change to another room
			// ends quest 10.
			if(NewRoom == CGame.ID_КАБИНЕТ_ШАТАЛИНА)
			{
				ShowText("Максим Викторович у себя в спальне. Отнесите ему дневник Дениса.");
				bQuest10_ПОКАЗ_ТЕКСТА = true;
			}else
			{
				if(bQuest10_ПОКАЗ_ТЕКСТА)
				{
					bEndQuest10 = true;
				}else
				{
					// Going straight to the bedroom skips to quest 11 with its text already marked
					// shown, so quest 11's next room change ends it.
					if(NewRoom == CGame.ID_СПАЛЬНЯ_ШАТАЛИНА)
					{
						ShowText("Кошмар! Какие ужасные оценки! Вика, ты должна поговорить с Денисом! Ему нужно помочь с биологией!");
						CurrentQuest = 11;
						bQuest11_ПОКАЗ_ТЕКСТА = true;
					}
				}
			}
			return;
		}
		if(CurrentQuest == 11)
		{
			MBShowIdRoom = CGame.ID_СПАЛЬНЯ_ШАТАЛИНА;
			MBX = 98;
			MBY = 123;
			// The quest ends on the next room change after the bedroom text has been shown.
			if(bQuest11_ПОКАЗ_ТЕКСТА)
			{
				HideText();
				bEndQuest11 = true;
			}
			// If the bedroom is entered before the text was shown, the text is shown here and the
			// flag set.
			if(NewRoom == CGame.ID_СПАЛЬНЯ_ШАТАЛИНА)
			{
				if(!bQuest11_ПОКАЗ_ТЕКСТА)
					ShowText("Кошмар! Какие ужасные оценки! Вика, ты должна поговорить с Денисом! Ему нужно помочь с биологией!");
				bQuest11_ПОКАЗ_ТЕКСТА = true; 
			}
			return;
		}
		if(CurrentQuest == 12)
		{
			if(NewRoom == CGame.ID_КОМНАТА_ГОСТИНАЯ)
			{
				ShowText("Я не хочу делать биологию! Тут клевая передача по телику!");
				// Entering the living room jumps straight to quest 13.
				CurrentQuest = 13;
				bQuest13_ПОКАЗ_ТЕКСТА = true; 
			}else
			if(bQuest12_ПОКАЗ_ТЕКСТА)
			{
				// After the empty-bedroom text has been shown, the next room change ends quest 12.
				bEndQuest12 = true; 
			}else
			{
				//надо идти в комнату Дениса
				if(NewRoom == CGame.ID_СПАЛЬНЯ_ДЕНИСА)
				{
					ShowText("Странно! Дениса нет. Наверное он в гостиной.");
					bQuest12_ПОКАЗ_ТЕКСТА = true; 
				}
			}
			return;
		}
		if(CurrentQuest == 13)
		{
			if(NewRoom == CGame.ID_КОМНАТА_ГОСТИНАЯ)
			{
				if(!bQuest13_ПОКАЗ_ТЕКСТА)
				{
					ShowText("Я не хочу делать биологию! Тут клевая передача по телику!");
				}
				bQuest13_ПОКАЗ_ТЕКСТА = true; 
			}else
			{
				if(bQuest13_ПОКАЗ_ТЕКСТА)
				{
					HideText();
				}
			}
			return;
		}
		// Action sets this flag when the living room text is shown, so the next room change ends
		// quest 14.
		if(CurrentQuest == 14)
		{
			if(bQuest14_ПОКАЗ_ТЕКСТА)
			{
				bEndQuest14 = true;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 15)
		{
			// Quest 15 ends on the first change to another room after visiting this bedroom.
			if(NewRoom == CGame.ID_СПАЛЬНЯ_КСЮШИ)
			{
				bQuest15_НАШЛА_УЧЕБНИК = true;
				ShowText("Ага! Вот учебник биологии! Ну теперь-то у Дениса будут хорошие оценки и Максим Викторович будет доволен мной! Надо отнести учебник Денису в гостиную");
			}else
			{
				if(bQuest15_НАШЛА_УЧЕБНИК)
				{
					bEndQuest15 = true;
					HideText();
				}
			}
			return;
		}
		if(CurrentQuest == 16)
		{
			// Quest 16 ends on the first change to another room after visiting the living room.
			if(NewRoom == CGame.ID_КОМНАТА_ГОСТИНАЯ)
			{
				bQuest16_ПОКАЗ_ТЕКСТА = true;
				ShowText("Ладно, пойду заниматься. У меня завтра контрольная. Максим Викторович ждет тебя в своем кабинете.");
			}else
			{
				if(bQuest16_ПОКАЗ_ТЕКСТА)
				{
					bEndQuest16 = true;
					HideText();
				}
			}
			return;
		}
		
		if(CurrentQuest == 17)
		{
			//это концовка первой части
			if(NewRoom == CGame.ID_КАБИНЕТ_ШАТАЛИНА)
			{
				// Entering the office starts the first-part ending timer that Action waits on.
				KonstShowIdRoom = CGame.ID_ВАННАЯ;
				ShowText("Вика! Спасибо Вам огромное, что Вы так хорошо следите за детьми! Я хочу пригласить Вас в ресторан.");
				bQuest17_ПОКАЗ_ТЕКСТА = true;
				// If the office is entered again, this restarts the 5 s wait.
				TimeEndPartOne = System.currentTimeMillis();
			}
			return;
		}
		
		
		//----Это вторая часть игры
		if(CurrentQuest == 20)
		{
			// Quest 20 ends on the first change to another room after the office visit; the text
			// is hidden on every such change.
			if(NewRoom == CGame.ID_КАБИНЕТ_ШАТАЛИНА)
			{
				MBShowIdRoom = CGame.ID_КАБИНЕТ_ШАТАЛИНА;
				
				ShowText("Виктория, сегодня к нам приедет Филипп К. Сходите в погреб и принесите бутылку самого хорошего вина!");
				bQuest20_ПОКАЗ_ТЕКСТА = true;
			}else
			{
				HideText();
				if(bQuest20_ПОКАЗ_ТЕКСТА)
				{
					bEndQuest20 = true;
				}
			}
			return;
		}
		if(CurrentQuest == 21)
		{
			// The cellar text is shown without setting bQuest21_ПОКАЗ_ТЕКСТА. Action sets that
			// flag once bQuest21_ПЫТАЛИСЬ_ОТКРЫТЬ is true.
			if(NewRoom == CGame.ID_ПОДВАЛ)
			{
				//в подвале
				if(!bQuest21_ПОКАЗ_ТЕКСТА)
				{
					ShowText("Где-то здеcь лежит вино. Попробую его найти");
				}
			}else
			{
				// The quest ends on the next room change after Action has shown the locked-chest
				// text.
				if(bQuest21_ПОКАЗ_ТЕКСТА)
				{
					//убираем текст
					HideText();
					//закрываем квест
					bEndQuest21 = true;
				}
			}
			return;
		}
		if(CurrentQuest == 22)
		{
			//идти к константину за ключом
			if(NewRoom == CGame.ID_ВАННАЯ)
			{
				if(!bQuest22_ПОКАЗ_ТЕКСТА)
				{
					ShowText("Виктория, возьмите ключ от сундука с вином");
					bQuest22_ПОКАЗ_ТЕКСТА = true;
				}
			}else
			{
				if(bQuest22_ПОКАЗ_ТЕКСТА)
				{
					bEndQuest22 = true;
					HideText();
				}
			}
			return;
		}
		if(CurrentQuest == 23)
		{
			//взяла вино из сундука
			if(bQuest23_ПОКАЗ_ТЕКСТА)
			{
				bEndQuest23 = true;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 24)
		{
			//приносим вино в гостиную
			if(NewRoom == CGame.ID_КОМНАТА_ГОСТИНАЯ)
			{
				// Shown only on the first living room visit of quest 24.
				if(!bQuest24_ПОКАЗ_ТЕКСТА)
				{
					// Loads the image and shows the text. ImgObject is set to null when the
					// hallway is first entered.
					CGame.loadImage("b1.png");
					
					bQuest24_ПОКАЗ_ТЕКСТА = true;
					ShowText("ОЙ! Вика! Кажется кто-то звонит в дверь! Давай я сам отнесу вино, а ты пока сходи в коридор, посмотри кто там пришел!");
				}
			}else
			{
				if(bQuest24_ПОКАЗ_ТЕКСТА)
				{
					HideText();
				}
				// The hallway visit arms the quest, and leaving the hallway for any room other
				// than the living room ends it.
				if(NewRoom == CGame.ID_КОМНАТА_ПРИХОЖАЯ)
				{
					if(!bQuest24_БЫЛА_В_ПРИХОЖЕЙ)
					{
						// Set to null when the hallway is first entered, as in quests 8, 9 and 23.
						CGame.ImgObject = null;
						//если пришла в корридор
						bQuest24_БЫЛА_В_ПРИХОЖЕЙ = true;
						ShowText("Странно! Никого нет! Пойду на кухню, проверю как там вино поживает");
					}
				}else
				{
					// A return to the living room after the hallway does not end the quest,
					// because the living room branch is taken first.
					if(bQuest24_БЫЛА_В_ПРИХОЖЕЙ)
					{
						bEndQuest24 = true;
						HideText();
					}
				}
			}
			return;
		}
		if(CurrentQuest == 25)
		{
			//проверяем кухню
			if(NewRoom == CGame.ID_КОМНАТА_КУХНЯ)
			{
				// The image is loaded on every kitchen visit, not only the first.
				CGame.loadImage("b2.png");
				
				if(!bQuest25_ПОКАЗ_ТЕКСТА)
				{
					ShowText("Кошмар! Кто-то выпил все вино! Нужно сходить в комнату Дениса, проверить как там этот кто-то себя чувствует");
					bQuest25_ПОКАЗ_ТЕКСТА = true;
					return;
				}
			}
			
			// The early return above skips this block on the first kitchen visit, so the quest
			// ends on the next room change.
			if(bQuest25_ПОКАЗ_ТЕКСТА)
			{
				//если проверила кухню
				bEndQuest25 = true;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 26)
		{
			// On the first visit to this bedroom the chest state is cleared so it can be opened
			// again in quest 27.
			if(NewRoom == CGame.ID_СПАЛЬНЯ_ДЕНИСА && !bQuest26_ПОКАЗ_ТЕКСТА)
			{
				ShowText("Так так! Денису больше не наливать... Надо срочно бежать в винный погреб, достать еще вина, а то скоро придет Филипп К.");
				bQuest26_ПОКАЗ_ТЕКСТА = true;
				bQuest8_СУНДУК = false;
			}else
			{
				if(bQuest26_ПОКАЗ_ТЕКСТА)
				{
					bEndQuest26 = true;
					HideText();
				}
			}
			return;
		}
		if(CurrentQuest == 27)
		{
			if(bQuest27_ПОКАЗ_ТЕКСТА)
			{
				bEndQuest27 = true;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 28)
		{
			// On the first visit to this bedroom the fridge flag is cleared, ready for OpenHolod's
			// quest 29 branch. The return keeps the text on screen.
			if(NewRoom == CGame.ID_СПАЛЬНЯ_КСЮШИ && !bQuest28_ПОКАЗ_ТЕКСТА)
			{
				ShowText("Виктория, идите на кухню и налейте виноградного сока в бутылку. Никто не заметит подмены");
				// Cleared here so the fridge state starts fresh for quest 29.
				bQuest9_ХОЛОДИЛЬНИК = false;
				bQuest28_ПОКАЗ_ТЕКСТА = true;
				return;
			}
			if(bQuest28_ПОКАЗ_ТЕКСТА)
			{
				bEndQuest28 = true;
				HideText();
			}
			return;
		}
		if(CurrentQuest == 29)
		{
			// While in the living room the quest never ends; it ends on the next change to another
			// room after the text was shown.
			if(NewRoom == CGame.ID_КОМНАТА_ГОСТИНАЯ)
			{
				// bQuest29_ПОКАЗ_ТЕКСТА is set by OpenHolod, so the fridge must be opened before
				// this text appears.
				if(bQuest29_ПОКАЗ_ТЕКСТА && !bQuest29_ПОКАЗ_ТЕКСТА_1)
				{
					ShowText("Кажется, кто-то пришел! Пойду в коридор, проверю");
					bQuest29_ПОКАЗ_ТЕКСТА_1 = true; 
				}
				return;
			}
			// After the living room text, any change to another room ends quest 29.
			if(bQuest29_ПОКАЗ_ТЕКСТА_1)
			{
				bEndQuest29 = true;
				HideText();
			}
			return;
		}
		//вход в квартиру филипп
		
		if(CurrentQuest == 30)
		{
			// The first hallway entry places Filip, starts the timer Action uses for the ending,
			// and marks quest 30 done.
			if(NewRoom == CGame.ID_КОМНАТА_ПРИХОЖАЯ && !bQuest30_ПОКАЗ_ТЕКСТА)
			{
				bQuest30_ПОКАЗ_ТЕКСТА = true;
				FilipShowIdRoom = CGame.ID_КОМНАТА_ПРИХОЖАЯ;
				FilipX = 20;
				FilipY = 123;
				
				ShowText("Здравствуйте Филипп Бедросович! Давайте пройдем в гоcтиную, обсудим предстоящую работу. А вам Виктория, огромное спасибо за помошь!");
				// Action shows the closing text when this timestamp is 4 s old and starts the
				// arcade when it is 6 s old.
				TimeEndPartTwo = System.currentTimeMillis();
				bEndQuest30 = true; 
			}
		}
	}
	
	/**
	 * Returns false if any room is WINDOW_CLOSE. WINDOW_NO rooms never block, so an array of only
	 * WINDOW_NO returns true.
	 */
	public boolean AllWindowOpen()
	{
		for(int i =0; i < MasStatusWindow.length; i++)
		{
			if(MasStatusWindow[i] == CGameStatus.WINDOW_CLOSE)
				return false;
		}
		return true;
	}
	
	/**
	 * Acts only in quests 8, 23 and 27. In any other quest opening the chest does nothing.
	 */
	public void OpenSunduk()
	{
		// Sets bQuest8_НАШЛИ_ЧАСТЬ_ДНЕВНИКА, and OnChangeRoom ends quest 8 on the next room
		// change.
		if(CurrentQuest == 8)
		{
			//обработка объектов
			CGame.loadImage("dn2.png");
			
			bQuest8_НАШЛИ_ЧАСТЬ_ДНЕВНИКА = true;
			ShowText("Странно! Это только пол дневника, где то должна быть еще половина. Нужно посмотреть на кухне.");
			return;
		}
		if(CurrentQuest == 23)
		{
			CGame.loadImage("b1.png");
			ShowText("Ну наконец то я достала вино! Надо отнести его на кухню");
			bQuest23_ПОКАЗ_ТЕКСТА = true;
			return;
		}
		if(CurrentQuest == 27)
		{
			ShowText("Аааа! Вина больше не осталось! Что же делать! Надо найти Константина, он подскажет!");
			bQuest27_ПОКАЗ_ТЕКСТА = true;
			return;
		}
	}
	
	/**
	 * Plays sound 2, stores the text and sizes the box from the wrapped line count.
	 */
	public void ShowText(String text)
	{
		MPN.PlaySound(2);
		ShowText = text;
		// Eight pixels plus eight per line, so text wrapped into 3 lines gives 8 + 3*8 = 32.
		WindowSize  = 8 + CFont.getLimitedStrings(text, 108, CFont.FONT_COOL).length * 8;
	}
	
	/**
	 * Stores the literal "", which ActionArcade tests for by reference.
	 */
	public void HideText()
	{
		ShowText = "";
	}
	
	/**
	 * Acts only in quests 9 and 29. In quest 9 it also moves Konst to the office and MB to his
	 * bedroom.
	 */
	public void OpenHolod(){
		if(CurrentQuest == 9)
		{
			CGame.loadImage("dn1.png");
			
			bQuest9_НАШЛА_ДНЕВНИК = true;
			ShowText("Кошмар! Двойка по биологии! Нужно показать дневник Максиму Викторовичу");
			// Moves characters ahead of quest 10, where OnChangeRoom expects MB in his bedroom.
			KonstShowIdRoom = CGame.ID_КАБИНЕТ_ШАТАЛИНА;
			MBShowIdRoom = CGame.ID_СПАЛЬНЯ_ШАТАЛИНА;
			MBX = 98;
			return;
		}
		if(CurrentQuest == 29)
		{
			bQuest29_ПОКАЗ_ТЕКСТА = true;
			ShowText("Так, вот виноградный сок. Отлично, бутылка стала как настоящая!");
			
			CGame.loadImage("b1.png");
			
			return;
		}
	}
	
	/**
	 * CloseHolod and ActionFinal have empty bodies.
	 */
	public void CloseHolod(){
		
	}
	
	public void ActionFinal(CGame game)
	{
		
	}
	
	/**
	 * Allocates the finals arrays and starts 5 hearts at y 0, since new int arrays start at 0.
	 * Each gets x = 5 + nextInt()%118 and a speed of 1 + nextInt()%2.
	 */
	public void InitFinal()
	{
		masX = new int[CGameStatus.MAX_HEART];
		masY = new int[CGameStatus.MAX_HEART];
		masSpeedY = new int[CGameStatus.MAX_HEART];
		
		// Only the first HeartCount slots are filled. moveHeart adds more later up to MAX_HEART-1.
		HeartCount = 5;
		for(int i = 0; i < HeartCount; i++)
		{
			// If nextInt() returns 50, x is 55 and the speed is 1 + 50%2 = 1.
			masX[i] =  5 + MPN.nextInt() % 118;
			masSpeedY[i] = 1 + MPN.nextInt() % 2;
		}
	}
	
	/**
	 * Called at the start of paintFinal, so the hearts move once per frame drawn.
	 */
	public void moveHeart()
	{
		for(int i = 0; i < HeartCount; i++)
		{
			// Each heart falls by its own speed. About a third of the time it also drifts one
			// pixel left or right.
			masY[i] += masSpeedY[i];
			// The chance of each direction depends on the values nextInt returns.
			if(MPN.nextInt() % 3 == 0)
			{
				if(MPN.nextInt() % 5 > 2)
					masX[i]++;
				else
					masX[i]--;
			}
		}
		for(int i = 0; i < HeartCount; i++)
		{
			// A heart below the screen is replaced by the last active one and HeartCount shrinks.
			// i-- makes the moved heart get checked in this same pass.
			if(masY[i] > MPN.SCREEN_H )
			{
				// Removing by copying the last slot keeps slots 0 to HeartCount-1 packed without
				// shifting the array.
				masY[i] = masY[HeartCount -1];
				masX[i] = masX[HeartCount -1]; 
				masSpeedY[i] = masSpeedY[HeartCount -1]; 
				HeartCount--;
				i--;
			}
		}
		// A new heart starts at the top only when the tick's remainder mod 3 matches a random
		// remainder, and only while fewer than 9 are active.
		if(HeartCount < CGameStatus.MAX_HEART-1 && CGame.TICKCOUNT%3 == MPN.nextInt()%3)
		{
			masY[HeartCount] = 0;
			masX[HeartCount] = 5 + MPN.nextInt() % 118;
			masSpeedY[HeartCount] = 1 + MPN.nextInt() % 2;
			HeartCount++;
		}
	}
	
	/**
	 * Divisor for the heart outline scale. Points are multiplied by 128/(2*MASHTAB), which is 1.6
	 * at 40.
	 */
	public static int MASHTAB = 40;
	/**
	 * H_x and H_y are points of the right half of a heart outline. paintFinal mirrors them around
	 * x 64, and y grows upward before it is flipped to the screen.
	 */
	public static int H_x[] = {0, 12,24,  30,   32, 25,  20,   10,  0};
	public static int H_y[] = {20,30,30,  18,    6, -5, -15,  -22, -30};
	
	/**
	 * Moves the falling hearts, clears a 240x320 black area, then draws the falling hearts, a
	 * heart outline built from small heart images, and the two figures.
	 */
	public void paintFinal(Graphics g)
	{
		moveHeart();
		
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		
		for(int i = 0; i < HeartCount; i++)
		{
			g.drawImage(CGame.ImgHeart, masX[i], masY[i], Graphics.HCENTER | Graphics.VCENTER);
		}
		
		// Each segment between outline points is filled with M steps.
		int M = 2; //Количество добавочных звеньев
		
		for(int i = 0; i < H_x.length; i++)
		{
			// Point (32, 6) maps to x 64 + 4096/80 = 115 on the right and 13 on the left, and to y
			// 64 - 768/80 = 55.
			g.drawImage(CGame.ImgHeart, 64 + (H_x[i]*128)/(2*MASHTAB), 64 - (H_y[i]*128)/(2*MASHTAB), Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(CGame.ImgHeart, 64 - (H_x[i]*128)/(2*MASHTAB), 64 - (H_y[i]*128)/(2*MASHTAB), Graphics.HCENTER | Graphics.VCENTER);
			
			// The last point has no following point, so it gets no in-between images.
			if(i != H_x.length - 1)
			for(int j = 0; j < M; j++)
			{
				// Step j lies j/M of the way from point i to point i+1 in scaled units. With M =
				// 2, j = 0 lands on point i itself and j = 1 halfway.
				int dx = (H_x[i]*128)/(2*MASHTAB) + ((H_x[i+1]*128)/(2*MASHTAB) - (H_x[i]*128)/(2*MASHTAB))*j/M; 
				int dy = (H_y[i]*128)/(2*MASHTAB) + ((H_y[i+1]*128)/(2*MASHTAB) - (H_y[i]*128)/(2*MASHTAB))*j/M;
				
				g.drawImage(CGame.ImgHeart, 64 + dx, 64 - dy, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(CGame.ImgHeart, 64 - dx, 64 - dy, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		
		// Base position of the figures. The parts are placed relative to it with bottom anchors.
		int X = 40;
		int Y = 95;
		
		//для анимации Вики
		g.drawImage(CVika.ImgVika[0], X + 10, Y - 40, Graphics.HCENTER |Graphics.BOTTOM);
		// The second figure image is drawn 30 pixels to the right of this one on the same
		// baseline.
		g.drawImage(CVika.ImgVika[1], X, Y, Graphics.LEFT |Graphics.BOTTOM);	
		
		g.drawImage(CGame.ImgMB, X + 30, Y, Graphics.LEFT |Graphics.BOTTOM);
	}
	
	//////////////////////аркада////////////////////
	public static int TIME_TO_NEWLINE = 100;
	/**
	 * Nonzero while the round's start text is on screen. ActionArcade clears it and the text 3 s
	 * after InitHeart sets it.
	 */
	public static long TimeStartShowText;
	public static long TimeStartShowFinal;
	
	/**
	 * Runs one tick of the arcade: waits out the start text, ends the round when TotalLine reaches
	 * NeedLine, restarts when the grid grows past 6 rows, adds a row every TIME_TO_NEWLINE ticks,
	 * then checks each row for removal.
	 */
	public void ActionArcade(CGame game)
	{
			
			//ждём, пока показывается стартовый текст
			if(TimeStartShowText != 0)
			{
				// For 3 s after InitHeart nothing moves and no rows are added.
				if(System.currentTimeMillis() - TimeStartShowText > 3000)
				{
					TimeStartShowText = 0;   
					HideText();
				}
			}else
			{
				// Any other text, such as one from a quest, also pauses the arcade until it is
				// hidden.
				if(ShowText != "")//текст показан
					return;
				//если стёрто нужное количество линий - завершение аркады
				if(TotalLine >= NeedLine)
				{
					// The round is won. Quest 17 goes on to quest 20 in the office, and quest 30
					// goes on to the finals.
					GameType = CGameStatus.GAMETYPE_QUEST;
						
					//конец аркады
					if(CurrentQuest == 17)
					{
						//закрываем вывод текста выше
						HideText();
						
						// Quest numbers 18 and 19 are skipped.
						CurrentQuest = 20;
						
						// Uses the static CMenu.Game, not the game parameter.
						CMenu.Game.loadRoom(CGame.ID_КАБИНЕТ_ШАТАЛИНА);
					}
					
					if(CurrentQuest == 30)
					{
						//конец игры
						HideText();
						
						// This overrides the GAMETYPE_QUEST set just above.
						GameType = CGameStatus.GAMETYPE_FINALS;
						
						// TimeStartShowFinal is set here.
						TimeStartShowFinal = System.currentTimeMillis();
						
						// Sets up the finals hearts that paintFinal moves and draws.
						InitFinal(); //сердечки для финала
						return;
					}
					
					return;
				}
				
				// With more than 6 rows the round restarts. InitHeart sets TotalLine back to 0 and
				// shows the start text again.
				if(H > 6)//поле переполнено - начинаем заново
				{
					// This keeps H well below the 10 rows masHeart has, which NewLine and AddHeart
					// write into.
					InitHeart();
				}
				
				// TIME_TO_NEWLINE starts at 60 and drops by one per cleared row. After 5 rows a
				// new row comes every 55 ticks.
				if(CGame.TICKCOUNT%TIME_TO_NEWLINE == 0)
					NewLine();
				// Every active row is checked on each tick.
				for(int i = 0; i < H; i++) //i - номер просматриваемой строки
				{
					DelLine(i);
				}
			}
	}
	
	/**
	 * Number of columns in the grid.
	 */
	public static int SIZE_ARCADE = 7;
	
	/**
	 * ARCADE_WIDTH and ARCADE_HEIGHT are the cell spacing in pixels used by paintHeart.
	 */
	public static int ARCADE_WIDTH = 16;
	public static int ARCADE_HEIGHT = 16;
	/**
	 * Number of live rows. Row 0 is drawn lowest and row H-1 highest, and rows at H and above are
	 * ignored.
	 */
	public int H;		//высота поля (0 область для ввода сердца
	public int TotalLine; //общее количество удаленных линий
	public int NeedLine; //нужное количество линий
	
	/**
	 * Cell values: 0 empty, 1 settled, 2 to 4 a heart still moving to its cell.
	 */
	public int masHeart[][];
	//0 - нет
	//1 - старое сердечко
	//4,3,2 - новое сердечко, летит к своему месту
	
	public void InitHeart()
	{
		// NeedLine must be set before calling, since it goes into the start text. The grid is
		// allocated here only once (LoadGame makes a new one) as 10 rows of SIZE_ARCADE. Old cells
		// at or above H are ignored and get overwritten as rows are added.
		TotalLine = 0;
		// TIME_TO_NEWLINE is reset, overriding any value left from the last round. Quest 30 raises
		// it to 80 after this call.
		TIME_TO_NEWLINE = 60;
		
		// The grid is allocated only once, here or in LoadGame.
		if(masHeart == null)
		{
			masHeart = new int[10][];
			for(int i = 0; i< masHeart.length; i++)
			{
				masHeart[i] = new int[SIZE_ARCADE];
			}
			}
			// The old rows stay in memory but are hidden, because only rows below H count.
			H = 0;
		// Each round begins with one random row.
		NewLine();
		// The concatenation makes a new String object, so ActionArcade's != "" test sees the box
		// as shown.
		ShowText("Попробуйте соблазнить Максима Викторовича. Ваша задача стереть " + NeedLine + " линий.");
		// ActionArcade hides this text after 3 s.
		TimeStartShowText = System.currentTimeMillis();
	}
	
	/**
	 * Adds a random row at index H, the top of the drawn stack, and increases H by one.
	 */
	public void NewLine()
	{
		// Stops at 9 rows, leaving one free row in the 10-row grid for AddHeart's shift.
		if(H == masHeart.length - 1)
		{
			return;
		}
		// Each cell becomes a settled heart when nextInt()%100 is below 70, otherwise it stays
		// empty.
		for(int i = 0; i < SIZE_ARCADE; i++)
		{
			//70 % заполнено
			if(MPN.nextInt() % 100 < 70)
				masHeart[H][i] = 1;
			else
				masHeart[H][i] = 0;
		}
		
		//если строка заполнена целиком, оставляем одну дырку
		int f = 0;
		// f counts the settled cells. Each cell is 0 or 1, so the sum is the count.
		for(int i = 0; i < SIZE_ARCADE; i++)
		{
			f += masHeart[H][i];
		}
		// A full row would be removed at once, so the middle cell is emptied instead. With 7
		// columns that is index 3.
		if(f == SIZE_ARCADE)
			masHeart[H][SIZE_ARCADE/2] = 0;
		
		// New rows go on top, so the rows below keep their indexes.
		H++;
	}

	//m - номер просматриваемой строки
	//проверка строки на полную заполненность старыми сердечками
	public void DelLine(int m)
	{
		//поле пусто
		if(H == 0)
			return;
		
		// A row is removed only if every cell is exactly 1. A heart still moving, with value 2 to
		// 4, keeps the row in place.
		for(int i = 0; i < SIZE_ARCADE; i++)
		{
			//проверка на заполненность
			if(masHeart[m][i] != 1)
				return;
		}
		
		//строка заполнена: удаляем её и сдвигаем остальные
		for(int i = m; i < H - 1; i++)
		{
			// Each row above m moves down one index. The copy of row H-1 stays at its old index
			// but is ignored after H--.
			for(int j = 0; j < SIZE_ARCADE; j++)
			{
				masHeart[i][j] = masHeart[i + 1][j];
			}
		}
		// Each cleared row lowers H and TIME_TO_NEWLINE, raises TotalLine toward NeedLine, and
		// plays sound 0.
		H--;
		// Rows then arrive faster: starting from 60, 20 cleared rows bring it to 40.
		TIME_TO_NEWLINE--;
		TotalLine++;
		
		MPN.PlaySound(0); //звук пропадающих сердечек
	} 

	/**
	 * Draws the grid with the highest row at y 5 and row 0 lowest. Moving hearts are also advanced
	 * here, so the landing animation follows the frame rate.
	 */
	public void paintHeart(Graphics g)
	{
		// i is the drawn row from the top. Array row H-i-1 is drawn there.
		for(int i = 0; i < H; i++)
		{
			for(int j = 0; j < SIZE_ARCADE; j++)
			{
				// Cell j is centred at x = 16*j + 16, so column 0 is at 16 and column 6 at 112.
				if(masHeart[H-i-1][j] == 1)
					g.drawImage(CGame.ImgHeart, ARCADE_WIDTH*j + ARCADE_WIDTH/2 + 3+5, 5+ i*ARCADE_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
				// A moving heart slides up from offset 90 to its row's place as its value drops
				// from 4 toward 1.
				if(masHeart[H-i-1][j] > 1)
				{
					// For drawn row i = 0, values 4, 3 and 2 give offsets 90, 60 and 30, and at
					// value 1 the heart sits at 0.
					int d = i*ARCADE_HEIGHT + ( 90 - i*ARCADE_HEIGHT)*(masHeart[H-i-1][j] - 1)/3;
					g.drawImage(CGame.ImgHeart, ARCADE_WIDTH*j + ARCADE_WIDTH/2 + 3+5, 5+d, Graphics.HCENTER | Graphics.VCENTER);
					// The value drops by one every other tick, and at 1 the heart counts as
					// settled for DelLine.
					if(CGame.TICKCOUNT%2 == 0)
						masHeart[H-i-1][j]--;
				}
			}
		}
	}
	
	/**
	 * Fires a heart up the column at CGame.Vika.PosX. It stops under the first filled cell in that
	 * column, or adds a new bottom row if the bottom cell is already filled.
	 */
	public void AddHeart()
	{
		//только в начале
		if(masHeart[0][CGame.Vika.PosX] > 1)
			masHeart[0][CGame.Vika.PosX] = 1;
		
		// The bottom cell is full, so every row moves up one index and a new bottom row with only
		// the moving heart is added. H must be below 10 for row H to exist.
		if(masHeart[0][CGame.Vika.PosX] == 1)
		{
			// This sets the cell to 1 again, which it already is.
			masHeart[0][CGame.Vika.PosX] = 1;
			
			//сдвинули строки, освободив верхнюю
			for(int j = H; j > 0; j--)
			{
				// Moving from the top down means each row is copied before it is overwritten.
				for(int k = 0; k < SIZE_ARCADE; k++)
				{
					masHeart[j][k] = masHeart[j-1][k];
				}
			}
			//очистили строку сверху
			for(int k = 0; k < SIZE_ARCADE; k++)
			{
			    // Every cell of the new bottom row is empty apart from the fired heart.
			    masHeart[0][k] = 0;
			}
			
			// A value of 4 starts the landing animation in paintHeart.
			masHeart[0][CGame.Vika.PosX] = 4;
			
			// The grid grows by one row. ActionArcade restarts the round once H passes 6.
			H++;
			return;
		}
		
		// i is kept after the loop, so it names the landing row when the column has no blocking
		// cell.
		int i;
		// The search goes up from row 0. For example, if rows 0 and 1 are empty and row 2 is
		// filled, the heart lands in row 1.
		for(i = 0; i < H-1; i++)
		{
			// A blocking heart still moving is set to 1 so it settles at once.
			if(masHeart[i+1][CGame.Vika.PosX] >= 1)
			{
				masHeart[i + 1][CGame.Vika.PosX] = 1;
				masHeart[i][CGame.Vika.PosX] = 4;
				return;
			}
		}
		// With no filled cell above, the heart lands in the top row H-1, or in row 0 when H is 0
		// or 1.
		masHeart[i][CGame.Vika.PosX] = 4;
	} 
	///////////////////////////

}
