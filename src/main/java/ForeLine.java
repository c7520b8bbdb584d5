/*
 * Loads three logo images once into static fields. A load failure is silently ignored, leaving
 * that image and later ones null.
 */
import javax.microedition.lcdui.Image;

class ForeLine {

	static Image logo;
	static Image logo1;
	static Image oemLogo;
	static {
		try{
		logo = Image.createImage("/img/logo.png");
		logo1 = Image.createImage("/img/logo1.png");
		oemLogo = Image.createImage("/img/oemlogo.png");
		}catch(Exception e){}
	}
}
