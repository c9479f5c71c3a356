/*
 * Draws and drives the menu screens of a MIDP game on a Canvas: a timed splash, the main or resume
 * menu, the records, about and help pages, and then hands painting and key input to CGame once a
 * game starts. paint draws either the running game or the menu page chosen by m_Status into an
 * off-screen buffer, then copies it to the screen at the offset dx/dy. The constructor must run
 * first: it finds the soft-key codes, computes the offsets, loads settings from the record store
 * and starts the run thread, and key handling stays blocked until that thread clears bAlive. Menu
 * state lives in static fields shared with CGame and MPN. Settings (seven scores and the sound
 * flag) persist as a single record that is rewritten on each save.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so that the splash timing in run executes on its own thread, started by the
 * constructor.
 */
public class CMenu extends Canvas implements Runnable {

	
    public static Image ImgLogo;//Логотип разработчика
    public static Image ImgAmedia;//Логотип издателя
    public static Image ImgStart;//Фон стартового Меню   
    public static Image ImgHeart;//Стрелочки
    public static int StatusShow=0;
    public static int StatusShow1=0;
    
    public static boolean bRunGame = false;
    public static CGame Game = null;

    /**
     * Current page, one of the MENU_STATUS_ values; paint and keyPressed read it to choose the
     * drawing routine and the key handler.
     */
    public static int m_Status;
    
    /**
     * Off-screen buffer of MPN.SCREEN_W by MPN.SCREEN_H; it is set to null to free memory before a
     * game loads, and the next paint creates it again.
     */
    public static Image	m_Buff=null;
    public static Image	m_BuffBottom;
     
    public static final int SOFT_H = 24;
     
    /**
     * Items of the menu now shown: MPN.MenuMain, MPN.MenuMainResume or the one-item loading list;
     * keyhandlerStateSelect matches entries by reference.
     */
    private static String[] m_MenuText;
    /**
     * Index into m_MenuText of the highlighted item, reset to 0 whenever the list is replaced.
     */
    private static int m_CurrentSelMenu;

    /**
     * True while the splash loop runs; keyPressed ignores every key and keyReleased does nothing
     * until it turns false.
     */
    public static boolean bAlive = false;

    /**
     * Page of the about screen, 1 or 2.
     */
    public static int	m_Page;
    
    /**
     * True while the resume menu is in use; it moves the sound item from index 1 to 2 and makes
     * records or help return to the resume menu.
     */
    public static boolean	bResume = false;
     
    private static Thread m_Th;
    /**
     * Drawing offset applied by setScreen so the scene is shifted toward the centre of a larger
     * screen.
     */
    public static int dx;
    public static int dy;
    public static int W;
    public static int H;

    public static final int MENU_STATUS_LOGO   = 0;
    public static final int MENU_STATUS_MAIN   = 1;
    public static final int MENU_STATUS_RESUME = 2;
    public static final int MENU_STATUS_RECORDS= 3;
    public static final int MENU_STATUS_ABOUT  = 4;
    public static final int MENU_STATUS_HELP   = 5;

    /**
     * Finds the left and right soft-key codes by probing vendor classes with Class.forName, then
     * asking getKeyName which codes are named with SOFT. A Siemens class ends the search at -1/-4;
     * a Motorola class ends it at -21/-22 or 21/22, depending on whether -21 is named as a soft
     * key. Otherwise each later check can overwrite the earlier ones.
     */
    protected final void retrieveSoftKeys() {
		LeftSoftKey = 0;
		RightSoftKey = 0;
		
		try {
			Class.forName("com.siemens.mp.game.Light");
			LeftSoftKey = -1;
			RightSoftKey = -4;
			return;
		} catch (ClassNotFoundException ex) {
		}

		try {
			 Class.forName("com.motorola.phonebook.PhoneBookRecord");
			if (getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0) {
				LeftSoftKey = -21;
				RightSoftKey = -22;
			} else {
				LeftSoftKey = 21;
				RightSoftKey = 22;
			}
			return;
		} catch (ClassNotFoundException ex) {
		}
		
    	try {        
    		if (getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
				LeftSoftKey = 21;
				RightSoftKey = 22;
			}
    		
    		if (getKeyName(-6).toUpperCase().indexOf("SOFT") >= 0) {
				LeftSoftKey = -6;
				RightSoftKey = -7;
			}
    	} catch (Exception e) {
    	}
		  
		// Scans codes -127 to 126: a name containing SOFT and 1 sets the left key, SOFT and 2 the
		// right key. Each exception, such as getKeyName rejecting an unknown code, resets both to
		// -6/-7, and a later match in the scan still overrides that.
		for (int i = -127; i < 127; i++) {
			try {
				if (getKeyName(i).toUpperCase().indexOf("SOFT") >= 0) {
					if (getKeyName(i).indexOf("1") >= 0)
						LeftSoftKey = i;
					
					if (getKeyName(i).indexOf("2") >= 0)
						RightSoftKey = i;
				}

			} catch (Exception e) {
				LeftSoftKey = -6;
				RightSoftKey = -7;
			}
		}
    }
	  
