/*
 * Runs a Swing applet for drawing workflow templates: a west panel holds buttons that place typed
 * node images on a DemoPane canvas, plus a two-column property table, and the centre holds the
 * canvas. A mouse press on the canvas copies the active node's fields into NPropdataTable and the
 * table model, and set_Properties copies them back onto the node. Templates travel to and from
 * servlets whose paths come from applet parameters. Pane_Open reads a serialized Vector of DBINFO
 * records through a class-filtered ObjectInputStream and rebuilds the node and line arrays by
 * index, while SaveAllListener writes the same record shape back. start relies on the images,
 * table and demoPane that init builds, and the applet lifecycle calls init first.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DemoApplet extends JApplet implements Runnable
{
  /**
   * Text of the last dialog shown; the delete and save handlers set it just before showing it.
   */
  private String message =null;
  /**
   * Drawing canvas; its units and lines arrays are the node and connector slots that Pane_Open
   * replaces and SaveAllListener walks by index.
   */
  public DemoPane demoPane;

  /**
   * Created in start; ids 0 to 5 are the node images and 6 is aimg, and every add listener waits
   * on id 0 after placing a node.
   */
  public  MediaTracker tracker ;
  public  int i= 0;
  /**
   * Template id sent to the load servlet and stamped as T_ID on each new node; start checks it for
   * null before running any mode.
   */
  public  String str_Pane_ID;
  /**
   * Node ids to highlight, separated by spaces, commas or semicolons; only View mode reads it.
   */
  public  String str_Node_ID;
  /**
   * Mode from the Open parameter: New, Open or View, matched ignoring case in start.
   */
  public  String str_Operation;


  // 本applet连接的服务器名以及端口号
  private String hostName;
  /**
   * Replaced in init by the codebase port, or by 80 when the codebase URL has none.
   */
  private int port=8080;

  //滚动面板
  JScrollPane centerPanel;
  //按钮和属性面板
  JPanel westPanel;
  //图片统一
  String str_img_SNode="Snode.gif";
  String str_img_PNode="Pnode.gif";
  String str_img_ONode="Onode.gif";
  String str_img_ENode="Enode.gif";
  String str_img_ANode="Anode.gif";
  String str_img_JNode="Jnode.gif";
  String str_aimg="duke.gif";
  //定义全局图像变量
  Image j_img, s_img, o_img, e_img, a_img, p_img, aimg;
  //定义图片按钮
  JButton button_StartNode = new JButton();
  JButton button_DeleteNode = new JButton();
  JButton button_ProcessNode = new JButton();
  JButton button_OrNode = new JButton();
  JButton button_ArchivesNode = new JButton();
  JButton button_JudgeNode = new JButton();
  JButton button_EndNode = new JButton();
  JButton button_Open = new JButton();
  JButton button_Save = new JButton();
  /**
   * Full URL of the template servlet, built in init; a request with ?ID= loads a template and a
   * POST of a serialized Vector saves one.
   */
  String str_servlet;
  /**
   * Full URL of the parameter servlet that initCombo queries with oper=bd.
   */
  String str_Param_servlet;

  ImageIcon imageI;
  Image imagebg;
  JPanel PanelButton;
  JTabbedPane PropsTabPane;
  JPanel NPropPanel; //存放属性表
  JPanel XSPropPanel; //存放字段属性表
  JPanel GXPropPanel; //存放关系属性表
  /**
   * Column headers; WorkFlowModel's editability checks and the getColumn lookup in init match
   * these exact strings.
   */
  String[] NPropcolumnNames = { 	"属性", "属性值"};

  /**
   * Filled by initCombo; items_bd and items_bd_id are parallel, so the name at position k belongs
   * to the id at position k.
   */
  Object[] items_bd={};
  Object[] items_wd={};
  Object[] items_bd_id={};
  Object[] items_wd_id={};
  /**
   * Parallel to items_wdoper_id: <None> maps to 0 and the three operations to 1, 2 and 3 in order.
   */
  Object[] items_wdoper={"<None>","新建","编辑","查看"};
  Object[] items_wdoper_id={"0","1","2","3"};
  /**
   * combo_bd and combo_bd_id are replaced by initCombo, so anything that must hold the servlet's
   * items has to be built after that call.
   */
  JComboBox combo_bd=new JComboBox();
  JComboBox combo_wd=new JComboBox();
  JComboBox combo_bd_id=new JComboBox();
  JComboBox combo_wd_id=new JComboBox();
  JComboBox combo_wdoper=new JComboBox(items_wdoper);
  JComboBox combo_wdoper_id=new JComboBox(items_wdoper_id);

  /**
   * Field ids by row: index i here names row i of NPropdataTable and of the table model, which
   * getFieldIndex relies on.
   */
  String[] NProp_ID = {
    "TempStep_Name",
    "TempStep_SubType",
    "Form_id",
    "Doc_Oper",
    "TempStep_Case"
  }; //ID

  /**
   * Backing array for the property table; DefaultTableModel copies it into its own vectors, so the
   * code writes both this array and the model to keep them equal.
   */
  Object[][] NPropdataTable = {
    {"节点名称", ""}, {"步骤子类型", ""},
    {"表单名称", ""},
    {"文档操作", ""},
    {"条件代码", ""}};
  WorkFlowModel wfm;
  Prop_Table NPropTable;
  JScrollPane NPropscrollPane;

  /**
   * Position and size given to every node created by the buttons: placed at (40, 40), 50 wide and
   * 30 high.
   */
  public final int STARTX=40;
  public final int STARTY=40;
  public final int WIDTH_LENGTH=50;
  public final int HEIGHT_LENGTH=30;
  int RED=218;
  int GREEN=210;
  int BLUE=255;
  int fontsize=12;
  /**
   * Shared font for buttons, combos, tabs and loaded nodes; nodes added by the buttons get an
   * equal font built fresh.
   */
  Font f=new Font("Dialog", Font.PLAIN, fontsize);


