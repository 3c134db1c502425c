/*
 * Holds one connecting line as serializable public strings, coordinates included. The empty
 * constructor marks a new line by setting type to the text "NULL" and every other field to empty
 * text. The other constructor copies its arguments unchanged.
 */
import java.io.Serializable;

// 模块连接线类对象，用于传送到服务器
class DBLine implements Serializable
{
	public String ID;
	public String L_ID;
	public String L_Color;
	public String L_Out;
	public String L_In;
	public String L_Points;		
	public String L_StartX;
	public String L_StartY;
	public String L_EndX;
	public String L_EndY;
	
	public String type;	// 新添连接线类型为NULL
	
	// 用于新添连接线
	public DBLine()
	{
		ID = "";
		L_ID = "";
		L_Color = "";
		L_Out = "";
		L_In = "";
		L_Points = "";
		
		L_StartX = "";
		L_StartY = "";
		L_EndX = "";
		L_EndY = "";
		type = "NULL";
	}
	
	// 用于更新连接线
	public DBLine(String id, String lineId, String color, String fromT,
			String toT, String lpoints, String startX, String startY,
			String endX, String endY, String mType)
	{
		ID = id;
		L_ID = lineId;
		L_Color = color;
		// The fromT argument lands in L_Out and toT in L_In.
		L_Out = fromT;
		L_In = toT;
		L_Points = lpoints;
		
		L_StartX = startX;
		L_StartY = startY;
		L_EndX = endX;
		L_EndY = endY;
		type = mType;
	}
}