    /**
     * Order matters here: soft keys and screen size are read before the offsets, settings are
     * loaded before the sound label is chosen, and images are loaded before the splash thread
     * starts painting.
     */
    public CMenu() {
    	KeyStatus = 0;
    	 
    	setFullScreenMode(true);//Устанавливаем полноэкранный режим

    	m_Status = MENU_STATUS_LOGO;//Устанавливаем состояние логотипа
    	retrieveSoftKeys();
		W = getWidth();
		H = getHeight();
		
		// Offsets the origin by half the screen minus 64; for example W=240 gives dx=56 and H=320
		// gives dy=96.
		dx = W/2 - 64;
		dy = H/2 - 64;

		// When the screen is more than 4 pixels narrower than MPN.SCREEN_W, the scene is drawn
		// from the left edge instead; the height check does the same for the top edge.
		if (W + 4<MPN.SCREEN_W)
			dx = 0;

		if (H + 4<MPN.SCREEN_H)
			dy = 0;
    	 
		int recordCount = 0;
		
    	try { 
    		m_Rs = RecordStore.openRecordStore(STORE_NAME, true);
    		recordCount = m_Rs.getNumRecords();
    	} catch (Exception ex) {
    	}
    	 
		// Only a store holding exactly one record is read. No record (first run), a failed open or
		// extra records all go to setDefault, which also writes a fresh record.
		if (recordCount != 1) {
			setDefault();
		} else {
			Read();
		}

    	loadMenuImage();
    	
    	m_Th = new Thread(this);
    	m_Th.start();

    	bShowMenu=true;//По умолчанию показываем меню

    	// The sound item's label follows the loaded m_Sound flag, and the resume menu's third item
    	// gets the same string so both menus agree.
    	if (m_Sound)  MPN.MenuMain[1] = MPN.Localization.getText(CLocalization.TEXT_ЗВУК_ВКЛЮЧЕН);
    	else MPN.MenuMain[1] = MPN.Localization.getText(CLocalization.TEXT_ЗВУК_ВЫКЛЮЧЕН);
    	MPN.MenuMainResume[2] = MPN.MenuMain[1];
    	
    	MPN.PlayMusic(); 
    }

    public void paint(Graphics g) {
    	// bFill asks for a single black clear of the whole real screen, for example after the
    	// splash or when a game starts; it is reset after use.
    	if (bFill) {
    	    g.setColor(0x00000000);
       	    g.fillRect(0, 0, 240, 320);
    		bFill = false;
		}

    	// While a game runs, CGame draws the whole frame into the buffer and the menu pages are
    	// skipped.
    	if (Game != null) {
	    	if (Game.bRunning) {
	    		if (m_Buff==null) m_Buff = Image.createImage(MPN.SCREEN_W,MPN.SCREEN_H);
		    	Graphics buffG=m_Buff.getGraphics();
		    	 
	    		Game.paint(buffG);		     
	    		setScreen(g);
		    	g.drawImage(m_Buff,0,0,Graphics.LEFT| Graphics.TOP);//Рисуем картинки меню
	    		return; 
	    	}
    	}

    	if (m_Buff==null) m_Buff = Image.createImage(MPN.SCREEN_W,MPN.SCREEN_H);
    	Graphics buffG=m_Buff.getGraphics();
    	 
        if (bShowMenu) {//Если показываем меню
        	g.setColor(0x00000000);
       	    g.fillRect(0, 0, 240, 320);

        	// Main and resume share one drawing routine because only their item lists differ.
        	switch (m_Status) {//Выбираем взависимости от состояния какое меню мы покажем на экран
                case MENU_STATUS_LOGO:
                	paintMenuLogo(buffG);
                break;
                case MENU_STATUS_MAIN:
                case MENU_STATUS_RESUME:
                	paintMenuMain(buffG);
                break;
                case MENU_STATUS_RECORDS:
                	paintMenuRecords(buffG);
                break;
                case MENU_STATUS_ABOUT:
                	paintMenuAbout(buffG);
                break;
                case MENU_STATUS_HELP:
                	paintInfoPageOne(buffG);
                break;
            }
    	}
    	 	    	
    	setScreen(g);
    	g.drawImage(m_Buff,0,0,Graphics.LEFT| Graphics.TOP);//Рисуем картинки меню   
    }
    
    /**
     * translate accumulates on a Graphics, so each paint path calls this exactly once, on the
     * Graphics that paint received.
     */
    private void setScreen(Graphics g) {//Устанавливаем координаты от нулевых координат по центру
        g.setClip(dx, dy, MPN.SCREEN_W, MPN.SCREEN_H);
        g.translate(dx, dy);
    }
    