// 数据模型
  static class WorkFlowModel
      extends DefaultTableModel
  {
    /**
     * When false, isCellEditable refuses every cell; fresh_Properties turns it off when
     * demoPane.clickblank is -1.
     */
    boolean bol_editall;
    /**
     * Held explicitly because the class is static; it supplies the column names and receives
     * value-column edits in its NPropdataTable.
     */
    private final DemoApplet outerApplet; // Reference to outer instance

    /**
     * Starts editable; the rows and headers go straight to DefaultTableModel, which copies them.
     */
    public WorkFlowModel(DemoApplet applet, Object data[][], Object cols[])
    {
      super(data, cols);
      this.outerApplet = applet;
      bol_editall = true;
    }

    /**
     * Reads the class of the value in column 1 of the given row.
     */
    public Class getCellClass(int row) {
      // Throws if row is out of range or column 1 of that row holds null.
      return((Vector)dataVector.elementAt(row)).elementAt(1).getClass();
    }

    public void setbol_editall(boolean x)
    {
       bol_editall = x ;
     }

    public boolean getbol_editall( )
    {
       return bol_editall;
     }
    /**
     * The first column is never editable; the value column is editable in every row except row 1;
     * and nothing is editable while bol_editall is false. For example row 2, column 1 is editable
     * only while bol_editall is true.
     */
    public boolean isCellEditable(int row, int column)
    {
      boolean r = false;

      if( bol_editall)
      {
         String colName = this.getColumnName(column);
         if( colName.equalsIgnoreCase(outerApplet.NPropcolumnNames[0]) )
          {
             r = false;
          }
         else if( colName.equalsIgnoreCase(outerApplet.NPropcolumnNames[1]) )
         {
           // Row 1 holds the node sub-type, which get_Properties derives from the node's type
           // letter.
           if ( row == 1 )
           {
              r = false ;   //不能修改步骤类型
            }
            else
            {
              r = true;
            }
          }
       }
      return r;
   }
    //在单元格值改变时,保存值
    public void setValueAt(Object value, int row, int column) {
      // Only value-column edits are mirrored into the applet's array, which is what set_Properties
      // reads back.
      super.setValueAt(value, row, column);
      //修改属性表的值;
      if(column == outerApplet.getPropValue_Col() )
        outerApplet.NPropdataTable[row][column]=value;
    }
  }

  /**
   * Wraps the stream so that resolveClass accepts only classes with no package, java.util.Vector,
   * classes directly in java.lang, arrays of those, and primitive arrays; any other name throws
   * InvalidClassException before super.resolveClass loads it. The reads in initCombo and Pane_Open
   * both go through this wrapper.
   */
  private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
    return new ObjectInputStream(in) {
      protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        String name = desc.getName();
        // Counts leading '[' to find array dimensions; for example "[[Ljava.lang.String;" gives
        // dims 2 and element "Ljava.lang.String;".
        int dims = 0;
        while (dims < name.length() && name.charAt(dims) == '[')
          dims++;
        String element = name.substring(dims);
        if (dims > 0) {
          if (element.length() == 1)
            return super.resolveClass(desc);
          // Strips the leading L and trailing ; of an object array element, leaving
          // "java.lang.String" in the example above.
          element = element.substring(1, element.length() - 1);
        }
        int dot = element.lastIndexOf('.');
        // dot == 9 keeps only direct members of java.lang: "java.lang.Integer" has its last dot at
        // 9 and passes, while "java.lang.reflect.Proxy" has it at 17 and is rejected. dot < 0
        // admits classes in the unnamed package, where DBParam, DBINFO, DBImage and DBLine live
        // alongside this class.
        boolean allowed = dot < 0
            || element.equals("java.util.Vector")
            || (element.startsWith("java.lang.") && dot == "java.lang".length());
        if (!allowed)
          throw new InvalidClassException(name, "unexpected class");
        return super.resolveClass(desc);
      }
    };
  }

  /**
   * Fetches the form list from the parameter servlet with oper=bd and rebuilds the form-id and
   * form-name combos from the DBParam records, matched by flag ignoring case. Failures are only
   * printed; combos not yet replaced keep their earlier items, and lookups against empty combos
   * return "".
   */
  public void initCombo(){
    try{
      URL url = new URL(str_Param_servlet+"?"+URLEncoder.encode("oper")+"="+URLEncoder.encode("bd"));
      URLConnection conn = url.openConnection();
      try {
        //创建对象流
        ObjectInputStream indata = openObjectStream( conn.getInputStream() ) ;
        Vector inf=(Vector)indata.readObject();
        // Null entries are skipped, records with other flags are ignored, and if two records carry
        // the same flag the later one wins.
        for(int p=0;p<inf.size();p++){
          DBParam tp=(DBParam)inf.elementAt(p);
          if(tp!=null)
          {
            if(tp.flag.equalsIgnoreCase("form_id"))
            {
              items_bd_id=tp.items_combo;
              combo_bd_id =new JComboBox(items_bd_id);
              combo_bd_id.setFont(f);
            }
            if(tp.flag.equalsIgnoreCase("form_name"))
            {
              items_bd=tp.items_combo;
              combo_bd =new JComboBox(items_bd);
              combo_bd.setFont(f);
            }
          }
        } //for
        if(combo_wd_id==null)
          combo_wd_id=new JComboBox();
        if(combo_wd==null)
          combo_wd=new JComboBox();
        if(combo_bd_id==null)
          combo_bd_id=new JComboBox();
        if(combo_bd==null)
          combo_bd=new JComboBox();
        // The operation combos keep their field-initializer items; only their font is set here.
        combo_wdoper.setFont(f);
        combo_wdoper_id.setFont(f);
        indata.close();
      }
      catch (IOException e) {
        System.out.println(e);
      }
      catch (ClassNotFoundException e) {
        System.out.println(e);
      }
      catch (Exception e) {
        System.out.println(e);
      }
    }
    catch (Exception e) {
      System.out.println(e);
    }
  }

  /**
   * Maps an id to its display name by position: it finds the first id-combo item equal to id
   * ignoring case and returns the name-combo item at the same index. With ids {"3","7"} and names
   * {"A","B"}, id "7" matches at k=1 and yields "B"; no match, or a null id, yields "".
   */
  public String combo_id_to_name(JComboBox combo_bd_id, JComboBox combo_bd,String id){
    String v="";
    for(int k=0;k<combo_bd_id.getItemCount();k++){
      String xx=combo_bd_id.getItemAt(k).toString();
      if(xx.equalsIgnoreCase(id)){
        v=combo_bd.getItemAt(k).toString();
        break;
      }
    }
    return v;
  }

  /**
   * Inverse of combo_id_to_name: it scans the name combo and returns the id at the matching
   * position, or "" when the name is absent, so an unmatched name stores an empty id on the node.
   */
  public String combo_name_to_id(JComboBox combo_bd_id, JComboBox combo_bd,String name){
    String v="";
    for(int k=0;k<combo_bd.getItemCount();k++){
      String xx=combo_bd.getItemAt(k).toString();
      if(xx.equalsIgnoreCase(name)){
        v=combo_bd_id.getItemAt(k).toString();
        break;
      }
    }
    return v;
  }

  /**
   * Builds the UI once per applet instance. The order matters: initCombo replaces the form combos
   * that the row editor then wraps, and demoPane must exist before start creates the tracker on
   * it.
   */
  public void init()
   {
    System.out.println("init applet");
    URL codeBase = this.getCodeBase();
    // Servlet URLs reuse the host and port the applet was loaded from.
    hostName = codeBase.getHost();
    port = codeBase.getPort();
    // URL.getPort returns -1 when the codebase has no explicit port, so the HTTP default goes into
    // the URL instead.
    if(port==-1)
      port=80;
    str_servlet=getParameter("UrlAdd");
    //加入hostName和port
    str_servlet ="http://"+hostName+":"+port+str_servlet;

    //参数servlet
    str_Param_servlet=getParameter("UrlParam");
    str_Param_servlet ="http://"+hostName+":"+port+str_Param_servlet;

    str_Pane_ID=getParameter("ID");

    if(str_Pane_ID==null)
       str_Pane_ID="1";

    // Background for the west panel and the button grid.
    Color bgColor=new Color(0x69,0x8a,0xab);
    // getImage returns at once and the images load later, which start tracks with a MediaTracker.
    this.imageI=new ImageIcon(this.getImage(this.getCodeBase(), "separator.gif"));
    this.j_img = this.getImage(this.getCodeBase(), str_img_JNode);
    this.s_img = this.getImage(this.getCodeBase(), str_img_SNode);
    this.o_img = this.getImage(this.getCodeBase(), str_img_ONode);
    this.e_img = this.getImage(this.getCodeBase(), str_img_ENode);
    this.a_img = this.getImage(this.getCodeBase(), str_img_ANode);
    this.p_img = this.getImage(this.getCodeBase(), str_img_PNode);
    this.aimg = this.getImage(this.getCodeBase(), str_aimg);


    Container contentPane = this.getContentPane();
    contentPane.setLayout(new BorderLayout());

    //西边建立按钮和属性表
    westPanel=new JPanel();
    westPanel.setLayout(new BorderLayout());
    westPanel.setBorder(BorderFactory.createEtchedBorder());
    westPanel.setBackground(bgColor);
    // Fixed 160-pixel width; demoPane's initial width is the applet width minus this.
    westPanel.setPreferredSize( new Dimension(160,800));
    //上半西边：按钮
    button_StartNode.setText("开始节点");
    button_DeleteNode.setText("删除节点");
    button_ProcessNode.setText("处理节点");
    button_OrNode.setText("或节点");
    button_ArchivesNode.setText("归档节点");
    button_JudgeNode.setText("判断节点");
    button_EndNode.setText("结束节点");
    button_Open.setText("打开模板");
    button_Save.setText("保存模板");

    button_StartNode.setToolTipText("开始节点");
    button_DeleteNode.setToolTipText("删除节点");
    button_ProcessNode.setToolTipText("处理节点");
    button_OrNode.setToolTipText("或节点");
    button_ArchivesNode.setToolTipText("归档节点");
    button_JudgeNode.setToolTipText("判断节点");
    button_EndNode.setToolTipText("结束节点");
    button_Open.setToolTipText("打开模板");
    button_Save.setToolTipText("保存模板");

    // Lighter colour shared by the buttons, property panel, table, viewport and tabs.
    Color btnColor=new Color(0xc5, 0xdf, 0xff);
    button_StartNode.setBackground(btnColor);
    button_DeleteNode.setBackground(btnColor);
    button_ProcessNode.setBackground(btnColor);
    button_OrNode.setBackground(btnColor);
    button_ArchivesNode.setBackground(btnColor);
    button_JudgeNode.setBackground(btnColor);
    button_EndNode.setBackground(btnColor);
    button_Open.setBackground(btnColor);
    button_Save.setBackground(btnColor);

    button_StartNode.setBorder(BorderFactory.createEtchedBorder());
    button_DeleteNode.setBorder(BorderFactory.createEtchedBorder());
    button_ProcessNode.setBorder(BorderFactory.createEtchedBorder());
    button_OrNode.setBorder(BorderFactory.createEtchedBorder());
    button_ArchivesNode.setBorder(BorderFactory.createEtchedBorder());
    button_JudgeNode.setBorder(BorderFactory.createEtchedBorder());
    button_EndNode.setBorder(BorderFactory.createEtchedBorder());
    button_Open.setBorder(BorderFactory.createEtchedBorder());
    button_Save.setBorder(BorderFactory.createEtchedBorder());

    button_StartNode.setPreferredSize(new Dimension(80,25));
    button_DeleteNode.setPreferredSize(new Dimension(80,25));
    button_ProcessNode.setPreferredSize(new Dimension(80,25));
    button_OrNode.setPreferredSize(new Dimension(80,25));
    button_ArchivesNode.setPreferredSize(new Dimension(80,25));
    button_JudgeNode.setPreferredSize(new Dimension(80,25));
    button_EndNode.setPreferredSize(new Dimension(80,25));
    button_Open.setPreferredSize(new Dimension(80,25));
    button_Save.setPreferredSize(new Dimension(80,25));

    button_StartNode.setFont(f);
    button_DeleteNode.setFont(f);
    button_ProcessNode.setFont(f);
    button_OrNode.setFont(f);
    button_ArchivesNode.setFont(f);
    button_JudgeNode.setFont(f);
    button_EndNode.setFont(f);
    button_Open.setFont(f);
    button_Save.setFont(f);

    // Each node button has its own listener that creates one node type; Delete, Save and Open go
    // to the listeners further down.
    button_ArchivesNode.addActionListener(new addAImageListener());
    button_EndNode.addActionListener(new addEImageListener());
    button_StartNode.addActionListener(new addSImageListener());
    button_OrNode.addActionListener(new addOImageListener());
    button_ProcessNode.addActionListener(new addPImageListener() );
    button_DeleteNode.addActionListener(new deleteImageListener());
    button_JudgeNode.addActionListener(new addJImageListener());
    button_Save.addActionListener(new SaveAllListener());
    button_Open.addActionListener(new OpenListener());

    GridBagConstraints c1=new GridBagConstraints();
    c1.insets=new Insets(3,3,3,3);
    c1.anchor=GridBagConstraints.NORTH; //上对齐
    c1.fill=GridBagConstraints.VERTICAL; //垂直填充
    c1.gridwidth=GridBagConstraints.REMAINDER;

    PanelButton=new JPanel();
    // A 5x2 grid that holds the nine buttons added below. GridLayout ignores the
    // GridBagConstraints passed to add.
    PanelButton.setLayout(new GridLayout(5,2));
    PanelButton.setBorder(BorderFactory.createEtchedBorder());
    PanelButton.setBackground(bgColor);

    PanelButton.add(button_StartNode, c1);
    PanelButton.add(button_ProcessNode, c1);
    PanelButton.add(button_OrNode, c1);
    PanelButton.add(button_JudgeNode, c1);
    PanelButton.add(button_ArchivesNode, c1);
    PanelButton.add(button_EndNode, c1);
    PanelButton.add(button_DeleteNode, c1);
    PanelButton.add(button_Save, c1);
    PanelButton.add(button_Open, c1);

    //下半西边：属性表
    NPropPanel = new JPanel();
    //可以用类和数组包装一个model在table中使用,此处就使用原先的DefaultTableModel做model
    wfm=new WorkFlowModel(this,NPropdataTable,NPropcolumnNames);

    // The model here was built from NPropdataTable but holds its own copy of the rows, so later
    // writes must reach both.
    NPropTable=new Prop_Table(this,wfm) ;
    //用来初始化我们各个根据行更改的combobox
    initCombo();
    // Built after initCombo so that row 2 wraps the combo holding the servlet's form names; row 3
    // uses the document-operation combo.
    EachRowEditor NProwEditor = new EachRowEditor(NPropTable);
    NProwEditor.setEditorAt(2, new DefaultCellEditor(combo_bd));
    NProwEditor.setEditorAt(3, new DefaultCellEditor(combo_wdoper));

    // The lookup is by header text, so this string must match NPropcolumnNames[1].
    NPropTable.getColumn("属性值").setCellEditor(NProwEditor);

    NPropscrollPane = new JScrollPane(NPropTable);

    NPropPanel.setBackground(btnColor);
    NPropTable.setBackground(btnColor);

    NPropTable.setBorder(BorderFactory.createEtchedBorder());
    NPropTable.setGridColor(Color.black);

    NPropTable.setPreferredScrollableViewportSize(new Dimension(160, 40));
    NPropscrollPane.setViewportView(NPropTable);
    NPropscrollPane.getViewport().setBackground(btnColor);

    //如果要改变单元格的颜色等,必须先有继承JTable的类，然后再改写其ColumnCellRender
    //并以此类来替代JTable

    //设置属性表的各行高度
    NPropTable.setRowHeight(20);
    NPropTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    PropsTabPane=new JTabbedPane();
    PropsTabPane.addTab("常规属性",   NPropscrollPane);
    PropsTabPane.setFont(f);
    PropsTabPane.setBackground(btnColor);

    westPanel.add(PanelButton,BorderLayout.NORTH);
    westPanel.add(PropsTabPane,BorderLayout.CENTER);

    //中间放画图面板
    demoPane=new DemoPane();
    // Any mouse press on the canvas refreshes the property table from the active node.
    demoPane.addMouseListener(new cPanelClickMouseListener(this) );
    demoPane.setBorder(BorderFactory.createEtchedBorder());
    // Uses the applet's size at init time; the west panel's preferred width is subtracted.
    demoPane.setSize(getSize().width-westPanel.getPreferredSize().width,getSize().height);

    demoPane.setLayout(new BorderLayout());
    //读入当前模版的ID
    str_Operation=getParameter("Open");
    // With no Open parameter a new template is drawn.
    if(str_Operation==null)
       str_Operation="New";
    // ID is read again here; start tests it for null before any mode runs.
    str_Pane_ID=getParameter("ID");
    // Only Pane_View uses the node list.
    str_Node_ID=getParameter("N_ID");

    demoPane.setP_ID(str_Pane_ID);


    contentPane.add(demoPane,BorderLayout.CENTER);

    contentPane.add(westPanel,BorderLayout.WEST);

  }

  /**
   * Re-registers im under id while the tracker reports an error for that id, for at most five
   * attempts, and stops at the first check that shows no error. Exceptions are printed and end the
   * retries.
   */
  public void CheckImageLoad( MediaTracker mt,Image im, int id)
{
      final int max_number = 5 ;
      try {
            for(int p =0 ; p< max_number; p ++)
            {
              if(mt.isErrorID(id))
               mt.addImage(im, id);
              else
                break;
             }
          }
      catch (Exception ex) {
         ex.printStackTrace();
      }
}
  /**
   * Registers the node images under ids 0 to 5 and aimg under 6, resets the table's row heights,
   * then dispatches on str_Operation. New calls Pane_New, Open loads the template from the
   * servlet, and View loads it read-only; a null id or any other mode runs none of them.
   */
  public void start() {
    System.out.println("start applet");
     // A new tracker is made on each start, and the add listeners wait on whichever instance is
     // current.
     tracker = new MediaTracker(demoPane);
     tracker.addImage(j_img, 0);
     CheckImageLoad(tracker,j_img, 0) ;   //Base 0
     tracker.addImage(s_img, 1);
     CheckImageLoad(tracker,s_img, 1) ;   //Base 1
     tracker.addImage(o_img, 2);
     CheckImageLoad(tracker,o_img, 2) ;  //Base 2
     tracker.addImage(e_img, 3);
     CheckImageLoad(tracker,e_img, 3) ;   //Base 3
     tracker.addImage(a_img, 4);
     CheckImageLoad(tracker,a_img, 4) ;  //Base 4
     tracker.addImage(p_img, 5);
     CheckImageLoad(tracker,p_img, 5) ;   //Base 5
      // aimg gets no retry check.
      tracker.addImage(aimg, 6);

    // Sets row visibility for whatever node the pane reports active before any click.
    fresh_table_display();
    //draw if want to open template
    if ( str_Pane_ID != null && str_Operation.equalsIgnoreCase("New") ) {
          Pane_New(str_Pane_ID);
     }
   if ( str_Pane_ID != null && str_Operation.equalsIgnoreCase("Open") ) {
          Pane_Open(str_Pane_ID);
     }

    if ( str_Pane_ID != null && str_Operation.equalsIgnoreCase("View") ) {
          Pane_View(str_Pane_ID,str_Node_ID );
     }

  }
  public void run() {


  }
