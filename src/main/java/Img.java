/*
 * Loads the game's images from /img: nine ball images into a static array shared by all code,
 * eight fish images, eight sets of three break-ball frames, and a mask. imgBack starts as null and
 * is filled on demand elsewhere.
 */
import javax.microedition.lcdui.Image;

class Img {
    public static Image[] imgBall;
    public Image[] imgFish;
    public Image imgBack;
    public Image[][] imgBreakBall;

    public Image imgMask;


    public Img() {
        imgBall = new Image[9];
        imgFish = new Image[8];
        imgBreakBall = new Image[8][3];
        // All loads share one try, so a failed image leaves it and every image after it null.
        try {
            for (int i = 0; i < imgBall.length; i++)
                imgBall[i] = Image.createImage("/img/ball" + i + ".png");

            for (int i = 0; i < imgFish.length; i++)
                imgFish[i] = Image.createImage("/img/fish" + i + ".png");


            // File numbers run from 1 to 8 while array rows run from 0 to 7, so breakball1-0.png
            // goes to imgBreakBall[0][0].
            for (int i = 1; i <= imgBreakBall.length; i++)
                for (int j = 0; j < 3; j++)
                    imgBreakBall[i - 1][j] = Image.createImage("/img/breakball" + i + "-" + j + ".png");


            imgMask = Image.createImage("/img/mask.png");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