    /**
     * Splash loop that repaints without pause. After MPN.SHOW_LOGO_TIME it drops the logo images,
     * so paintMenuLogo falls back to ImgStart. After MPN.SHOW_TIME it switches to the resume or
     * main menu and ends the loop by clearing bAlive.
     */
    public void run() {
    	long StartTime = System.currentTimeMillis();
    	bAlive = true;
    	bFill = true;
    	while(bAlive) {
    		if (System.currentTimeMillis()-StartTime>MPN.SHOW_LOGO_TIME) { //Время проигрывания первого фона  
    			bFill = true;
    			// Nulling ImgLogo is what makes paintMenuLogo draw the background instead of the
    			// logos.
    			ImgLogo = null;
    			ImgAmedia = null;
        		System.gc();
 
            	repaint();
            	serviceRepaints();
			}//Время задержки в мили секундах, пока отображаются логотипы
    		
    		if (System.currentTimeMillis()-StartTime>MPN.SHOW_TIME) { //Время выполнения
    			try {
    			 ImgStart =  Image.createImage("/128/s");
    			} catch (Exception ex) {
     		    }
    	        // Whether a saved game exists decides if the first menu offers resuming.
    	        if (CGameStatus.HasSaveGame())
    	        {
    	      	  bResume = true;
    	      	  ImgLogo=null;
    	      	  System.gc(); 
          	      m_Status = MENU_STATUS_RESUME;
                  setMenuText(MPN.MenuMainResume);
    	        }
    	         else MenuMain();//Для перехода и отображения основного меню

    	      // Ending the loop here also unlocks keyPressed.
    	      bAlive = false;
    	      bFill = true;
    		}

        	repaint();
        	serviceRepaints();
    	}
    }

    /**
     * Zeroes every score slot and saves them with the current m_Sound, so a first run still leaves
     * one record for the constructor to read next time.
     */
    public static void setDefault() {
        try {
        	for (int i = 0; i < m_Record_Score.length; i++)
        		m_Record_Score[i] = 0;
        		
        	SaveSettings();
        } catch (Exception ex) {
		}
   }

   /**
    * Inserts a score into the descending table: the score goes into slot 7 and is swapped upward
    * while it is larger than the slot above. For example, with 50,40,30,0,0,0,0 and Score 35, it
    * rises until it sits after 40, giving 50,40,35,30. SaveSettings writes only slots 0 to 6.
    */
   public static void saveRecord(int Score) {
	   m_Record_Score[7]=Score;
   
   	   for (int i=7;i>0;i--)
   	 	if (m_Record_Score[i]>m_Record_Score[i-1])
   	 	{
   	 	 int t=m_Record_Score[i-1];
   	 	 m_Record_Score[i-1]=m_Record_Score[i];
   	 	 m_Record_Score[i]=t;   	 		
   	 	  
   	 	}
   	 	else break;

   	 
       try { 
           SaveSettings();
       } catch (Exception ex) {
		}

   }
   
   /**
    * Reads record 1 in the layout SaveSettings writes: seven ints, then the sound flag. Any
    * failure, such as a record that is too short, falls back to setDefault, which overwrites the
    * stored record.
    */
   public static void Read() {
       try {
    	   int recSize = m_Rs.getRecordSize(1);
    	   ByteArrayInputStream bIS;
		   DataInputStream dIS;
		   
    	   if (recSize > 0) {
    	    bIS = new ByteArrayInputStream(m_Rs.getRecord(1));
            dIS = new DataInputStream(bIS);

			for (int i = 0; i<7;i++) m_Record_Score[i] = dIS.readInt();
			m_Sound = dIS.readBoolean();
			
			dIS.close();
			bIS.close();
    	   }
		} catch (Exception ex) {
			setDefault();
   	   }

       
  }
   
   /**
    * Switches to the main menu, which has no resume item, and frees the logo image.
    */
   public void MenuMain() {
	    bResume = false;
	    ImgLogo=null;
	    System.gc(); 
	    m_Status = MENU_STATUS_MAIN;
	    setMenuText(MPN.MenuMain);
   }
   
   /**
    * Keeps record 1 as the only record, as Read expects. When any record exists, the whole store
    * is deleted and reopened so the next addRecord gets ID 1 again. The record is 7*4+1 = 29
    * bytes. Errors are caught and ignored.
    */
   public static void SaveSettings() {
       try {
	       if (m_Rs.getNumRecords() > 0) {
	           m_Rs.closeRecordStore();
	           RecordStore.deleteRecordStore(STORE_NAME);
	           m_Rs = RecordStore.openRecordStore(STORE_NAME, true);
	       }
	
		   ByteArrayOutputStream bOS = new ByteArrayOutputStream();
		   DataOutputStream dOS = new DataOutputStream(bOS);
	
		   for (int i = 0; i<7;i++)
	         dOS.writeInt(m_Record_Score[i]);
	      
	      dOS.writeBoolean(m_Sound);
	  
	      dOS.flush();
	      
	      byte[] recordOut = bOS.toByteArray();
	      m_Rs.addRecord(recordOut, 0, recordOut.length);
	      
	      dOS.close();
	      bOS.close();
       }catch (Exception ex) {
		}   
   }
    