//定义图片按钮的响应事件，以加入相应图片到画图面板中

class addJImageListener implements ActionListener {
    /**
     * Judge nodes use JudgeImageUnit, to which Pane_Open attaches outgoing connectors through
     * addJudgeLines; the other node buttons use plain ImageUnit.
     */
    public void actionPerformed(ActionEvent e) {

               // New nodes start with empty text; set_Properties and a save both name an unnamed
               // node type, underscore and index, such as J_4.
               ImageUnit newImageUnit= new JudgeImageUnit(j_img, aimg,"",STARTX,STARTY,WIDTH_LENGTH,HEIGHT_LENGTH);
               newImageUnit.setT_ID(str_Pane_ID);
               newImageUnit.setType("J");
               newImageUnit.setFont(new Font("Dialog", Font.PLAIN, fontsize));

               newImageUnit.setActivable(true);
               demoPane.addUnit(newImageUnit);

               try {
              // Blocks the event thread until image id 0 has finished loading or failed; every
              // node type waits on that same id.
              tracker.waitForID(0);
          }
          catch (InterruptedException ex) {
        System.out.println(ex);
           }
      }
  }

  class addAImageListener implements ActionListener {
      /**
       * Type A nodes show no extra property rows in fresh_table_display.
       */
      public void actionPerformed(ActionEvent e) {

                 ImageUnit newImageUnit= new ImageUnit(a_img, aimg,"",STARTX,STARTY,WIDTH_LENGTH,HEIGHT_LENGTH);
                 newImageUnit.setT_ID(str_Pane_ID);
                 newImageUnit.setType("A");
                 newImageUnit.setFont(new Font("Dialog", Font.PLAIN, fontsize));

                 newImageUnit.setActivable(true);
                 demoPane.addUnit(newImageUnit);

                 try {
                     tracker.waitForID(0);
             }
            catch (InterruptedException ex) {
             System.out.println(ex);
             }
  }
}

