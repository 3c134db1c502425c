import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Plays the applet host for the tests: the stand-in server on a free port, an AppletStub with
 * its code base and the params, and mouse gestures and message boxes on the drawing pane.
 */
class AppletHarness
{
    /**
     * Set once per JVM. Every applet started in a test run shares one server and its stored
     * templates.
     */
    static URL codeBase;

    /**
     * Starts the applet as javaws does: size, init, start. params are name, value pairs.
     */
    static synchronized DemoApplet start(String... params) throws Exception
    {
        if (codeBase == null)
            codeBase = new URL("http://localhost:" + WorkflowServer.start(0).getAddress().getPort() + "/");
        // The defaults go in first, so a UrlAdd or UrlParam pair in params replaces them.
        final Map p = new HashMap();
        p.put("UrlAdd", WorkflowServer.TEMPLATE_PATH);
        p.put("UrlParam", WorkflowServer.PARAM_PATH);
        // An odd number of params throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2)
            p.put(params[i], params[i + 1]);
        // Only getImage is answered. Every other method gives null, which fits because the rest of
        // AppletContext returns objects or void.
        final AppletContext context = (AppletContext) Proxy.newProxyInstance(
            AppletHarness.class.getClassLoader(), new Class[] {AppletContext.class},
            (proxy, method, args) -> method.getName().equals("getImage")
                ? Toolkit.getDefaultToolkit().getImage((URL) args[0]) : null);
        DemoApplet applet = new DemoApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return (String) p.get(name); }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        applet.setSize(900, 600);
        applet.init();
        applet.start();
        return applet;
    }

    static void mouse(DemoApplet applet, int id, int x, int y)
    {
        // The event is delivered on the caller's thread, with the button held except on release.
        // Drag events name no button, as AWT's do.
        applet.demoPane.dispatchEvent(new MouseEvent(applet.demoPane, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
            id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
    }

    /**
     * Presses at (x1, y1), drags to (x2, y2) and releases there.
     */
    static void drag(DemoApplet applet, int x1, int y1, int x2, int y2)
    {
        mouse(applet, MouseEvent.MOUSE_PRESSED, x1, y1);
        // The midpoint adds one more drag step before the end point. For example, 45,45 to 305,45
        // passes 175,45.
        mouse(applet, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
        mouse(applet, MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(applet, MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    /**
     * Adds a node with the button and drags it from (40,40), where every new node stands, to (x,y).
     */
    static ImageUnit add(DemoApplet applet, javax.swing.JButton button, int x, int y)
    {
        button.doClick();
        // Read before the drag; the node just added is the last one counted.
        ImageUnit unit = applet.demoPane.units[applet.demoPane.nunits - 1];
        // 5 inside the node's upper part. Landing at x+5, y+5 moves it by (x-40, y-40); for 300,40
        // that is 260 across.
        drag(applet, 45, 45, x + 5, y + 5);
        return unit;
    }

    static void click(DemoApplet applet, int x, int y)
    {
        mouse(applet, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(applet, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /**
     * Runs the action on a thread of its own; closes the message box it shows and returns its
     * text, or null when it shows none. What the action throws is thrown here.
     */
    static String message(Runnable action) throws Throwable
    {
        final Throwable[] thrown = new Throwable[1];
        // The action runs on its own thread because a modal message box blocks the thread that
        // shows it until it is closed.
        Thread t = new Thread(() -> {
            try {
                action.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        t.start();
        String text = null;
        while (t.isAlive() && text == null) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    // Takes the dialog's first component as its JOptionPane. String.valueOf turns
                    // a message that is not a string into text.
                    text = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                    w.dispose();
                }
            Thread.sleep(20);
        }
        t.join();
        if (thrown[0] != null)
            throw thrown[0];
        return text;
    }
}
