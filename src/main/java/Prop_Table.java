/*
 * A JTable that, when built with a DemoApplet, reports every committed cell edit to that applet by
 * calling set_Properties after the normal stop-editing handling. editingStoppedBase gives the same
 * stop without that call. The other constructors only pass their arguments to the matching JTable
 * constructors.
 */
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class Prop_Table extends JTable 
{
    DemoApplet dApplet;
    
    Prop_Table(){}
    
 
    Prop_Table(int numRows, int numColumns)
    {
        super(numRows, numColumns);
    }
 
    Prop_Table(Object[][] rowData, Object[] colNames)
    {
        super(rowData, colNames);
    }
 
    Prop_Table(DemoApplet dApplet, TableModel model)
    {
        super(model);
        this.dApplet = dApplet;
    }
 
    Prop_Table(TableModel model, TableColumnModel colModel)
    {
        super(model, colModel);
    }
 
    Prop_Table(TableModel model, TableColumnModel colModel, ListSelectionModel lsm)
    {
        super(model, colModel, lsm);
    }
 
    Prop_Table(Vector rowData, Vector colNames)
    {
        super(rowData, colNames);
    }
 

    /**
     * Requires dApplet, which only the (DemoApplet, TableModel) constructor sets; other
     * constructors leave it null and this throws.
     */
    public void editingStopped(ChangeEvent e)
    {
        super.editingStopped(e);  
        // Runs after super so the model already holds the edited value when the applet reads the
        // properties.
        dApplet.set_Properties();
    }
    
    /**
    * Stops editing without updating the applet's properties.
    */
    public void editingStoppedBase(ChangeEvent e)
    {
         super.editingStopped(e);  
    }
    
}