class addEImageListener implements ActionListener {
    /**
     * Type E; like S and O it shows only the name and sub-type rows.
     */
    public void actionPerformed(ActionEvent e) {

               ImageUnit newImageUnit= new ImageUnit(e_img, aimg,"",STARTX,STARTY,WIDTH_LENGTH,HEIGHT_LENGTH);
               newImageUnit.setT_ID(str_Pane_ID);
               newImageUnit.setType("E");
               newImageUnit.setFont(new Font("Dialog", Font.PLAIN, fontsize));

               newImageUnit.setActivable(true);
               demoPane.addUnit(newImageUnit);

               try {
              tracker.waitForID(0);
          }
          catch (InterruptedException ex) {
        System.out.println(ex);
        }
      }
  }

class addSImageListener implements ActionListener {
      /**
       * Type S; like E and O it shows only the name and sub-type rows.
       */
      public void actionPerformed(ActionEvent e) {
               ImageUnit newImageUnit= new ImageUnit(s_img,aimg,"",STARTX,STARTY,WIDTH_LENGTH,HEIGHT_LENGTH);
               newImageUnit.setT_ID(str_Pane_ID);
               newImageUnit.setType("S");
               newImageUnit.setFont(new Font("Dialog", Font.PLAIN, fontsize));

               newImageUnit.setActivable(true);
               demoPane.addUnit(newImageUnit);

               try {
              tracker.waitForID(0);
          }
          catch (InterruptedException ex) {
        System.out.println(ex);
           }
      }
  }

class addOImageListener implements ActionListener {
      /**
       * Type O; a save always writes G_EndMsg 1 for these regardless of the node's own value.
       */
      public void actionPerformed(ActionEvent e) {

                 ImageUnit newImageUnit= new ImageUnit(o_img, aimg,"",STARTX,STARTY,WIDTH_LENGTH,HEIGHT_LENGTH);
                 newImageUnit.setT_ID(str_Pane_ID);
                 newImageUnit.setType("O");
                 newImageUnit.setFont(new Font("Dialog", Font.PLAIN, fontsize));

                 newImageUnit.setActivable(true);
                 demoPane.addUnit(newImageUnit);

                 try {
                        tracker.waitForID(0);
           }
          catch (InterruptedException ex) {
          System.out.println(ex);
          }
   }
 }

class addPImageListener implements ActionListener {
      /**
       * Type P shows both the form and document-operation rows and is the only type whose document
       * operation get_Properties and set_Properties copy.
       */
      public void actionPerformed(ActionEvent e) {
                 ImageUnit newImageUnit= new ImageUnit(p_img,aimg,"",STARTX,STARTY,WIDTH_LENGTH,HEIGHT_LENGTH);
                 newImageUnit.setT_ID(str_Pane_ID);
                 newImageUnit.setType("P");
                 newImageUnit.setFont(new Font("Dialog", Font.PLAIN, fontsize));

                 newImageUnit.setActivable(true);
                 demoPane.addUnit(newImageUnit);

                 try {
                     tracker.waitForID(0);
            }
           catch (InterruptedException ex) {
                        System.out.println(ex);
            }
   }
 }

