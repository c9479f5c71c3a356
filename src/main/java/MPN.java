/*
 * Application entry point. The constructor loads localization, builds the menu string tables and
 * fills a fixed pool of random numbers. startApp then shows the CMenu screen once. ExitToMenu and
 * pauseApp stop a running game, free its images and return to the menu; pausing also saves the
 * game. Static helpers provide cycled random numbers, a packed-image loader and MIDI playback,
 * where one background music player and five cached effect players are stopped and started against
 * each other.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Menu and Instance are static and set in startApp; the image and sound loaders read resources
 * through Instance.
 */
public class MPN extends MIDlet {
    public static CMenu Menu;
    public static MPN Instance;

    //**********************************************************
    public static Random Rnd;
    /**
     * Index of the next value in MasRnd, wrapped by nextInt.
     */
    public static int CurRnd;
    /**
     * The 100 values drawn in the constructor; nextInt cycles through them.
     */
    public static int MasRnd[];

    //Логотип
    final public static long SHOW_LOGO_TIME = 2500;
    final public static long SHOW_TIME = 5000;

    public static Image ImgFont;

    public static String MenuMain[];
    public static String MenuMainResume[];
    public static String MenuOption[];
    public static String MenuHelp[];
    public static String MenuRecords[];
    public static String Info[];
    public static String Info1[];
    public static String Help[];

    
    /**
     * Numerically Graphics.TOP | Graphics.LEFT (16 + 4). RIGHTTOP below is TOP | RIGHT (16 + 8).
     */
    public static final int LEFTTOP = 20;
    public static final int HCENTERVCENTER = Graphics.HCENTER|Graphics.VCENTER;
    public static final int RIGHTTOP = 24;
    /**
     * Draws with the FONT_COOL font, passing the full screen width as the available width.
     */
    public static void drawStringImage(Graphics g, String str, int x, int y, int anchor) {
        CFont.drawBigStringImage(g,str,x,y,MPN.SCREEN_W, anchor,CFont.FONT_COOL);
    }

    public static CLocalization Localization;
    
