import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Start, save, open and view through DemoApplet against the stand-in server.
 */
public class TemplateServerTest
{
    @Test
    public void startFillsTheFormCombosFromTheParameterServlet() throws Exception
    {
        DemoApplet applet = AppletHarness.start("ID", "1", "Open", "New");
        // combo_bd_id and combo_bd hold ids and names in the same order, so one index names the
        // same form in both.
        assertArrayEquals(new Object[] {"f01", "f02", "f03"}, items(applet.combo_bd_id));
        assertArrayEquals(new Object[] {"请假单", "报销单", "出差申请单"}, items(applet.combo_bd));
        // Started without the Open parameter, the applet shows an empty pane.
        assertEquals(0, AppletHarness.start("ID", "1").demoPane.nunits);
    }

    /**
     * Copies the combo's items in order so they can be compared as an array.
     */
    static Object[] items(javax.swing.JComboBox combo)
    {
        Object[] items = new Object[combo.getItemCount()];
        for (int i = 0; i < items.length; i++)
            items[i] = combo.getItemAt(i);
        return items;
    }

    /**
     * S_0 at (340,40), J_1 at (40,200), P_2 at (340,200) with form f02; a plain link S to P and
     * a judge link J to P; saved with 保存模板.
     */
    static DemoApplet drawAndSave(String id) throws Throwable
    {
        final DemoApplet applet = AppletHarness.start("ID", id, "Open", "New");
        AppletHarness.add(applet, applet.button_StartNode, 340, 40);
        AppletHarness.add(applet, applet.button_JudgeNode, 40, 200);
        AppletHarness.add(applet, applet.button_ProcessNode, 340, 200);
        // The form id is set on the node directly, without going through the property table.
        applet.demoPane.units[2].setForm_ID("f02");
        // (360,65) is in S_0's lower third, so this draws a plain link into P_2; (80,205) is in
        // J_1's right third, so the next drag draws a judge link into P_2.
        AppletHarness.drag(applet, 360, 65, 360, 210);
        AppletHarness.drag(applet, 80, 205, 360, 215);
        assertEquals("保存成功！", AppletHarness.message(() -> applet.button_Save.doClick()));
        return applet;
    }

    @Test
    public void aSavedTemplateComesBackOpened() throws Throwable
    {
        DemoApplet saved = drawAndSave("7");
        DemoApplet applet = AppletHarness.start("ID", "7", "Open", "Open");
        DemoPane pane = applet.demoPane;
        assertEquals(3, pane.nunits);
        for (int i = 0; i < 3; i++) {
            ImageUnit was = saved.demoPane.units[i], is = pane.units[i];
            assertEquals(was.getID(), is.getID());
            assertEquals(was.getType(), is.getType());
            assertEquals(was.getText(), is.getText());
            assertEquals(was.x, is.x);
            assertEquals(was.y, is.y);
            assertEquals(was.getForm_ID(), is.getForm_ID());
        }
        assertTrue(pane.units[1] instanceof JudgeImageUnit);
        // S_0's first out line is the plain link to P_2.
        LineUnit plain = pane.lines[((Integer) pane.units[0].getOutLines().get(0)).intValue()];
        assertFalse(plain instanceof JudgeLineUnit);
        assertTrue(plain.getEndObject() == pane.units[2]);
        ArrayList judge = ((JudgeImageUnit) pane.units[1]).getJudgeLines();
        assertEquals(1, judge.size());
        LineUnit branch = pane.lines[((Integer) judge.get(0)).intValue()];
        assertTrue(branch instanceof JudgeLineUnit);
        assertTrue(branch.getEndObject() == pane.units[2]);
        // P_2 receives both the plain link and the judge link.
        assertEquals(2, pane.units[2].getInLines().size());

        // A socket opened and closed at once yields a port with no listener, so the save's
        // connection fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        saved.str_servlet = "http://localhost:" + closed.getLocalPort() + WorkflowServer.TEMPLATE_PATH;
        assertEquals("保存失败！", AppletHarness.message(() -> saved.button_Save.doClick()));
    }

    @Test
    public void viewHidesTheSidePanelAndHighlightsTheNamedNodes() throws Throwable
    {
        drawAndSave("8");
        // N_ID lists the IDs of the nodes to highlight, separated by commas.
        DemoApplet applet = AppletHarness.start("ID", "8", "Open", "View", "N_ID", "8_0,8_2");
        assertFalse(applet.westPanel.isVisible());
        assertTrue(applet.demoPane.units[0].isActivated());
        assertFalse(applet.demoPane.units[1].isActivated());
        assertTrue(applet.demoPane.units[2].isActivated());
        // In View mode a drag moves no node and activates none, so J_1 stays at x 40 and the
        // active index stays -1.
        AppletHarness.drag(applet, 45, 205, 445, 305);
        assertEquals(40, applet.demoPane.units[1].x);
        assertEquals(-1, applet.demoPane.activeImageIndex);
    }
}