class deleteImageListener implements ActionListener {
    /**
     * Deletes only a node that is at the pane's active index and is activated; a negative index
     * means nothing is active, and the handler returns without a message.
     */
    public void actionPerformed(ActionEvent e) {
              int index=demoPane.getActiveImageIndex();
              if(index<0)
                return;
              if(demoPane.units[index].isActivated())
                demoPane.removeUnit(index);
              else
              {
			      message="请选择要删除的步骤";
	              JOptionPane.showMessageDialog(demoPane.getParent(),message );
              }
          }
      }

 /**
  * Static, so it holds the applet explicitly; every press delegates to fresh_Properties.
  */
 static class cPanelClickMouseListener extends MouseAdapter {
 		  private final DemoApplet outerApplet;
          cPanelClickMouseListener(DemoApplet applet) {
          this.outerApplet = applet;
      }
       public void mousePressed(MouseEvent e) {
            outerApplet.fresh_Properties();
   }
}

    /**
     * Chooses between loading the active node into the table and blanking the table, based on
     * demoPane.clickblank. Any value other than -1 enables editing and copies the node's fields;
     * -1 disables editing and clears every row. Either way the row heights are then reset for the
     * active node's type.
     */
    public void fresh_Properties() {
          try{
					if(demoPane.clickblank!=-1)
		 			{
						wfm.setbol_editall(true) ;
						// get_Properties writes only the array, which the model does not see; the
						// loop below pushes each row into the model through setPropValue.
						get_Properties();
            int col=getPropValue_Col();
            for(int i=0;i<NProp_ID.length;i++){
              setPropValue(NPropdataTable[i][col],NProp_ID[i]);
            }
					}
					else
          {
              wfm.setbol_editall(false) ;
              clear_Properties();
           }

           fresh_table_display();
        }
    catch (Exception e) {
          System.out.println(e);
        }
      }


 /**
  * Hides a row by giving it a height of 1 pixel and restores it to row 0's height. J reopens rows
  * 2 and 4 (form and condition) and P reopens rows 2 and 3 (form and document operation). Every
  * other type, or no active node, leaves only the name and sub-type rows.
  */
 public void fresh_table_display() {
        ImageUnit  rec= demoPane.getImageUnit(demoPane.activeImageIndex) ;
        //在jtable中隐藏一行就像这样干：
        int t=NPropTable.getRowHeight(0);
        // Rows 2 to 4 collapse first; row 0, which this method never resizes, supplies the restore
        // height t (20 from init).
        NPropTable.setRowHeight(2,1);
        NPropTable.setRowHeight(3,1);
        NPropTable.setRowHeight(4,1);
      if( rec!= null )
      {
         String temp_type= rec.getType() ;
         if( temp_type.equalsIgnoreCase("J") )
         {
             NPropTable.setRowHeight(2,t);
             NPropTable.setRowHeight(4,t);

          }
          else if( temp_type.equalsIgnoreCase("A") )
          {
           }
          else if( temp_type.equalsIgnoreCase("P") )
          {
             NPropTable.setRowHeight(2,t);
             NPropTable.setRowHeight(3,t);
            }
        }
    }

    /**
     * Blanks every property value; setPropValue finds the column itself.
     */
    public void clear_Properties()
    {
             // Blanks row 1 too, although the user cannot edit it.
             for(int i=0;i<NProp_ID.length;i++)
             {
               setPropValue("",NProp_ID[i]);
             }
     }

  /**
   * Copies the active node into the array only. Row 0 gets the text and row 1 a label chosen from
   * the type letter. For P and J, row 2 gets the form name looked up from the node's form id, row
   * 3 the operation label for P, and row 4 the condition for J. Rows not written keep their
   * previous values.
   */
  public void get_Properties(){
    ImageUnit rec=demoPane.getImageUnit(demoPane.activeImageIndex);
    if(rec!=null){
      int col=getPropValue_Col();
      NPropdataTable[0][col]=rec.getText();
      String temp_imagetype=rec.getType();
      if( temp_imagetype.equalsIgnoreCase("S") )
         NPropdataTable[1][col]="开始节点";
      if( temp_imagetype.equalsIgnoreCase("E") )
         NPropdataTable[1][col]="结束节点";
      if( temp_imagetype.equalsIgnoreCase("A") )
         NPropdataTable[1][col]="归档节点";
      if( temp_imagetype.equalsIgnoreCase("P") )
         NPropdataTable[1][col]="处理节点";
      if( temp_imagetype.equalsIgnoreCase("O") )
          NPropdataTable[1][col]="或节点";
      if( temp_imagetype.equalsIgnoreCase("J") )
         NPropdataTable[1][col]="判断节点";

      //如果是判断或处理节点,需要填写数据
      if( temp_imagetype.equalsIgnoreCase("P") ||temp_imagetype.equalsIgnoreCase("J") ){
        NPropdataTable[2][col]=combo_id_to_name(combo_bd_id,combo_bd,rec.getForm_ID());
        if( temp_imagetype.equalsIgnoreCase("P") ){
          // Example: a document-operation id of "2" matches position 2 in items_wdoper_id and
          // yields the label at index 2 of items_wdoper.
          NPropdataTable[3][col]=combo_id_to_name(combo_wdoper_id,combo_wdoper,rec.getDoc_Oper_ID());
        }
        if( temp_imagetype.equalsIgnoreCase("J") ){
          NPropdataTable[4][col]=rec.getCase();
        }
      }
    }
  }

  /**
   * Inverse of get_Properties: writes the table's values back to the active node, then calls
   * fresh_Properties so the table shows what was stored. Nothing happens when the pane returns no
   * active unit.
   */
  public void set_Properties(){
    ImageUnit rec=demoPane.getImageUnit(demoPane.activeImageIndex);
    if(rec!=null){
      //将属性表中的值读入节点中
      int col=getPropValue_Col();
      String temp_name=NPropdataTable[0][col].toString();  //节点名称
      String temp_imagetype=rec.getType(); //节点类型
      // An empty name becomes type, underscore and node index; for a P node with index 3 that is
      // "P_3".
      if( temp_name==null || temp_name.equalsIgnoreCase("") ){
        temp_name=temp_imagetype+"_"+String.valueOf(rec.getIndex());
      }
      rec.setText(temp_name);
      // The form row holds a display name, so it is mapped back to the id at the same combo
      // position; an unknown name stores "".
      if( temp_imagetype.equalsIgnoreCase("P") ||temp_imagetype.equalsIgnoreCase("J") ){
        //如果类型为P或者J,还需要判断子级属性
        rec.setForm_ID(combo_name_to_id(combo_bd_id,combo_bd,NPropdataTable[2][col].toString()));
        if( temp_imagetype.equalsIgnoreCase("P") ){
          rec.setDoc_Oper_ID(combo_name_to_id(combo_wdoper_id,combo_wdoper,NPropdataTable[3][col].toString()));
        }
        if( temp_imagetype.equalsIgnoreCase("J") ){
          rec.setCase(NPropdataTable[4][col].toString());
        }
      }
      fresh_Properties();
    }
  }



  private boolean Pane_Del(String pane_id ) {
  return false;
  }

  private void Pane_New(String pane_id ){
  }
  /**
   * Read-only display: loads the template, hides the button and property panel, and turns off
   * mouse actions on the canvas. It then marks as activated each node whose id appears in node_id.
   * Ids may be separated by spaces, commas or semicolons, so "a,b c" yields a, b and c; ids with
   * no matching node are skipped.
   */
  private void Pane_View(String pane_id ,String node_id ){
  	      Pane_Open(pane_id) ;
          westPanel.setVisible(false);
		  demoPane.enableMouseAction(false) ;
		  if ( node_id != null && !node_id.equalsIgnoreCase("") )
		  {
		   StringTokenizer stringtoken=new StringTokenizer (node_id,  " ,;");
           while (stringtoken.hasMoreTokens())
		   {
    		    String temp_s= stringtoken.nextToken();
    			if(temp_s!=null)
        		{
           			 ImageUnit rec= demoPane.getImageUnit(temp_s) ;
 					if( rec!= null )
					{
	 					rec.setActivated(true);
          			}
        		}
		   }
		  }

  }

  /**
   * Loads template pane_id from the template servlet and rebuilds the canvas. A first pass counts
   * Image and Line records to size the arrays, a second places each node at its G_Index, and a
   * third builds each connector, links it to the nodes at its L_Out and L_In, and stores it at
   * L_ID. The arrays are swapped into demoPane only after all passes, so an exception, which is
   * printed, leaves the pane's previous arrays in place.
   */
  private void Pane_Open ( String pane_id )
  {
    URL url=null;
    URLConnection conn=null;
    try {
      // The URL has the form <servlet>?ID=<id>, with the id URL-encoded.
      String ad=str_servlet+"?"+
          URLEncoder.encode("ID")+"="+URLEncoder.encode(pane_id);

      url = new URL(ad);
      conn = url.openConnection();
      try {
        //创建对象流
        ObjectInputStream indata = openObjectStream( conn.getInputStream() ) ;


        // 读到Vector里
        Vector inf=(Vector)indata.readObject();

        Enumeration records = inf.elements();
        int iu=0; //unit number
        int il=0; //line number

        while (records.hasMoreElements()) {
          DBINFO element = (DBINFO)records.nextElement();
          if (element.flag.equalsIgnoreCase("Line")) {
            il++;
          }
          if (element.flag.equalsIgnoreCase("Image")) {
            iu++;
          }
        }

        // An empty template still gets four null slots of each kind, and since nunits and nlines
        // are set from these counts, a later save writes four placeholder records of each kind.
        if(iu==0)
         iu=4;
        if(il==0)
         il=4;

        // G_Index and L_ID must be below these counts, since records are stored at those positions
        // rather than appended.
        ImageUnit[] piunits = new ImageUnit[iu]; //初始化结点对像数组;
        LineUnit[] plunits=new LineUnit[il] ;  //初始化连线对像数组;

        for(int pi=0; pi< inf.size();pi++)
        {
         DBINFO element=(DBINFO)inf.elementAt(pi);
         if (element.flag.equalsIgnoreCase("Image")) {
            if (element.imageUnit.G_Type.equalsIgnoreCase("J"))
            {
             JudgeImageUnit newImageUnit = new JudgeImageUnit(
                   j_img, aimg,
                   element.imageUnit.G_Text, element.imageUnit.G_Left,
                   element.imageUnit.G_Top, this.WIDTH_LENGTH,
                   this.HEIGHT_LENGTH);

             newImageUnit.setFont(f);
             newImageUnit.setActivable(true);

             newImageUnit.setID(element.imageUnit.G_ID);
             newImageUnit.setIndex(element.imageUnit.G_Index);
             newImageUnit.setT_ID(element.imageUnit.G_T_ID);
             newImageUnit.setType(element.imageUnit.G_Type);
             newImageUnit.setNext(element.imageUnit.G_Next);
             newImageUnit.setEndMsg(0);

             newImageUnit.setForm_ID(element.imageUnit.G_Form_ID);
             newImageUnit.setDoc_ID(element.imageUnit.G_Doc_ID);
             newImageUnit.setDoc_Oper_ID(element.imageUnit.G_Doc_Oper_ID);
             newImageUnit.setActors(element.imageUnit.G_Actors);
             newImageUnit.setField_R(element.imageUnit.G_Field_R);
             newImageUnit.setField_W(element.imageUnit.G_Field_W);
             newImageUnit.setCase(element.imageUnit.G_Case);
             newImageUnit.setTnext(element.imageUnit.G_Tnext);
             newImageUnit.setFnext(element.imageUnit.G_Fnext);
             newImageUnit.setDocname(element.imageUnit.G_Docname);

             newImageUnit.setN_Content(element.imageUnit.G_N_Content);
             newImageUnit.setN_Type(element.imageUnit.G_N_Type);
             newImageUnit.setN_Reciever(element.imageUnit.G_N_Reciever);
             newImageUnit.setN_Attachment(element.imageUnit.G_N_Attachment);

             // Stored by its saved index so that line records, which refer to nodes by index, find
             // it.
             piunits[element.imageUnit.G_Index] = newImageUnit;
             newImageUnit.setParent(demoPane);
             demoPane.add(newImageUnit);
             demoPane.repaint(true);
           } else if (element.imageUnit.G_Type.equalsIgnoreCase("NULL")) {
             piunits[element.imageUnit.G_Index]=null;
           } else {
            // Any type other than S, O, E, A or P leaves this null, and the call on it below
            // throws into the catch, which abandons the load.
            ImageUnit newImageUnit=null;

		   if (element.imageUnit.G_Type.equalsIgnoreCase("S"))
             newImageUnit= new ImageUnit(s_img,   aimg,element.imageUnit.G_Text,  element.imageUnit.G_Left,  element.imageUnit.G_Top,    this.WIDTH_LENGTH,this.HEIGHT_LENGTH);

           if (element.imageUnit.G_Type.equalsIgnoreCase("O"))
             newImageUnit= new ImageUnit(o_img,   aimg,element.imageUnit.G_Text,  element.imageUnit.G_Left,  element.imageUnit.G_Top,    this.WIDTH_LENGTH,this.HEIGHT_LENGTH);

           if (element.imageUnit.G_Type.equalsIgnoreCase("E"))
             newImageUnit= new ImageUnit(e_img,   aimg,element.imageUnit.G_Text,  element.imageUnit.G_Left,  element.imageUnit.G_Top,    this.WIDTH_LENGTH,this.HEIGHT_LENGTH);

           if (element.imageUnit.G_Type.equalsIgnoreCase("A"))
             newImageUnit= new ImageUnit(a_img,   aimg,element.imageUnit.G_Text,  element.imageUnit.G_Left,  element.imageUnit.G_Top,    this.WIDTH_LENGTH,this.HEIGHT_LENGTH);

           if (element.imageUnit.G_Type.equalsIgnoreCase("P"))
             newImageUnit= new ImageUnit(p_img,   aimg,element.imageUnit.G_Text,  element.imageUnit.G_Left,  element.imageUnit.G_Top,    this.WIDTH_LENGTH,this.HEIGHT_LENGTH);

             newImageUnit.setFont(f);
             newImageUnit.setActivable(true);

             newImageUnit.setID(element.imageUnit.G_ID);
             newImageUnit.setIndex(element.imageUnit.G_Index);
             newImageUnit.setT_ID(element.imageUnit.G_T_ID);
             newImageUnit.setType(element.imageUnit.G_Type);
             newImageUnit.setNext(element.imageUnit.G_Next);
             newImageUnit.setEndMsg(0);

             newImageUnit.setForm_ID(element.imageUnit.G_Form_ID);
             newImageUnit.setDoc_ID(element.imageUnit.G_Doc_ID);
             newImageUnit.setDoc_Oper_ID(element.imageUnit.G_Doc_Oper_ID);
             newImageUnit.setActors(element.imageUnit.G_Actors);
             newImageUnit.setField_R(element.imageUnit.G_Field_R);
             newImageUnit.setField_W(element.imageUnit.G_Field_W);
             newImageUnit.setCase(element.imageUnit.G_Case);
             newImageUnit.setTnext(element.imageUnit.G_Tnext);
             newImageUnit.setFnext(element.imageUnit.G_Fnext);
             newImageUnit.setDocname(element.imageUnit.G_Docname);

             newImageUnit.setN_Content(element.imageUnit.G_N_Content);
             newImageUnit.setN_Type(element.imageUnit.G_N_Type);
             newImageUnit.setN_Reciever(element.imageUnit.G_N_Reciever);
             newImageUnit.setN_Attachment(element.imageUnit.G_N_Attachment);

             piunits[element.imageUnit.G_Index] = newImageUnit;
             newImageUnit.setParent(demoPane);
             demoPane.add(newImageUnit);
             demoPane.repaint(true);
          }
        }

      }

      // Lines are built in a separate pass after every node, since a line's L_Out or L_In may
      // point at a node whose record comes later in the vector.
      for(int pi=0;pi<inf.size();pi++)
      {
        DBINFO element=(DBINFO)inf.elementAt(pi);
        if(element.flag.equals("Line"))
        {
          // Judge lines hang off a JudgeImageUnit through addJudgeLines, so the node at L_Out must
          // be a J node or the cast throws.
          if(element.lineUnit.type.equalsIgnoreCase("Judge")){
             JudgeLineUnit newLineUnit =
               new JudgeLineUnit(
                   Integer.parseInt(element.lineUnit.L_StartX),
                   Integer.parseInt(element.lineUnit.L_StartY));
                   // L_Color is the decimal getRGB value written on save; Color(int) rebuilds an
                   // opaque colour from its low 24 bits.
                   newLineUnit.setLineColor(new Color(Integer.parseInt(element.lineUnit.L_Color)));
                   newLineUnit.setStartObject(piunits[Integer.parseInt(element.lineUnit.L_Out)],Integer.parseInt(element.lineUnit.L_Out));
                   newLineUnit.setEndObject(piunits[Integer.parseInt(element.lineUnit.L_In)],Integer.parseInt(element.lineUnit.L_In));
                   newLineUnit.setEndPt(
                       Integer.parseInt(element.lineUnit.L_EndX),
                       Integer.parseInt(element.lineUnit.L_EndY));

                   newLineUnit.setPts();
                   plunits[Integer.parseInt(element.lineUnit.L_ID)]=newLineUnit;
                   ((JudgeImageUnit)piunits[Integer.parseInt(element.lineUnit.L_Out)]).addJudgeLines(Integer.parseInt(element.lineUnit.L_ID)) ;
                   piunits[Integer.parseInt(element.lineUnit.L_In)].addInLines(Integer.parseInt(element.lineUnit.L_ID));
          }else if (element.lineUnit.type.equalsIgnoreCase( "NULL"))
           {
             plunits[Integer.parseInt(element.lineUnit.L_ID)]=null;
           }
          else
          {
             LineUnit newLineUnit =
               new LineUnit(
                   Integer.parseInt(element.lineUnit.L_StartX),
                   Integer.parseInt(element.lineUnit.L_StartY));
                   newLineUnit.setLineColor(new Color(Integer.parseInt(element.lineUnit.L_Color)));
                   newLineUnit.setStartObject(piunits[Integer.parseInt(element.lineUnit.L_Out)],Integer.parseInt(element.lineUnit.L_Out));
                   newLineUnit.setEndObject(piunits[Integer.parseInt(element.lineUnit.L_In)],Integer.parseInt(element.lineUnit.L_In));
                   newLineUnit.setEndPt(
                       Integer.parseInt(element.lineUnit.L_EndX),
                       Integer.parseInt(element.lineUnit.L_EndY));

                   newLineUnit.setPts();
                   plunits[Integer.parseInt(element.lineUnit.L_ID)]=newLineUnit;
                   // Normal lines register, by line index, as outgoing on the start node and as
                   // incoming on the end node.
                   piunits[Integer.parseInt(element.lineUnit.L_Out)].addOutLines(Integer.parseInt(element.lineUnit.L_ID));
                   piunits[Integer.parseInt(element.lineUnit.L_In)].addInLines(Integer.parseInt(element.lineUnit.L_ID));
          }
        }
      }

      System.out.println("Finished reading data.");
      indata.close();


      // The arrays and their counts replace the pane's contents only after every record has been
      // processed.
      demoPane.units=piunits;  // Setup the point objects
      // Counts come from the record totals, not from the highest index, so they equal the array
      // lengths.
      demoPane.nunits=iu;
      demoPane.lines=plunits;
      demoPane.nlines=il;
      // The old selection went with the old nodes.
      demoPane.activeImageIndex=-1;
      demoPane.state=DemoPane.WAIT;
       demoPane.repaint(true);
    }
    catch (IOException e) {
      System.out.println(e);
    }
    catch (ClassNotFoundException e) {
      System.out.println(e);
    }
    catch (Exception e) {
      System.out.println(e);
    }
  }
  catch (Exception e) {
    System.out.println(e);
  }
}

   class OpenListener implements ActionListener {
      /**
       * Reloads the current template from the servlet, replacing the drawing; nothing happens
       * without an id.
       */
      public void actionPerformed(ActionEvent e) {
        if (str_Pane_ID != null)
       Pane_Open(str_Pane_ID) ;
      }
  }


