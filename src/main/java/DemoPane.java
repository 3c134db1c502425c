/*
 * A Swing panel that edits a diagram of ImageUnit nodes joined by LineUnit links; both are kept in
 * arrays addressed by slot index, and each array doubles in size when full. The mouse handlers run
 * a gesture state machine in `state`. mousePressed chooses among WAIT (nothing), PRESSED (moving a
 * unit), 3 (drawing a new link) and DRAG (re-aiming an existing link's end), mouseDragged follows
 * the pointer, and mouseReleased commits or discards the gesture. Units hold the indices of their
 * incoming and outgoing links, and judge units keep a separate judge-link list, so any link change
 * must update both ends before its slot is nulled. Painting copies an off-screen buffer and draws
 * the active unit and any link in progress on top.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DemoPane extends JPanel
		implements MouseMotionListener,
		MouseListener
{

	// constants for mouse event state
	public static final int WAIT = 0;
	public static final int PRESSED = 1;
	public static final int DRAG = 2;

	Container parent;
	/**
	 * mouseDragged sets this to DRAG and a release sets it back to WAIT; setline_dragged reads it
	 * together with `state`.
	 */
	int status = WAIT;// for line dragged
	/**
	 * Gesture state carried from press through drag to release; 3 is chosen when the pressed
	 * unit's getOnImage() is false.
	 */
	int state = WAIT;
	boolean line_dragged;

	private int lastX;
	private int lastY;
	/**
	 * Where the latest press happened; both drag and release check it against dragBounds before
	 * moving anything.
	 */
	private int pressedX;//最初点击的位置
	private int pressedY;

	/**
	 * Working top-left of the unit being moved, clamped by checkDraggingPosition before it is
	 * applied with setPosition.
	 */
	public int unitX;
	public int unitY;
	/**
	 * Refreshed from the buffer's size on every paint.
	 */
	public int bgWidth;
	public int bgHeight;

	/**
	 * Slots can be null after removeUnit, and nunits is one past the highest slot used rather than
	 * a count of live units; links store these slot numbers as their endpoints.
	 */
	ImageUnit units[] = new ImageUnit[4];
	int nunits = 0;
	/**
	 * -1 means no unit is selected.
	 */
	int activeImageIndex = -1;//当前点击的注单元，该数值为units里面的
	/**
	 * prepareBufImage compares this with activeImageIndex to notice a selection change and redraw.
	 */
	int lastActImageIndex = -1;//上一个点击元的数值
	int lastImageIndex = 0;
	/**
	 * setSize resets this to the whole panel; it clamps unit moves and gates mouseReleased.
	 */
	Rectangle dragBounds;
	Image backImage;
	Image bufImage;// for double buffering
	Color bgColor = new Color(0xffffff);
	private boolean mouseActionEnabled;
	protected boolean fresh = false;

	/**
	 * A link's slot number is its id in the units' in, out and judge lists; deleted links leave
	 * null slots and nlines never shrinks, so those ids stay stable.
	 */
	LineUnit lines[] = new LineUnit[4];
	int nlines = 0;           //线单元的数量
	int activeLineIndex = -1; //已经选中的线
	int lastActiveLineIndex = -1;//上一个选中的线

	/**
	 * Scratch reference reused to walk whichever link-index list a unit returns.
	 */
	ArrayList temporary = new ArrayList();
	//声明变量 message
	String message = null;

	//string Name
	String str_Name = new String("");
	public String ss = new String("");

	public String P_ID;

	public int clickblank = 0;

	/**
	 * Starts at zero size; callers size it later with setSize.
	 */
	public DemoPane() {
		this (0, 0);
	}

	public DemoPane(int width, int height) {
		// With no layout manager, added units keep the positions they set themselves.
		setLayout(null); // disable layout manager
		enableMouseAction(true);
		setSize(width, height);
	}

	public String getP_ID() {
		return P_ID;
	}
    public void setP_ID(String pid){
		 P_ID = pid;
	}

	public void setParent(Container Parent) {
		parent = Parent;
	}

	public int getUnitNum() {
		return nunits;
	}
	
	/**
	 * Keeps the preferred size in step with the actual size, and resets the drag area to the full
	 * panel, replacing any earlier setDragBounds.
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		super.setPreferredSize(new Dimension(width, height));
		setDragBounds(new Rectangle(0, 0, width, height));
	}

	public void setDragBounds(Rectangle bounds) {
		dragBounds = bounds;
	}

	public void setBgImage(Image image) {
		backImage = image;
	}

	/**
	 * The flag stops the listeners from being registered twice; removal happens whatever the
	 * current flag is.
	 */
	public void enableMouseAction(boolean enabled) {
		if (enabled) {
			if (!mouseActionEnabled) {
				addMouseListener(this);
				addMouseMotionListener(this);
			}
		} else {
			removeMouseListener(this);
			removeMouseMotionListener(this);
		}
		mouseActionEnabled = enabled;
	}
    
    
	/**
	 * Puts the unit at an exact slot. If the id is past capacity, the array grows to id*2; for
	 * example, id 5 with length 4 gives length 10. Unlike addUnit, it leaves the unit's ID, index
	 * and text unchanged.
	 */
	public void setUnit(ImageUnit unit, int id) {

		if (id >= units.length) {
			ImageUnit tmp[] = new ImageUnit[id * 2];
			System.arraycopy(units, 0, tmp, 0, nunits);
			units = tmp;
		}
		units[id] = unit;
		if (nunits <= id) 
			nunits = id + 1;
		unit.setParent(this);
		add(unit);
        
		repaint(true);
	}

	public void addUnit(ImageUnit unit) {
		addUnit(unit, -1);
	}

	/**
	 * With id -1 or id equal to nunits the unit is appended; otherwise later units shift up one
	 * slot, and their index, id and the line endpoint indices on them move up with them.
	 */
	public void addUnit(ImageUnit unit, int id) {

		// The array grows to twice nunits when full, for example 4 to 8.
		if (nunits >= units.length) {
			ImageUnit tmp[] = new ImageUnit[nunits * 2];
			System.arraycopy(units, 0, tmp, 0, nunits);
			units = tmp;
		}

		// When appending, the ID is P_ID, an underscore and the slot. For example, P_ID "p" with
		// nunits 3 gives "p_3" and the text type + "_3".
		if (id == -1 || id == nunits) {
			units[nunits] = unit;
			unit.setID(P_ID + "_" + String.valueOf(nunits));
			unit.setIndex(nunits);
			unit.setText(unit.getType() + "_" + String.valueOf(unit.getIndex()));
			nunits++;
		} else {
			// Inserting at id 1 with nunits 3 moves slots 1 and 2 to slots 2 and 3 and sets nunits
			// to 4. Slots 1 to 3 then get new IDs and indices, and any link endpoint index of 1 or
			// more goes up by one.
			System.arraycopy(units, id, units, id + 1, nunits - id);
			units[id] = unit;
			nunits++;
			for (int k = id; k < nunits; k++)
				if (units[k] != null) {
					units[k].setID(P_ID + "_" + String.valueOf(k));
					units[k].setIndex(k);
				}
			for (int k = 0; k < nlines; k++)
				if (lines[k] != null) {
					if (lines[k].image_StartIndex >= id)
						lines[k].image_StartIndex++;
					if (lines[k].image_EndIndex >= id)
						lines[k].image_EndIndex++;
				}
		}

		unit.setParent(this);
		add(unit);
		repaint(true);
	}

	/**
	 * Drops every link touching the unit from both of its ends and clears their slots, then clears
	 * the unit's slot; nunits stays the same, so other units keep their indices.
	 */
	public void removeUnit(int index) {
		if (index < 0 || index >= nunits)   //当前选中的元件索引
			return;

		// Each outgoing link is first removed from its end unit's incoming list.
		temporary = units[index].getOutLines(); //单元的输出链路列表
		for (int i = 0; i < temporary.size(); i++) //遍历输出链路
		{
			int k = ((Integer) temporary.get(i)).intValue();    //获取当前的输出链路索引
			lines[k].getEndObject().removeInLines(k);           //从链路终点移出
			lines[k] = null;
		}
//被删除的单元为判断单元时，引出的线不止OutLines这么一条。        
		if(units[index].D_Type.equals("J")) {
			temporary = ((JudgeImageUnit)units[index]).getJudgeLines();
			for (int i = 0; i < temporary.size(); i++) {
				int k=((Integer) temporary.get(i)).intValue();
				lines[k].getEndObject().removeInLines(k);
				lines[k] = null;
			}
		}

		// An incoming link is removed from its start unit's judge list if it is a judge link, and
		// from the out list otherwise.
		temporary = units[index].getInLines();
		for (int i = 0; i < temporary.size(); i++) {
			int k = ((Integer) temporary.get(i)).intValue();
			if (lines[k] instanceof JudgeLineUnit)
				((JudgeImageUnit)lines[k].getStartObject()).removeJudgeLines(k);
			else
				lines[k].getStartObject().removeOutLines(k);
			lines[k] = null;
		}
		units[index] = null;    //删除当前选中的元件        
		// No node stays selected after a delete.
		activeImageIndex = -1;
		repaint(true);
		state = WAIT;
	}

	/**
	 * Case-insensitive ID match over non-null slots, returning the first hit or null. An exception
	 * thrown while checking one unit is ignored, and the search goes on.
	 */
	public ImageUnit getImageUnit(String id) {
		for (int i = 0; i < nunits; i++) {
			try {
				if (units[i] != null&& units[i].getID().equalsIgnoreCase(id)) {
					System.out.println("get Unit is" + i);
					return units[i];
				}
			} catch (Exception e) {

			}
		}
		return null;
	}

	/**
	 * Null outside 0..nunits-1, and also null for a deleted slot.
	 */
	public ImageUnit getImageUnit(int i) {
		if (i < 0 || i >= nunits)
			return null;
		return units[i];
	}

	public LineUnit getLineUnit(int i) {
		if (i < 0 || i >= nlines) //线的数量为nlines
			return null;
		return lines[i];
	}

	public int getActiveImageIndex() {
		return activeImageIndex;
	}

	/**
	 * Rebuilds the buffer only when a full refresh was requested, the panel size changed, or the
	 * active unit or link changed. It draws the scaled background, then the units, then the links
	 * over them.
	 */
	protected Image prepareBufImage() {
		int width = getSize().width;
		int height = getSize().height;
		boolean flag = false;	
		// `fresh` is cleared here, so each repaint(true) causes one full redraw.
		if (fresh) {    //重画全部
			flag = true;
			fresh = false;
		}
		if (bufImage == null
			|| bufImage.getWidth(null) != width
			|| bufImage.getHeight(null) != height) {
			// size changed, refresh whole area
			bufImage = createImage(width, height);
			flag = true;
		}
		// Recording the new index means the next paint does not redraw again for the same
		// selection.
		if (lastActImageIndex != activeImageIndex) {

			flag = true;
			lastActImageIndex = activeImageIndex;
		}
		if (lastActiveLineIndex != activeLineIndex) {

			flag = true;
			lastActiveLineIndex = activeLineIndex;
		}
		if (flag) {
			Graphics g = bufImage.getGraphics();
			g.clearRect(0, 0, width, height);
			if (backImage != null){
				g.drawImage(backImage, 0, 0, width, height, this);
			}
			
			for (int i = 0; i < nunits; i++)
				if (units[i] != null)
					getImageUnit(i).paint(g);
			for (int i = 0; i < nlines; i++) {
				if (lines[i] != null) {
					lines[i].paint(g, true);
				}
			}
			g.dispose();
		}
		return bufImage;
	}

	/**
	 * Stores the refresh request for prepareBufImage, then schedules a normal Swing repaint.
	 */
	public void repaint(boolean flag) {
		fresh = flag;
		repaint(); // now call repaint(void)
	}

	/**
	 * The active unit and the link being drawn or dragged are painted straight onto g after the
	 * buffer is copied, so they appear above everything else.
	 */
	public void paint(Graphics g) {

		prepareBufImage();
		g.drawImage(bufImage, 0, 0, getSize().width, getSize().height, this);

		bgWidth = bufImage.getWidth(this);
		bgHeight = bufImage.getHeight(this);

		ImageUnit actUnit = getImageUnit(activeImageIndex);
		if (actUnit != null) {
			actUnit.paint(g); //画ImageUnit
		}

		// In state 3 the last used link slot holds the link being drawn.
		if (state == 3) {
			// draw line while dragged from image
            if(lines[nlines-1]!=null){
            	lines[nlines - 1].paint(g, true);
            	}
		}
		if (state == DRAG) {
			LineUnit actLine = getLineUnit(activeLineIndex);
			if (actLine != null) {
				actLine.paint(g, true);
			}
		}
	}

	// show selected action elements
	public void mousePressed(MouseEvent e) {
		int mouseX = e.getX();
		int mouseY = e.getY();

		pressedX = mouseX;
		pressedY = mouseY;
		//remember the index of the clicked unit, -1 for blank area
		clickblank=-1;
		for(int i = 0; i < nunits; i++){
			if(units[i] != null)
			{
			    if(units[i].inSelectArea(mouseX, mouseY))
			    {
			    	
			    	   clickblank=i;
			    }
			}
		}
		// state 3: drawing a new line from the unit
		if (state == PRESSED || state == 3) {
			if (getImageUnit(activeImageIndex).inSelectArea(mouseX, mouseY)) {
				lastImageIndex = activeImageIndex;
				if (getImageUnit(activeImageIndex).getOnImage()==true) {
					if (state != PRESSED) {
						state = PRESSED;
					}
				}else{
					if (state != 3) {
						state = 3;
					}
					getImageUnit(activeImageIndex).setActivated(false);
				}
				
			} else {
				getImageUnit(activeImageIndex).setActivated(false);
				state = WAIT;
			}
		}
		// A press that misses the selected link drops back to WAIT.
		if (state == DRAG) {
			if (getLineUnit(activeLineIndex) == null)
				state = WAIT;
			else if (!getLineUnit(activeLineIndex).HitObject(mouseX, mouseY))
				state = WAIT;
		}
		// In WAIT, the last unit in slot order under the pointer wins. Links are tested only when
		// no unit was hit, and the last link hit wins.
		if (state == WAIT) {
			boolean BlockSelected = false;
			for (int i = 0; i < nunits; i++)
				if (units[i] != null)
					if (units[i].inSelectArea(mouseX, mouseY)) {
						lastImageIndex = activeImageIndex;
						if (units[i].getOnImage()==true) {
							state = PRESSED;
						}else{
							state = 3;
						}
						activeImageIndex = i;
						BlockSelected = true;
					}
			if (!BlockSelected)
				for (int i = 0; i < nlines; i++)
					if (lines[i] != null)
						if (lines[i].HitObject(mouseX, mouseY)) {
							activeLineIndex = i;
							state = DRAG;
						}
		}
		// Starts a new link in the next slot, doubling the array when full, for example 4 to 8. A
		// press on a judge unit's judge point makes a green JudgeLineUnit and returns early; any
		// other press makes a red LineUnit from the unit's line start.
		if (state == 3)      //点击元件并拖拽时出现该种状态
		{
			if (nlines == lines.length) //超过界限新建直线，设置起点（开始时的点）
			{
				LineUnit[] tmp = new LineUnit[nlines * 2];
				System.arraycopy(lines, 0, tmp, 0, nlines);
				lines = tmp;

			}
			nlines++;
			if(getImageUnit(activeImageIndex) instanceof JudgeImageUnit&&((JudgeImageUnit)getImageUnit(activeImageIndex)).getOnJudge()==true)
			{
			lines[nlines - 1] =
				new JudgeLineUnit(
					((JudgeImageUnit)getImageUnit(activeImageIndex)).getJLineStartptX(),
					((JudgeImageUnit)getImageUnit(activeImageIndex)).getJLineStartptY());
			lines[nlines-1].setLineColor(Color.green);
			lines[nlines - 1].setEndPt(mouseX, mouseY);
			lines[nlines - 1].setStartObject(getImageUnit(activeImageIndex),activeImageIndex);
			repaint(true);
			return;
			}else {
				
			    lines[nlines - 1] = new LineUnit(getImageUnit(activeImageIndex).getLineStartptX(),
				getImageUnit(activeImageIndex).getLineStartptY());
				lines[nlines - 1].setEndPt(mouseX, mouseY);
				lines[nlines - 1].setLineColor(Color.red);//向已经determined Object 声明
				lines[nlines - 1].setStartObject(getImageUnit(activeImageIndex),activeImageIndex);
			}
		}
		// Selecting a link makes its start unit active, colours the link (green for judge links,
		// red for others) and moves its end to the pointer.
		if (state == DRAG) {
			activeImageIndex = getLineUnit(activeLineIndex).image_StartIndex;
			
			if(getLineUnit(activeLineIndex) instanceof JudgeLineUnit){
				getLineUnit(activeLineIndex).setLineColor(Color.green);
				getLineUnit(activeLineIndex).Resize(mouseX, mouseY);
			}else{
			getLineUnit(activeLineIndex).setLineColor(Color.red);
			getLineUnit(activeLineIndex).Resize(mouseX, mouseY);
			}
			
		}
		// The unit's origin and the pointer position are saved so later drags can apply deltas.
		if (state == PRESSED) {
			displayName(activeImageIndex);
			getImageUnit(activeImageIndex).setActivated(true);
			// keep unit position
			unitX = getImageUnit(activeImageIndex).getX();
			unitY = getImageUnit(activeImageIndex).getY();
			lastX = e.getX();
			lastY = e.getY();
		}
		repaint(true);
	}

	public void displayName(int j) {
		str_Name = getImageUnit(j).getText();
	}

	// add line
	public void mouseReleased(MouseEvent e) {
		System.out.println("released");
		int mouseX = e.getX();
		int mouseY = e.getY();
       
		// The gesture takes effect only when both the press and the release fall inside
		// dragBounds.
		if(dragBounds.contains(e.getX(),e.getY())&&dragBounds.contains(pressedX,pressedY))//防止用户拖到外界
        {
        
		// The new link attaches to the lowest-numbered other unit under the release point. If a
		// link already joins the same two units, the new one is dropped and a message is shown.
		// Judge links turn blue and go into the start's judge list; other links turn black and go
		// into its out list. The end snaps to the target's endpoint.
		if (state == 3) 
		{
			lines[nlines - 1].Resize(mouseX, mouseY);
			// set line connected, if some unit was selected

			boolean isAdd = false;          //是否可以添加（链路）
			for (int m = 0; m < nunits; m++)
				if (m != activeImageIndex && units[m] != null)
				{
					if (units[m].inSelectArea(mouseX, mouseY)) //判断拖入的位置在不在新的元件内
					{

						for (int i = 0; i < nlines; i++)
						{
							if (lines[i] == null)
							 {
								continue;
							 }
							if (lines[i].getStartObject() == units[activeImageIndex]
								&& lines[i].getEndObject() == units[m])
							{
								lines[nlines - 1] = null; 
								repaint(true);
								
								message = "此条线已存在！";
								JOptionPane.showMessageDialog(
									this,
									message
								);

								return;  
							}
						}
						isAdd = true;
						if (lines[nlines - 1] instanceof JudgeLineUnit) {
							lines[nlines - 1].setLineColor(Color.blue);
							((JudgeImageUnit)units[activeImageIndex]).addJudgeLines(nlines - 1); //Judge线加入JudgeLines，与OutLines分开对待
						} else { 
							lines[nlines - 1].setLineColor(Color.black);
							units[activeImageIndex].addOutLines(nlines - 1);
						}
						units[m].addInLines(nlines - 1);
						lines[nlines - 1].setEndObject(units[m], m);
						
						lines[nlines - 1].setEndPt(
							units[m].getLineEndptX(),
							units[m].getLineEndptY()); 
						break;
					}
				}	
			// Released over no other unit, the slot is cleared but nlines keeps its value.
			if (!isAdd) {
				lines[nlines - 1] = null;
			}
			repaint(true);
			return;
		}
		// Re-aims the dragged end. If another link already joins the same start to the target, the
		// dragged link is removed completely instead.
		if (state == DRAG) 
		{
			getLineUnit(activeLineIndex).Resize(mouseX, mouseY);
			boolean isHit = false;
			for (int m = 0; m < nunits; m++)
				if (m != activeImageIndex && units[m] != null) {
					if (units[m].inSelectArea(mouseX, mouseY)) //判断原线段终点是否改变
					{
						for (int i = 0; i < nlines; i++) {
							if (i == activeLineIndex || lines[i] == null){
								continue;
							}
							if (lines[i].getStartObject()
								== lines[activeLineIndex].getStartObject()
								&& lines[i].getEndObject() == units[m]) {
								//同时修改链路数量
								if(lines[activeLineIndex] instanceof JudgeLineUnit){
									//必须分开，因为JudgeLine对象不止一条引出链路
									((JudgeImageUnit)lines[activeLineIndex].getStartObject()).removeJudgeLines(activeLineIndex);
								}else{
							     	lines[activeLineIndex].getStartObject().removeOutLines(activeLineIndex);
								}
								lines[activeLineIndex].getEndObject().removeInLines(activeLineIndex);
								lines[activeLineIndex] = null;
								repaint(true);
								message = "此条线已有";
								JOptionPane.showMessageDialog(
									this,
									message);
								return;
							}
						}
						isHit = true;
					
						// The incoming entry moves from the old end unit to the new one before the
						// end object is replaced.
						lines[activeLineIndex].getEndObject().removeInLines(activeLineIndex);
						units[m].addInLines(activeLineIndex);
						lines[activeLineIndex].setEndObject(units[m], m);
						if (lines[activeLineIndex] instanceof JudgeLineUnit) {
							lines[activeLineIndex].setLineColor(Color.blue);
							lines[activeLineIndex].setEndPt(units[m].getLineEndptX(), units[m].getLineEndptY());
						}else{
							lines[activeLineIndex].setLineColor(Color.black);
							lines[activeLineIndex].setEndPt(
							units[m].getLineEndptX(),
							units[m].getLineEndptY());
						}
						break;
					}
				}
			// Released over no other unit, the link is detached from its ends and its slot is
			// cleared.
			if (!isHit) 
			{
				if(lines[activeLineIndex] instanceof JudgeLineUnit){
					((JudgeImageUnit)lines[activeLineIndex].getStartObject()).removeJudgeLines(activeLineIndex);
				}else{
				lines[activeLineIndex].getStartObject().removeOutLines(
					activeLineIndex);
				}
				lines[activeLineIndex].getStartObject().removeOutLines(activeLineIndex);
				lines[activeLineIndex].getEndObject().removeInLines(
					activeLineIndex);
				lines[activeLineIndex] = null;
			}
			repaint(true);
			return;
		}
		if (state == WAIT) 
		{
			return;
		}

		// A unit that can't move is only deselected.
		if (!getImageUnit(activeImageIndex).isMovable()) {
			getImageUnit(activeImageIndex).setActivated(false);
			repaint();
			return;
		}

		// Applies the last movement since the previous drag event, clamps it and sets the final
		// position.
		int deltaX = e.getX() - lastX;
		int deltaY = e.getY() - lastY;
		unitX += deltaX; // next start Position
		unitY += deltaY;
		checkDraggingPosition(activeImageIndex);

		status = WAIT;

		if (state == PRESSED)   //追踪鼠标当前拖到的位置
		{
			getImageUnit(activeImageIndex).setPosition(unitX, unitY); //更新重画位置的数值
			repaint();
		}

        }
        else
        {
        	//如果用户拖动到外界，则算未按下鼠标！
        	status=WAIT;
        	// A new line dropped out there links nothing, as on empty space.
        	if (state == 3)
        		lines[nlines - 1] = null;
        }

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * A click without a drag leaves status at WAIT, so this clears the dragging flag on the last
	 * selected link.
	 */
	public void mouseClicked(MouseEvent e) {
		setline_dragged();
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		int mouseX = e.getX();
		int mouseY = e.getY();
		status = DRAG;
        setline_dragged();
		if (state == 3) {//需要做到随着鼠标而变的画线
			lines[nlines - 1].Resize(mouseX, mouseY);

			repaint(true);
			return;
		}
		if (state == DRAG) //这个DRAG是在选中线后拖动划出的位置
		{
			getLineUnit(activeLineIndex).Resize(mouseX, mouseY);
			repaint(true);
			return;
		}
		if (state == WAIT)
			return;
		if (!getImageUnit(activeImageIndex).isMovable()) //如果无法拖拽，则返回
		{
			return;
		}
		// A press outside the drag area never moves a unit.
		if(!dragBounds.contains(pressedX,pressedY)){//鼠标最初点击在外界，也不能修改元件位置
			return;}
		
		// lastX and lastY move with each event, so only the step is added. For example, a unit at
		// x 100 with lastX 50 and the pointer at 55 moves to 105 before clamping.
		if (state == PRESSED) {
			int deltaX = e.getX() - lastX;
			int deltaY = e.getY() - lastY;
			lastX = e.getX();
			lastY = e.getY();
			unitX += deltaX;
			unitY += deltaY;
			checkDraggingPosition(activeImageIndex); //调整unitX,unitY
			getImageUnit(activeImageIndex).setPosition(unitX, unitY);
		
			// setPts is run again on every link attached to the moved unit, so their ends follow
			// it.
			temporary = getImageUnit(activeImageIndex).getOutLines();
			for (int i = 0; i < temporary.size(); i++) {
				int k = ((Integer) temporary.get(i)).intValue();
				//OutLines中存放的是线在lines中的索引
                AutoSetPoints(lines[k]);
			}
			///步骤同上
			temporary = getImageUnit(activeImageIndex).getInLines();
			for (int i = 0; i < temporary.size(); i++) {
				int k = ((Integer) temporary.get(i)).intValue();
				AutoSetPoints(lines[k]);
			}
			
	
			
			//如果当前单元为Judge类型，还要更新JudgeLines中的线
			if(getImageUnit(activeImageIndex) instanceof JudgeImageUnit){
			    temporary=((JudgeImageUnit)getImageUnit(activeImageIndex)).getJudgeLines();
			    for (int i = 0; i < temporary.size(); i++) {
		     		int k = ((Integer) temporary.get(i)).intValue();
		    		AutoSetPoints(lines[k]);
			        }
			}

			repaint(true);
		}
	}

	private void AutoSetPoints(LineUnit line) {
		line.setPts();
	}

	/**
	 * Keeps the unit between the drag area's x/y and its width/height minus the unit's size. For
	 * example, width 400, unit width 50 and unitX 380 give 350.
	 */
	private void checkDraggingPosition(int i) {
		if (unitX < dragBounds.x)
			unitX = dragBounds.x;
		if (unitY < dragBounds.y)
			unitY = dragBounds.y;
		if (unitX
			> dragBounds.width - getImageUnit(i).getWidth())
			unitX = dragBounds.width - getImageUnit(i).getWidth();
		if (unitY
			> dragBounds.height - getImageUnit(i).getHeight())
			unitY = dragBounds.height - getImageUnit(i).getHeight();
	}

	/**
	 * While both status and state are DRAG, marks the active link as dragging and clears the flag
	 * on the previously active one; otherwise it only clears that previous flag.
	 */
	public void setline_dragged() {
		if (status == DRAG && state == DRAG) {
			line_dragged = true;
			if (activeLineIndex != -1) { 
				if(lastActiveLineIndex != -1){
					if(getLineUnit(lastActiveLineIndex)!=null)
					   { 
						 getLineUnit(lastActiveLineIndex).setdragging(false);
					   }
				}
				if(getLineUnit(activeLineIndex)!=null)
				 {       getLineUnit(activeLineIndex).setdragging(line_dragged);
				 }
			}
		} else {
			line_dragged = false;
			if(lastActiveLineIndex!=-1){
				if(getLineUnit(lastActiveLineIndex)!=null){
					getLineUnit(lastActiveLineIndex).setdragging(false);
				}
			}
		}

	}

	public boolean getline_dragged() {
		return line_dragged;
	}

	/**
	 * Builds the end-unit ID of each outgoing link followed by a comma, for example "p_2,p_5,",
	 * stores it with setNext and returns it; the result is "" when there are no outgoing links.
	 */
	public String get_next_list(ImageUnit un) {
		ArrayList al = un.getOutLines();
		int m;
		String s = "";
		for (int k = 0; k < al.size(); k++) {
			m = ((Integer) al.get(k)).intValue();
			s = s + lines[m].getEndObject().getID() + ",";
		}
		un.setNext(s);
		return s;
	}

	/**
	 * Both branches end up listing the ends of the unit's out links and storing the result with
	 * setNext.
	 */
	public String get_tnext_list(ImageUnit un) {
		String s;
		int m;
		if(un.getType().equalsIgnoreCase("J")) {
			ArrayList al=un.getOutLines();
			s ="";
		    for (int k = 0; k < al.size(); k++) {
			    m = ((Integer) al.get(k)).intValue();
			    s = s + lines[m].getEndObject().getID() + ",";
		   }
		  un.setNext(s);
	    }
		else s = get_next_list(un); 
		return s;
	}

	/**
	 * For a "J" unit, lists the ends of its judge links and stores them; any other unit gets ""
	 * and setNext is not called.
	 */
	public String get_fnext_list(ImageUnit un) {
		String s;
		int m;
		if(un.getType().equalsIgnoreCase("J")) { 
			ArrayList al = ((JudgeImageUnit)un).getJudgeLines();
			s ="";
		    for (int k = 0; k < al.size(); k++) {
			    m = ((Integer) al.get(k)).intValue();
			    s = s + lines[m].getEndObject().getID() + ",";
		    }
		    un.setNext(s);
		}
		else s ="";
			
		return s; //返回空串说明没有链路
	}
}
