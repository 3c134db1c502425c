/*
 * Bundles one node, one connecting line and an operation flag into one serializable object.
 */
import java.io.Serializable;

// 模块封装类对象，用于传送到服务器
class DBINFO implements Serializable
{
	public DBImage imageUnit;
	public DBLine lineUnit;
	public String flag;	// 下达查询指示(下达的操作指示)

	public DBINFO(DBImage imageUnit, DBLine lineUnit, String flag)
	{
		this.imageUnit = imageUnit;
		this.lineUnit = lineUnit;
		this.flag = flag;
	}
}
