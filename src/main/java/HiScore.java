/*
 * Loads a seven-entry high-score table from one of two record stores, chosen by the chellenage
 * flag, and inserts the given score if it beats an entry. The player then types a four-letter name
 * for the new entry. Each record holds a slot index, a score and four chars, and an empty store is
 * seeded with three default records. In keyPressed, UP and DOWN cycle the character at the cursor
 * through space and A to Z, and LEFT and RIGHT move the cursor. FIRE deletes the store, writes all
 * seven entries back and runs the command. If the score places nowhere and is not negative, the
 * constructor runs the command at once.
 */
import com.aldazo.mid.MyCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class HiScore {
    private static final int MAX_TOP_PLAYER_RECORD = 7;
    public static final int PLAYER_NAME_LEN = 4;

    private Img img;

    private static final int STARTX = 30;
    private static final int STARTY = 92;
    private static final int GAP = 22;

    int rank;
    int select;
    int score;
    int pos;
    int hiscore[] = new int[MAX_TOP_PLAYER_RECORD];
    StringBuffer hiName[] = new StringBuffer[MAX_TOP_PLAYER_RECORD];
    boolean chellenage;
    private MyCommand command;

    HiScore(MyCommand command, Img img, int score, boolean chellenage) {
        this.img = img;
        this.command = command;
        this.rank = -1;
        this.chellenage = chellenage;
        for (int i = 0; i < MAX_TOP_PLAYER_RECORD; i++)
            hiName[i] = new StringBuffer("    ");
        try {
            RecordStore rs = null;
            if (chellenage)
                rs = RecordStore.openRecordStore("chellenage", true);
            else
                rs = RecordStore.openRecordStore("score", true);

            // The three defaults go to slots 0 to 2 of the store only; this instance's arrays keep
            // their zeros and blank names.
            if (rs.getNumRecords() == 0) {
                int defaultScore[] = {1000000, 10000, 1000};
                String defaultName[] = {"LTW ", "LTY ", "YUSU"};
                for (int i = 0; i < MAX_TOP_PLAYER_RECORD && i < defaultScore.length; i++) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    dos.writeInt(i);
                    dos.writeInt(defaultScore[i]);
                    // writeChars writes two bytes per char, so each record is 4 + 4 + 8 = 16
                    // bytes.
                    dos.writeChars(defaultName[i]);

                    byte innerPacked[] = bos.toByteArray();
                    rs.addRecord(innerPacked, 0, innerPacked.length);
                }
            } else {
                RecordEnumeration rn = rs.enumerateRecords(null, null, false);
                while (rn.hasNextElement()) {
                    byte[] packedData = rn.nextRecord();
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(packedData));

                    // The slot comes from the record itself, not from the enumeration order.
                    int pos = dis.readInt();
                    hiscore[pos] = dis.readInt();
                    for (int i = 0; i < PLAYER_NAME_LEN; i++) {
                        char ch = dis.readChar();
                        hiName[pos].setCharAt(i, ch);
                    }
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the first slot whose score is strictly lower, so a tie ranks below the existing
        // entry. Entries below it shift down one place and the last one is dropped. For example,
        // with scores 1000, 500, 100, a score of 700 lands at rank 1 and 500 moves to slot 2.
        for (int i = 0; i < MAX_TOP_PLAYER_RECORD; i++) {
            if (score > hiscore[i]) {
                for (int j = MAX_TOP_PLAYER_RECORD - 1; j > i; j--) {
                    for (int k = 0; k < PLAYER_NAME_LEN; k++)
                        hiName[j].setCharAt(k, hiName[j - 1].charAt(k));
                    hiscore[j] = hiscore[j - 1];
                }
                rank = i;
                for (int k = 0; k < PLAYER_NAME_LEN; k++)
                    hiName[rank].setCharAt(k, ' ');
                hiscore[rank] = score;
                break;
            }
        }
        this.score = score;
        if (rank == -1 && score >= 0) {   // not a new high score: leave at once
            command.command();
        }
    }


    protected void keyPressed(int key) {
        switch (key) {
            case Canvas.UP:
                if (rank >= 0) {
                    char ch = hiName[rank].charAt(pos);
                    // UP cycles space, A, B, and so on to Z, then back to space.
                    if (ch == ' ')
                        hiName[rank].setCharAt(pos, 'A');
                    else if (hiName[rank].charAt(pos) == 'Z')
                        hiName[rank].setCharAt(pos, ' ');
                    else
                        hiName[rank].setCharAt(pos, (char) (ch + 1));
                }
                break;

            case Canvas.DOWN:
                if (rank >= 0) {
                    char ch = hiName[rank].charAt(pos);
                    // DOWN runs the same cycle backwards: space, Z, Y, and so on to A, then space.
                    if (ch == ' ')
                        hiName[rank].setCharAt(pos, 'Z');
                    else if (hiName[rank].charAt(pos) == 'A')
                        hiName[rank].setCharAt(pos, ' ');
                    else
                        hiName[rank].setCharAt(pos, (char) (ch - 1));
                }
                break;
            case Canvas.LEFT:
                if (rank >= 0 && pos > 0)
                    pos--;
                break;
            case Canvas.RIGHT:
                // Keeps the cursor within 0 to 3, the four name characters.
                if (rank >= 0 && pos < 3)
                    pos++;
                break;
            case Canvas.FIRE:
                try {
                    // The old store is deleted so that the seven records added next replace it
                    // rather than add to it. If the delete fails, the error is printed and the
                    // save still goes ahead.
                    if (chellenage)
                        RecordStore.deleteRecordStore("chellenage");
                    else
                        RecordStore.deleteRecordStore("score");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    RecordStore rs = null;
                    if (chellenage)
                        rs = RecordStore.openRecordStore("chellenage", true);
                    else
                        rs = RecordStore.openRecordStore("score", true);

                    for (int i = 0; i < MAX_TOP_PLAYER_RECORD; i++) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(bos);
                        dos.writeInt(i);
                        dos.writeInt(hiscore[i]);
                        dos.writeChars(hiName[i].toString());
                        byte innerPacked[] = bos.toByteArray();
                        rs.addRecord(innerPacked, 0, innerPacked.length);
                    }
                    rs.closeRecordStore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                command.command();
                break;
        }
    }


    public void paint(Graphics g) {
        // The background is loaded on first paint and kept in the shared Img.
        if (img.imgBack == null)
            try {
                img.imgBack = Image.createImage("/img/back.png");
            } catch (Exception e) {
            }
        g.drawImage(img.imgBack, 0, 0, Graphics.TOP | Graphics.LEFT);

        BigString.draw(g, STARTX, 12, " HISCORE");
        g.fillRect(20, 34, 142, 2);

        for (int i = 1; i <= HiScore.MAX_TOP_PLAYER_RECORD; i++) {
            // Rows start at i = 1, so the first row is at y = 18 + 22 = 40, and each line reads
            // rank, space, name, space, score.
            SmallString.draw(g, 8, 18 + GAP * i, i + " " + hiName[i - 1].toString() + " " + hiscore[i - 1]);
            if (rank + 1 == i) {
                // The name starts two characters in, after the one-digit rank and a space, so the
                // cursor sits at pos + 2 character widths, just below the text.
                g.fillRect(8 + SmallString.getCharWidth() * (pos + 2), 18 + GAP * i + SmallString.getCharHeight(), SmallString.getCharWidth(), 2);
            }   // underline the character being edited

        }
    }


}