    public MPN() {
        Localization = new CLocalization();
        Localization.Load();

        
        // The Random is used only to fill the pool and is then released. After that, random values
        // come from nextInt, which repeats every 100 calls.
        Rnd = new Random();
        MasRnd = new int[100];
        for(int i=0;i<MasRnd.length;i++) {
            MasRnd[i] = abs(Rnd.nextInt());
        }
        Rnd = null;
        
        MenuMain = new String[5];
        MenuMain[0] = Localization.getText(CLocalization.TEXT_ИГРАТЬ);
        MenuMain[1] = Localization.getText(CLocalization.TEXT_ЗВУК_ВКЛЮЧЕН);
        MenuMain[2] = Localization.getText(CLocalization.TEXT_ОБ_АВТОРАХ);
        MenuMain[3] = "ПОМОЩЬ";
        MenuMain[4] = "ВЫХОД";
        
        MenuMainResume = new String[6];
        MenuMainResume[0] = "ПРОДОЛЖИТЬ";
        MenuMainResume[1] = Localization.getText(CLocalization.TEXT_ИГРАТЬ);
        MenuMainResume[2] = Localization.getText(CLocalization.TEXT_ЗВУК_ВКЛЮЧЕН);
        MenuMainResume[3] = Localization.getText(CLocalization.TEXT_ОБ_АВТОРАХ);
        MenuMainResume[4] = "ПОМОЩЬ";
        MenuMainResume[5] = "ВЫХОД";

        MenuRecords = new String[1];
        MenuRecords[0] = Localization.getText(CLocalization.TEXT_НАЗАД);

        Info = new String[8];
        Info[0] = "Правообладатель:";
        Info[1] = "Northwind ";
        Info[2] = "www.northwind.example";
        Info[3] = "";
        Info[4] = "Разработка:";
        Info[5] = "Pixelforge";
        Info[6] = "www.pixelforge.example";
        Info[7] = "(c) 2006";

        Info1 = new String[6];
        Info1[0] = "Главный разработчик:";
        Info1[1] = "Иванов Иван";
        Info1[2] = "Геймдизайн:";
        Info1[3] = "Петров Пётр";
        Info1[4] = "Графика:";
        Info1[5] = "Сидоров Сидор";
        
    }
    //**********************************************************
    public void startApp() {
        
        // The platform calls startApp again after a pause. This guard keeps the existing menu and
        // game instead of building new ones.
        if (Menu != null) return;
        
        MPN.Instance = this;

        Menu  = new CMenu();

        Display d = Display.getDisplay(this);
        d.setCurrent(Menu);
    }
    //**********************************************************
    public void ExitToMenu() {
        // Does nothing unless a game is running. The game's images are unloaded and collected
        // before the menu start image is reloaded.
        if(Menu.Game.bRunning) {
            Menu.Game.bRunning = false;
            Menu.Game.UnLoadGameImage();
            System.gc();
            try {
                // A failed load is ignored, and ImgStart then keeps its previous value.
                Menu.ImgStart = Image.createImage("/128/s");
            } catch (Exception e) {
            }
            // Builds the main menu without a resume entry. pauseApp instead builds the resume menu
            // after saving.
            Menu.MenuMain();
            Menu.bFill = true;
            Menu.bShowMenu = true;
            MPN.ReplayMusic();
            Menu.flush();
       }
    }
    //**********************************************************
    public void pauseApp() {
        if(Menu.Game.bRunning) {
            // The save comes before bRunning is cleared and the images are unloaded, while the
            // game state is still intact.
            Menu.Game.GameStatus.SaveGame();
            Menu.Game.bRunning = false;
            Menu.Game.UnLoadGameImage();
            System.gc();
            try {
                Menu.ImgStart = Image.createImage("/128/s");
            } catch (Exception e) {
            }
            Menu.MenuResume();
            Menu.bFill = true;
            Menu.bShowMenu = true;
            MPN.ReplayMusic();
            Menu.flush();
       }
    }
    //**********************************************************
    public void destroyApp(boolean unconditional) {
    }
    //**********************************************************
    public static int abs(int x) {
        if(x<0) return -x;
        return x;
    }
    //**********************************************************
    public static int len(int x, int y) {
        // Returns the squared length with no square root. For example, len(3, 4) = 25, so callers
        // compare it with squared distances.
        return (x*x)+(y*y);
    }
    //**********************************************************
    public static int nextInt() {
        // Wraps to 0 after the last entry, so values repeat with a period of 100.
        if(CurRnd==MasRnd.length) CurRnd = 0;
        return MasRnd[CurRnd++];
    }
    //**********************************************************
    public static void loadImageRes(Image[] ImgMas, boolean[] mask, String FileName) {
        // Resource layout: an int count, then count int lengths, then the images back to back in
        // the same order.
        DataInputStream dis =  new DataInputStream(Instance.getClass().getResourceAsStream(FileName));
        // Any exception ends loading silently, and entries not yet reached keep their previous
        // values. The stream is closed either way.
        try {
            // mask and ImgMas must each have at least totalimages entries.
            int totalimages = dis.readInt();
            int[] lens = new int[totalimages];
            for (int i = 0; i < totalimages; ++i)
                lens[i] = dis.readInt();
            for (int i = 0; i < totalimages; ++i) {
                // Only entries whose mask flag is true are decoded; the rest are skipped and set
                // to null. With mask {true,false} and lengths {300,200}, 300 bytes are decoded
                // into slot 0, 200 bytes are skipped and slot 1 becomes null.
                if (mask[i])
                    ImgMas[i] = loadImage(dis, lens[i]);
                else {
                    dis.skipBytes(lens[i]);
                    ImgMas[i] = null;
                }
            }
        } catch (Exception ex) {
        } finally {
            try {
                dis.close();
            } catch (Exception ex) {
            }
        }
    }
    //**********************************************************
    private static Image loadImage(DataInputStream dis, int len) {
        byte[] bts = new byte[len];
        try {
            dis.readFully(bts);
        } catch (Exception ex) {
        }
        // Entries of 10 bytes or fewer yield null instead of an image.
        return len > 10 ? Image.createImage(bts, 0, bts.length) : null;
    }
    //**********************************************************
  private static Player m_Pl = null;
  /**
   * Effect players are created on first use and kept. Playing one effect stops the other four, so
   * at most one effect plays at a time.
   */
  private static Player 	m_SoundEffect0 = null;
  private static Player 	m_SoundEffect1 = null;
  private static Player 	m_SoundEffect2 = null;
  private static Player 	m_SoundEffect3 = null;
  private static Player 	m_SoundEffect4 = null;

