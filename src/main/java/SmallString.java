/*
 * Draws text with one image per glyph for A–Z and 0–9, all loaded once when the class initializes.
 * Each character fills a fixed cell sized from the A glyph, and a space just leaves its cell
 * empty. The two draw overloads do the same work, one on MyGraphic and one on a plain Graphics.
 */
import com.aldazo.mid.MyGraphic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmallString{
	private static int width;
	private static int height;
	/**小字体大写字母*/
	public static Image[] imgSmallChar=new Image[26];
	/**小字体数字*/
	public static Image[] imgSmallNum=new Image[10];
	static{
		try{
		for(int i=0;i<26;i++){
			imgSmallChar[i]=Image.createImage("/img/"+((char)('A'+i))+"small.png");
		}
		for(int i=0;i<10;i++){
			   imgSmallNum[i]=Image.createImage("/img/"+((char)('0'+i))+"small.png");
		   }
		}catch(Exception e){
			e.printStackTrace();
		}
		// The A image sets the cell size for every glyph, digits included.
		width=imgSmallChar[0].getWidth();
		height=imgSmallChar[0].getHeight();
	}
	public static int getCharHeight(){
		return height;
	}
	public static int getCharWidth(){
		return width;
	}
	public static void draw(MyGraphic g,int x,int y,String str){
		for(int i=0;i<str.length();i++){
			if(str.charAt(i)==' '){
				continue;
			}
			if(str.charAt(i)>='A'&&str.charAt(i)<='Z'){
				// Character i is placed at x+i*width even after skipped spaces, so "A 1" puts the
				// 1 two cells to the right. Digits are drawn one pixel further left.
				g.drawImage(imgSmallChar[str.charAt(i)-'A'], x+i*width, y, Graphics.TOP|Graphics.LEFT);
			}else{
				g.drawImage(imgSmallNum[str.charAt(i)-'0'], x+i*width-1, y, Graphics.TOP|Graphics.LEFT);
			}
		}
	}
	public static void draw(Graphics g,int x,int y,String str){
		for(int i=0;i<str.length();i++){
			if(str.charAt(i)==' '){
				continue;
			}
			if(str.charAt(i)>='A'&&str.charAt(i)<='Z'){
				g.drawImage(imgSmallChar[str.charAt(i)-'A'], x+i*width, y, Graphics.TOP|Graphics.LEFT);
			}else{
				g.drawImage(imgSmallNum[str.charAt(i)-'0'], x+i*width-1, y, Graphics.TOP|Graphics.LEFT);
			}
		}
	}
}