   /**
    * Every list change resets the highlight to the first item.
    */
   private void setMenuText(String newMenuText[]) {
    	m_MenuText = newMenuText; 
    	
    	m_CurrentSelMenu = 0;
    }

    /**
     * Draws one of two text pages around y=74, with rows 11 pixels apart. For example, with 6
     * lines the first row is at 74 - 24 - 22 = 28.
     */
    private void paintMenuAbout(Graphics g) {
    	g.setColor(0xC9A760);
   	    g.fillRect(0, 0, 240, 320);
   	    
   	    int hei=8;

		 if (m_Page==1)
		 {
			 for (int i = 0; i < MPN.Info.length; i++)
		    	     MPN.drawStringImage(g, MPN.Info[i], 64,10+64 - MPN.Info.length/2*hei + (i - 2 )*(hei+3), Graphics.HCENTER| Graphics.VCENTER);
		 }
		 else
		 {

			 for (int i = 0; i < MPN.Info1.length; i++)
		    	     MPN.drawStringImage(g, MPN.Info1[i], 64,10+64 - MPN.Info1.length/2*hei + (i - 2 )*(hei+3), Graphics.HCENTER| Graphics.VCENTER);
			 
		 }
   }
    
    /**
     * A list of fewer than two items (the loading text) is drawn without scrolling or markers.
     * Otherwise a three-row window starting at firstItem is drawn, and the selected row is marked
     * with ImgHeart at x=14 and x=114.
     */
    private void paintMenuMain(Graphics g) {
    	// ImgStart may have been released when a game started, so it is reloaded on demand.
    	if (ImgStart==null) {
    	 try {
			ImgStart =  Image.createImage("/128/s");
		 } catch (Exception ex) {
		 }
    	}
    	
    	if (m_MenuText.length<2)
    	{
    		 g.setColor(0x00000000);
      	     g.fillRect(0, 0, 240, 320);
  			
    		 int y=0;
    		 g.drawImage(ImgStart,0,y,Graphics.TOP| Graphics.LEFT);
    		
    		y=80;
    	    for (int i = 0; i < m_MenuText.length; i++) {
    	    	if (i == m_CurrentSelMenu) {
      	    	   MPN.drawStringImage(g, m_MenuText[i], 64,y + (i*14), Graphics.HCENTER| Graphics.VCENTER);
    	    	} else {
      	    	  MPN.drawStringImage(g, m_MenuText[i], 64,y + (i*14), Graphics.HCENTER| Graphics.VCENTER);
    	    	}//Рисуем первое меню на экран
   
    	    }
    		return;
    	}
    	
    	 g.setColor(0x00000000);
    	 g.fillRect(0, 0, 240, 320);
		
		 int y=0;
		 g.drawImage(ImgStart,0,y,Graphics.TOP| Graphics.LEFT);
		
		
		y=80;
    	
    	// Window start: with five items, selections 0-1 show items 0-2, selection 2 shows 1-3, and
    	// selections 3-4 show 2-4; with six items, selections 3-5 show items 3-5.
    	int firstItem=0;
    	
    	// Прокрутка списка: видны только три пункта
    	if (m_CurrentSelMenu>1 && m_MenuText.length==5) firstItem=1;
    	if (m_CurrentSelMenu>2 && m_MenuText.length==5) firstItem=2;
    	if (m_CurrentSelMenu>2 && m_MenuText.length==6) firstItem=3;
    	
    	// Rows are 14 pixels apart starting at y=80, so the three rows sit at 80, 94 and 108.
    	for (int i = firstItem; i < firstItem+3; i++) {
    		MPN.drawStringImage(g, m_MenuText[i], 64,y + ((i-firstItem)*14), Graphics.HCENTER| Graphics.VCENTER);
    		if (i == m_CurrentSelMenu) {
   	    		g.drawImage(ImgHeart,14,y + ((i-firstItem)*14),Graphics.HCENTER | Graphics.VCENTER);
   	    		g.drawImage(ImgHeart,114,y + ((i-firstItem)*14),Graphics.HCENTER | Graphics.VCENTER);
    	    }
    	}
     }

    /**
     * While ImgLogo is loaded, the logos are drawn on white; once run drops it, the start image is
     * drawn on black.
     */
    private void paintMenuLogo(Graphics g) {
    	if (ImgLogo==null) {
    	     g.setColor(0x00000000);
       	     g.fillRect(0, 0, 240, 320);
       	     g.drawImage(ImgStart,64,64,Graphics.VCENTER| Graphics.HCENTER);//Рисуем первое меню на экран
       	     
    	} else 
    	{ 
    	     g.setColor(0xFFFFFF);
       	     g.fillRect(0, 0, 240, 320);
       	     if (ImgAmedia!=null) g.drawImage(ImgAmedia,17,0,Graphics.TOP| Graphics.LEFT);
    	     g.drawImage(ImgLogo,64,97,Graphics.VCENTER| Graphics.HCENTER);//Рисуем первое меню на экран
    	}
    }
    
