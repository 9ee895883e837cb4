/*
 * Full-screen image menu: items are counted here, but each row is drawn with the image at that
 * item's index, and a window firstVisible..lastVisible of visibleCount rows scrolls with the
 * selection. showNotify loads images and starts or wakes a thread that repaints every 40 ms;
 * hideNotify stops it and drops the images. paint also reloads images and resets the layout on
 * every frame. Keys and touches change selectedIndex or forward a command to the listener. While
 * midlet.paused is set, the screen becomes an exit prompt whose confirm calls destroyApp.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuForm extends FullCanvas implements Runnable{
  public  String        title;  
  public int            selectedIndex;
  public int clickedIndex;
  public int  anchor = Graphics.TOP | Graphics.LEFT; 
  /**
   * Ten fixed slots; addItem writes without growing the array, so an eleventh item indexes past
   * the end.
   */
  public  String[]        items         = new String[10];            
  public  int             itemCount     = 0;
  /**
   * Inclusive bounds of the rows drawn; scrollToSelection keeps them within 0..itemCount-1.
   */
  public  int             firstVisible  = 0;    
  public  int             lastVisible   = 0; 
  public Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
  public int itemHeight = 0;
  public  Command     primaryCommand;
  public  Command     secondaryCommand; 
  public  CommandListener commandListener;
  public  int             menuTop,itemGap;
  public int visibleCount;
  public Image upArrow;
  public Image downArrow;
  public Image okImage;
  public Image exitImage;
  public Image backgroundImage;
  /**
   * One image per menu row in each state, indexed by item position.
   */
  public Image normalImages[] = new Image[5];
  public Image selectedImages[] = new Image[5];
  public int screenWidth;
  public int screenHeight;
  public JaiGanesha midlet;
  public int leftLabelX;
  public int bottomLabelY;
  public byte centerOffsetX = 5;
  public Thread thread;
  public boolean running;
  public MenuForm(String title,JaiGanesha midlet)
  
  {
	  setFullScreenMode(true);
	  this.title=title;
     this.midlet = midlet;
   initLayout();
  }
  /**
   * Fixed 176x208 layout. paint calls this on every frame, so changing these fields elsewhere does
   * not last. centerOffsetX ends at -5, overriding the field's initial 5.
   */
  public final void initLayout()
  {
    screenWidth = 176;
    screenHeight = 208;
menuTop = 75;
    itemGap = 25;
    visibleCount = 5;
 leftLabelX = 2;      
    bottomLabelY = screenHeight;
    centerOffsetX = -5;
  }
  /**
   * Takes over from the welcome and info screens by dropping the welcome animation thread
   * reference and both screens' images, then restarts painting. The first call creates the thread;
   * later calls notify the thread waiting in run.
   */
  public final void showNotify()
   {  
setFullScreenMode(true);  
if( midlet.welcomeCanvas.animThread != null)
 midlet.welcomeCanvas.animThread = null;  
  midlet.welcomeCanvas.releaseImages();
  midlet.infoScreen.releaseImages();
   
   System.out.println("in shownotify menu 1111111111111 ");
      loadImages();
	running = true;
        
        if (thread == null)
    {
             thread = new Thread(this);
    
            thread.start();
        }
        else
        synchronized(this) { notify(); }
   
  }
     
/**
 * Only clears running; the thread finishes its current 40 ms wait, sees running false and parks in
 * wait() until showNotify notifies it.
 */
public final void hideNotify()
 {	 
	 running = false;

	releaseImages();
  
	 System.out.println("in hidenotify main aaya=====");
 }

/**
 * Each image loads only while null, so repeated calls from paint cost little after the first. Any
 * failure stops the remaining loads silently and leaves those images null; paint then skips them
 * or fills the background white.
 */
