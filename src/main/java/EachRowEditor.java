import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * A column editor that keeps one editor per row and sends every call to the editor of the row
 * being edited; rows without an editor of their own use a text field editor.
 */
public class EachRowEditor implements TableCellEditor
{
    /**
     * Keys are Integer row indexes as given to setEditorAt; nothing here shifts them when rows are
     * added or removed.
     */
    protected Hashtable editors = new Hashtable();
    protected TableCellEditor editor;
    protected TableCellEditor defaultEditor;
    JTable table;

    public EachRowEditor(JTable table)
    {
        this.table = table;
        defaultEditor = new DefaultCellEditor(new JWFTextField());
        // Starts on the default editor, so a call before any row is selected still has an editor
        // to go to.
        editor = defaultEditor;
    }

    public void setEditorAt(int row, TableCellEditor editor)
    {
        editors.put(new Integer(row), editor);
    }

    /**
     * Makes the editor of the given row the one in use.
     */
    protected void selectEditor(int row)
    {
        // A row with no editor of its own, including the -1 that rowAtPoint gives outside every
        // row, falls back to the text field editor.
        editor = (TableCellEditor) editors.get(new Integer(row));
        if (editor == null)
            editor = defaultEditor;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
    {
        selectEditor(row);
        return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Object getCellEditorValue()
    {
        return editor.getCellEditorValue();
    }

    /**
     * A mouse event names its row by its point; the table asks this before it builds the editor.
     */
    public boolean isCellEditable(EventObject anEvent)
    {
        // Only a mouse event carries a row. For any other event the editor chosen last decides.
        if (anEvent instanceof MouseEvent)
            selectEditor(table.rowAtPoint(((MouseEvent) anEvent).getPoint()));
        return editor.isCellEditable(anEvent);
    }

    public boolean shouldSelectCell(EventObject anEvent)
    {
        return editor.shouldSelectCell(anEvent);
    }

    public boolean stopCellEditing()
    {
        return editor.stopCellEditing();
    }

    public void cancelCellEditing()
    {
        editor.cancelCellEditing();
    }

    public void addCellEditorListener(CellEditorListener l)
    {
        // JTable adds itself here after getTableCellEditorComponent has picked the row's editor,
        // so the listener reaches that editor.
        editor.addCellEditorListener(l);
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
        editor.removeCellEditorListener(l);
    }
}