    /**
     * Lists the first seven scores at y = (64 - 8*8) + (i-1)*13 + 40, so rows run from 27 for i=0
     * to 105 for i=6. The footer at y=115 shows the currently selected menu text.
     */
    private void paintMenuRecords(Graphics g) {
         g.setColor(0x00000000);
         g.fillRect(0, 0, 200, 300);
         MPN.drawStringImage(g, MPN.Localization.getText(CLocalization.TEXT_РЕКОРДЫ_1), 64, 12, Graphics.HCENTER| Graphics.VCENTER);

         int hei=8;

         for (int i = 0; i < m_Record_Score.length - 1; i++)
         {
        		 	 MPN.drawStringImage(g, Integer.toString(m_Record_Score[i]), 64,
                     (64 - (m_Record_Score.length*hei)) + ((i - 1)*(hei+5))+40, Graphics.HCENTER| Graphics.VCENTER);
         }
         
         MPN.drawStringImage(g, m_MenuText[m_CurrentSelMenu], 64,115, Graphics.HCENTER| Graphics.VCENTER);
    }
    
    /**
     * Loads the splash set (start image and both logos) only while m_Status is still
     * MENU_STATUS_LOGO; otherwise it loads just the menu background. ImgHeart is loaded once. A
     * failing createImage skips the rest of the try.
     */
    public static void loadMenuImage() {
    	try{
    		if (m_Status == MENU_STATUS_LOGO) {
    		ImgStart =  Image.createImage("/128/s1");
    		ImgAmedia = Image.createImage("/128/amedia.png");
    		ImgLogo = Image.createImage("/128/l");
    		} 
    		else ImgStart =  Image.createImage("/128/s");
    		
    		if (ImgHeart == null) ImgHeart =  Image.createImage("/128/h.png");
    	}
    	catch (Exception ex) {
   	     }
    }
 
    /**
     * serviceRepaints waits until paint has run, so the new menu state is on screen before the
     * caller continues.
     */
    public void flush() {
	    bRepaint = false;
        repaint();
        serviceRepaints();
	}//метод ридрисовки игры
    /**
     * Ignored during the splash. In menus, list pages go to keyhandlerStateSelect, and any key
     * closes records or help. In a game, the soft keys pause the app, and other keys set KeyStatus
     * to one direction or button, with the keypad as a fallback when getGameAction gives no
     * action.
     */
    public void keyPressed(int keyCode) {
    	
    	if (bAlive) return;
 
		if (bShowMenu) {
        	switch(m_Status) {
        		case MENU_STATUS_MAIN:
        		case MENU_STATUS_RESUME:
        		case MENU_STATUS_ABOUT:
        		keyhandlerStateSelect(keyCode);
        		break;
        		case MENU_STATUS_RECORDS:
        		case MENU_STATUS_HELP:
        		// Returns to whichever menu the player came from.
        		if (bResume) {
        			MenuResume();
        		}
        		else MenuMain();
        		
        		flush();
        		break;
            }
		}
		else {
		    // Stamps the press time and flags a press for CGame before the key is decoded.
		    TimePress = System.currentTimeMillis();
	        CGame.bPressButton = true;
			if (keyCode == LeftSoftKey || keyCode == RightSoftKey) {
				MPN.Instance.pauseApp(); 
			    return;
			}
			  
			int keyaction = getGameAction(keyCode); 
			switch(keyaction) {
				case Canvas.LEFT: 
					KeyStatus = STATUS_LEFT;
					break;
				case Canvas.RIGHT: 
					KeyStatus = STATUS_RIGHT;
					break;
				case Canvas.UP: 
					KeyStatus = STATUS_UP;
					break;
				case Canvas.DOWN: 
					KeyStatus = STATUS_DOWN;
					break;
				case Canvas.FIRE: 
					KeyStatus = STATUS_FIRE;
	 				break;
				default :
				    // Keypad digits give eight directions around 5, which acts as fire.
				    switch(keyCode) { 
					case Canvas.KEY_NUM1: 
						KeyStatus = STATUS_LEFT_UP;
						break;
					case Canvas.KEY_NUM2: 
						KeyStatus = STATUS_UP;
						break;
					case Canvas.KEY_NUM3: 
						KeyStatus = STATUS_RIGHT_UP;
						break;
					case Canvas.KEY_NUM4: 
						KeyStatus = STATUS_LEFT;
						break;
					case Canvas.KEY_NUM6: 
						KeyStatus = STATUS_RIGHT;
						break;
					case Canvas.KEY_NUM7: 
						KeyStatus = STATUS_LEFT_DOWN;
						break;
					case Canvas.KEY_NUM8: 
						KeyStatus = STATUS_DOWN;
						break;
					case Canvas.KEY_NUM9: 
						KeyStatus = STATUS_RIGHT_DOWN;
						break;	
					case Canvas.KEY_NUM5: 
						KeyStatus = STATUS_FIRE;
						break;
					case Canvas.KEY_NUM0: 
						KeyStatus = STATUS_ZERO;
						break;
					case Canvas.KEY_STAR: 
						KeyStatus = STATUS_STAR;
						break;
					case Canvas.KEY_POUND: 
						KeyStatus = STATUS_POUND;
						break;
					}
				}
			}
    }

