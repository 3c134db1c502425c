// Stand-in for the workflow servlets that DemoApplet talks to; not part of the applet.
// It keeps templates in memory for the life of the server, answers the form list from
// stubs/forms.txt, and serves the applet's JNLP, images and jar, all from one port.
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WorkflowServer
{
    // the paths that workflow.jnlp hands the applet as UrlAdd and UrlParam
    public static final String TEMPLATE_PATH = "/template";
    public static final String PARAM_PATH = "/param";

    static Hashtable templates = new Hashtable();

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("workflow stand-in server on port " + port);
    }

    /**
     * Starts the server on the port (0 for a free one) of every address of this machine.
     */
    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(TEMPLATE_PATH, WorkflowServer::template);
        server.createContext(PARAM_PATH, WorkflowServer::param);
        server.createContext("/", WorkflowServer::file);
        server.start();
        return server;
    }

    /**
     * GET ?ID=x answers the saved records of template x; POST keeps a template under the id
     * that its records carry and answers one line, or nothing when the body can't be read.
     */
    static void template(HttpExchange ex) throws IOException
    {
        if (ex.getRequestMethod().equalsIgnoreCase("POST")) {
            String answer = "";
            try {
                Vector inf = (Vector) new ObjectInputStream(ex.getRequestBody()).readObject();
                String id = templateId(inf);
                if (id != null) {
                    templates.put(id, inf);
                    answer = "saved " + id + "\n";
                }
            } catch (Exception e) {
                System.out.println(e);
            }
            send(ex, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Vector inf = (Vector) templates.get(query(ex, "ID"));
        send(ex, "application/octet-stream", serialize(inf == null ? new Vector() : inf));
    }

    static String templateId(Vector inf)
    {
        for (int i = 0; i < inf.size(); i++) {
            DBINFO element = (DBINFO) inf.elementAt(i);
            if (element.imageUnit != null)
                return element.imageUnit.G_T_ID;
            if (element.lineUnit != null)
                return element.lineUnit.ID;
        }
        return null;
    }

    /**
     * GET ?oper=bd answers the form ids (flag form_id) and names (flag form_name) in the same
     * order; any other operation gets no parameters.
     */
    static void param(HttpExchange ex) throws IOException
    {
        Vector inf = new Vector();
        if ("bd".equals(query(ex, "oper"))) {
            List lines = Files.readAllLines(Paths.get("stubs", "forms.txt"), StandardCharsets.UTF_8);
            Object[] ids = new Object[lines.size()];
            Object[] names = new Object[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                String[] form = ((String) lines.get(i)).split("\t", 2);
                ids[i] = form[0];
                names[i] = form[1];
            }
            inf.addElement(new DBParam(ids, "form_id"));
            inf.addElement(new DBParam(names, "form_name"));
        }
        send(ex, "application/octet-stream", serialize(inf));
    }

    /**
     * Serves the files of src/main/webapp and the built target/workflow.jar; in workflow.jnlp
     * $$codebase becomes the address the request came to.
     */
    static void file(HttpExchange ex) throws IOException
    {
        String name = Paths.get(ex.getRequestURI().getPath()).getFileName() + "";
        Path path = name.equals("workflow.jar") ? Paths.get("target", name) : Paths.get("src", "main", "webapp", name);
        if (!Files.isRegularFile(path)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(path);
        String type = "application/octet-stream";
        if (name.endsWith(".gif"))
            type = "image/gif";
        if (name.endsWith(".jar"))
            type = "application/java-archive";
        if (name.endsWith(".jnlp")) {
            type = "application/x-java-jnlp-file";
            String codebase = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            body = new String(body, StandardCharsets.UTF_8).replace("$$codebase", codebase).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, type, body);
    }

    static String query(HttpExchange ex, String name)
    {
        String q = ex.getRequestURI().getQuery();
        if (q != null)
            for (String pair : q.split("&"))
                if (pair.startsWith(name + "="))
                    return pair.substring(name.length() + 1);
        return null;
    }

    static byte[] serialize(Object o) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(buf);
        out.writeObject(o);
        out.close();
        return buf.toByteArray();
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(200, head || body.length == 0 ? -1 : body.length);
        if (!head)
            ex.getResponseBody().write(body);
        ex.close();
    }
}
