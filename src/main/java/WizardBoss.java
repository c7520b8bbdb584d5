/*
 * Runs one boss enemy inside a ball-grid game, drawn one frame at a time by draw, which advances a
 * 40-frame cycle held in times. For 30 frames the boss traces a small loop while up to eight balls
 * appear in a ring around it. For the next nine frames it glides to a random grid-aligned spot
 * while those balls fly into row 0 or row 6 of appearBall, which setSuperWeapon fills on arrival.
 * hitAction takes life and starts a 10-frame hit animation; once life is gone, draw plays a
 * 10-frame exit counted by outScreen. After that, isLive reports false and repaints every occupied
 * cell of the caller's grid with one colour.
 */
import com.aldazo.mid.MyGraphic;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WizardBoss extends Boss {
    /**
     * Frame counter of the attack cycle: draw raises it every frame and resets it to 0 when it
     * reaches 40.
     */
    int printWeaponOne;
    /**
     * Eight x,y start points of the orbiting balls, filled by setWizardWeaponPos at the start of
     * each cycle.
     */
    int[][] weapon;
    boolean isOneRow;
    /**
     * Counts cycles 0, 1, 2; when a cycle starts with it at 2, setWeapon fires and it returns to
     * 0, so a random row is filled every third cycle.
     */
    int superWeapon;
    /**
     * 0 sends the flying balls to row 0 of the grid, 1 sends them to row 6.
     */
    int oneOrThreeRow;
    int screenStartX;
    int screenStartY;
    int canUseWidth;
    int canUseHeight;
    int ballR;
    Image[] wizardBall;
    Image broom;
    Image wizard;
    Image wizardWeapon;
    Image wizardHitted;
    boolean isturn = false;
    int times;
    int appearX;
    int appearY;
    int life;
    Random ran;
    int hitBoxX;
    int hitBoxY;
    /**
     * The caller's grid of ball colours, in which 0 marks an empty cell; this class writes colours
     * 1 to 8 into it.
     */
    int[][] appearBall;
    int changePoint;
    int bossD;
    int rowGap;
    boolean hit;
    int newAppearX;
    int newAppearY;
    int oldAppearX;
    int oldAppearY;
    /**
     * Step of the glide in setBossPos, 0 to 7, back to 0 on the ninth call.
     */
    int changePer;
    /**
     * Exit countdown from 10, lowered once per draw after death; isLive reports true until it
     * reaches 0.
     */
    int outScreen;
    boolean bossIsAlive;
    /**
     * Countdown of the hit animation, from 10 to 0, lowered once per frame while hit is set.
     */
    int lossWeapon;
    
    public WizardBoss(int[][] appear, int startX, int startY, int canUsewidth, int canUseheight, int r) {
        this.printWeaponOne = 0;
        this.superWeapon = 0;
        this.oneOrThreeRow = 0;
        this.ran = new Random();
        this.newAppearX = 0;
        this.newAppearY = 0;
        this.oldAppearX = 0;
        this.oldAppearY = 0;
        this.changePer = 0;
        this.outScreen = 10;
        this.bossIsAlive = true;
        this.lossWeapon = 10;
        try {
            this.broom = Image.createImage("/img/broom3.png");
            this.wizard = Image.createImage("/img/wizard.png");
            this.wizardWeapon = Image.createImage("/img/wizardweapon.png");
            this.wizardHitted = Image.createImage("/img/wizardhitted.png");
            this.wizardBall = new Image[3];
            this.wizardBall[0] = Image.createImage("/img/wizardball.png");
            this.wizardBall[1] = Image.createImage("/img/wizardball1.png");
            this.wizardBall[2] = Image.createImage("/img/wizardball2.png");
            this.appearBall = appear;
            this.screenStartX = startX;
            this.screenStartY = startY;
            this.canUseWidth = canUsewidth;
            this.canUseHeight = canUseheight;
            this.ballR = r;
            this.bossD = 40;
            this.times = 0;
            this.changePoint = 2;
            this.life = 24;
            // Vertical distance between grid rows: ballR times cos14(30), scaled back down by 14
            // bits; setBossPos and setWeapon divide by it.
            this.rowGap = r * orion.mid.Math.cos14(30) >> 14;
            this.weapon = new int[8][2];
        }
        catch (Exception e) {
        }
    }
    
    private void setAppearPos() {
        // The remainder keeps the value's sign, so abs yields 0 to canUseWidth-1; the target is
        // relative to the usable area, and setBossPos adds screenStartX and screenStartY.
        this.newAppearX = Math.abs(this.ran.nextInt() % this.canUseWidth);
        this.newAppearY = Math.abs(this.ran.nextInt() % this.canUseHeight);
    }
    
    private void setHitBox(final int x, final int y) {
        this.hitBoxX = x;
        this.hitBoxY = y;
    }
    
    public void draw(final MyGraphic g) {
        if (this.life <= 0) {
            // From zero life on, every frame draws only the exit animation.
            this.bossIsAlive = false;
        }
        // Exit animation: (10 - outScreen)/10 is the share of the path covered. The weapon image
        // falls toward y 240, and the broom flies toward (-60, -60), turning a quarter per frame.
        // With appearY 100 and outScreen 5, the weapon is drawn at 100 + 140*5/10 = 170.
        if (!this.bossIsAlive) {
            if (this.outScreen % 4 == 0) {
                g.drawImage(this.wizardWeapon, this.appearX, this.appearY + (240 - this.appearY) * (10 - this.outScreen) / 10, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.outScreen) / 10, this.appearY + (-60 - this.appearY) * (10 - this.outScreen) / 10, Graphics.TOP | Graphics.LEFT);
            }
            if (this.outScreen % 4 == 1) {
                g.drawImage(this.wizardWeapon, this.appearX, this.appearY + (240 - this.appearY) * (10 - this.outScreen) / 10, Graphics.TOP | Graphics.LEFT, 90);
                g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.outScreen) / 10, this.appearY + (-60 - this.appearY) * (10 - this.outScreen) / 10, Graphics.TOP | Graphics.LEFT, 90);
            }
            if (this.outScreen % 4 == 2) {
                g.drawImage(this.wizardWeapon, this.appearX, this.appearY + (240 - this.appearY) * (10 - this.outScreen) / 10, Graphics.TOP | Graphics.LEFT, 180);
                g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.outScreen) / 10, this.appearY + (-60 - this.appearY) * (10 - this.outScreen) / 10, Graphics.TOP | Graphics.LEFT, 180);
            }
            if (this.outScreen % 4 == 3) {
                g.drawImage(this.wizardWeapon, this.appearX, this.appearY + (240 - this.appearY) * (10 - this.outScreen) / 10, Graphics.TOP | Graphics.LEFT, 270);
                g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.outScreen) / 10, this.appearY + (-60 - this.appearY) * (10 - this.outScreen) / 10, Graphics.TOP | Graphics.LEFT, 270);
            }
            GameSound.fall();
            --this.outScreen;
            return;
        }
        // Start of a cycle. The old position is saved for the glide, and a new target is drawn.
        // The ring is built around the current position, because appearX changes only once times
        // passes 30.
        if (++this.times == 40) {
            this.oneOrThreeRow = Math.abs(this.ran.nextInt() % 2);
            this.oldAppearX = this.appearX;
            this.oldAppearY = this.appearY;
            this.setAppearPos();
            if (this.superWeapon == 2) {
                this.setWeapon();
                this.superWeapon = 0;
            }
            else {
                ++this.superWeapon;
            }
            this.setWizardWeaponPos();
            this.setHitBox(this.appearX - 3, this.appearY - 3);
            this.times = 0;
        }
        // Frames 31 to 39: nine setBossPos calls glide the boss and snap it to the grid. The balls
        // leave the ring for slots 16 pixels apart, at fraction (times-30)/9, so they land exactly
        // on frame 39. That is the frame where setBossPos writes the same colours 1 to 8 into the
        // grid.
        if (this.times > 30) {
            this.setBossPos(this.newAppearX, this.newAppearY);
            this.setHitBox(this.appearX - 3, this.appearY - 3);
            // isOneRow is set after setBossPos within a frame. The ninth call therefore reads the
            // value written on frames 31 to 38 of the same cycle, which matches oneOrThreeRow.
            if (this.oneOrThreeRow == 0) {
                this.isOneRow = true;
                for (int i = 0; i < 8; ++i) {
                    g.drawImage(Img.imgBall[i + 1], this.weapon[i][0] + (this.screenStartX + 16 * i - this.weapon[i][0]) * (this.times - 30) / 9, this.weapon[i][1] + (this.screenStartY + 6 - this.weapon[i][1]) * (this.times - 30) / 9, Graphics.TOP | Graphics.LEFT);
                }
            }
            else {
                this.isOneRow = false;
                for (int i = 0; i < 8; ++i) {
                    g.drawImage(Img.imgBall[i + 1], this.weapon[i][0] + (this.screenStartX + 16 * i - this.weapon[i][0]) * (this.times - 30) / 9, this.weapon[i][1] + (this.screenStartY + 84 - this.weapon[i][1]) * (this.times - 30) / 9, Graphics.TOP | Graphics.LEFT);
                }
            }
            if (!this.hit) {
                // isturn is true while moving right; it picks the unflipped image and the +18
                // broom offset. From frame 32 the broom turns a quarter every two frames.
                if (this.isturn) {
                    g.drawImage(this.wizardWeapon, this.appearX - 3, this.appearY - 3, Graphics.TOP | Graphics.LEFT);
                    if (this.times >= 32 && this.times < 34) {
                        g.drawImage(this.broom, this.appearX + 18, this.appearY + 36, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.times >= 34 && this.times < 36) {
                        g.drawImage(this.broom, this.appearX + 18, this.appearY + 36, Graphics.BOTTOM | Graphics.LEFT, 90);
                    }
                    if (this.times >= 36 && this.times < 38) {
                        g.drawImage(this.broom, this.appearX + 18, this.appearY + 36, Graphics.BOTTOM | Graphics.RIGHT, 180);
                    }
                    if (this.times >= 38) {
                        g.drawImage(this.broom, this.appearX + 18, this.appearY + 36, Graphics.TOP | Graphics.RIGHT, 270);
                    }
                }
                else {
                    g.drawImage(this.wizardWeapon, this.appearX - 3, this.appearY - 3, Graphics.TOP | Graphics.LEFT, MyGraphic.FLIP_HORIZONTAL);
                    if (this.times >= 32 && this.times < 34) {
                        g.drawImage(this.broom, this.appearX, this.appearY + 36, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.times >= 34 && this.times < 36) {
                        g.drawImage(this.broom, this.appearX, this.appearY + 36, Graphics.BOTTOM | Graphics.LEFT, 90);
                    }
                    if (this.times >= 36 && this.times < 38) {
                        g.drawImage(this.broom, this.appearX, this.appearY + 36, Graphics.BOTTOM | Graphics.RIGHT, 180);
                    }
                    if (this.times >= 38) {
                        g.drawImage(this.broom, this.appearX, this.appearY + 36, Graphics.TOP | Graphics.RIGHT, 270);
                    }
                }
            }
            else {
                g.drawImage(this.wizardHitted, this.appearX - 3, this.appearY - 3, Graphics.TOP | Graphics.LEFT);
                // outScreen stays at 10 while the boss lives, so 10 % 4 = 2 and only the
                // 180-degree case is drawn here. The broom drifts toward (-60, -60) as lossWeapon
                // falls.
                if (this.outScreen % 4 == 0) {
                    g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.lossWeapon) / 10, this.appearY + (-60 - this.appearY) * (10 - this.lossWeapon) / 10, Graphics.TOP | Graphics.LEFT);
                }
                if (this.outScreen % 4 == 1) {
                    g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.lossWeapon) / 10, this.appearY + (-60 - this.appearY) * (10 - this.lossWeapon) / 10, Graphics.TOP | Graphics.LEFT, 90);
                }
                if (this.outScreen % 4 == 2) {
                    g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.lossWeapon) / 10, this.appearY + (-60 - this.appearY) * (10 - this.lossWeapon) / 10, Graphics.TOP | Graphics.LEFT, 180);
                }
                if (this.outScreen % 4 == 3) {
                    g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.lossWeapon) / 10, this.appearY + (-60 - this.appearY) * (10 - this.lossWeapon) / 10, Graphics.TOP | Graphics.LEFT, 270);
                }
                --this.lossWeapon;
            }
        }
        // One more ring ball appears every four frames: i runs to times/4, so frame 1 shows one
        // ball and frame 28 shows all eight. The sprite is picked at random each frame, so the
        // balls flicker.
        if (this.times <= 30) {
            for (int i = 0; i <= this.times / 4; ++i) {
                final int imgball = Math.abs(this.ran.nextInt() % 3);
                g.drawImage(this.wizardBall[imgball], this.weapon[i][0], this.weapon[i][1], Graphics.TOP | Graphics.LEFT);
            }
        }
        if (this.times <= 30) {
            if (!this.hit) {
                if (this.isturn) {
                    // The loop while the boss waits, as an offset from appearX-3, appearY-3: (t,t)
                    // for t below 8, (t,16-t) up to 15, (31-t,t-16) up to 22, then (31-t,31-t).
                    // For example, t=15 gives (15,1), t=16 gives (15,0) and t=30 gives (1,1),
                    // which closes the loop. The hit box follows every frame.
                    if (this.times < 8) {
                        g.drawImage(this.wizard, this.appearX - 3 + this.times, this.appearY - 3 + this.times, Graphics.TOP | Graphics.LEFT);
                        this.setHitBox(this.appearX - 3 + this.times, this.appearY - 3 + this.times);
                    }
                    if (this.times >= 8 && this.times < 16) {
                        g.drawImage(this.wizard, this.appearX - 3 + this.times, this.appearY - 3 + 16 - this.times, Graphics.TOP | Graphics.LEFT);
                        this.setHitBox(this.appearX - 3 + this.times, this.appearY - 3 + 16 - this.times);
                    }
                    if (this.times >= 16 && this.times < 23) {
                        g.drawImage(this.wizard, this.appearX - 3 + 23 - this.times + 8, this.appearY - 3 + this.times - 16, Graphics.TOP | Graphics.LEFT);
                        this.setHitBox(this.appearX - 3 + 23 - this.times + 8, this.appearY - 3 + this.times - 16);
                    }
                    if (this.times >= 23 && this.times < 31) {
                        g.drawImage(this.wizard, this.appearX - 3 + 31 - this.times, this.appearY - 3 + 31 - this.times, Graphics.TOP | Graphics.LEFT);
                        this.setHitBox(this.appearX - 3 + 31 - this.times, this.appearY - 3 + 31 - this.times);
                    }
                }
                else {
                    if (this.times < 8) {
                        g.drawImage(this.wizard, this.appearX - 3 + this.times, this.appearY - 3 + this.times, Graphics.TOP | Graphics.LEFT, MyGraphic.FLIP_HORIZONTAL);
                        this.setHitBox(this.appearX - 3 + this.times, this.appearY - 3 + this.times);
                    }
                    if (this.times >= 8 && this.times < 16) {
                        g.drawImage(this.wizard, this.appearX - 3 + this.times, this.appearY - 3 + 16 - this.times, Graphics.TOP | Graphics.LEFT, MyGraphic.FLIP_HORIZONTAL);
                        this.setHitBox(this.appearX - 3 + this.times, this.appearY - 3 + 16 - this.times);
                    }
                    if (this.times >= 16 && this.times < 23) {
                        g.drawImage(this.wizard, this.appearX - 3 + 23 - this.times + 8, this.appearY - 3 + this.times - 16, Graphics.TOP | Graphics.LEFT, MyGraphic.FLIP_HORIZONTAL);
                        this.setHitBox(this.appearX - 3 + 23 - this.times + 8, this.appearY - 3 + this.times - 16);
                    }
                    if (this.times >= 23 && this.times < 31) {
                        g.drawImage(this.wizard, this.appearX - 3 + 31 - this.times, this.appearY - 3 + 31 - this.times, Graphics.TOP | Graphics.LEFT, MyGraphic.FLIP_HORIZONTAL);
                        this.setHitBox(this.appearX - 3 + 31 - this.times, this.appearY - 3 + 31 - this.times);
                    }
                }
            }
            else {
                // Frames 0 to 30 and 31 to 39 are separate, so lossWeapon drops exactly once per
                // frame while hit is set.
                g.drawImage(this.wizardHitted, this.appearX - 3, this.appearY - 3, Graphics.TOP | Graphics.LEFT);
                if (this.outScreen % 4 == 0) {
                    g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.lossWeapon) / 10, this.appearY + (-60 - this.appearY) * (10 - this.lossWeapon) / 10, Graphics.TOP | Graphics.LEFT);
                }
                if (this.outScreen % 4 == 1) {
                    g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.lossWeapon) / 10, this.appearY + (-60 - this.appearY) * (10 - this.lossWeapon) / 10, Graphics.TOP | Graphics.LEFT, 90);
                }
                if (this.outScreen % 4 == 2) {
                    g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.lossWeapon) / 10, this.appearY + (-60 - this.appearY) * (10 - this.lossWeapon) / 10, Graphics.TOP | Graphics.LEFT, 180);
                }
                if (this.outScreen % 4 == 3) {
                    g.drawImage(this.broom, this.appearX + (-60 - this.appearX) * (10 - this.lossWeapon) / 10, this.appearY + (-60 - this.appearY) * (10 - this.lossWeapon) / 10, Graphics.TOP | Graphics.LEFT, 270);
                }
                --this.lossWeapon;
            }
        }
        // After ten hit frames the hit sound plays and the boss returns to its normal images.
        if (this.lossWeapon == 0) {
            GameSound.hit();
            this.hit = false;
            this.lossWeapon = 10;
        }
        // life bar, its colour shifting with the remaining life
        g.setColor(0x30 | (this.life * 3 + 165) << 8 | 255 - this.life * 3 << 16);
        // The bar is life*3 pixels wide, 72 at full life. Its colour runs from red 183 and green
        // 237 at life 24 to red 255 and green 165 at life 0, with blue fixed at 0x30.
        g.fillRect(this.screenStartX + 2, this.screenStartY + 1, this.life * 3, 5);
    }
    
    /**
     * hit is set before the tests so that a success leaves the boss in the hit animation. Each
     * test checks one corner of the attacking rectangle, pulled inward by changePoint, against the
     * boss's box of bossD pixels anchored at hitBoxX and hitBoxY. The first corner that
     * lands inside costs exactly one life.
     */
    public boolean hitAction(final int x, final int y, final int allWidth, final int allheight, final int color) {
        this.hit = true;
        // Strict comparisons make a corner that lies exactly on the box edge a miss. With hitBoxX
        // 100, bossD 40 and changePoint 2, x=98 tests 100 and misses, while x=99 tests 101 and
        // hits.
        if (x + this.changePoint > this.hitBoxX && x + this.changePoint < this.hitBoxX + this.bossD && y + this.changePoint > this.hitBoxY && y + this.changePoint < this.hitBoxY + this.bossD) {
            --this.life;
            return true;
        }
        if (x + allWidth - this.changePoint > this.hitBoxX && x + allWidth - this.changePoint < this.hitBoxX + this.bossD && y + allheight - this.changePoint > this.hitBoxY && y + allheight - this.changePoint < this.hitBoxY + this.bossD) {
            --this.life;
            return true;
        }
        if (x + allWidth - this.changePoint > this.hitBoxX && x + allWidth - this.changePoint < this.hitBoxX + this.bossD && y + this.changePoint > this.hitBoxY && y + this.changePoint < this.hitBoxY + this.bossD) {
            --this.life;
            return true;
        }
        if (x + this.changePoint > this.hitBoxX && x + this.changePoint < this.hitBoxX + this.bossD && y + allheight - this.changePoint > this.hitBoxY && y + allheight - this.changePoint < this.hitBoxY + this.bossD) {
            --this.life;
            return true;
        }
        this.hit = false;
        return false;
    }
    
    /**
     * Stays true through the ten-frame exit. Once outScreen reaches 0, every call recolours the
     * grid before returning false.
     */
    public boolean isLive() {
        if (this.outScreen > 0) {
            return true;
        }
        this.setOneColor();
        return false;
    }
    
    /**
     * For eight calls the boss interpolates from its old position toward the target in eighths.
     * The target is snapped to the grid first: whole rows of rowGap for y, and ballR for x, from
     * screenStartX and screenStartY. On the ninth call x is realigned to the row's half-ball
     * offset and the super-weapon row is written.
     */
    private void setBossPos(final int x, final int y) {
        if (this.changePer < 8) {
            if (this.oldAppearX < x) {
                this.isturn = true;
            }
            else {
                this.isturn = false;
            }
            // Integer division snaps the target down to a whole row. With rowGap 14 and y 50,
            // 50/14*14 gives 42. Each call covers (changePer+1)/8 of the distance from the saved
            // old position, so the eighth call lands exactly on the snapped target.
            this.appearY = this.oldAppearY + (this.screenStartY + y / this.rowGap * this.rowGap - this.oldAppearY) * (this.changePer + 1) / 8;
            this.appearX = this.oldAppearX + (this.screenStartX + x / this.ballR * this.ballR - this.oldAppearX) * (this.changePer + 1) / 8;
            ++this.changePer;
            return;
        }
        // Odd rows are offset by half a ball, so x moves ballR/2 right there. appearY already
        // holds its target from the eighth call.
        if (y / this.rowGap % 2 != 0) {
            this.appearX = this.screenStartX + this.ballR / 2 + x / this.ballR * this.ballR;
        }
        else {
            this.appearX = this.screenStartX + x / this.ballR * this.ballR;
        }
        this.setSuperWeapon();
        this.changePer = 0;
    }
    
    private void setWeapon() {
        int row;
        // Redraws until the row is between 4 and 9, so rowGap must exceed 4 for the loop to end.
        do {
            row = Math.abs(this.ran.nextInt() % this.rowGap);
        } while (row <= 3 || row > 9);
        if (row % 2 == 0) {
            // One random colour from 1 to 8 fills the first seven cells of the chosen row.
            final int weapon = Math.abs(this.ran.nextInt() % 8) + 1;
            for (int i = 0; i < 7; ++i) {
                this.appearBall[row][i] = weapon;
            }
        }
        else {
            final int weapon = Math.abs(this.ran.nextInt() % 8) + 1;
            for (int j = 0; j < 7; ++j) {
                this.appearBall[row][j] = weapon;
            }
        }
        GameSound.light();
    }
    
    private void setSuperWeapon() {
        if (this.isOneRow) {
            // Writes colours 1 to 8 in order, the same colours as the eight balls drawn flying
            // into this row.
            for (int i = 0; i < 8; ++i) {
                this.appearBall[0][i] = i + 1;
            }
        }
        else {
            for (int i = 0; i < 8; ++i) {
                this.appearBall[6][i] = i + 1;
            }
        }
    }
    
    private void setWizardWeaponPos() {
        // Eight points in a ring, clockwise from the upper left in screen coordinates: top, upper
        // right, right, lower right, bottom, lower left and left. Each point is an offset from the
        // boss's top-left corner.
        this.weapon[0][0] = this.appearX - 12;
        this.weapon[0][1] = this.appearY - 12;
        this.weapon[1][0] = this.appearX + 14;
        this.weapon[1][1] = this.appearY - 16;
        this.weapon[2][0] = this.appearX + 44;
        this.weapon[2][1] = this.appearY - 12;
        this.weapon[3][0] = this.appearX + 48;
        this.weapon[3][1] = this.appearY + 16;
        this.weapon[4][0] = this.appearX + 44;
        this.weapon[4][1] = this.appearY + 44;
        this.weapon[5][0] = this.appearX + 14;
        this.weapon[5][1] = this.appearY + 48;
        this.weapon[6][0] = this.appearX - 12;
        this.weapon[6][1] = this.appearY + 44;
        this.weapon[7][0] = this.appearX - 20;
        this.weapon[7][1] = this.appearY + 12;
    }
    
    @Override
    public void init(final int[][] array) {
        this.life = 24;
        this.outScreen = 10;
        this.bossIsAlive = true;
        this.lossWeapon = 10;
        this.appearBall = array;
    }
    
    private void setOneColor() {
        // A single random colour from 1 to 8; only cells above 0 are repainted, so empty cells
        // stay empty.
        final int ball = Math.abs(this.ran.nextInt() % 8) + 1;
        for (int i = 0; i < this.appearBall.length; ++i) {
            for (int j = 0; j < this.appearBall[i].length; ++j) {
                if (this.appearBall[i][j] > 0) {
                    this.appearBall[i][j] = ball;
                }
            }
        }
    }
}
