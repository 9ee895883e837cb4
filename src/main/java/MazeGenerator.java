/*
 * Builds a random maze in grid using randomized Prim-style growth. Cells sit at odd row and column
 * indices, and the cells between them are walls that can be carved open. The constructor lays out
 * the grid, opens an entrance at [0][1] and calls generateMaze. generateMaze keeps a frontier list
 * and passes each cell it takes to addNeighbours, which queues unvisited cells and opens one wall
 * to a cell already in the maze. Cell values are 0 closed, 1 open, 2 queued and 3 unvisited.
 */
import java.util.Random;
import java.util.Vector;

/**
 * A maze generation algorithm
 */
public final class MazeGenerator
{
  private Random random;
  public int[][] grid;
  public MazeGenerator( int width, int height )
  {
    random = new Random();
    grid = new int[width][height];
    int[][] current  = grid;
    for( int i = 1; i < current.length-1; i++ ) {
      for( int j = 1; j < current[i].length-1; j++ )
      {
        // generateMaze rewrites every interior cell set here, so what lasts from this fill is the
        // zero border plus the entrance below.
        if( (( i % 2 == 1  )  || ( j % 2 == 1 ) ) )
          current[i][j] = 1; 
      }
    }
    current[0][1] = 1;
    generateMaze();
  }
  private void generateMaze()
  {
     int[][] current  = grid;
    int i, j;
    for( i = 1; i < current.length-1; i++ )
    for( j = 1; j < current[i].length-1; j++ )
        if( ( i + j ) % 2 == 1 )
           current[i][j] = 0;
      
     for( i = 1; i < current.length-1; i+=2 )
       for( j = 1; j < current[i].length-1; j+=2 )
     	  current[i][j] = 3;
    
    Vector vector = new Vector( current.length * current[0].length );
    // Start cell at odd indices: for a dimension of 9, length/2 is 4, which gives 1, 3, 5 or 7.
    int[] pos = { randomIndex(current.length/2)*2+1,  randomIndex(current[0].length/2)*2+1 };
    current[pos[0]][pos[1]] = 2;
    vector.addElement( pos );
    // A random queued cell is taken each pass, so growth spreads from random points of the
    // frontier; the loop ends when nothing is queued.
    while( vector.size() > 0 ) {
       i = randomIndex( vector.size() );
      pos = (int[])vector.elementAt( i );
   
      current[pos[0]][pos[1]] = 1;
      vector.removeElementAt( i );
       	addNeighbours( pos, vector);
    }
     System.gc();
  }
  private void addNeighbours( int[] pos, Vector vector )
  {
     int[][] current  = grid;
    int options = 0;
    int row = pos[0];
    int col = pos[1];
    int[] newPos = null;
   // Up to four candidate walls, stored as row,col pairs; options counts them.
   int[] neighbours = new int[8];
    if( row >= 3 ) 
   if( current[row-2][col] == 1 )
   { 
      neighbours[options*2] = row-1;
      neighbours[options*2+1] = col;
      options++;
   } else if( current[row-2][col] == 3 )
   {
      current[row-2][col] = 2;
      newPos = new int[2];
      newPos[0] = row-2;
      newPos[1] = col;
      vector.addElement( newPos );
   }
   if( col+3 <= current[row].length ) 
   if( current[row][col+2] == 3 ) {
    	  current[row][col+2] = 2;
      newPos = new int[2];
      newPos[0] = row;
      newPos[1] = col+2;
      vector.addElement( newPos );
   } else if( current[row][col+2] == 1 ) { 
     neighbours[options*2] = row;
      neighbours[options*2+1] = col+1;
      options++;
   }
   if( col >= 3 ) 
   if( current[row][col-2] == 3 ) {
     current[row][col-2] = 2;
      newPos = new int[2];
      newPos[0] = row;
      newPos[1] = col-2;
      vector.addElement( newPos );
   } else if( current[row][col-2] == 1 ) {
neighbours[options*2] = row;
      neighbours[options*2+1] = col-1;
      options++;
   }
   if( row+3 <= current.length ) 
   if( current[row+2][col] == 3 ) {
     current[row+2][col] = 2;
      newPos = new int[2];
      newPos[0] = row+2;
      newPos[1] = col;
      vector.addElement( newPos );
   } else if( current[row+2][col] == 1 ) {
neighbours[options*2] = row+1;
      neighbours[options*2+1] = col;
      options++;
   }
   // Opening one random wall to an already open neighbour joins this cell to the maze by a single
   // passage.
   if( options > 0 ) {
      int selected = randomIndex(options);
      row = neighbours[selected*2];
      col = neighbours[selected*2+1];
     current[row][col] = 1;
      newPos = new int[2];
      newPos[0] = row;
      newPos[1] = col;
      vector.removeElement( newPos );
   }
  }
  /**
   * Maps nextInt into 0..max-1: next -7 with max 3 gives -1, then 2. A max of 0 throws
   * ArithmeticException.
   */
  private int randomIndex( int max )
  {
    int next = random.nextInt();
    next %= max;
    if(next < 0)
      next += max;
    return next;
  }
}
