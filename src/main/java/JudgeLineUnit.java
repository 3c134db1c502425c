/*
 * A connector line drawn as a four-point polyline (start, two bends, end) with a small arrowhead
 * at the end point. While the line is being dragged, or has no endObject, the bends hang 50 pixels
 * below the start. Once the line is attached and not dragging, setPts routes it between the sides
 * of startObject and endObject each time it is painted. Hits are tested only near the second bend.
 */
import java.awt.Graphics;
import java.awt.Point;

public class JudgeLineUnit  extends LineUnit {
    /**
     * Index 0 is the start, indexes 1 and 2 are the bends, and index 3 is the end.
     */
    int[] xPoints = new int[4];
    int[] yPoints = new int[4];

    Point startPt = new Point(0, 0);
    Point endPt = new Point(0, 0);

    /**
     * Only the start is set here; point 3 stays at (0,0) until setEndPt or Resize is called.
     */
    public JudgeLineUnit(int x, int y) {
        xPoints[0] = x;
        yPoints[0] = y;
        startPt = new Point(x, y);
    }

    /**
     * A hit means the point is within 4 pixels of bend 2 on both axes, a square that is 9 pixels
     * wide.
     */
    public boolean HitObject(int xx, int yy) {
        if ((Math.abs(xx - this.xPoints[2]) < 5) && (Math.abs(yy - this.yPoints[2]) < 5)) {
            return true;
        }else {
            return false;
        }
    }

    public void setStartPt(int x, int y) {
        this.xPoints[0] = x;
        this.yPoints[0] = y;
        this.startPt.x = x;
        this.startPt.y = y;
    }

    /**
     * Reads xPoints[3], so the end point must already be set. Bend 1 goes 50 pixels below the
     * start and bend 2 goes under the end at the same height.
     */
    public void setMediaPt() {
        this.xPoints[1] = this.xPoints[0];
        this.yPoints[1] = (this.yPoints[0] + 50);

        this.xPoints[2] = this.xPoints[3];
        this.yPoints[2] = this.yPoints[1];
    }

    public void setEndPt(int x, int y) {
        this.xPoints[3] = x;
        this.yPoints[3] = y;
        this.endPt.x = x;
        this.endPt.y = y;
    }

    /**
     * Only the end is moved; paint recomputes the bends through setMediaPt.
     */
    public void Resize(int x, int y) {
        setEndPt(x, y);
    }

    public void paint(Graphics g, boolean bpaint) {
        if (bpaint)
            paint(g);
    }

    /**
     * The points are recomputed on every paint, so the stored points follow the objects as they
     * move.
     */
    public void paint(Graphics g) {
        if ((!this.getdragging()) && (this.endObject != null))
            setPts();
        else {
            this.setMediaPt();
        }

        g.setColor(this.lineColor);

        MydrawPolyline(g, xPoints, yPoints, xPoints.length);
        // Each check compares the end with bend 2 and draws two 5-pixel strokes forming a V whose
        // tip is at the end point. If the last segment is diagonal, two of these checks can both
        // fire.
        if (this.yPoints[3] < this.yPoints[2]) {
            MydrawLine(g, this.xPoints[3], this.yPoints[3], this.xPoints[3] - 5, this.yPoints[3] + 5);
            MydrawLine(g, this.xPoints[3], this.yPoints[3], this.xPoints[3] + 5, this.yPoints[3] + 5);
        }
        if (this.xPoints[3] < this.xPoints[2]) {
            MydrawLine(g, this.xPoints[3], this.yPoints[3], this.xPoints[3] + 5, this.yPoints[3] - 5);
            MydrawLine(g, this.xPoints[3], this.yPoints[3], this.xPoints[3] + 5, this.yPoints[3] + 5);
        }
        if (this.yPoints[3] > this.yPoints[2]) {
            MydrawLine(g, this.xPoints[3], this.yPoints[3], this.xPoints[3] - 5, this.yPoints[3] - 5);
            MydrawLine(g, this.xPoints[3], this.yPoints[3], this.xPoints[3] + 5, this.yPoints[3] - 5);
        }
        if (this.xPoints[3] > this.xPoints[2]) {
            MydrawLine(g, this.xPoints[3], this.yPoints[3], this.xPoints[3] - 5, this.yPoints[3] - 5);
            MydrawLine(g, this.xPoints[3], this.yPoints[3], this.xPoints[3] - 5, this.yPoints[3] + 5);
        }
    }

