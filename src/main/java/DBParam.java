/*
 * Carries an array of query values and a flag naming the query kind.
 */
import java.io.Serializable;

// 客户端给服务发送请求的查询参数对象
class DBParam implements Serializable
{
	public Object[] items_combo;
	public String flag;	// 关键字(按类型查找)
	
	public DBParam(Object[] items_combo, String flag)
	{
		this.items_combo = items_combo;
		this.flag = flag;
	}
}
