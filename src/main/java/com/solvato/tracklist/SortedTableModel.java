/*
 * Presents the rows of a wrapped TableModel in an order set by sort directives, each of which
 * pairs a model column with a direction, without copying any cell values. A lazily built, cached
 * array of RowOrderKey objects maps view rows to model rows. Every cell accessor reads through
 * that array, and every comparison re-reads values from the model. Clicks on the header change the
 * directives, ModelChangeHandler turns events from the wrapped model into events for the view, and
 * HeaderRenderer draws a triangle for each sorted column, smaller for each lower priority.
 */
package com.solvato.tracklist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SortedTableModel extends AbstractTableModel {

	protected TableModel model;
	
  /**
   * These are the values of SortDirective.direction; passing UNSORTED to setSortStatus removes the
   * column's directive instead of storing one.
   */
  public static final int DESCENDING = -1;
  public static final int UNSORTED = 0;
  public static final int ASCENDING = 1;

  /**
   * Sentinel returned by getDirective when a column has no directive; callers test it by identity,
   * and its column of -1 never matches a real column.
   */
  private static SortDirective NO_DIRECTIVE = new SortDirective(-1, UNSORTED);

  /**
   * Used only when the column class implements Comparable, as chosen by getColumnComparator.
   */
  public static final Comparator NATURAL_ORDER = new Comparator() {
      @Override
      public int compare(Object o1, Object o2)	{
          return( ( Comparable)o1).compareTo( o2);
      }
	};

  /**
   * Fallback that compares text, so for values 10 and 9 it puts "10" before "9".
   */
  public static final Comparator STRING_ORDER = new Comparator()	{
      @Override
      public int compare(Object o1, Object o2){
          return( o1.toString().compareTo( o2.toString()));
      }
	};

  /**
   * View-ordered keys, each holding a model row; null means the order is stale and getSortedRows
   * rebuilds it on next use.
   */
  private RowOrderKey[] sortedRows;
  
  // model row -> view row mapping, built lazily
  private int [] modelToView;

  private JTableHeader header;
  private MouseListener headerListener;
  private TableModelListener modelListener;

  /**
   * Keyed by the exact column Class; lookup does not search superclasses.
   */
  private Map comparators = new HashMap();
  /**
   * List position is priority: index 0 is the primary key, and setSortStatus appends new
   * directives at the end.
   */
  private List directives = new ArrayList();

  public SortedTableModel(){
      headerListener = new HeaderClickHandler();
      modelListener = new ModelChangeHandler();
  }

  public SortedTableModel( 	TableModel tableModel){
      this();
      setModel( tableModel);
  }

  public SortedTableModel( 	TableModel tableModel, JTableHeader tableHeader){
      this();
      setHeader( tableHeader);
      setModel( tableModel);
  }

  /**
   * Must run whenever the directives or the model's rows change, since every row lookup reads the
   * cached order.
   */
  private void clearCache(){
  	sortedRows = null;
  	modelToView = null;
  }

  public TableModel getModel(){
      return( model);
  }

  /**
   * The listener moves from the old model to the new one so that events from the old model stop
   * reaching this model; the structure event makes JTable rebuild its columns.
   */
  public void setModel( TableModel tableModel ){
      if ( model != null ){
          model.removeTableModelListener( modelListener);
      }
      model = tableModel;
      if ( model != null ){
          model.addTableModelListener( modelListener);
      }
      clearCache();
      fireTableStructureChanged();
  }

  public JTableHeader getHeader(){
      return( header);
  }

  /**
   * When a header is replaced, the old header gets back its unwrapped renderer and loses the click
   * listener; the new header's default renderer is wrapped in a HeaderRenderer.
   */
  public void setHeader( JTableHeader tableHeader ){
      if ( header != null ){
          header.removeMouseListener( headerListener );
          TableCellRenderer defaultRenderer = header.getDefaultRenderer();
          if ( defaultRenderer instanceof HeaderRenderer ){
              header.setDefaultRenderer( ( ( HeaderRenderer)defaultRenderer).delegate);
          }
      }
      header = tableHeader;
      if ( header != null ){
	      header.addMouseListener( headerListener);
      	  header.setDefaultRenderer( new HeaderRenderer( header.getDefaultRenderer()));

      }
  }

  public boolean isSorting(){
      return( directives.size() != 0);
  }

  /**
   * A linear search; each column has at most one directive, because setSortStatus removes the old
   * directive before adding a new one.
   */
  private SortDirective getDirective( int column ){
      for ( int i=0; i<directives.size(); i ++){
          SortDirective directive = ( SortDirective)directives.get( i);
          if ( directive.column == column){
          	  return( directive);
          }
      }
      return( NO_DIRECTIVE);
  }

  public int getSortStatus( int column ){
      return getDirective( column).direction;
  }

  /**
   * The cache is cleared before the event is fired, so when JTable re-reads rows it gets the new
   * order; the repaint updates the header icons.
   */
  private void refreshSorting(){
      clearCache();
      fireTableDataChanged();
      if ( header != null ){
          header.repaint();
      }
  }

	/*
   * Direction:
   * -1 = Descending.
   *  0 = Remove/don't sort.
   *  1 = Ascending.
   *
   * Priority:
   *  0 = Primary.
   *  1 = Secondary.
   *  ...
   *  n-1 = nth level.
   */

  public void setSortStatus( int column, int status ){
      // Removing and re-adding moves the column to the lowest priority, e.g. [col 2 asc, col 0
      // asc] becomes [col 0 asc, col 2 desc] after setSortStatus(2, DESCENDING).
      SortDirective directive = getDirective( column);
      
      if ( directive != NO_DIRECTIVE ){
      	  directives.remove( directive);
      }
      
      if ( status != UNSORTED ){
         directives.add( new SortDirective( column, status));
      }
      
      refreshSorting();
  }

  protected Icon createSortIcon( int column, int size ){
      SortDirective directive = getDirective( column);
      if ( directive == NO_DIRECTIVE ){
          return( null);
      }
      
      // The icon shrinks with the directive's position in the list.
      return( new SortIcon(( directive.direction == DESCENDING), size, directives.indexOf( directive)));
  }

  private void clearSortDirectives(){
      directives.clear();
      refreshSorting();
  }

  public void setColumnComparator( Class type, Comparator comparator ){
      if ( comparator == null ){
          comparators.remove( type);
      }
      else{
          comparators.put( type, comparator);
      }
  }

  /**
   * The lookup order is a comparator registered for the exact class, then NATURAL_ORDER for
   * Comparable classes, then STRING_ORDER.
   */
  protected Comparator getColumnComparator( int column ){
      Class columnType = model.getColumnClass( column );
      
      Comparator comparator = ( Comparator)comparators.get( columnType);
      
      if ( comparator != null ){
          return( comparator);
      }
      if ( Comparable.class.isAssignableFrom( columnType ))	{
          return( NATURAL_ORDER);
      }
      return( STRING_ORDER );
  }

  /**
   * Starts in model order 0..n-1; Arrays.sort on objects is stable, so rows that are equal on
   * every key keep their model order.
   */
  private RowOrderKey[] getSortedRows(){
      if ( sortedRows == null ){
          int tableModelRowCount = model.getRowCount();
          sortedRows = new RowOrderKey[ tableModelRowCount];
          
          for ( int i=0; i<tableModelRowCount; i++ ){
              sortedRows[ i] = new RowOrderKey( i);
          }
          if ( isSorting() ){
          	  Arrays.sort( sortedRows);
          }
      }
      return( sortedRows);
  }

  /**
   * Every row accessor in this class goes through this view-to-model mapping.
   */
  public int getModelRow( int viewIndex ){
  	  return getSortedRows()[ viewIndex].modelRow;
  }
  
  /**
   * Builds the inverse mapping: if the view order of model rows is [2,0,1], then modelToView is
   * [1,2,0].
   */
  private int [] getViewIndexes(){
  	  if(modelToView==null){
  		  int rowCount = getSortedRows().length;
  		  modelToView = new int[rowCount];
  		  for(int i=0; i<rowCount; i++)
  	          modelToView[getModelRow(i)] = i;
  	  }
  	  return modelToView;
  }

  // TableModel interface methods
  @Override
  public int getRowCount(){
      return (model == null) ? 0 : model.getRowCount();
  }

  @Override
  public int getColumnCount(){
      return (model == null) ? 0 : model.getColumnCount();
  }

  @Override
  public String getColumnName( int column ){
      return model.getColumnName( column );
  }

  @Override
  public Class getColumnClass( int column ){
      return model.getColumnClass( column );
  }

  /**
   * Row indexes passed in are view rows and are converted to model rows; column indexes pass
   * through unchanged.
   */
  @Override
  public boolean isCellEditable( int row, int column){
      return model.isCellEditable( getModelRow( row), column);
  }

  @Override
  public Object getValueAt( int row, int column){
      return model.getValueAt( getModelRow( row), column);
  }

  @Override
  public void setValueAt( Object aValue, int row, int column){
      model.setValueAt( aValue, getModelRow( row), column);
  }

  private class RowOrderKey implements Comparable{
      private int modelRow;
      public RowOrderKey( int index ){
          modelRow = index;
      }
      
      @Override
      public int compareTo( Object o ){
          // Directives are tried in priority order, and the first non-zero comparison decides; a
          // null sorts before any value in ascending order.
          int row1 = modelRow;
          int row2 = (( RowOrderKey)o).modelRow;
          
          Iterator it=directives.iterator();
          
          while ( it.hasNext() ){
              SortDirective directive= ( SortDirective)it.next();
              int column = directive.column;
              Object o1 = model.getValueAt( row1, column);
              Object o2 = model.getValueAt( row2, column);
              
              int comparison = 0;
              
              if ( o1 == null && o2 == null ){
                  comparison = 0;
              }
              else if ( o1 == null)	{
                  comparison = -1;
              }
              else if ( o2 == null ){
                  comparison = 1;
              }
              else	{
                  comparison = getColumnComparator(column).compare( o1, o2);
              }
              if ( comparison != 0 ){
                  // A descending directive negates the result, so 1 becomes -1.
                  return(directive.direction == DESCENDING ? -comparison : comparison);
              }
          }
          return( 0);
      }
  }

  private class ModelChangeHandler implements TableModelListener{
      @Override
      public void tableChanged(TableModelEvent event){
          // Without sorting the view order equals the model order, so events pass through
          // unchanged; the cached order is dropped, since the row count may have changed.
          if ( !isSorting()){
              clearCache();
              fireTableChanged( event);
              return;
          }
          // A header-row event means the columns may have changed, so the directives are dropped,
          // which also fires a full data change, before the event is forwarded.
          if ( event.getFirstRow() == TableModelEvent.HEADER_ROW){
              clearSortDirectives();
              fireTableChanged( event);
              return;
          }
          int column = event.getColumn();
          // A single-row change in a column that is not a sort key cannot move the row, so only
          // that row is reported, at its view index.
          if ( event.getFirstRow() == event.getLastRow() && column != TableModelEvent.ALL_COLUMNS && getSortStatus( column) == UNSORTED){
              // get view row index
              int viewIndex = getViewIndexes()[ event.getFirstRow() ];
              // The cached order is still valid here because the changed row cannot move.
              fireTableChanged( new TableModelEvent( SortedTableModel.this,
                  viewIndex, viewIndex, column, event.getType()));
              return;
          }
          
          // Any other change may reorder rows, so the whole order is rebuilt.
          clearCache();
          fireTableDataChanged();
      }
  }

  private class HeaderClickHandler extends MouseAdapter {
      @Override
      public void mouseClicked(MouseEvent e)	{
          // The header's view column is converted to a model index, so moving columns does not
          // change which column gets sorted.
          JTableHeader h = ( JTableHeader)e.getSource();
          TableColumnModel columnModel = h.getColumnModel();
          int viewColumn = columnModel.getColumnIndexAtX( e.getX() );
          int column = ( viewColumn == -1 ) ? -1 : columnModel.getColumn( viewColumn ).getModelIndex();
          
          if ( column != -1 ){
              // The status is read before the directives are cleared, so a plain click still
              // continues the column's own cycle; a Ctrl-click keeps the other directives for
              // sorting on several columns.
              int status = getSortStatus( column);
              if ( !e.isControlDown() )	{
                  clearSortDirectives();
              }
              // Cycle the sort status through [-1,0,1]:
              status = status + ( e.isShiftDown() ? -1 : 1 );
              // A plain click cycles the status from 0 to 1, from 1 to -1, and from -1 to 0; a
              // shift-click the other way. Adding 4 keeps the operand of % positive.
              status = (status + 4)%3 - 1;
              setSortStatus( column, status );
          }
      }
  }

  // triangular icon
  private static class SortIcon implements Icon {
      private boolean descending;
      private int size;
      private int sortPriority;

      public SortIcon( boolean wantDescending, int wantSize, int wantPriority )	{
          descending = wantDescending;
          size = wantSize;
          sortPriority = wantPriority;
      }

      @Override
      public void paintIcon( Component component, Graphics g, int x, int y )	{
          Color bg = (component == null ? Color.black : component.getBackground());

          // The width shrinks by 0.8 per priority level: with size 12, priority 0 gives (int)7.05
          // = 7 and priority 1 gives 5.
          int dx = (int)(size/1.7*Math.pow(0.8, sortPriority));

          // A negative dy points the tip upward for ascending order.
          int dy = descending ? dx : -dx;

          // Keeps both triangles in the same band: with size 12 and dx 7, the base line is y+10,
          // and a descending triangle runs from y+3 down to y+10.
          y = y + 5*size/6 + (descending ? -dy : 0);

          g.translate(x,y);	          

          int [] xpts = new int [3];
          int [] ypts = new int [3];
          
          xpts[0] = 0; ypts[0] = 0;
          xpts[1] = dx; ypts[1] = 0;
          xpts[2] = dx/2; ypts[2] = dy;
          
          g.fillPolygon(xpts,ypts,3);
          
          g.setColor(bg);
          // Undoes the translation so later painting on the same Graphics uses the original
          // origin.
          g.translate( -x, -y );
      }

      @Override
      public int getIconWidth(){
          return( size );
      }

      @Override
      public int getIconHeight(){
          return( size );
      }

  }

  private class HeaderRenderer implements TableCellRenderer {

      private TableCellRenderer delegate;
      private final int GAP = 4;

      public HeaderRenderer( TableCellRenderer tableCellRenderer )	{
          delegate = tableCellRenderer;
      }

      @Override
      public Component getTableCellRendererComponent( 
              JTable table, Object value, boolean isSelected, boolean hasFocus,
              	int row, int column)	{
          
	      // Directives are stored by model column, so the view column is converted before lookup.
	      int modelColumn = table.convertColumnIndexToModel( column);
          Component component = delegate.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, modelColumn);
          // The delegate's component is cast to JLabel so that its text, icon and alignment can be
          // set.
          JLabel l = ( JLabel)component;
          SortDirective directive = getDirective( modelColumn );
          
          if( directive != NO_DIRECTIVE ){
              // modify labels for string columns with icon attached
          	  if(modelColumn<2){
	              l.setText(" "+l.getText());
    
    				  // calculate component width and text string lengths
    				  int cmpWidth = table.getColumnModel().getColumn(column).getWidth();
    				  int strWidth = l.getFontMetrics(l.getFont()).stringWidth(l.getText());
    				  int icnWidth = 0;
    				  
    				  Icon icn = createSortIcon( modelColumn, l.getFont().getSize());
    				  icnWidth = icn.getIconWidth();
    				  
    				  l.setIcon( icn );
    				  // The gap fills the rest of the cell: with a width of 100, text of 40 and an
    				  // icon of 12, the gap is 44, leaving GAP pixels at the right.
    				  l.setIconTextGap( (cmpWidth - (strWidth + icnWidth + GAP)) );
    	            
    				  l.setHorizontalAlignment( JLabel.LEFT );
    				  l.setHorizontalTextPosition( JLabel.LEFT );
    			  
          	  }
          	  else{
    	              l.setIcon( createSortIcon( modelColumn, l.getFont().getSize()) );
    				  l.setIconTextGap( GAP );
    				  
    				  l.setHorizontalAlignment( JLabel.RIGHT );
    				  l.setHorizontalTextPosition( JLabel.LEFT );
          	  }
          }
          else{
        	  if( modelColumn<2 ){
        		  l.setHorizontalAlignment( JLabel.LEFT );
        		  l.setHorizontalTextPosition( JLabel.LEFT );
        		  // The padding space keeps the header text off the cell border, matching the
        		  // sorted case.
        		  l.setText(" "+l.getText());
        	  }
        	  else{
        		  l.setHorizontalAlignment( JLabel.RIGHT );
        		  l.setHorizontalTextPosition( JLabel.LEFT );
        		  l.setText(l.getText()+" ");	
        	  }
        	  // no icon
        	  l.setIcon( null );
          }
          return( component);
      }
  }

  /**
   * The column is a model index, and the direction is DESCENDING or ASCENDING.
   */
  private static class SortDirective {
  	  private int column;
  	  private int direction;
      public SortDirective( int column, int direction )	{
          this.column = column;
          this.direction = direction;
      }
  }
}