    /**
     * The vertical cases need a gap of more than 10 pixels, and the bends sit halfway between the
     * two objects. For example, a start bottom at y=100 and an end top at y=200 put both bends at
     * y=150.
     */
    public void setPts() {
        if (this.startObject.y + this.startObject.height + 10 < this.endObject.y) {
            int x = this.startObject.getMiddleX("bottom");
            int y = this.startObject.getMiddleY("bottom");
            this.setStartPt(x, y);
            x = this.endObject.getMiddleX("top");
            y = this.endObject.getMiddleY("top");
            this.setEndPt(x, y);

            this.xPoints[1] = this.xPoints[0];
            this.yPoints[1] = (this.yPoints[0] + (y - this.yPoints[0]) / 2);

            this.xPoints[2] = this.xPoints[3];
            this.yPoints[2] = this.yPoints[1];
        }

        if (this.startObject.y > this.endObject.y + this.endObject.height + 10) {
            int x = this.startObject.getMiddleX("top");
            int y = this.startObject.getMiddleY("top");
            this.setStartPt(x, y);
            x = this.endObject.getMiddleX("bottom");
            y = this.endObject.getMiddleY("bottom");
            this.setEndPt(x, y);

            this.xPoints[1] = this.xPoints[0];
            this.yPoints[1] = (this.yPoints[0] - (yPoints[0] - y) / 2);

            this.xPoints[2] = this.xPoints[3];
            this.yPoints[2] = this.yPoints[1];
        }

        // If either vertical case applied, it wins and the side-by-side routing below is skipped.
        if ((this.startObject.y + this.startObject.height + 10 < this.endObject.y) || (this.startObject.y > this.endObject.y + this.endObject.height + 10))
            return;
        if (this.startObject.x > this.endObject.x + this.endObject.width + 10) {
            int x = this.startObject.getMiddleX("left");
            int y = this.startObject.getMiddleY("left");
            setStartPt(x, y);

            x = this.endObject.getMiddleX("right");
            y = this.endObject.getMiddleY("right");
            setEndPt(x, y);

            this.xPoints[1] = (this.xPoints[0] - (this.xPoints[0] - x) / 2);
            this.yPoints[1] = this.yPoints[0];

            this.xPoints[2] = this.xPoints[1];
            this.yPoints[2] = this.yPoints[3];
        }

        if (this.startObject.x + this.startObject.width + 10 < this.endObject.x) {
            int x = this.startObject.getMiddleX("right");
            int y = this.startObject.getMiddleY("right");
            setStartPt(x, y);

            x = this.endObject.getMiddleX("left");
            y = this.endObject.getMiddleY("left");
            setEndPt(x, y);

            this.xPoints[1] = (this.xPoints[0] + (x - this.xPoints[0]) / 2);
            this.yPoints[1] = this.yPoints[0];

            this.xPoints[2] = this.xPoints[1];
            this.yPoints[2] = this.yPoints[3];
        }

        // This is the complement of both horizontal tests, so exactly one of the last three
        // branches runs. The line then goes from the start's bottom to the end's right side as an
        // L shape, with both bends at (startX, endY).
        if ((this.startObject.x <= this.endObject.x + this.endObject.width + 10) && (this.startObject.x + this.startObject.width + 10 >= this.endObject.x)) {
            this.setStartPt(this.startObject.getMiddleX("bottom"), this.startObject.getMiddleY("bottom"));

            this.setEndPt(this.endObject.getMiddleX("right"), this.endObject.getMiddleY("right"));

            this.xPoints[1] = this.xPoints[0];
            this.yPoints[1] = this.yPoints[3];

            this.xPoints[2] = this.xPoints[1];
            this.yPoints[2] = this.yPoints[1];
        }
    }

}