private void loadImages()
{
    try{
      if( backgroundImage == null)
  backgroundImage = Image.createImage("/menu/menubg.jpg");
 
 
     if( normalImages[0] == null)
  normalImages[0] = Image.createImage("/menu/start.png");
     if( normalImages[1] == null)
  normalImages[1] = Image.createImage("/menu/info.png");
     if( normalImages[2] == null)
  normalImages[2] = Image.createImage("/menu/sound.png");
     if( normalImages[3] == null)
  normalImages[3] = Image.createImage("/menu/about.png");
      if( normalImages[4] == null)
      normalImages[4] = Image.createImage("/menu/exit.png");
   if( selectedImages[0] == null)
  selectedImages[0] = Image.createImage("/menu/start1.png");
     if( selectedImages[1] == null)
  selectedImages[1] = Image.createImage("/menu/info1.png");
   
  if( selectedImages[2] == null)
  selectedImages[2] = Image.createImage("/menu/sound1.png");
   
  if( selectedImages[3] == null)
  selectedImages[3] = Image.createImage("/menu/about1.png");
   
  if( selectedImages[4] == null)
  selectedImages[4] = Image.createImage("/menu/exit1.png");
 
 if(okImage == null)
 okImage = Image.createImage("/ok.png");
 if(exitImage == null)
 exitImage = Image.createImage("/exit.png");
 }
  catch(Exception e){
}

}

private void releaseImages()
{
  
   if( backgroundImage != null)
  backgroundImage = null;
  
  for(int i = 0; i < normalImages.length;i++)
    normalImages[i] = null;
  
  for(int i = 0; i < selectedImages.length;i++)
    selectedImages[i] = null;
   
  
    
  okImage = null;
  exitImage = null;
  
System.gc();
 }


/**
 * Loops while thread still refers to this thread, so reassigning the field ends it. The timed wait
 * paces repaints at about 25 per second. Re-checking running inside the lock keeps the thread from
 * sleeping after showNotify has already set it.
 */
public final  void run(){
  
while(Thread.currentThread()==thread){
   try{ 
             if (running)
            {
               repaint();
              
              
                synchronized(this) { wait(40);}
              
             }
             else
                synchronized(this) { if (!running) wait();}
       
    }catch (Exception ee ) {  }

   
}
}
public final void paint(Graphics graphics)
{
  try{ 
    loadImages();
   initLayout();      
  graphics.setFont(font);
 int j=0;
 if(backgroundImage != null)
graphics.drawImage(backgroundImage, 0, 0, anchor);
  else{
    graphics.setColor(255,255,255);
    graphics.fillRect(0,0,screenWidth,screenHeight);
  }
   // Paused: the screen becomes an exit prompt. Yes maps to the left soft key or fire, and No to
   // the right soft key, in keyPressed.
   if(midlet.paused)
  {
      
       graphics.setColor(0,0,0);
      graphics.fillRect(0,0,screenWidth,screenHeight);
       graphics.setColor(0xffffff);
      BitmapFont.drawString(graphics,"Do you want to Exit ?",screenWidth/2,screenHeight/2, Graphics.HCENTER | Graphics.TOP,BitmapFont.extraSpacing);
       BitmapFont.drawString(graphics,"Yes",leftLabelX,bottomLabelY, Graphics.LEFT | Graphics.BOTTOM,BitmapFont.extraSpacing);
        BitmapFont.drawString(graphics,"No",screenWidth - leftLabelX,bottomLabelY, Graphics.RIGHT | Graphics.BOTTOM,BitmapFont.extraSpacing);
      
      return;
  }
  graphics.setColor(0,0,0);
   // j counts rows from the top of the window while i is the item index; with itemHeight 0, rows
   // fall at y 75, 100, 125, 150 and 175.
   for(int i=firstVisible;(i<= lastVisible);i++)
    {
           if( selectedIndex == i)  
           {   
                if( selectedImages[i] != null)
                  graphics.drawImage(selectedImages[i],(screenWidth/2)+centerOffsetX,menuTop+j*(itemHeight+itemGap), Graphics.HCENTER | Graphics.TOP);
             }
           else
            {
             graphics.setColor(0,0,0);
                     if(normalImages[i] != null)
                      graphics.drawImage(normalImages[i],(screenWidth/2)+centerOffsetX,menuTop+j*(itemHeight+itemGap), Graphics.HCENTER | Graphics.TOP);
            }
j++;
    }
      if(okImage != null)
        graphics.drawImage(okImage,2,screenHeight - okImage.getHeight(), Graphics.LEFT | Graphics.TOP);  
   
// Arrows show when items lie above or below the window; their positions come from the midlet's
// infoScreen fields.
if(firstVisible > 0 &&  upArrow != null )
graphics.drawImage(upArrow,midlet.infoScreen.centerX,midlet.infoScreen.bottomY - downArrow.getHeight()-2,Graphics.HCENTER | Graphics.BOTTOM);    
if(lastVisible < (itemCount - 1) && downArrow != null)
 graphics.drawImage(downArrow,midlet.infoScreen.centerX,midlet.infoScreen.bottomY, Graphics.HCENTER | Graphics.BOTTOM);
    
  }catch(Exception e){
System.out.println("ex in paint MENU  "+e);
  }
}
 /**
  * Keeps selectedIndex inside a window of visibleCount rows. With 7 items and window 0..4, moving
  * up from 0 wraps to 6, which is above 4, so the window becomes 2..6. Moving down from 6 wraps to
  * 0, which is below 2, so it returns to 0..4. The final clamps cover lists shorter than
  * visibleCount.
  */
 private void scrollToSelection()
    {
                       if(selectedIndex < firstVisible)
                       {
                          firstVisible = selectedIndex;
                          lastVisible = firstVisible+visibleCount-1;
                       }
                       else
                       if(selectedIndex > lastVisible)
                       {
                           lastVisible = selectedIndex;
                           firstVisible = lastVisible - visibleCount+1;
                       }
                       else
                       if( (lastVisible - firstVisible ) < (visibleCount - 1))
                       {
                           firstVisible--;//stay on first if not enough items for a full page
                       }
                       if( lastVisible >= itemCount)
                       {
                           lastVisible = itemCount - 1;//don't go beyond last index
                       }
                       if( firstVisible < 0)
                       {
                           firstVisible = 0;//don't go before first item
                       }
 }
  
  