    /**
     * Releasing clears the key after the splash, in the menus too, so a key let go while a pause
     * shows the menu is not still held when the game goes on.
     */
    public void keyReleased(int keyCode) {
		if (!bAlive) {//Отпускание клавиши во время игры
		    KeyStatus = STATUS_NOTHING;
		    CGame.bPressButton=false;
		}
    }
    
    /**
     * Handles moving through and choosing items on list pages; the chosen item is recognised by
     * its string object.
     */
    private void keyhandlerStateSelect(int keyCode) {//Обработка клавиш в меню
		if (!bShowMenu)
			return;
		
		ShowInfoCount=0;

		int keyaction = 0;
		
		// Keys 5, 8 and 2 are mapped by hand so the keypad works even where getGameAction maps
		// them differently.
		if (keyCode==Canvas.KEY_NUM5) 
		{
			keyaction=Canvas.FIRE;
		} else keyaction = getGameAction(keyCode);
		
	    if (keyCode==Canvas.KEY_NUM8) keyaction = Canvas.DOWN;
		if (keyCode==Canvas.KEY_NUM2)  keyaction = Canvas.UP;
	    
		switch(keyaction) {
			case Canvas.DOWN:
				if (m_Status==MENU_STATUS_ABOUT)
				{
					 m_Page = 2;
				flush();
					 return;
				}
				
				// Wraps around; with 5 items, index 4 goes to 0.
				m_CurrentSelMenu = ((m_CurrentSelMenu+1) % m_MenuText.length);//После проверки и выбора нужного меню занчение увеличиваем
				flush();
			break;
			case Canvas.UP: 
				// Adding the length keeps the value non-negative before the modulo: index 0 with 5
				// items gives (0+4)%5 = 4.
				m_CurrentSelMenu = ((m_CurrentSelMenu+m_MenuText.length-1) % m_MenuText.length);//Проверка и уменьшение всех менюшек
				flush();
				 
			break;
			case Canvas.FIRE: //Действия на нажатие среднего квадрата
				// On the about screen, fire turns page 1 into page 2; on page 2 it leaves to the
				// menu that fits the saved-game state.
				if (m_Status==MENU_STATUS_ABOUT && m_Page==1)
				{
					 m_Page = 2;
				flush();
					 return;
				}
				 
				if (m_Status==MENU_STATUS_ABOUT) {
			         if (CGameStatus.HasSaveGame())
			         {
			        	 MenuResume();
			     	        
			         }
			         else MenuMain();
			         
			         m_CurrentSelMenu=0;
			        flush();
					 return;
			     	}
				// Items are compared with ==, so a match needs the very String object that the
				// menu array holds.
				if(m_MenuText[m_CurrentSelMenu] == MPN.MenuMain[0]){
 
					    // The loading text is painted first; then the menu background and the
					    // buffer are dropped to free memory before the game images load.
					    setMenuTextLoading();
					    ImgStart=null;
					    m_Buff=null;
				 	    System.gc();
				 	   
		                if (ImgUp== null) {
		             	  try {
		             	    	ImgUp = Image.createImage("/128/up.png");
		             	    	ImgLeft = Image.createImage("/128/left.png");
		             	    	ImgRight = Image.createImage("/128/right.png");
		             	    	ImgDown = Image.createImage("/128/down.png");
		             	    	ImgFire = Image.createImage("/128/fire.png");
		          	    	} catch (Exception ex) {
		          	     }
		                }
		                
		                // The first game creates CGame and starts it; a later one reuses the
		                // instance, reloads its images and resets its state.
		                if (Game == null) {
		             	 Game = new CGame();
		             	 Game.bShowControl=false;
		             	 Game.bNewGame = true;
		             	 Game.start(); 
		                }else {
		              	  Game.bShowControl=false;
		              	  Game.LoadGameImage();
		              	  Game.GameStatus.NewGame();
	     				  bShowMenu = false;		            
	  					  Game.bNewGame = true;		  			
		                }   
			         
		                MPN.StopMusic();
		                bFill = true;
		                return;
				}
			 else
		  		if(m_MenuText[m_CurrentSelMenu] == MPN.Localization.getText(CLocalization.TEXT_ЗВУК_ВКЛЮЧЕН)){  
		  			// The label showing sound on turns sound off, and the label showing sound off
		  			// turns it on; SetTextMenuSound then relabels the item.
		  			SoundOff();
		  		    SetTextMenuSound();  	
		  		    flush();
		  		    return;
		  	    }
	            else
		  		if(m_MenuText[m_CurrentSelMenu] == MPN.Localization.getText(CLocalization.TEXT_ЗВУК_ВЫКЛЮЧЕН)){ 
		  			SoundOn();
		  		    SetTextMenuSound();  	
		  		    flush();
		  		    return;
		  		}
		  		

		        
		  	    else 
		  		if(m_MenuText[m_CurrentSelMenu] == MPN.Localization.getText(CLocalization.TEXT_ОБ_АВТОРАХ)){
			     
			        m_Status = MENU_STATUS_ABOUT;
			        m_Page=1;
			        flush();
	 	    	    }
			    // Matching this literal stops the music and ends the MIDlet through destroyApp,
			    // then notifyDestroyed.
			    if (m_MenuText[m_CurrentSelMenu] == "\u0412\u042b\u0425\u041e\u0414") {
	 	    	    MPN.StopMusic();
	 	            MPN.Instance.destroyApp(false);
	 	            MPN.Instance.notifyDestroyed();
	 	    	    }        
		        // Matching this literal loads the control images that the help page draws, then
		        // opens that page.
		        if (m_MenuText[m_CurrentSelMenu] == "\u041f\u041e\u041c\u041e\u0429\u042c") {
	                if (ImgUp== null) {
		               try {
		             	    ImgUp = Image.createImage("/128/up.png");
		             	   ImgLeft = Image.createImage("/128/left.png");
		             	  ImgRight = Image.createImage("/128/right.png");
		             	   ImgDown = Image.createImage("/128/down.png");
		             	   ImgFire = Image.createImage("/128/fire.png");  
		          	     } catch (Exception ex) {
		          	     }
	                } 
		       
		        	m_Status = MENU_STATUS_HELP;  
			        flush();
	 	    	    }
		            // Matching this literal restores the saved game: the room comes from the saved
		            // state, bRunning makes paint draw the game, and bShowMenu false sends keys to
		            // the game.
		            if (m_MenuText[m_CurrentSelMenu] == "\u041f\u0420\u041e\u0414\u041e\u041b\u0416\u0418\u0422\u042c") {
		            	
		                 setMenuTextLoading();
		            	 ImgStart=null;
							m_Buff=null;
				 	    System.gc(); 
				 	    
		         	    if (Game == null) {
		                 	Game = new CGame();
		                 	Game.bShowControl=true;
			             	Game.GameStatus.LoadGame();  
			             	Game.loadRoom(Game.Room);
			             	Game.start();  
		                }  else {
		              	  Game.bShowControl=true;
			          	  Game.LoadGameImage();//Подгрузка ресурсов для игры	              	  
			          	  Game.GameStatus.LoadGame();
		              	  Game.loadRoom(Game.Room);
		                }	
		  			
		                Game.bRunning = true;
						bRunGame = true;	
						bShowMenu = false;	
						bFill = true;
	  					MPN.StopMusic(); 
		            }
		        break;
	        }
	}
    
