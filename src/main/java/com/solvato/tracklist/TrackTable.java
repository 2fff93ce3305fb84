package com.solvato.tracklist;

import com.solvato.itunes2.Library;
import com.solvato.main.view.swingcomponents.UMJTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Custom Track table. Adds custom cell rendering like
 * text alignment, font styling and selection color to the JTable.
 * 
 */
@SuppressWarnings("serial")
public class TrackTable extends UMJTable 
{
	
	private Library data;	
	private TrackTableModel model;
  	
	/**
	 * Constructor.
	 */
	public TrackTable(Library data){
		// invoke super
		super();
		
		// take reference to the track data provider
		this.data = data;
		
		// init model
		model = new TrackTableModel(data);
		
		// apply model to the table
		setModel(model);
		
		// selection mode (multiple intervals)
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// table appearance
		setColumnControlVisible(true);
    
		// table data ordering (initially unordered)
    setSortable(true);
    
    // column widths
    TableColumnModel tcm = getColumnModel();
    // At construction the view column order still equals the model order, so TrackColumn indexes
    // address the intended columns here.
    tcm.getColumn(TrackColumn.TITLE.columnIndex).setPreferredWidth(140);
    tcm.getColumn(TrackColumn.LENGTH.columnIndex).setMinWidth(50);
    // Equal min and max widths pin the Length column at 50 pixels.
    tcm.getColumn(TrackColumn.LENGTH.columnIndex).setMaxWidth(50);
    
    // Columns are looked up by header name, so titles must be distinct; each renderer gets index
    // i, which at construction is also the model index.
    for(int i=0; i<getColumnCount(); i++){
    	TableColumn column = getColumn(getColumnName(i));
    	column.setCellRenderer(new TrackCellRenderer(i));
    }
	}
	
    /**
     * Gets the track model associated with this table.
     */
    public TrackTableModel getTrackModel() {
      return model;
    }
  	
  	/**
     * Gets the model associated with this table (overridden method).
     */
    @Override
    public AbstractTableModel getTableModel() {
      return getTrackModel();
    }

		
    /**
     * _CUSTOM TABLE CELL RENDERER CLASS.
     * Provides font styling, text alignment and zebra styling.
     */
    private class TrackCellRenderer extends DefaultTableCellRenderer {
    	private int column;
    	private float fontSize = 10f;
    	private Color stripeColor = new Color(237,243,254);
    	private Color selectionColor = new Color(61,128,223);
      /**
       * Constructs this renderer for the given column index.
       */
    	public TrackCellRenderer(int column){
    		this.column = column;
    		// Alignment is fixed once from the constructor index, while the time formatting below
    		// recomputes the model column on every call.
    		if(column==TrackColumn.LENGTH.columnIndex)
        setHorizontalAlignment(SwingConstants.RIGHT);
    		else
    		setHorizontalAlignment(SwingConstants.LEFT);
    		// deriveFont with a float changes only the size and keeps the face and style.
    		setFont(this.getFont().deriveFont(fontSize));
    	}
  
  		/**
       * Overrides the standard method to stylize cell appearance.
       */
  		@Override
  		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
  				// original column index
  			int modelColumn = table.convertColumnIndexToModel(col);
  				// styling
  			if(isSelected){
    			setForeground(Color.white);
    			setBackground(selectionColor);
    		}
    		else{
  				setForeground(Color.black);
    			// Striping uses the view row, so after sorting the stripes stay regular: rows 1,
    			// 3, 5 get stripeColor.
    			if (row % 2 == 1) 
      				setBackground(stripeColor);
    			else 
    					setBackground(Color.WHITE);
    		}
    	
    		// if the Length column, then convert the milliseconds into min:sec format
    		if(modelColumn==TrackColumn.LENGTH.columnIndex){
    			// For this column value must be a non-null Integer of milliseconds.
    			int milli = (Integer)value;
    			int min = milli / 60000;
    			// Example: 185000 ms gives min 3 and sec 5, and the branch below pads this to
    			// "3:05".
    			int sec = (milli % 60000) / 1000;
    			if(sec<10)
    				super.setText(min+":0"+sec);
    			else
      				super.setText(min+":"+sec);
    		}
    	
    		// render the value
    		else
    			super.setText((String)value);

    		// The same component paints every cell, which is why both colors and the text are set
    		// on every call; otherwise one cell's state would carry into the next.
    		return this;
  		} 
  	}
}
