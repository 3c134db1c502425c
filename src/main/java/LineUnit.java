/*
 * Models a connector between two ImageUnit objects, drawn as a four-point orthogonal polyline with
 * an arrowhead at its end. Index 0 of the point arrays is the start, index 3 is the end, and 1 and
 * 2 are bend points. setStartPt and setEndPt keep the start and end Points and the bounding box in
 * step with those slots. While the line is being dragged or has no end object, paint places the
 * bends at a fixed offset. Once both objects are set, setPts routes the line between their facing
 * sides before drawing.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class LineUnit 
{
    public int left;
    public int right;
    public int top;
    public int bottom;
    public Color lineColor = Color.black; 
    public ImageUnit startObject;
    public ImageUnit  endObject; 
    /**
     * Four polyline vertices: 0 is the start, 1 and 2 are the bends, 3 is the end; paint always
     * draws all four.
     */
    int xPoints[] = new int[4]; 
    int yPoints[] = new int[4];  
    /**
     * These mirror vertices 0 and 3 and feed UpdateBounds; the no-argument constructor leaves them
     * null, so the (x, y) constructor must be used before setStartPt, setEndPt or DrawHandles.
     */
    Point startPt, endPt;
    /**
     * Indices supplied together with the attached objects; this class only stores and returns
     * them.
     */
    public int image_StartIndex;
    public int image_EndIndex;   
    public boolean dragging;  
    
    public LineUnit()
    {
         
    }
    
    public LineUnit(int x, int y)
    {
         startPt = new Point(0,0); 
         // The end starts at (0,0), so until setEndPt runs, the bounds span from the origin to the
         // start point.
         endPt = new Point(0,0);   

         xPoints[0] = x;
         yPoints[0] = y; 
         startPt.x = x;
         startPt.y = y; 

         UpdateBounds(startPt, endPt);
    }
 
    
    public void setLineColor(Color lineColor)
    {
        this.lineColor = lineColor;
    }
    
    public void setStartObject(ImageUnit startObject, int image_StartIndex)
    {   
        this.startObject = startObject;
        this.image_StartIndex = image_StartIndex;
    } 
    
    public void setEndObject(ImageUnit endObject, int image_EndIndex)
    {
        this.endObject = endObject;
        this.image_EndIndex = image_EndIndex;
    }
 
    public ImageUnit getStartObject()
    {
        return startObject;
    }
    
    public ImageUnit getEndObject()
    {
        return endObject;
    }
    
    public int getStartObjectIndex()
    {
        return image_StartIndex;
    }
    
    public int getEndObjectIndex()
    {
        return image_EndIndex;
    }    
    
    public void  setStartPt(int x, int y)
    {   
         xPoints[0] = x;
         yPoints[0] = y;  
         startPt.x = x;
         startPt.y = y; 
         UpdateBounds(startPt, endPt);
    } 
    
    /**
     * Places the bends for an unrouted line: down 50 pixels from the start, then across to the
     * end's x, leaving a final vertical segment. With start (10,20) and end (100,200) the bends
     * are (10,70) and (100,70).
     */
    public void  setMediaPt()
    {
        xPoints[1] = xPoints[0];
        yPoints[1] = yPoints[0] + 50;
        xPoints[2] = xPoints[3];
        yPoints[2] = yPoints[1];
    } 
    
    public void  setEndPt(int x, int y)
    {
        xPoints[3] = x;
        yPoints[3] = y; 
        endPt.x = x;
        endPt.y = y; 

        UpdateBounds(startPt, endPt);
    }
 
    /**
     * Bounds cover only the start and end points, not the bends, so a routed line's bends can fall
     * outside them.
     */
    private void  UpdateBounds(Point pt1, Point pt2)
    {
         left = (pt1.x < pt2.x) ? pt1.x : pt2.x;
         right = (pt1.x > pt2.x) ? pt1.x : pt2.x;
         top = (pt1.y < pt2.y) ? pt1.y : pt2.y;
         bottom = (pt1.y > pt2.y) ? pt1.y : pt2.y;
    }

    /*
     *  Contains Point(x, y) means that the link line is selected.
     */
    boolean  ContainsPoint(int x, int y)
    {
        // The box is widened by 7 pixels only on the left and top; with left 100, the x test
        // accepts 93 through right.
        if(y >= top - 7 && y <= bottom)    
            if(x >= left - 7 && x <= right)        
                return true; 

         return false;
    }
 
    public void  Resize(int x, int y)
    { 
        setEndPt(x, y); 
    }

    /**
     * Draws only when the caller marks this as a link object; otherwise it does nothing.
     */
    public void  paint(Graphics g, boolean isLinkObject)
    { 
        if(isLinkObject)   
            paint(g);   
    }
    
    public boolean getdragging()
    {
        return dragging;            
    }
 
    public void setdragging(boolean bool)
    {
        dragging = bool;            
    } 
    
    /**
     * Thickens each line to two pixels by drawing a copy shifted one pixel left for vertical and
     * diagonal lines, or one pixel up for horizontal ones.
     */
    void MydrawLine(Graphics g, int x1, int y1, int x2, int y2)
    {
        g.drawLine(x1,y1,x2,y2); 
        
        if (x1 == x2)
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
        else if(y1 == y2)
            g.drawLine(x1, y1-1, x2, y1-1);
        else
            g.drawLine(x1 - 1, y1, x2-1, y2);             
    }
    
    void MydrawPolyline(Graphics g, int xPoints[], int yPoints[],int j)
    {  
        // j points give j-1 segments; paint passes 4, so three segments are drawn.
        for(int i  = 0; i < j - 1; i++)        
            MydrawLine(g,  xPoints[i], yPoints[i], xPoints[i+1], yPoints[i+1]); 
    }
    
    public void  paint(Graphics g)
    {
        // Bends are recomputed on every paint: fixed offsets while dragging or unattached, routed
        // between the objects otherwise.
        if(getdragging() ||  endObject == null )
            setMediaPt(); 
        else
            setPts();
        
        g.setColor(lineColor);   
        MydrawPolyline(g, xPoints, yPoints, xPoints.length);       
   
        // The arrowhead follows the last segment, from point 2 to point 3. Both routings make that
        // segment purely vertical or horizontal, so at most one of the four tests fires. Here the
        // segment runs upward and the 5-pixel arms open downward.
        if(yPoints[3] < yPoints[2])
        {
            MydrawLine(g, xPoints[3], yPoints[3],xPoints[3] - 5,yPoints[3] + 5);  
            MydrawLine(g, xPoints[3], yPoints[3], xPoints[3] + 5,yPoints[3] + 5);
        }
        // The segment runs leftward, so the arms open to the right.
        if(xPoints[3] < xPoints[2])
        { 
            MydrawLine(g, xPoints[3], yPoints[3], xPoints[3] + 5,yPoints[3] - 5); 
            MydrawLine(g, xPoints[3], yPoints[3], xPoints[3] + 5,yPoints[3] + 5);
        }
       
        // The segment runs downward, so the arms open upward.
        if(yPoints[3] > yPoints[2])
        {
           MydrawLine(g, xPoints[3], yPoints[3], xPoints[3] - 5,yPoints[3] - 5); 
           MydrawLine(g, xPoints[3], yPoints[3], xPoints[3] + 5,yPoints[3] - 5);
        }
        
        // The segment runs rightward, so the arms open to the left.
        if(xPoints[3] > xPoints[2])
        { 
            MydrawLine(g,  xPoints[3], yPoints[3], xPoints[3] - 5,yPoints[3] - 5); 
            MydrawLine(g, xPoints[3], yPoints[3], xPoints[3] - 5,yPoints[3] + 5);
        }

    }

    void DrawHandles(Graphics g)
    {
        DrawHandle(g, startPt.x, startPt.y);
        DrawHandle(g, endPt.x, endPt.y);
    }

    void  DrawHandle(Graphics g, int x, int y)
    {
        // Fills an 8x8 square centred on the point, in the Graphics object's current colour.
        g.fillRect(x - 4, y - 4, 8, 8);
    }

    public boolean  HitObject(int x, int y)
    {
        // The hit area is a square extending just under 5 pixels each way around bend point 2, the
        // corner before the final segment.
        if((Math.abs(x-xPoints[2]) < 5.0)&& (Math.abs(y-yPoints[2]) < 5.0))
            return true;
        return false;
    }
 
    public void setPts()
    {   
        // Needs both startObject and endObject set. This case applies when the start lies above
        // the end with more than a 10-pixel gap. It joins the start's bottom middle to the end's
        // top middle, bending halfway down; start_Y 100 and end_Y 200 put both bends at y 150.
        if(startObject.y + startObject.height + 10 < endObject.y)
        { 
            
            int start_X = startObject.getMiddleX("bottom");
            int start_Y = startObject.getMiddleY("bottom");
            setStartPt(start_X, start_Y);

            int end_X = endObject.getMiddleX("top");
            int end_Y = endObject.getMiddleY("top");
            setEndPt(end_X, end_Y);

            xPoints[1] = xPoints[0];
            yPoints[1] = yPoints[0] + (end_Y - start_Y)/2;
            xPoints[2] = xPoints[3];
            yPoints[2] = yPoints[1];  
        }  
        
        // Mirror case for a start below the end: the line joins the start's top to the end's
        // bottom, bending halfway up.
        if(startObject.y > endObject.y + endObject.height + 10)  
        {  
            int start_X = startObject.getMiddleX("top");
            int start_Y = startObject.getMiddleY("top");
            
            setStartPt(start_X, start_Y);

            int end_X = endObject.getMiddleX("bottom");
            int end_Y = endObject.getMiddleY("bottom");
            setEndPt(end_X, end_Y);

            xPoints[1] = xPoints[0];
            yPoints[1] = yPoints[0] - (start_Y - end_Y)/2;
            xPoints[2] = xPoints[3];
            yPoints[2] = yPoints[1];  
        }    
        
        // Runs exactly when neither vertical test above held, meaning the objects overlap
        // vertically within the 10-pixel margin; the line is then routed sideways.
        if(startObject.y + startObject.height + 10 >= endObject.y && startObject.y <= endObject.y + endObject.height + 10)
        {
            // Start to the right: the line leaves the start's left side, bends at the horizontal
            // midpoint and ends on the end's right side with a horizontal segment.
            if(startObject.x > endObject.x + endObject.width + 10)
            {
                int start_X = startObject.getMiddleX("left");
                int start_Y = startObject.getMiddleY("left");
                setStartPt(start_X, start_Y);
                
                int end_X = endObject.getMiddleX("right");
                int end_Y = endObject.getMiddleY("right");
                setEndPt(end_X, end_Y); 
                xPoints[1] = xPoints[0] - (start_X - end_X)/2;
                yPoints[1] = yPoints[0]; 
                xPoints[2] = xPoints[1];
                yPoints[2] = yPoints[3];  
            }
            
            // Start to the left: the line runs from the right side to the left side with the same
            // midpoint bend.
            if(startObject.x + startObject.width + 10 < endObject.x)
            { 
                int start_X = startObject.getMiddleX("right");
                int start_Y = startObject.getMiddleY("right");
                setStartPt(start_X, start_Y);
                
                int end_X = endObject.getMiddleX("left");
                int end_Y = endObject.getMiddleY("left");
                setEndPt(end_X, end_Y); 
                xPoints[1] = xPoints[0] + (end_X - start_X)/2;
                yPoints[1] = yPoints[0]; 
                xPoints[2] = xPoints[1];
                yPoints[2] = yPoints[3];  
            }
            
            // This is the negation of both tests above, so objects overlapping on both axes are
            // joined from the start's bottom middle down to the end's row, then across to its
            // right side. Both bends coincide at (start x, end y).
            if(startObject.x <= endObject.x + endObject.width + 10 && startObject.x + startObject.width + 10 >= endObject.x)     
            { 
                setStartPt(startObject.getMiddleX("bottom"), startObject.getMiddleY("bottom"));
                setEndPt(endObject.getMiddleX("right"), endObject.getMiddleY("right"));

                xPoints[1] = xPoints[0];
                yPoints[1] = yPoints[3];  
                xPoints[2] = xPoints[1];
                yPoints[2] = yPoints[1];
            } 
 
        } 
    } 
}