    /**
     * loadMenuImage runs before m_Status changes; the callers here are on records, help or about,
     * so it loads only the menu background.
     */
    public void MenuResume() {
        bResume = true;
        loadMenuImage();
        m_Status = MENU_STATUS_RESUME;
        setMenuText(MPN.MenuMainResume);
    }

	/**
	 * The one-item list makes paintMenuMain take its non-scrolling branch, and flush shows it at
	 * once.
	 */
	private void setMenuTextLoading() {
		 String MenuText[] = new String[1];
		 MenuText[0] = MPN.Localization.getText(CLocalization.TEXT_ЗАГРУЗКА);
		 m_MenuText = MenuText;
         m_CurrentSelMenu = 0;
         flush();
	}

	/**
	 * Each toggle is saved immediately, together with the scores.
	 */
	public void SoundOn() {
		m_Sound=true;
       	MPN.ReplayMusic();
	    SaveSettings();
	}
	public void SoundOff() {
		MPN.StopMusic();
		m_Sound=false;
	    SaveSettings();
	}
	
	/**
	 * The sound item is index 1 in the main menu and index 2 in the resume menu; both shared
	 * arrays get the new label, so switching menus keeps it.
	 */
	public void SetTextMenuSound() { 
		int d=1;
		if (bResume) d=2;
		if (m_Sound) m_MenuText[d] = MPN.Localization.getText(CLocalization.TEXT_ЗВУК_ВКЛЮЧЕН);
		else m_MenuText[d] = MPN.Localization.getText(CLocalization.TEXT_ЗВУК_ВЫКЛЮЧЕН); 
		MPN.MenuMain[1] = MPN.MenuMainResume[2] = m_MenuText[d];
 
	}

