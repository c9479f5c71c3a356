/*
 * Models the player character in two modes, chosen by CGame.GameStatus.GameType. In arcade mode
 * she occupies a column index PosX, steps between columns and throws hearts. In the other mode she
 * walks freely in pixels, switches between a lower (Y 123) and a raised (Y 108) level in corridor
 * rooms, and uses nearby objects. The game calls Move or MoveArcade to update position from the
 * key flags in CGame, paint to draw the matching sprite, and Fire to act.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CVika {
    /**
     * Static, so changing the walk speed affects every instance; Move adds or subtracts it once
     * per call.
     */
    public static int Step = 5;
    public static final int LEVEL_UP = 20;
    public static final int LEVEL_DOWN = 5;
    public static Image [] ImgVika;
    public int X;
    public int Y;
    public int W;
    public boolean bMoveLeft;
    public boolean bMoveRight;
    public boolean bStandUp;

    //вика
    public int PosX = 0;
    /**
     * Tick of the last arcade step, compared with CGame.TICKCOUNT to space steps at least 4 ticks
     * apart.
     */
    public int LastMove;
    /**
     * Time of the last walk step that passed the 100 ms gap in Move.
     */
    long lastPlaySound;
    /**
     * Time of the last arcade throw; paint shows the throw pose for 500 ms after it.
     */
    public long TimeStartBrosok;

    //**********************************************************
    public CVika() {
       // loadImage must run first because W is read from the head image. It replaces the static
       // ImgVika array, which every instance shares.
       loadImage();
        W = ImgVika[0].getWidth();
        // Centres her on the 128-pixel-wide screen: with W = 20 this gives X = 64 - 10 = 54. She
        // starts on the lower level.
        X = 64 - W/2;
        Y = 123;
        bStandUp = false;
        

    }
    //**********************************************************
    public void paint(Graphics g) {
        // Draws the head (frame 0) and a body frame anchored at its bottom edge. The arcade layout
        // is placed by column, and the free layout by X and Y with the head 40 pixels above the
        // feet.
        int Index = 0;
        if(CGame.GameStatus.GameType == CGameStatus.GAMETYPE_ARCADA) {
            // The column's left edge is PosX * ARCADE_WIDTH. The body is drawn 5 pixels in from
            // that edge and the head is centred 15 pixels in.
            g.drawImage(ImgVika[0],PosX*CGame.GameStatus.ARCADE_WIDTH +10+5,86,Graphics.BOTTOM | Graphics.HCENTER);
            // Up to 500 ms after Fire, the throw body (frame 2) is drawn with no heart. After
            // that, the normal body and the heart she holds are drawn.
            if(System.currentTimeMillis()-TimeStartBrosok>500) {
                g.drawImage(ImgVika[1],PosX*CGame.GameStatus.ARCADE_WIDTH +5,126,Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(CGame.ImgHeart,PosX*CGame.GameStatus.ARCADE_WIDTH +16,102,Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                g.drawImage(ImgVika[2],PosX*CGame.GameStatus.ARCADE_WIDTH +5,126,Graphics.BOTTOM | Graphics.LEFT);
            }

        } else {
            if(bMoveLeft) {
                g.drawImage(ImgVika[0],X+16,Y-40,Graphics.BOTTOM | Graphics.HCENTER);
                // The frame changes every 250 ms, and mapping 3 back to 1 gives a 0,1,2,1 cycle.
                // At 1800 ms, 1800/250 = 7 and 7 % 4 = 3, so frame 1 is used, which is image 4 of
                // the left run set 3 to 5.
                Index = (int) (((System.currentTimeMillis()/250))%4);
                if(Index==3) Index=1;
                g.drawImage(ImgVika[3+Index],X,Y,Graphics.BOTTOM | Graphics.LEFT);
            } else if(bMoveRight) {
                g.drawImage(ImgVika[0],X+12,Y-40,Graphics.BOTTOM | Graphics.HCENTER);
                // Same 0,1,2,1 cycle over the right run set, images 6 to 8. If both keys are held,
                // the left branch wins because it is tested first.
                Index = (int) (((System.currentTimeMillis()/250))%4);
                if(Index==3) Index=1;
                g.drawImage(ImgVika[6+Index],X,Y,Graphics.BOTTOM | Graphics.LEFT);
            } else {
                // Standing pose when neither move flag is set.
                g.drawImage(ImgVika[0],X+10,Y-40,Graphics.BOTTOM | Graphics.HCENTER);
                g.drawImage(ImgVika[1],X,Y,Graphics.BOTTOM | Graphics.LEFT);
            }
        }
    }
    //**********************************************************
    public void loadImage() {
            // Slots 0 to 8 are filled: head, standing body, throw body, three left-run frames and
            // three right-run frames.
            ImgVika = new Image[10];
            try {
                ImgVika[0] = Image.createImage("/128/vika_golova.png");
                ImgVika[1] = Image.createImage("/128/vika_telo.png");
                ImgVika[2] = Image.createImage("/128/vika_brosok.png");
                ImgVika[3] = Image.createImage("/128/vika_beg1_1.png");
                ImgVika[4] = Image.createImage("/128/vika_beg1_2.png");
                ImgVika[5] = Image.createImage("/128/vika_beg1_3.png");
                ImgVika[6] = Image.createImage("/128/vika_beg2_1.png");
                ImgVika[7] = Image.createImage("/128/vika_beg2_2.png");
                ImgVika[8] = Image.createImage("/128/vika_beg2_3.png");
            } catch (Exception e) {
            }
    }
    //**********************************************************
    public void MoveArcade() {
        // No stepping while ShowText is set to anything other than the empty literal.
        if(CGame.GameStatus.ShowText!="") return;
        // Throttles arcade steps to one per 4 ticks. LastMove is updated whenever a direction is
        // pressed, so pressing against an edge also starts the wait.
        if(CGame.TICKCOUNT-LastMove<4) return;
        if(CGame.bPressLeft) {
            LastMove = CGame.TICKCOUNT;
            // PosX stays within 0 to SIZE_ARCADE-1. If both keys are pressed in the same tick, the
            // steps cancel.
            if(PosX>0) PosX--;
        }
        if(CGame.bPressRight) {
            LastMove = CGame.TICKCOUNT;
            if(PosX<CGame.GameStatus.SIZE_ARCADE-1) PosX++;
        }

    }
    //**********************************************************
    public void Move() {
        // The flags are cleared each call, so they reflect only this tick's keys, and paint draws
        // the standing pose when no key is held.
        bMoveLeft = false;
        bMoveRight = false;

        // перемещение по x
        if(CGame.bPressLeft) {
            // Move itself does not clamp X. SetLeft and SetRight place her at fixed edge
            // positions.
            X-=Step;
            bMoveLeft = true;
            if(System.currentTimeMillis()-lastPlaySound>100) {
                lastPlaySound = System.currentTimeMillis();
            }
        }
        if(CGame.bPressRight) {
            X+=Step;
            bMoveRight = true;
            if(System.currentTimeMillis()-lastPlaySound>100) {
                lastPlaySound = System.currentTimeMillis();
            }
        }

        // перемещение по y
        if(CGame.bPressDown && X+W/2<88+20 && X>20 && bStandUp && (CGame.Room==CGame.ID_КОРИДОР_1_ЭТАЖ || CGame.Room==CGame.ID_КОРИДОР_2_ЭТАЖ || CGame.Room==CGame.ID_КОРИДОР_3_ЭТАЖ) ) {
            // Stepping down from the raised level works only in the three corridor rooms. It needs
            // her centre X+W/2 left of 108 and her left edge X right of 20.
            Y = 123;
            bStandUp = false;
        }

        // Stepping up needs her centre strictly between 20 and 108. For example, with W = 20 and X
        // = 80, the centre is 90, which qualifies.
        if(CGame.bPressUp && X+W/2<88+20&& X+W/2>20 && !bStandUp  && (CGame.Room==CGame.ID_КОРИДОР_1_ЭТАЖ || CGame.Room==CGame.ID_КОРИДОР_2_ЭТАЖ || CGame.Room==CGame.ID_КОРИДОР_3_ЭТАЖ)) {
            Y = 108;
            bStandUp = true;
        }
        
    }
    //**********************************************************
    public void SetLeft() {
        // Leaves a 10-pixel margin at the left edge, matching the margin SetRight leaves on the
        // right.
        X = 10;
    }
    //**********************************************************
    public void SetRight() {
        // Her right edge lands 10 pixels from the right side. With W = 20, X = 128 - 10 - 20 = 98.
        X = MPN.SCREEN_W - 10 - W;
    }
    //**********************************************************
    public void SetDown() {
        // Same lower level and flag that the constructor and the down key use.
        Y = 123;
        bStandUp = false;
    }
    //**********************************************************
    public void SetUp() {
        // Same raised level that the up key sets in corridor rooms.
        Y = 108;
        bStandUp = true;
    }
    //**********************************************************
    public int SIZE_WINDOW = 45;
    /**
     * In arcade mode, Fire starts the throw timer and adds a heart. Otherwise it tries objects in
     * a fixed order: window, closed chest, open chest, closed fridge, open fridge, TV. A hit means
     * her centre X+W/2 lies strictly between Obj.X and Obj.X + SIZE_WINDOW (45). Only a missed
     * window lets the search go on. Once any later kind is found, Fire returns even if she is out
     * of range.
     */
    public void Fire() {
        if(CGame.GameStatus.GameType == CGameStatus.GAMETYPE_ARCADA) {
            // paint reads this timestamp to show the throw pose for the next 500 ms.
            TimeStartBrosok = System.currentTimeMillis();
            CGame.GameStatus.AddHeart();
            return;
        }

        // окно
        CGameObject Obj = CGame.FindObject(CGameObject.Id_ОКНО);
        // For example, with Obj.X = 40, a centre of 41 to 84 counts as at the window.
        if(Obj!=null && X+W/2>Obj.X && X+W/2<Obj.X+SIZE_WINDOW) {
            CGame.GameStatus.WindowAction();
            return;
        }

        // сундук
        Obj = CGame.FindObject(CGameObject.Id_КРЫШКА_ЗАКРЫТАЯ_СУНДУКА);
        if(Obj!=null) {
            // While the chest is locked, any Fire in that room only records the attempt, wherever
            // she stands.
            if(CGame.GameStatus.bQuest21_СУНДУК_ЗАПЕРТ) {
                CGame.GameStatus.bQuest21_ПЫТАЛИСЬ_ОТКРЫТЬ=true;
                return;
            }
            // Opening swaps the object to the open lid type, so the open-chest branch below
            // handles the next Fire.
            if(X+W/2>Obj.X && X+W/2<Obj.X+SIZE_WINDOW && !CGame.GameStatus.bQuest8_СУНДУК) {
                CGame.GameStatus.OpenSunduk();
                Obj.Type = CGameObject.Id_КРЫШКА_ОТКРЫТАЯ_СУНДУКА;
                Obj.IndexImage = 28;
                CGame.GameStatus.bQuest8_СУНДУК = true;
                MPN.PlaySound(3);
                // The open lid image is drawn 2 pixels left and 8 pixels up. Closing undoes the
                // same offsets, so repeated toggles return to the start position.
                Obj.X-=2;
                Obj.Y-=8;
            }
             return;
        }
        // Reached only when no closed lid exists. Closing needs the bQuest8 flag set, and clears
        // it again.
        Obj = CGame.FindObject(CGameObject.Id_КРЫШКА_ОТКРЫТАЯ_СУНДУКА);
        if(Obj!=null) {
            if(X+W/2>Obj.X && X+W/2<Obj.X+SIZE_WINDOW && CGame.GameStatus.bQuest8_СУНДУК) {
                Obj.Type = CGameObject.Id_КРЫШКА_ЗАКРЫТАЯ_СУНДУКА;
                Obj.IndexImage = 29;
                CGame.GameStatus.bQuest8_СУНДУК = false;
                MPN.PlaySound(3);
                // Reverses the -2/-8 shift applied when the chest was opened.
                Obj.X+=2;
                Obj.Y+=8;
            }
            return;
        }

        //холодильник
        Obj = CGame.FindObject(CGameObject.Id_ХОЛОДИЛЬНИК_ЗАКРЫТ);
        if(Obj!=null) {
            // Mirrors the chest: open only if the bQuest9 flag is clear. The type swap routes the
            // next Fire to the close branch.
            if(X+W/2>Obj.X && X+W/2<Obj.X+SIZE_WINDOW && !CGame.GameStatus.bQuest9_ХОЛОДИЛЬНИК) {
                CGame.GameStatus.OpenHolod();
                Obj.Type = CGameObject.Id_ХОЛОДИЛЬНИК_ОТКРЫТ;
                Obj.IndexImage = 1;
                CGame.GameStatus.bQuest9_ХОЛОДИЛЬНИК = true;
                MPN.PlaySound(3);
                // Shifted up 4 pixels while open. The close branch adds the 4 back.
                Obj.Y-=4;
            }
             return;
        }

        // Closing requires the bQuest9 flag and restores image 0 and the original Y.
        Obj = CGame.FindObject(CGameObject.Id_ХОЛОДИЛЬНИК_ОТКРЫТ);
        if(Obj!=null) {
            if(X+W/2>Obj.X && X+W/2<Obj.X+SIZE_WINDOW && CGame.GameStatus.bQuest9_ХОЛОДИЛЬНИК) {
                Obj.Type = CGameObject.Id_ХОЛОДИЛЬНИК_ЗАКРЫТ;
                Obj.IndexImage = 0;
                CGame.GameStatus.bQuest9_ХОЛОДИЛЬНИК = false;
                MPN.PlaySound(3);
                Obj.Y+=4;
            }
             return;
        }
        //телевизор
        Obj = CGame.FindObject(CGameObject.Id_ТВ);
        if(Obj!=null) {
            // Each in-range Fire flips the bQuest13 flag and plays the same sound as the other
            // objects.
            if(X+W/2>Obj.X && X+W/2<Obj.X+SIZE_WINDOW) {
                MPN.PlaySound(3);
                if(CGame.GameStatus.bQuest13_ТЕЛЕВИЗОР) CGame.GameStatus.bQuest13_ТЕЛЕВИЗОР = false;
                else CGame.GameStatus.bQuest13_ТЕЛЕВИЗОР = true;
            }
             return;
        }

    }
}