public final void removeCommand(Command command)
  {
    if(command == primaryCommand)
    {
    primaryCommand   = null;
     
  }else  if(command == secondaryCommand)
{
    secondaryCommand = null;   
  }
  }

/**
 * Back, cancel and exit commands fill the secondary slot; every other type replaces
 * primaryCommand, so only the latest of each kind is kept.
 */
final public void addCommand(Command command)
  { 
   
    switch (command.getCommandType())
    {
        case Command.BACK:
        case Command.CANCEL:
        case Command.EXIT:
            secondaryCommand = command;
            break;
            
        case Command.OK:
        case Command.HELP:
        case Command.ITEM:
        case Command.SCREEN:
        default:
            primaryCommand    = command;
            break;
    }
  } 

  
  public final void setCommandListener(CommandListener listener)
  {    
      commandListener = listener;
  }

  /**
   * Widens the window by one row per add until it holds visibleCount rows; with visibleCount 5,
   * three adds give 0..2 and six give 0..4.
   */
  public final void addItem(String item)
  {  
  
   items[itemCount] = item;
  
   itemCount++;
   
     if( (lastVisible - firstVisible ) < (visibleCount - 1))
                       {
       if(  lastVisible < (itemCount-1))
     {
      lastVisible++;
     }
   }
    
}

 /**
  * The hit box spans x from centerOffsetX to screenWidth+centerOffsetX, and y from menuTop down by
  * visibleCount image heights plus one gap. The row is (y - menuTop) / (itemHeight + itemGap);
  * with itemHeight 0 and a gap of 25, y 125 gives row 2. That row is used as the item index and
  * falls back to 0 outside the window. selectedImages[0] must be loaded.
  */
 public final void pointerPressed(int x,int y)
{
 if( (x >= ((screenWidth/2)-(screenWidth/2))+centerOffsetX) && ( x <= ((screenWidth/2)+(screenWidth/2))+centerOffsetX)  && (y >= menuTop)&&( y <=( menuTop +( selectedImages[0].getHeight() * visibleCount+itemGap)))  )  {  
   
  
     clickedIndex = (y-menuTop)/(itemHeight+itemGap);
   
  selectedIndex = clickedIndex;
  
     System.out.println(" in menu pointer press currentSelect=== "+selectedIndex+" CE "+lastVisible+"  CS "+firstVisible);
     
   if((selectedIndex < firstVisible) || (selectedIndex > lastVisible))
   {
      
   selectedIndex = 0;
    }
  repaint();
   
}
     
}