class SaveAllListener implements ActionListener {
/**
 * Serializes every node slot and then every line slot into one Vector of DBINFO records and POSTs
 * it as an octet stream to the template servlet. Any first response line counts as success. Slots
 * are written by position, empty ones included, so Pane_Open can put each record back at the same
 * index.
 */
public void actionPerformed(ActionEvent e) {
     try{
         URL url = new URL(str_servlet);
          // Create a connection.
          URLConnection conn = url.openConnection();
          // Specify that we will send output and accept input.
          conn.setDoInput(true);
          // setDoOutput makes the connection send a request body.
          conn.setDoOutput(true);
          conn.setUseCaches(false);

          // Specify the content type.
          conn.setRequestProperty("Content-Type",
              "application/octet-stream");
        // 现在通过你与URL的连接创建对像流
        try
        {
            ObjectOutputStream out = new ObjectOutputStream(
                                           conn.getOutputStream());


            DBImage im= null;
            Vector inf=new Vector() ;

            // Walks 0 to nunits-1 rather than the array length, so slots at or beyond nunits are
            // not saved.
            for(int p=0;p<demoPane.nunits;p++)
            {
                im = new DBImage();

                if(demoPane.units[p]!=null)
                {
                try {

                  im.G_ID = demoPane.units[p].getID();
                  im.G_Index = demoPane.units[p].getIndex();
                  im.G_T_ID =demoPane.units[p].getT_ID();
                  // The node's x and y are saved as left and top, which Pane_Open passes back to
                  // the constructor.
                  im.G_Left = demoPane.units[p].x;
                  im.G_Top = demoPane.units[p].y;
                  im.G_Type = demoPane.units[p].getType();   //S,P,O,J,E,A
                  im.G_Text = demoPane.units[p].getText();
                  // Unnamed nodes are saved as type_index, such as S_0.
                  if(im.G_Text==null || im.G_Text.equalsIgnoreCase("")){
                    im.G_Text=im.G_Type+"_"+String.valueOf(im.G_Index);
                  }
                  im.G_Next = demoPane.get_next_list(demoPane.units[p]);
                  im.G_EndMsg = demoPane.units[p].getEndMsg();
                  // O nodes always save G_EndMsg 1; Pane_Open sets EndMsg to 0 on every loaded
                  // node.
                  if(im.G_Type.equalsIgnoreCase("O"))
                    im.G_EndMsg = 1 ;

                  im.G_Form_ID = demoPane.units[p].getForm_ID();
                  im.G_Doc_ID = demoPane.units[p].getDoc_ID();
                  im.G_Doc_Oper_ID = demoPane.units[p].getDoc_Oper_ID();
                  im.G_Actors = demoPane.units[p].getActors();
                  // Null actor and field strings are saved as "".
                  if(im.G_Actors==null)
                    im.G_Actors="";
                  im.G_Field_R = demoPane.units[p].getField_R();
                  if(im.G_Field_R==null)
                    im.G_Field_R="";
                  im.G_Field_W = demoPane.units[p].getField_W();
                  if(im.G_Field_W==null)
                    im.G_Field_W="";
                  im.G_Case = demoPane.units[p].getCase();
                  im.G_Tnext = demoPane.get_tnext_list(demoPane.units[p]);
                  im.G_Fnext = demoPane.get_fnext_list(demoPane.units[p]);
                  im.G_Docname = demoPane.units[p].getDocname();

                  im.G_N_Content =demoPane.units[p].getN_Content();
                  im.G_N_Type =demoPane.units[p].getN_Type();
                  im.G_N_Reciever =demoPane.units[p].getN_Reciever();
                  im.G_N_Attachment =demoPane.units[p].getN_Attachment();

                  inf.addElement(new DBINFO(im, null,"Image"));
                }catch(Exception e1) {
                  im.G_ID = demoPane.units[p].getID();
                  im.G_Index = demoPane.units[p].getIndex();
                  im.G_T_ID = demoPane.units[p].getT_ID();
                  inf.addElement(new DBINFO(im, null,"Image"));
                }
            }
                else
                {
                  // An empty slot gets a synthetic id of template id, underscore and position, for
                  // example "5_2" for pane 5, slot 2.
                  im.G_ID = str_Pane_ID+ "_"+String.valueOf(p);
                  im.G_Index = p;
                  im.G_T_ID = str_Pane_ID;
                  inf.addElement(new DBINFO(im, null,"Image"));
                }
            }//for

            DBLine tmpl=null ;
            // Lines are walked the same way, up to nlines, with the slot position as L_ID.
            for(int pp=0;pp<demoPane.nlines;pp++)
            {
              tmpl =  new DBLine();

                if(demoPane.lines[pp]!=null)
               {
                try {
                  tmpl.ID = str_Pane_ID;
                  tmpl.L_ID=String.valueOf(pp);
                  tmpl.L_Color=String.valueOf(demoPane.lines[pp].lineColor.getRGB());
                  tmpl.L_Out=String.valueOf(demoPane.lines[pp].image_StartIndex);
                  tmpl.L_In=String.valueOf(demoPane.lines[pp].image_EndIndex);
                  tmpl.L_Points="";
                  // L_Points is x;y pairs with a trailing separator: points (10,20) and (30,40)
                  // give "10;20;30;40;", and the first and last points become the start and end
                  // coordinates.
                  for(int ppp=0;ppp<demoPane.lines[pp].xPoints.length;ppp++)
                  {
                    tmpl.L_Points=tmpl.L_Points+ String.valueOf(demoPane.lines[pp].xPoints[ppp])
                    +";"+String.valueOf(demoPane.lines[pp].yPoints[ppp])+";";
                    if(ppp==0){
                      tmpl.L_StartX=String.valueOf(demoPane.lines[pp].xPoints[ppp]);
                      tmpl.L_StartY=String.valueOf(demoPane.lines[pp].yPoints[ppp]);
                    }
                    if(ppp==demoPane.lines[pp].xPoints.length-1){
                      tmpl.L_EndX=String.valueOf(demoPane.lines[pp].xPoints[ppp]);
                      tmpl.L_EndY=String.valueOf(demoPane.lines[pp].yPoints[ppp]);
                    }
                  }
                  // Judge lines replace those coordinates with their startPt and endPt, and
                  // Pane_Open recognises them by type "Judge".
                  if(demoPane.lines[pp] instanceof JudgeLineUnit ){
                    tmpl.type="Judge";
                    tmpl.L_StartX=String.valueOf(((JudgeLineUnit)demoPane.lines[pp]).startPt.x);
                    tmpl.L_StartY=String.valueOf(((JudgeLineUnit)demoPane.lines[pp]).startPt.y);
                    tmpl.L_EndX=String.valueOf(((JudgeLineUnit)demoPane.lines[pp]).endPt.x);
                    tmpl.L_EndY=String.valueOf(((JudgeLineUnit)demoPane.lines[pp]).endPt.y);
                  }else{
                    tmpl.type="Normal";
                  }
                  inf.addElement(new DBINFO(null, tmpl,"Line"));
                }catch(Exception e1) {
                  tmpl.ID = str_Pane_ID;
                  tmpl.L_ID=String.valueOf(pp);
                  inf.addElement(new DBINFO(null, tmpl,"Line"));
                }
              }
             else
             {
                  tmpl.ID = str_Pane_ID;
                  tmpl.L_ID=String.valueOf(pp);
                  inf.addElement(new DBINFO(null, tmpl,"Line"));
              }
           }
         // Empty only when nunits and nlines are both 0; nothing is written, success is reported,
         // and the server response is not read.
         if(inf.isEmpty())
         {
           //允许空的模板
         message="保存成功！";
         JOptionPane.showMessageDialog(demoPane.getParent(),message);
           out.flush();
           out.close();
          return;
         }
       // The whole template goes as a single serialized Vector.
       out.writeObject(inf);
       out.flush();
       out.close();
       }
       catch (IOException ex)
       {
           System.out.println(ex);
           // Nothing was sent, so whatever the server answers, the template is not saved.
           message="保存失败！";
           JOptionPane.showMessageDialog(demoPane.getParent(),message);
           return;
       }

        // 把从url获得的数据赋值，检查是否成功
        String result=null;
          try {
            // Reading the response completes the request; a null first line counts as failure.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
             if (null != (result = in.readLine())) {
               System.out.println("Complete.");
               message="保存成功！";
               JOptionPane.showMessageDialog(demoPane.getParent(),message);
            }else{
               message="保存失败！";
               JOptionPane.showMessageDialog(demoPane.getParent(),message);
            }
            in.close();
          }
          catch (IOException ex) {
               System.out.println(ex);
          }
        }
        catch (Exception ex)
       {
           System.out.println(ex);
       }
  }
}


  /**
   * Returns the row whose NProp_ID equals ID ignoring case, or -1; for "Form_id" that is 2. The
   * loop keeps scanning, so with duplicate ids the last row would win.
   */
  public int getFieldIndex(String ID)
   {
       //根据字段的名称得到它所在的行;
       int re=-1;
       for(int i=0;i<NProp_ID.length;i++)
       {
               if(NProp_ID[i].equalsIgnoreCase(ID) )
                 re=i;
       }
       return re;
    }


  /**
   * Column 1 is the value column; every read and write of property values goes through this
   * method.
   */
  public int getPropValue_Col() {
     return 1;
  }

   /**得到值
    */
   public Object getPropValue(String Field_ID) {
     // A Field_ID not in NProp_ID gives row -1, which the model rejects with an exception.
     int col = getPropValue_Col();
     //根据Field_ID返所在的行
     int row = getFieldIndex(Field_ID);
     return wfm.getValueAt(row, col);
   }


   /**
    * Writes the model, which fires a table update, and the backing array, so get_Properties and
    * set_Properties see the same value the table shows.
    */
   public void setPropValue(Object value, String Field_ID) {
     int col = getPropValue_Col();
     //根据Field_ID返所在的行
     int row = getFieldIndex(Field_ID);
     //修改数据;
     wfm.setValueAt(value, row, col);
     NPropdataTable[row][col]=value;
   }



   /**
    * Only logs; no network or UI resources are released here.
    */
   public void destroy() {
     System.out.println("destroy applet!");
   }

    /**
     * Only logs; the next start builds a new tracker.
     */
    public void stop() {

      System.out.println("stop applet!");
    }

}