    /**
     * Help page: five control images arranged in a cross, each with a label 10 pixels below it,
     * followed by a paragraph drawn by CFont.drawBigStringImage starting at x=10, y=95.
     */
    public void paintInfoPageOne(Graphics g) { 
  	    g.setColor(0xC9A760);
  	    g.fillRect(0, 0, 240, 320);
    	 
    	// Loaded here too, so the page can draw even when it is reached without the menu handlers
    	// having loaded the images.
    	if (ImgUp== null) {//Подгрузка картинок управления
          	  try {
          	    	ImgUp = Image.createImage("/128/up.png");
          	    	ImgLeft = Image.createImage("/128/left.png");
          	    	ImgRight = Image.createImage("/128/right.png");
          	    	ImgDown = Image.createImage("/128/down.png");
          	    	ImgFire = Image.createImage("/128/fire.png");
       	    	} catch (Exception ex) {
       	     }
       }	 

    	 g.setColor(0xC9A760);
   	     g.fillRect(0, 0, 240, 320);
   	     g.drawImage(ImgRight,24,40,Graphics.VCENTER| Graphics.HCENTER);
   	     MPN.drawStringImage(g, "\u0432\u043f\u0440\u0430\u0432\u043e", 24,50, Graphics.HCENTER| Graphics.VCENTER);
   	     g.drawImage(ImgLeft,104,40,Graphics.VCENTER| Graphics.HCENTER);
   	     MPN.drawStringImage(g, "\u0432\u043b\u0435\u0432\u043e", 104,50, Graphics.HCENTER| Graphics.VCENTER);
   	     g.drawImage(ImgUp,64,10,Graphics.VCENTER| Graphics.HCENTER);
   	     MPN.drawStringImage(g, "\u0434\u0430\u043b\u044c\u0448\u0435", 64,20, Graphics.HCENTER| Graphics.VCENTER);
   	     g.drawImage(ImgDown,64,70,Graphics.VCENTER| Graphics.HCENTER);
   	     MPN.drawStringImage(g, "\u0431\u043b\u0438\u0436\u0435", 64,80, Graphics.HCENTER| Graphics.VCENTER);
         g.drawImage(ImgFire,64,40,Graphics.VCENTER| Graphics.HCENTER);
         MPN.drawStringImage(g, "\u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0435", 64,50, Graphics.HCENTER| Graphics.VCENTER);
         
         CFont.drawBigStringImage(g, "\u0412\u044b \u0438\u0433\u0440\u0430\u0435\u0442\u0435 \u0437\u0430 \u041d\u044f\u043d\u044e, \u0432\u0430\u0448\u0430  \u0437\u0430\u0434\u0430\u0447\u0430, \u0432\u044b\u043f\u043e\u043b\u043d\u044f\u0442\u044c \u0437\u0430\u0434\u0430\u043d\u0438\u044f \u043a\u043e\u0442\u043e\u0440\u044b\u0435 \u0412\u0430\u043c \u043f\u043e\u0440\u0443\u0447\u0430\u044e\u0442. ", 10,95,108, CFont.LEFTTOP, CFont.FONT_COOL);            
    }
 
    public void paintInfoPageTwo(Graphics g) {

          
    }
    
    /**
     * Key states are distinct powers of two; keyPressed stores one at a time in KeyStatus, and
     * keyReleased resets it to STATUS_NOTHING.
     */
    public static final int STATUS_NOTHING      = 0;
	public static final int STATUS_LEFT_UP      = 1;
	public static final int STATUS_UP           = 2;
	public static final int STATUS_RIGHT_UP     = 4;
	public static final int STATUS_RIGHT        = 8;
	public static final int STATUS_RIGHT_DOWN   = 16;
	public static final int STATUS_DOWN         = 32;
	public static final int STATUS_LEFT_DOWN    = 64;
	public static final int STATUS_LEFT         = 128;
	public static final int STATUS_STAR         = 256;
	public static final int STATUS_ZERO         = 512;
	public static final int STATUS_POUND        = 1024;
	public static final int STATUS_FIRE         = 2048;
	
	public static int KeyStatus;
	public static int OldKeyStatus;
	
	
	public static boolean bShowMenu;//Если отображаем менюшки
	
	/**
	 * Soft-key codes found by retrieveSoftKeys; pressing either one during a game pauses the app.
	 */
	public static int LeftSoftKey = 0;
    public static int RightSoftKey = 0;


	/**
	 * Opened by the constructor and replaced by SaveSettings whenever it recreates the store.
	 */
	public static RecordStore m_Rs = null;
    private static final String STORE_NAME = "MPN";
    /**
     * Eight slots: seven saved scores in descending order, plus slot 7, where saveRecord places a
     * new score before sorting it in.
     */
    public static int[] m_Record_Score = { 0, 0, 0, 0, 0, 0, 0, 0 };
    public static boolean m_Sound=true;

	public long TimePressKey;
	public static long TimePress = 0;
	  
	public static boolean bFill = false;
	public static boolean bRepaint = false;
	  
	public static int ShowInfoCount = 0;
	
	/**
	 * Control images for the help page, loaded on demand by the menu handler and by
	 * paintInfoPageOne.
	 */
	Image ImgUp;
	Image ImgDown;
	Image ImgLeft;
	Image ImgRight;
	Image ImgFire;
	
}
