/*
 * Drives DemoApplet through AppletHarness as a user would: each test starts a fresh applet under
 * its own template ID, adds nodes with the buttons, draws links by dragging between nodes, then
 * checks the pane's units and lines arrays and the index lists each node keeps. A node's out, in
 * and judge lists hold Integer positions into pane.lines, and a removed link leaves a null slot
 * there, so tests check for nulls rather than for a shorter array. Message boxes are read and
 * closed through AppletHarness.message, which also rethrows what the action threw.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The designer's jobs, as a user does them with the buttons and the mouse on the drawing pane.
 * Every new node stands at (40,40), 50 wide and 30 high: its upper two thirds move it, its
 * lower third (y 60 to 69) starts a link, and a judge node's right third (x 73 to 89) above that
 * starts a judge link.
 */
public class DesignerTest
{
    DemoApplet applet;
    DemoPane pane;

    void start(String id) throws Exception
    {
        applet = AppletHarness.start("ID", id, "Open", "New");
        pane = applet.demoPane;
    }

    ImageUnit add(JButton button, int x, int y)
    {
        return AppletHarness.add(applet, button, x, y);
    }

    /**
     * indexes is one of a node's line lists, whose entries are Integer positions into pane.lines.
     */
    LineUnit line(java.util.ArrayList indexes, int i)
    {
        return pane.lines[((Integer) indexes.get(i)).intValue()];
    }

    /**
     * Drags the handle of a plain link, its second bend point as painting routes it, to (x,y).
     */
    void dragHandle(LineUnit line, int x, int y)
    {
        // setPts is called first so that xPoints and yPoints hold the route for the nodes' current
        // places before the handle is read.
        line.setPts();
        AppletHarness.drag(applet, line.xPoints[2], line.yPoints[2], x, y);
    }