  //**********************************************************
  public static void PlayMusic() {
    // Every call builds a new music player and overwrites m_Pl. ReplayMusic stops and releases the
    // old one first.
    if(!CMenu.m_Sound) return;
    try {
        InputStream is = Instance.getClass().getResourceAsStream("/midi/x.mid");
        // The music player is given no loop count here.
        m_Pl = Manager.createPlayer( is, "audio/midi" );
        if(m_Pl.getState()!=Player.STARTED){
            m_Pl.start();
        }
    } catch(Exception e) {}    
  }
  //**********************************************************
  public static void PlayStep() {
    if(!CMenu.m_Sound) return;
    try {
        // The step sound uses slot 4 and, unlike PlaySound, leaves the background music playing.
        if(m_SoundEffect4==null) {
            InputStream is = Instance.getClass().getResourceAsStream("/midi/x4.mid");
            m_SoundEffect4 = Manager.createPlayer( is, "audio/midi" );
        }
        if(m_SoundEffect0 !=null) m_SoundEffect0.stop();
        if(m_SoundEffect1 !=null) m_SoundEffect1.stop();
        if(m_SoundEffect2 !=null) m_SoundEffect2.stop();
        if(m_SoundEffect3 !=null) m_SoundEffect3.stop();
        // A step already playing is not restarted, so frequent calls do not cut it short.
        if(m_SoundEffect4.getState()!=Player.STARTED) {
           m_SoundEffect4.start();
        }
    } catch(Exception e) {}
    
  }
  //**********************************************************
  public static void PlaySound(int n) {

    if(!CMenu.m_Sound) return;

    try {
        // Any effect stops and releases the background music, which resumes only through
        // ReplayMusic.
        StopMusic();
        
        // Only n from 0 to 3 plays anything; any other n still stops the music.
        if(n==0) {
            if(m_SoundEffect0==null) {
                InputStream is = Instance.getClass().getResourceAsStream("/midi/x0.mid");
                m_SoundEffect0 = Manager.createPlayer( is, "audio/midi" );
            }
            if(m_SoundEffect1 !=null) m_SoundEffect1.stop();
            if(m_SoundEffect2 !=null) m_SoundEffect2.stop();
            if(m_SoundEffect3 !=null) m_SoundEffect3.stop();
            if(m_SoundEffect4 !=null) m_SoundEffect4.stop();
            if(m_SoundEffect0.getState()!=Player.STARTED) {
               m_SoundEffect0.start();
            }
        }

        if(n==1) {
            if(m_SoundEffect1==null) {
                InputStream is = Instance.getClass().getResourceAsStream("/midi/x1.mid");
                m_SoundEffect1 = Manager.createPlayer( is, "audio/midi" );
            }
            if(m_SoundEffect0 !=null) m_SoundEffect0.stop();
            if(m_SoundEffect2 !=null) m_SoundEffect2.stop();
            if(m_SoundEffect3 !=null) m_SoundEffect3.stop();
            if(m_SoundEffect4 !=null) m_SoundEffect4.stop();
            if(m_SoundEffect1.getState()!=Player.STARTED) {
               m_SoundEffect1.start();
            }
        }

        if(n==2) {
            if(m_SoundEffect2==null) {
                InputStream is = Instance.getClass().getResourceAsStream("/midi/x2.mid");
                m_SoundEffect2 = Manager.createPlayer( is, "audio/midi" );
            }
            if(m_SoundEffect0 !=null) m_SoundEffect0.stop();
            if(m_SoundEffect1 !=null) m_SoundEffect1.stop();
            if(m_SoundEffect3 !=null) m_SoundEffect3.stop();
            if(m_SoundEffect4 !=null) m_SoundEffect4.stop();
            if(m_SoundEffect2.getState()!=Player.STARTED) {
               m_SoundEffect2.start();
            }
        }
        // Code 3 is the interaction sound used when CVika opens or closes objects.
        if(n==3) {
            if(m_SoundEffect3==null) {
                InputStream is = Instance.getClass().getResourceAsStream("/midi/x3.mid");
                m_SoundEffect3 = Manager.createPlayer( is, "audio/midi" );
            }
            if(m_SoundEffect0 !=null) m_SoundEffect0.stop();
            if(m_SoundEffect1 !=null) m_SoundEffect1.stop();
            if(m_SoundEffect2 !=null) m_SoundEffect2.stop();
            if(m_SoundEffect4 !=null) m_SoundEffect4.stop();
            if(m_SoundEffect3.getState()!=Player.STARTED) {
               m_SoundEffect3.start();

            }
        }
    } catch(Exception e) {}

    
    
  }
  //**********************************************************
  public static void StopMusic() {
      try {
        // The player is stopped, deallocated and closed, then the reference is cleared so
        // PlayMusic and later stops see no music.
        if(m_Pl!=null) {
            m_Pl.stop();
            m_Pl.deallocate();
            m_Pl.close();
            m_Pl = null;
        }
      } catch(Exception e) {}
  }
  //**********************************************************
  public static void ReplayMusic() {
        // Releasing the old player before creating a new one keeps only one music player alive.
        // When sound is off, this just stops the music.
        StopMusic();
        PlayMusic();
  }   
  //**********************************************************

    
       //PICTURES SPACE****************************************
    public static final String StrImageFolder = "/128/";
    /** Размеры экрана по оси Х в пикселах */

    public static final int SCREEN_W = 128;
    /** Размеры экрана по оси Y в пикселах */
    public static final int SCREEN_H = 128;
    /** Размеры кирпичика по оси Х в пикселах */
    public static final int PICT_W = SCREEN_W;
    /** Размеры кирпичика по оси Y в пикселах */
    public static final int PICT_H = SCREEN_H;
    /** Количество тайлов по оси Х */
    public static final int TILE_X = 6;
    /** Количество тайлов по оси Y */
    public static final int TILE_Y = 6;

}
