/*
 * A drawable diagram node that keeps its own rectangle (x, y, width, height) in public fields and
 * mirrors it into the Swing bounds whenever the geometry changes. It holds a pair of images, a
 * caption and a set of string properties, and reports the side midpoints that connecting lines
 * attach to. It records the indices of incoming and outgoing lines, and D_EndMsg counts the
 * incoming ones. paint draws into the Graphics it is given using the stored x and y, and
 * inSelectArea hit-tests a point and records in onImage which band was hit.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ImageUnit extends JPanel {

    /**
     * Passed as the ImageObserver to every drawImage call in paint.
     */
    public Container parent;
    public Image image;
    public Image altImage;

    public String D_ID;
    public String D_Text;
    public int D_Index;
    public String D_Type;
    public String D_T_ID;
    public String D_Next;
    /**
     * Counter raised by addInLines and lowered by removeInLines, but never lowered below 1.
     */
    public int D_EndMsg;
    public String D_Form_ID;
    public String D_Doc_ID;
    public String D_Doc_Oper_ID;
    /**
     * init_Properties does not set this field or the two Field properties below, so they stay null
     * until set explicitly.
     */
    public String D_Actors;
    public String D_Field_R;
    public String D_Field_W;

    public String D_Case;
    public String D_Tnext;
    public String D_Fnext;

    public String D_Docname;
    public String D_N_Content;
    public String D_N_Type;
    public String D_N_Reciever;
    public String D_N_Attachment;

    /**
     * Used only by paint; when null, the Graphics keeps its current font.
     */
    Font font;
    Color foreColor = Color.red;

    boolean movable = true;
    boolean activable = true;
    boolean activated = false;

    /**
     * False when the last selection fell in the lower third of the unit.
     */
    boolean onImage = true;

    public int x;
    public int y;

    /**
     * Caption offset inside the unit: textX from the left edge and textY from the top edge down to
     * the top of the text.
     */
    public int textX = 5;
    public int textY = 15;
    public int width;
    public int height;

    /**
     * Boxed int line indices; duplicates are allowed, and each remove call drops only the first
     * match.
     */
    ArrayList inLines = new ArrayList();
    ArrayList outLines = new ArrayList();
    public ImageUnit() {
        this(null, null, "",0, 0, 0, 0);
    }

    public ImageUnit(String text,int x, int y, int width, int height) {
        this(null, null, text, x, y, width, height);

    }

    public ImageUnit(Image image, Image altImage, int x, int y, int width, int height) {
        this(image, altImage, null,x, y, width, height);
    }

    /**
     * The order matters: init_Properties resets the caption to "" first, then setText installs the
     * given text, with null becoming "". setBounds comes last so the component matches the stored
     * rectangle.
     */
    public ImageUnit(Image image, Image altImage, String text, int x, int y, int width, int height) {
        init_Properties();
        setImage(image);
        setAltImage(altImage);
        setText(text);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        super.setBounds(this.x, this.y, this.width, this.height);
    }

    /**
     * Resets the properties to defaults: Type becomes "NULL", Doc_Oper_ID becomes "0", EndMsg
     * becomes 0, and most others become "".
     */
    public void init_Properties() {
        setID("");
        setText("");
        setT_ID("");
        setNext("");
        setType("NULL");          //初始化属性
        setEndMsg(0);
        setForm_ID("");
        setDoc_ID("");
        setDoc_Oper_ID("0");
        setCase("");
        setTnext("");
        setFnext("");
        setDocname("");
        setN_Content("");
        setN_Type("");
        setN_Reciever("");
        setN_Attachment("");
    }

    /**
     * Side names are case-insensitive, and an unknown name gives 0. For x=100 and width=81: left
     * gives 100, top or bottom gives 140 (by integer division), and right gives 181.
     */
    public int getMiddleX(String side) {
        int middle = 0;

        if (side.equalsIgnoreCase("left")) {
            middle = x;
        }
        if ((side.equalsIgnoreCase("top")) || (side.equalsIgnoreCase("bottom"))) {
            middle = x + width / 2;
        }
        if (side.equalsIgnoreCase("right")) {
            middle = x + width;
        }
        return middle;
    }

    /**
     * Same scheme on the y axis: top gives y, left or right gives y+height/2, bottom gives
     * y+height, and any other name gives 0.
     */
    public int getMiddleY(String side) {
        int middle = 0;
        if (side.equalsIgnoreCase("top")) {
            middle = y;
        }
        if ((side.equalsIgnoreCase("left")) || (side.equalsIgnoreCase("right"))) {
            middle = y + height / 2;
        }
        if (side.equalsIgnoreCase("bottom")) {
            middle = y + height;
        }
        return middle;
    }


    /**
     * Bottom-centre point, the same as getMiddleX/getMiddleY("bottom").
     */
    public int getLineStartptX() {
        return x + width / 2;
    }

    public int getLineStartptY() {
        return y + height;
    }

    public int getLineEndptX() {
        return x + width / 2;
    }

    public int getLineEndptY() {    //获取连线末端的点的坐标
        return y;
    }

    /**
     * Right-edge midpoint.
     */
    public int getJLineEndptX() {
        return x + width;
    }

    public int getJLineEndptY() {
        return y + height / 2;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setAltImage(Image altImage) {
        this.altImage = altImage;
    }

    public Image getImage() {
        return image;
    }

    public Image getAltImage() {
        return altImage;
    }

    public void setID(String id) {
        this.D_ID = id;
    }

    public String getID() {
        return D_ID;
    }

    public void setIndex(int ind) {
        this.D_Index = ind;
    }

    public int getIndex() {
        return D_Index;
    }

    /**
     * Null is stored as "", so D_Text stays non-null whenever it is set through this method.
     */
    public void setText(String text) {
        if (text == null) text = "";
        D_Text = text;
    }


    public String getText() {
        if (D_Text == null) D_Text = "";
        return D_Text;
    }

    public void setT_ID(String id) {
        this.D_T_ID = id;
    }

    public String getT_ID() {
        return D_T_ID;
    }

    public void setType(String t) {
        D_Type = t;
    }

    public String getType() {
        return D_Type;
    }

    public void setNext(String n) {
        D_Next = n;
    }

    public void setEndMsg(int n) {
        D_EndMsg = n;
    }

    public int getEndMsg() {
        return D_EndMsg;
    }

    public void setForm_ID(String f) {
        D_Form_ID = f;
    }

    public String getForm_ID() {
        return D_Form_ID;
    }

    public void setDoc_ID(String d) {
        D_Doc_ID = d;
    }

    public String getDoc_ID() {
        return D_Doc_ID;
    }

    public void setDoc_Oper_ID(String d) {
        D_Doc_Oper_ID = d;
    }

    public String getDoc_Oper_ID() {
        return D_Doc_Oper_ID;
    }

    public void setActors(String a) {
        D_Actors = a;
    }

    public String getActors() {
        return D_Actors;
    }

    public void setField_R(String f) {
        D_Field_R = f;
    }

    public String getField_R() {
        return D_Field_R;
    }

    public void setField_W(String f) {
        D_Field_W = f;
    }

    public String getField_W() {
        return D_Field_W;
    }

    public void setCase(String c) {
        D_Case = c;
    }

    public String getCase() {
        return D_Case;
    }

    public void setTnext(String t) {
        D_Tnext = t;
    }

    public String getTnext() {
        return D_Tnext;
    }

    public void setFnext(String f) {
        D_Fnext = f;
    }

    public String getFnext() {
        return D_Fnext;
    }

    public void setDocname(String t) {
        D_Docname = t;
    }

    public String getDocname() {
        return D_Docname;
    }

    public void setN_Content(String t) {
        D_N_Content = t;
    }

    public String getN_Content() {
        return D_N_Content;
    }

    public void setN_Type(String t) {
        D_N_Type = t;
    }

    public String getN_Type() {
        return D_N_Type;
    }

    public void setN_Reciever(String t) {
        D_N_Reciever = t;
    }

    public String getN_Reciever() {
        return D_N_Reciever;
    }

    public void setN_Attachment(String t) {
        D_N_Attachment = t;
    }

    public String getN_Attachment() {
        return D_N_Attachment;
    }

    /**
     * Overrides the JComponent font accessors and only stores the value locally for use by paint.
     */
    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    /**
     * Stores the caption colour for paint without calling the superclass.
     */
    public void setForeground(Color c) {
        this.foreColor = c;
    }


    public void setParent(Container c) {
        parent = c;
    }

    /**
     * Each size setter updates the stored field and then resizes the component, so the two sizes
     * stay equal.
     */
    public void setWidth(int w) {
        width = w;
        super.setSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int h) {
        height = h;
        super.setSize(width, height);
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
        super.setSize(width, height);
    }


    /**
     * Moves the unit and reapplies the full bounds; setSize alone never changes x or y.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        super.setBounds(this.x, this.y, this.width, this.height);
    }

    public void setTextRelativePostion(int rx, int ry) {
        this.textX = rx;
        this.textY = ry;
    }

    /**
     * These overrides return the stored fields rather than values asked from Swing.
     */
    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void setMovable(boolean b) {
        movable = b;
    }

    public boolean isMovable() {
        return movable;
    }

    public void setActivable(boolean b) {
        this.activable = b;
    }

    public boolean isActivable() {
        return activable;
    }

    /**
     * A non-activable unit can never become activated; a request to activate it stores false.
     */
    public void setActivated(boolean b) {
        if (isActivable()) {
            this.activated = b;
        } else {
            this.activated = false;
        }
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Besides recording the line, each call raises EndMsg by one, so it counts the incoming lines.
     */
    public void addInLines(int e) {
        Integer a = new Integer(e);
        inLines.add(a);
        setEndMsg(getEndMsg() + 1);
    }

    public void addOutLines(int e) {
        Integer a = new Integer(e);
        outLines.add(a);
    }

    /**
     * Only the first matching entry is removed. EndMsg is lowered even when no entry matches, as
     * long as it is above 1: starting from 3 it goes to 2 and then 1, and after that it stays at
     * 1.
     */
    public void removeInLines(int index){
        ArrayList al = getInLines();
        Integer a;
        for (int i = 0; i < al.size(); i++) {
            a = (Integer) al.get(i);
            if (index == a.intValue()) {
                inLines.remove(i);
                break;
            }
        }
        int temp = getEndMsg();
        if (temp > 1) {
            setEndMsg(temp - 1);
        }

    }

    /**
     * Removes the first outgoing entry equal to index; a missing index changes nothing.
     */
    public void removeOutLines(int index){
        ArrayList al = getOutLines();
        Integer a;
        for (int i = 0; i < al.size(); i++) {
            a = (Integer) al.get(i);
            if (index == a.intValue()) {
                outLines.remove(i);
                break;
            }
        }

    }

    /**
     * Returns the live list, so callers that change it change this unit's state.
     */
    public ArrayList getInLines() {
        return inLines;
    }

    public ArrayList getOutLines() {
        return outLines;
    }

    /**
     * Images are drawn only when both are non-null. The caption is drawn whenever D_Text is
     * non-null, clipped to the unit rectangle.
     */
    public void paint(Graphics g) {
        if (image != null && altImage != null) {
            if (isActivated()) {
                // When both images are the same object, activation shows as a 90% copy inset by
                // 5%. For a unit at (0,0) sized 100x60, the copy is drawn at (5,3) with size
                // 90x54.
                if (altImage == image) {
                    g.drawImage(altImage, x + width * 5 / 100, y + height * 5 / 100, width * 9 / 10, height * 9 / 10, parent);
                } else {
                    g.drawImage(altImage, x, y, width, height, parent);
                }
            } else {
                g.drawImage(image, x, y, width, height, parent);
            }
        }
        if (D_Text != null) {
            Font oldFont = g.getFont();
            if (font != null) g.setFont(font);
            Color oldColor = g.getColor();
            if (foreColor != null) g.setColor(foreColor);
            Shape s = g.getClip();
            // The clip keeps long captions inside the unit. The earlier clip, font and colour are
            // restored afterwards so later painting on the shared Graphics is unaffected.
            g.setClip(x, y, width, height);

            // drawString takes a baseline, so adding the ascent puts the top of the text at
            // y+textY.
            int h = g.getFontMetrics().getAscent();

            g.drawString(D_Text, x + textX, y + textY + h);
            g.setClip(s);
            g.setFont(oldFont);
            g.setColor(oldColor);
        }
    }


    public boolean getOnImage() {
        return onImage;
    }

    public void setOnImage(boolean onImage) {
        this.onImage = onImage;
    }

    /**
     * The rectangle is half-open, so the right and bottom edges miss. A miss, or a unit that is
     * not activable, returns false and leaves onImage unchanged.
     */
    public boolean inSelectArea(int _x, int _y) {
        if (isActivable() == false) return false;

        // Lower-third band example: y=0 and height=60 give a band of y from 40 to 59, where
        // onImage becomes false.
        if ((_x >= x && _x < x + width) && (_y >= y && _y < y + height)) {
            //choose type
            if ((_x >= x && _x < x + width) && (_y >= y + height * 2 / 3 && _y < y + height)) {
                setOnImage(false);
            } else {
                setOnImage(true);
            }
            return true;
        } else {
            return false;
        }
    }
}