    @Test
    public void eachButtonAddsItsKindOfNode() throws Exception
    {
        start("20");
        JButton[] buttons = {applet.button_StartNode, applet.button_ProcessNode, applet.button_OrNode,
            applet.button_JudgeNode, applet.button_ArchivesNode, applet.button_EndNode};
        // One letter per button, in the order of the buttons array; the judge node at i=3 gets
        // text "J_3" and ID "20_3".
        String types = "SPOJAE";
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].doClick();
            ImageUnit unit = pane.units[i];
            assertEquals(types.substring(i, i + 1), unit.getType());
            assertEquals(types.charAt(i) + "_" + i, unit.getText());
            assertEquals("20_" + i, unit.getID());
            assertEquals(40, unit.x);
            assertEquals(40, unit.y);
        }
        assertTrue(pane.units[3] instanceof JudgeImageUnit);
    }

    @Test
    public void aMovedNodeTakesItsLinksAlongAndStaysInsideThePane() throws Exception
    {
        start("21");
        // end is added first so that it is moved out of (40,40) before from is placed there.
        ImageUnit end = add(applet.button_ProcessNode, 300, 40);
        ImageUnit from = add(applet.button_ProcessNode, 40, 40);
        // (60,65) lies in from's lower third, so this drag starts a link, and (310,45) lies inside
        // end, which covers x 300 to 349 and y 40 to 69.
        AppletHarness.drag(applet, 60, 65, 310, 45);
        LineUnit link = line(from.getOutLines(), 0);
        // The press at (305,45) is in end's upper part, so end moves by (100,260) to (400,300).
        AppletHarness.drag(applet, 305, 45, 405, 305);
        assertEquals(400, end.x);
        assertEquals(300, end.y);
        // Point 3 of the link is its last point and follows the end node.
        assertEquals(end.getLineEndptX(), link.xPoints[3]);
        assertEquals(end.getLineEndptY(), link.yPoints[3]);
        // Dragging far outside clamps the node to dragBounds less its own size of 50 by 30.
        AppletHarness.drag(applet, 405, 305, 5000, 5000);
        assertEquals(pane.dragBounds.width - 50, end.x);
        assertEquals(pane.dragBounds.height - 30, end.y);
    }

    @Test
    public void aLinkIsDrawnOnceBetweenTwoNodesAndNotIntoEmptySpace() throws Throwable
    {
        start("22");
        final ImageUnit to = add(applet.button_ProcessNode, 300, 40);
        final ImageUnit from = add(applet.button_ProcessNode, 40, 40);
        AppletHarness.drag(applet, 60, 65, 310, 45);
        LineUnit link = line(from.getOutLines(), 0);
        assertSame(to, link.getEndObject());
        assertEquals(Color.black, link.lineColor);
        assertEquals(1, to.getInLines().size());

        // A link dropped on empty space leaves its new slot null and adds nothing to from.
        AppletHarness.drag(applet, 60, 65, 200, 400);
        assertNull(pane.lines[pane.nlines - 1]);
        assertEquals(1, from.getOutLines().size());
        AppletHarness.drag(applet, 60, 65, 200, 5000);
        assertNull(pane.lines[pane.nlines - 1]);

        // Drawing the same link again shows a message box and adds neither a line nor list
        // entries.
        assertEquals("此条线已存在！", AppletHarness.message(() -> AppletHarness.drag(applet, 60, 65, 310, 45)));
        assertNull(pane.lines[pane.nlines - 1]);
        assertEquals(1, from.getOutLines().size());
        assertEquals(1, to.getInLines().size());
    }

    @Test
    public void aJudgeLinkIsKeptInTheJudgeNodesJudgeLines() throws Exception
    {
        start("23");
        ImageUnit to = add(applet.button_ProcessNode, 300, 40);
        JudgeImageUnit judge = (JudgeImageUnit) add(applet.button_JudgeNode, 40, 40);
        // (80,45) is in the judge node's right third and above its lower third, so this drag
        // starts a judge link rather than a plain one.
        AppletHarness.drag(applet, 80, 45, 310, 45);
        assertEquals(1, judge.getJudgeLines().size());
        assertEquals(0, judge.getOutLines().size());
        LineUnit link = line(judge.getJudgeLines(), 0);
        assertTrue(link instanceof JudgeLineUnit);
        assertEquals(Color.blue, link.lineColor);
        assertSame(to, link.getEndObject());
        assertEquals(1, to.getInLines().size());
        // The list holds the ID of each judge link's end node followed by a comma; to is units[0],
        // hence "23_0,".
        assertEquals("23_0,", pane.get_fnext_list(judge));
        AppletHarness.click(applet, 45, 45);
        assertFalse(judge.getOnJudge());
    }

    @Test
    public void aLinksEndMovesToAnotherNodeOrRemovesTheLink() throws Throwable
    {
        start("24");
        // b is units[0], c is units[1] and from is units[2]; each new node is moved off (40,40)
        // before the next one is added.
        ImageUnit b = add(applet.button_ProcessNode, 40, 300);
        ImageUnit c = add(applet.button_ProcessNode, 400, 300);
        ImageUnit from = add(applet.button_StartNode, 40, 40);
        AppletHarness.drag(applet, 60, 65, 50, 305);
        final LineUnit moved = line(from.getOutLines(), 0);
        // Dropping the handle on c moves the link's end, so b loses its in line and c gains it.
        dragHandle(moved, 410, 305);
        assertSame(c, moved.getEndObject());
        assertEquals(0, b.getInLines().size());
        assertEquals(1, c.getInLines().size());
        // b is activated and deleted; the moved link no longer touches b, so it keeps its place in
        // from's out lines.
        AppletHarness.click(applet, 50, 305);
        applet.button_DeleteNode.doClick();
        assertSame(moved, line(from.getOutLines(), 0));
        AppletHarness.drag(applet, 405, 305, 605, 405);
        assertEquals(c.getLineEndptY(), moved.yPoints[3]);

        ImageUnit e = add(applet.button_EndNode, 300, 100);
        AppletHarness.drag(applet, 60, 65, 310, 105);
        final LineUnit twin = line(from.getOutLines(), 1);
        // Moving the second link onto c, which already has a link from from, shows a message and
        // drops that link altogether: from keeps one out line and e has none.
        assertEquals("此条线已有", AppletHarness.message(() -> dragHandle(twin, 610, 405)));
        assertEquals(1, from.getOutLines().size());
        assertEquals(0, e.getInLines().size());
        assertEquals(1, c.getInLines().size());

        // Dropping the handle on empty space removes the link from both nodes, and since the twin
        // was already gone every slot of pane.lines ends up null.
        dragHandle(moved, 700, 20);
        assertEquals(0, from.getOutLines().size());
        assertEquals(0, c.getInLines().size());
        for (int i = 0; i < pane.nlines; i++)
            assertNull(pane.lines[i]);
    }

    @Test
    public void deletingANodeDropsEveryLinkOnItFromBothEnds() throws Throwable
    {
        start("25");
        ImageUnit node = add(applet.button_ProcessNode, 300, 200);
        JudgeImageUnit judge = (JudgeImageUnit) add(applet.button_JudgeNode, 40, 200);
        ImageUnit start = add(applet.button_StartNode, 300, 40);
        ImageUnit end = add(applet.button_EndNode, 300, 400);
        // Draws a judge link into node, a plain link from start into node, and a plain link from
        // node's lower third (y 220 to 229) into end.
        AppletHarness.drag(applet, 80, 205, 310, 205);
        AppletHarness.drag(applet, 310, 65, 310, 205);
        AppletHarness.drag(applet, 310, 225, 310, 405);
        // The click activates node, so the delete removes units[0] and clears all three links from
        // the other nodes' lists too.
        AppletHarness.click(applet, 305, 205);
        applet.button_DeleteNode.doClick();
        assertNull(pane.units[0]);
        for (int i = 0; i < pane.nlines; i++)
            assertNull(pane.lines[i]);
        assertEquals(0, judge.getJudgeLines().size());
        assertEquals(0, start.getOutLines().size());
        assertEquals(0, end.getInLines().size());
        assertEquals("", pane.get_fnext_list(judge));
        assertNull(AppletHarness.message(() -> applet.button_DeleteNode.doClick()));
        // The judge node still moves after its link is gone: (45,205) dragged by (100,100) puts it
        // at x 140.
        AppletHarness.drag(applet, 45, 205, 145, 305);
        assertEquals(140, judge.x);
    }

    @Test
    public void deletingWithNoNodeActivatedAsksForOne() throws Throwable
    {
        start("26");
        applet.button_ProcessNode.doClick();
        // Clicking the node and then empty space leaves no node activated, so the delete asks for
        // one and removes nothing.
        AppletHarness.click(applet, 45, 45);
        AppletHarness.click(applet, 400, 400);
        assertEquals("请选择要删除的步骤", AppletHarness.message(() -> applet.button_DeleteNode.doClick()));
        assertEquals(1, pane.nunits);
        assertTrue(pane.units[0] != null);
    }

    void type(int row, String text)
    {
        // editCellAt builds the editor for the row in column 1; the default editor wraps a text
        // field, and postActionEvent fires that field's action, on which DefaultCellEditor stops
        // editing and commits the text.
        assertTrue(applet.NPropTable.editCellAt(row, 1));
        JTextField field = (JTextField) applet.NPropTable.getEditorComponent();
        field.setText(text);
        field.postActionEvent();
    }

    @Test
    public void thePropertyTableShowsAndWritesTheClickedNode() throws Exception
    {
        start("27");
        ImageUnit process = add(applet.button_ProcessNode, 300, 40);
        ImageUnit judge = add(applet.button_JudgeNode, 40, 40);
        AppletHarness.click(applet, 305, 45);
        assertEquals("P_0", applet.getPropValue("TempStep_Name"));
        assertEquals("处理节点", applet.getPropValue("TempStep_SubType"));
        // A process node shows row 3, edited with combo_wdoper, and collapses row 4 to height 1; a
        // judge node does the reverse, and row 4 then writes its case.
        assertTrue(applet.NPropTable.getRowHeight(3) > 1);
        assertEquals(1, applet.NPropTable.getRowHeight(4));

        type(0, "审批");
        assertEquals("审批", process.getText());
        Rectangle cell = applet.NPropTable.getCellRect(2, 1, true);
        // The mouse press matters here: EachRowEditor picks the row's editor from a MouseEvent's
        // point, so row 2's combo editor is chosen.
        assertTrue(applet.NPropTable.editCellAt(2, 1, new MouseEvent(applet.NPropTable, MouseEvent.MOUSE_PRESSED,
            0, 0, cell.x + 5, cell.y + cell.height / 2, 1, false)));
        assertSame(applet.combo_bd, applet.NPropTable.getEditorComponent());
        // combo_bd and combo_bd_id keep names and ids in the same order, so choosing the second
        // name writes the second id, f02.
        applet.combo_bd.setSelectedItem("报销单");
        assertEquals("f02", process.getForm_ID());
        assertTrue(applet.NPropTable.editCellAt(3, 1));
        applet.combo_wdoper.setSelectedItem("编辑");
        assertEquals("2", process.getDoc_Oper_ID());

        AppletHarness.click(applet, 45, 45);
        assertEquals("判断节点", applet.getPropValue("TempStep_SubType"));
        assertEquals(1, applet.NPropTable.getRowHeight(3));
        assertTrue(applet.NPropTable.getRowHeight(4) > 1);
        type(4, "x>1");
        assertEquals("x>1", judge.getCase());

        // A click on empty space clears the table and leaves its cells read only.
        AppletHarness.click(applet, 400, 400);
        assertEquals("", applet.getPropValue("TempStep_Name"));
        assertFalse(applet.NPropTable.isCellEditable(0, 1));
    }

    @Test
    public void theOpenButtonReloadsTheSavedTemplate() throws Throwable
    {
        start("28");
        add(applet.button_ProcessNode, 300, 200);
        add(applet.button_ProcessNode, 40, 40);
        AppletHarness.drag(applet, 60, 65, 310, 205);
        assertEquals("保存成功！", AppletHarness.message(() -> applet.button_Save.doClick()));
        // The Open button stays in the button panel after a save.
        assertTrue(applet.PanelButton.isAncestorOf(applet.button_Open));

        // The unsaved OR node is discarded when the template is reloaded from the server.
        add(applet.button_OrNode, 500, 500);
        applet.button_Open.doClick();
        assertEquals(2, pane.nunits);
        assertEquals(300, pane.units[0].x);
        assertEquals(200, pane.units[0].y);
        assertEquals("P_1", pane.units[1].getText());
        assertSame(pane.units[0], line(pane.units[1].getOutLines(), 0).getEndObject());
        AppletHarness.click(applet, 45, 45);
        // After the reload, the node at (40,40) is units[1] and reacts to the mouse.
        assertEquals(1, pane.activeImageIndex);

        // A copy of the saved records with one extra node of unknown type "X"; reopening still
        // gives two units, so that record adds none.
        java.util.Vector unknownType = new java.util.Vector((java.util.Vector) WorkflowServer.templates.get("28"));
        DBImage node = new DBImage();
        node.G_Index = 2;
        node.G_Type = "X";
        unknownType.addElement(new DBINFO(node, null, "Image"));
        WorkflowServer.templates.put("28", unknownType);
        applet.button_Open.doClick();
        assertEquals(2, pane.nunits);
    }
}