/**
 * A touch in the bottom band by the OK image or inside the menu area confirms: it exits while
 * paused and otherwise sends the primary command. The selection itself comes from pointerPressed.
 */
public final void pointerReleased(int x,int y)
{
 if( (x >= 0) && x <= (screenWidth-okImage.getWidth() + 15) && (y >= (screenHeight - okImage.getHeight() -20)) && y <= screenHeight){
 
 if(midlet.paused)
  midlet.destroyApp(true);

  else
   { 
  if((primaryCommand != null) &&( commandListener != null))
    { 
      commandListener.commandAction(primaryCommand,this);
    
    }
   }
   }
  else
  if( (x >=((screenWidth/2)-(screenWidth/2))+centerOffsetX) && ( x <= ((screenWidth/2)+(screenWidth/2))+centerOffsetX)  && (y >= menuTop)&&( y <=( menuTop +( selectedImages[0].getHeight() * visibleCount+itemGap))) ) {
   
   
    if(midlet.paused)
        midlet.destroyApp(true);
    else
 {
  if((primaryCommand != null) &&( commandListener != null))
    { 
      commandListener.commandAction(primaryCommand,this);
    
    }
   
    }
  
   
}
   repaint();
}
 
public final void keyPressed(int keyCode)
{

// Left soft key or fire confirms: it exits when paused and otherwise sends the primary command.
if((keyCode == midlet.softKeyLeft) ||(getGameAction(keyCode) == FIRE))
{
  if(midlet.paused)
   midlet.destroyApp(true);
  else
  if(primaryCommand != null && commandListener != null)
  commandListener.commandAction(primaryCommand,this);
  repaint();
  return;
}
else
if(keyCode == midlet.softKeyRight)
{
 // The right soft key dismisses the exit prompt, or else sends secondaryCommand.
 if(midlet.paused)
   midlet.paused = false;
 else
  {
    if(secondaryCommand != null && commandListener != null)
    commandListener.commandAction(secondaryCommand,this);
  }
    repaint();
 return;
}
     
if((getGameAction(keyCode) == Canvas.UP )||(keyCode == Canvas.KEY_NUM2)||(keyCode == '2'))
{
   if (itemCount > 0)    
  {       
 
             // Adding itemCount before the last modulo wraps 0 to the last item: with 7 items,
             // ((0-1)%7+7)%7 = 6.
             selectedIndex = ((selectedIndex - 1) % itemCount + itemCount) % itemCount;
        scrollToSelection();
        repaint();
    
    }  
  
  return;
}
      
if((getGameAction(keyCode) == Canvas.DOWN )||(keyCode == Canvas.KEY_NUM8)||(keyCode == '8'))
    {
      
   if (itemCount > 0)    
   {  
     
   // Wraps from the last item back to 0.
   selectedIndex = (selectedIndex + 1) % itemCount;
   scrollToSelection();   
   repaint();
        }     
  
      }
    
  }

public final void setTitle(String title) {
	  this.title = title;
  }
  /**
   * Shifts later items down one slot; indexes at or past itemCount are ignored. selectedIndex is
   * left as it is, and only the window is re-clamped to the smaller count.
   */
  public final void removeItem(int itemNo)
  {
      
        
           if(itemNo<itemCount)
          {
              if((itemCount > 0))
                {
                  int j = itemNo;
                  while(j<itemCount)
                  {
                     items[j] = items[j + 1];
                      j++;
                  }
                   items[itemCount] = null;
                  itemCount--;
                    scrollToSelection();
                  repaint();
              }
          }

   
    }
}
