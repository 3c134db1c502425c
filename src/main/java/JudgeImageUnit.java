import java.awt.Image;
import java.util.ArrayList;

/**
 * Decision node that also owns outgoing judge lines, tracked apart from outLines.
 */
public class JudgeImageUnit extends ImageUnit {

    ArrayList JudgeLines = new ArrayList();
    // true when the last selection fell in the right-hand judge area
    boolean onJudge = false;

    public JudgeImageUnit() {
        super();
    }

    public JudgeImageUnit(String text, int x, int y, int width, int height) {
        this(null, null, text, x, y, width, height);
    }

    public JudgeImageUnit(Image image, Image altImage, int x, int y, int width, int height) {
        this(image, altImage, null, x, y, width, height);
    }

    public JudgeImageUnit(Image image, Image altImage, String text, int x, int y, int width, int height) {
        super(image, altImage, text, x, y, width, height);
    }


    public void addJudgeLines(int e) {
        Integer a = new Integer(e);
        JudgeLines.add(a);
    }

    public void removeJudgeLines(int index) {
        ArrayList al = getJudgeLines();
        Integer a;
        for (int i = 0; i < al.size(); i++) {
            a = (Integer) al.get(i);
            if (index == a.intValue()) {
                JudgeLines.remove(i);
                break;
            }
        }
    }

    public ArrayList getJudgeLines() {
        return JudgeLines;
    }

    public int getJLineStartptX() {
        return x + width;
    }

    public int getJLineStartptY() {
        return y + height / 2;
    }

    public boolean getOnJudge() {
        return onJudge;
    }

    public void setOnJudge(boolean onJudge) {
        this.onJudge = onJudge;
    }

    /**
     * The lower third is tested first and wins over the right third. A hit in the right third
     * above that band sets onJudge, and any other hit clears it. The height*3/2 bound never
     * excludes a point here, because the outer test already limits y.
     */
    public boolean inSelectArea(int _x, int _y) {
        if (isActivable() == false) return false;

        if ((_x >= x && _x < x + width) && (_y >= y && _y < y + height)) {
            //choose type
            if ((_x >= x && _x < x + width) && (_y >= y + height * 2 / 3 && _y < y + height)) {
                setOnImage(false);
                setOnJudge(false);
            } else if ((_x >= x + width * 2 / 3 && _x < x + width) && (_y >= y && _y < y + height * 3 / 2)) {
                setOnImage(false);
                setOnJudge(true);
            } else {
                setOnImage(true);
                setOnJudge(false);
            }
            return true;
        } else {
            return false;
        }
    }
}
