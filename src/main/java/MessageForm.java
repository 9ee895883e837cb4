/*
 * Full-screen text screen: wrapText splits a string into lines that fit a pixel width. paint draws
 * a title, then either one centered line or a scrolling run of left-aligned lines from scrollTop,
 * recording in visibleLast where drawing stopped. keyPressed moves scrollTop within the limits set
 * by visibleLast and totalLines, and pointer drags replay those keys. The right soft key or a
 * touch on the back image forwards primaryCommand to the listener. showNotify loads images lazily,
 * and releaseImages drops them, including the arrow images shared by all instances.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageForm extends FullCanvas implements Runnable{
 
  public  String        title;  
  /**
   * Starts with five slots; ensureLineCapacity grows it by five whenever lineCount reaches its
   * length.
   */
  public  String[]      lines         = { null, null, null, null, null };
  public  int           lineCount;
  public int            scrollTop;
  public int            totalLines; 
  /**
   * Index one past the last line drawn by the latest paint; keyPressed scrolls down only while
   * totalLines exceeds it.
   */
  public int            visibleLast;
  public int screenWidth;
  public int screenHeight;
  public int pointerY;
  public Thread thread;
  public boolean running;
  // index of the next line to draw while painting
  public int drawIndex;
  public int labelX;
  public int textY;
  public int currentDrawY;
  public int bottomLabelY;
  public int  lineHeight,titleY,centerX,bottomY;
  public JaiGanesha midlet;
 
  public Font font;
  public  Command     primaryCommand;
  public  Command     secondaryCommand; 
  public  CommandListener commandListener;
  public Image backImage,backgroundImage,decorImage;
  /**
   * Static, so they are loaded once and shared by every instance; releaseImages on any instance
   * clears them for all.
   */
  public static Image upArrow,downArrow;
  public int imageY,imageX;
 
  
  
  /**
   * Pixels held back on the right when wrapping; layoutScreen sets this to 65.
   */
  public int wrapMargin = 55;

  public MessageForm(JaiGanesha midlet){    
 
	setFullScreenMode(true);
	
    font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
	this.midlet=midlet;
	
	
	layoutScreen();
  }
  /**
   * Fixed 176x208 layout: text starts at y 66 (176/3 + 8), and bottomLabelY is a 30-pixel bottom
   * margin, so lines stop before y 178.
   */
  private void layoutScreen()
  {
    screenWidth = 176;
    screenHeight = 208;
  
    labelX = 30;
    textY = screenWidth/3 +8;
   
    bottomLabelY = 30;
    lineHeight = BitmapFont.getLineHeight();
    titleY = screenWidth/4;
    centerX = screenWidth/2;
    bottomY = screenHeight - 5;
     imageY = screenWidth/5 - 5;
     imageX = 10;
    wrapMargin = 65;
  }
 
  
 /**
  * Repaints every 200 ms while running and otherwise waits until notified. The loop ends once
  * thread no longer refers to the current thread, and exceptions from waiting are swallowed.
  */
 public final void run() 
{
  while(Thread.currentThread() == thread)
  {
     try {
            if (running)
            {
                repaint();
                synchronized(this) { wait(200);}
               
            }
            else
                synchronized(this) { wait();}
           }
        catch (Exception ee ) {};
    }
    

}
  
  
  public final void paint(Graphics graphics)
  {
   
    try{ 
    graphics.setFont(font);
    currentDrawY = 1;
    drawIndex = 0;
    if(backgroundImage != null)
      graphics.drawImage(backgroundImage, 0, 0, midlet.menuList.anchor);
   else
    {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
    }
if( decorImage != null)
 graphics.drawImage(decorImage, imageX,imageY, Graphics.LEFT | Graphics.TOP);  

//paint the title
 if(title !=null)
  BitmapFont.drawString(graphics,title,screenWidth/2,titleY, Graphics.HCENTER | Graphics.TOP,BitmapFont.extraSpacing);
       currentDrawY = textY;
    // A single line is centered; two or more lines take the scrolling path.
    if(lineCount == 1)
{
  
     BitmapFont.drawString(graphics,lines[0],screenWidth/2,currentDrawY, Graphics.HCENTER | Graphics.TOP,BitmapFont.extraSpacing);
  
}     else
    {
    drawIndex = scrollTop;
    // Draws from scrollTop while the next line's bottom stays above screenHeight - bottomLabelY.
    while((drawIndex < lineCount) && ((currentDrawY+lineHeight) < (screenHeight-bottomLabelY ))){
      { 
    BitmapFont.drawString(graphics,lines[drawIndex],labelX,currentDrawY, Graphics.LEFT | Graphics.TOP,BitmapFont.extraSpacing);
    currentDrawY += lineHeight;
     drawIndex++;
      } 
       
     }
    
      visibleLast = drawIndex;
    }
    
      if(upArrow != null && scrollTop > 0 && lineCount > 1)
 graphics.drawImage(upArrow,centerX,bottomY - upArrow.getHeight()-2,Graphics.HCENTER | Graphics.BOTTOM);    
      
     // The down arrow shows while some lines were left undrawn.
     if(downArrow != null && visibleLast < lineCount &&lineCount > 1)  
 graphics.drawImage(downArrow,centerX,bottomY, Graphics.HCENTER | Graphics.BOTTOM);
    
 if(backImage != null)  
    graphics.drawImage(backImage,screenWidth-backImage.getWidth(),screenHeight - backImage.getHeight(), Graphics.LEFT | Graphics.TOP);
  }catch(Exception e){ 
System.out.println("ex in FORM paint      "+e);
     // Any paint failure replaces the display with an alert that never times out and shows the
     // exception text.
     Alert alert = new Alert("In Form Paint:", ""+e, null, null);
  alert.setTimeout(Alert.FOREVER);
  midlet.display.setCurrent(alert);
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

final  public void addCommand(Command command)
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
  * Builds lines from per-character widths. strPixelWidth tracks the word read since lineMarker,
  * and lineWidth tracks the current line. A space commits the word plus a space, and CR or LF
  * commits it and starts a new line. Overflow past maxPixelWidth moves the word to a new line when
  * a space was seen since the last wrap; otherwise it cuts the word and continues on a fresh line.
  * scrollTop is reset so new text shows from its start.
  */
 public final void wrapText(String text)
  {
    int      lineMarker           = 0;
    int      strPixelWidth           = 0;
    int      lineWidth            = 0;
    
    // With screenWidth 176 and wrapMargin 65, the limit is 111 minus the width of M.
    int maxPixelWidth=screenWidth-font.stringWidth("M") - wrapMargin;
     
    lineCount     = 0;
    scrollTop = 0;
    boolean isAWord = false;
    lines[lineCount]   =  "";
    // The added space sends the final word through the space branch so it gets committed.
    text+=" ";
    char[]      chars      = text.toCharArray();

    for (int i = 0; i < chars.length; i++)
    {
     
      strPixelWidth += font.charWidth(chars[i]);
      if( (chars[i] == '\r') || (chars[i] == '\n')) {
                          lines[lineCount]+=new String(chars,lineMarker,(i-lineMarker));
                           lineCount++;
                           ensureLineCapacity(lineCount);
                           lines[lineCount] ="";
                           lineWidth = 0;
                           strPixelWidth = 0;
                           lineMarker      = i+1;
                          }
      else
        
     if(chars[i] == ' ')
      {
        lines[lineCount] += (new String(chars, lineMarker, (i-lineMarker)))+" ";
      
        strPixelWidth = 0;
        lineWidth     = font.stringWidth(lines[lineCount]);
        lineMarker         = i+1;
      isAWord = true;
        
        continue;
      }
      else  if((strPixelWidth + lineWidth) > maxPixelWidth)
      {
       if(isAWord){
         lineCount++;
          ensureLineCapacity(lineCount);
        
          // The part of the word read so far starts the new line; the rest is appended when its
          // closing space arrives, because lineMarker moves to i.
          lines[lineCount] = new String(chars, lineMarker, (i-lineMarker));
          isAWord = false;
            } else{
          // No space since the last wrap: the text so far fills the current line, and the word
          // continues on an empty line.
          lines[lineCount]+=(new String(chars, lineMarker, (i-lineMarker)));
          lineCount++;
         ensureLineCapacity(lineCount);
         lines[lineCount] ="";
        }
        // The current character opens the next segment, so the word width restarts at its width.
        strPixelWidth = font.charWidth(chars[i]);
        lineWidth = font.stringWidth(lines[lineCount]);
        lineMarker      = i;

        continue;
      }
      
    }
  
    // Counts the last line, so lineCount becomes the number of lines.
    lineCount++;
    ensureLineCapacity(lineCount);
    totalLines = lineCount;
  }
  /**
   * Called after each lineCount increment so that lines[lineCount] stays in range: with 5 slots,
   * reaching 5 grows the array to 10 and copies the old lines.
   */
  private void ensureLineCapacity(int lineCount)
  {
     if(lineCount == lines.length)
  {
     String[] tArray =  new String[lines.length+5];
     System.arraycopy(lines,0,tArray, 0, lines.length);
     lines = null;
     lines = tArray;
     tArray = null;
     System.gc();
  }
  }
 
  public final void pointerPressed(int x, int y){
    
  pointerY = y;
     
}
public final void pointerDragged(int x, int y){
  
  // Only drags that began inside the text band, with pointerY between 108 and 208, scroll.
  // Dragging down sends -2 and dragging up sends -1 to keyPressed, one step per drag event.
  if((pointerY > screenWidth/3 +50) && ( pointerY < (screenHeight-bottomLabelY)+30))
  {
    if(y >= pointerY){
         keyPressed(-2);
  }
    else if(y <= pointerY){
        keyPressed(-1);
         }
}
  
}
public final void pointerReleased(int x, int y){
  
 
  // The hit box is the back image at the bottom right, widened 20 pixels left and up; a touch
  // there forwards primaryCommand, as the right soft key does.
  if( (x >= screenWidth-backImage.getWidth()-20) && x <= screenWidth && (y >= screenHeight - backImage.getHeight() -20) && y <= screenHeight){
     
  if((primaryCommand != null) &&( commandListener != null))
    { 
      commandListener.commandAction(primaryCommand,this);
    
    }

   
  }
     

}




public final void keyPressed(int keyCode)
{

        // Down scrolls only while lines remain below the last one painted; up stops at the top.
        if((getGameAction(keyCode) == Canvas.DOWN)|| (keyCode == Canvas.KEY_NUM8) || (keyCode == '8'))  {
if(totalLines > visibleLast)
scrollTop++;
        }
        else if((getGameAction(keyCode) == Canvas.UP)|| (keyCode == Canvas.KEY_NUM2) || (keyCode == '2') ) {
            if(scrollTop > 0){
scrollTop--;
}
           
        }
           // The right soft key forwards primaryCommand.
           if (keyCode == midlet.softKeyRight)
    {
  if((primaryCommand != null) &&( commandListener != null))
    { 
      commandListener.commandAction(primaryCommand,this);
    
    }
       
    }
   
    repaint();
   
}

 /**
  * Loads each image only once. A failure skips the rest and leaves them null, which paint handles
  * by filling black or skipping them.
  */
 private void loadImages()
 {
try{
   if( upArrow == null)
   upArrow = Image.createImage("/upArrow.png");
  if( downArrow == null)
    downArrow = Image.createImage("/downArrow.png");

      if( backgroundImage == null)
      backgroundImage = Image.createImage("/menu/menubg.jpg");
       
if( decorImage == null)
      decorImage = Image.createImage("/data1.png");
if( backImage == null)
      backImage = Image.createImage("/back.png");
 } catch(Exception e){
 System.out.println("ex in form createimage");
  }
 }
 
 public final void showNotify(){
    try{
 setFullScreenMode(true);    
  loadImages();
  
     repaint();
     
    } catch(Exception e){
   Alert alert = new Alert("In Form sh:", ""+e, null, null);
  alert.setTimeout(Alert.FOREVER);
  midlet.display.setCurrent(alert);
    }
  }
  /**
   * Only stops the repaint loop; images stay loaded until releaseImages runs.
   */
  public final void hideNotify(){
   running = false;
  }

  public final void releaseImages() 
{  
  upArrow = null;
    downArrow = null;
  backgroundImage = null;
backImage = null;
  decorImage = null;

System.gc();

}
}
