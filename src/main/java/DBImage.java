/*
 * Holds one flow node's fields as public serializable values. The no-argument constructor sets
 * every int to -1, G_Type to the text "NULL" and every other string to empty text, marking a node
 * not yet stored. The other constructor copies its twenty-three arguments straight into the fields
 * in order.
 */
import java.io.Serializable;

// 模块类对象，用于传送到服务器
class DBImage implements Serializable
{
	public String G_ID;
	public int G_Index;
	public String G_Text;
	public String G_T_ID;
	public int G_Left;
	public int G_Top;
	public String G_Type;
	public String G_Next;
	public int G_EndMsg;
	
	public String G_Form_ID;
	public String G_Doc_ID;
	public String G_Doc_Oper_ID;
	
	public String G_Actors;			
	public String G_Field_R;		//读取表单字段
	public String G_Field_W;		//写入表单字段
	
	public String G_Case;			//测试条件
	/**
	 * G_Tnext and G_Fnext receive the tnext and fnext arguments and sit next to the test condition
	 * in G_Case.
	 */
	public String G_Tnext;
	public String G_Fnext;

	public String G_Docname;
	
	public String G_N_Content;
	public String G_N_Type;
	public String G_N_Reciever;
	public String G_N_Attachment;
	
	//用于新添模块
	public DBImage()
	{
		G_ID = "";
		G_Index = -1;		//新添模块G_Index=-1
		G_Text = "";
		G_T_ID = "";
		G_Left = -1;
		G_Top = -1;
		G_Type = "NULL";	//新添模块G_Type="NULL"
		G_Next = "";
		G_EndMsg = -1;
		
		G_Form_ID = "";			
		G_Doc_ID = "";
		G_Doc_Oper_ID = "";
		
		G_Actors = "";		
		G_Field_R = "";
		G_Field_W = "";
		
		G_Case = "";
		G_Tnext = "";
		G_Fnext = "";
		
		G_Docname = "";
		
		G_N_Content = "";
		G_N_Type = "";
		G_N_Reciever = "";
		G_N_Attachment = "";
	}
	
	//更新模块
	public DBImage(String id, int index, String txt, String tid, int mx,
			int my, String type, String next, int endMsg,
			String actiForm, String actiDoc, String actiDotask,
			String actors, String fieldR, String fieldW,
			String condition, String tnext, String fnext, String docname,
			String notezhuti, String notetype, String notetouser,
			String notefj)
	{
		// Assignment is by reference with no checks, so a null argument leaves its field null.
		G_ID = id;
		G_Index = index;
		G_Text = txt;
		G_T_ID = tid;
		// The mx and my arguments become the left and top position.
		G_Left = mx;
		G_Top = my;
		G_Type = type;
		G_Next = next;
		G_EndMsg = endMsg;
		
		G_Form_ID = actiForm;		
		G_Doc_ID = actiDoc;
		G_Doc_Oper_ID = actiDotask;
		
		G_Actors = actors;		
		G_Field_R = fieldR;
		G_Field_W = fieldW;
		
		G_Case = condition;
		G_Tnext = tnext;
		G_Fnext = fnext;
		
		G_Docname = docname;
		
		G_N_Content = notezhuti;
		G_N_Type = notetype;
		G_N_Reciever = notetouser;
		G_N_Attachment = notefj;
	}
}
