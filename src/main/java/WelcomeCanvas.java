/*
 * Full-screen canvas that shows the logo splash, an "Enable Sound ?" on/off choice and the title
 * image, stepped by its own thread. The state field picks the screen: 0 logo, 1 sound choice, 2
 * title with music. run advances the state every 100 ms while the canvas is visible, and paint
 * draws it. Leaving state 2, or confirming the sound choice, opens the menu through
 * midlet.resumeGame and stores soundOn into saveData.soundDisabled. Images are loaded in
 * showNotify and paint and dropped in hideNotify.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WelcomeCanvas extends FullCanvas implements Runnable {

    private JaiGanesha midlet;  
    /**
     * Fixed at 176 by 208 in initLayout rather than read from the canvas.
     */
    public static int screenWidth;
    public static int screenHeight;
	public Thread animThread = new Thread(this);
	public boolean running = false;
	public boolean visible;
    public boolean inputEnabled = false;
	public boolean  soundOn= true;
	/**
	 * Tick counter that run uses as a timer; it is reset when a state finishes.
	 */
	private int frameCounter = 1;	
	public Image frontImage;
    public Image logoImage;
    public Image menuBackground;
    public Font font;
    public byte state = 0;
    /**
     * Pixel nudges that line the selection frame up with the On and Off labels, both in paint and
     * in pointerReleased.
     */
    public int onOffsetX; 
    public int offOffsetX; 
   	public Image noSelectionImage;
    public Image selectionImage ;
    public Image onImage ;
	public Image offImage;
	public Image okImage ;
	
 	public WelcomeCanvas(JaiGanesha m) {
        
		setFullScreenMode(true);
		
	    this.midlet = m;

	    font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL);
	    initLayout();
	     
    }
 	
 	 private void initLayout() {
 		    screenWidth  = 176;
			screenHeight = 208;
			onOffsetX = 6;
			offOffsetX = 13;
	    }

    public final void hideNotify(){
    	midlet.stopMusic(1);
    	visible = false;
    	releaseImages();
    }

    public final void showNotify() {
         setFullScreenMode(true);
         loadImages();
         // A Thread can only be started once, so the loop thread starts on the first show only;
         // later shows just set visible again.
         if(!running && !animThread.isAlive()) animThread.start();
         visible = true;
    }
   
    /**
     * Loads only the images that are still null, since hideNotify clears them each time the canvas
     * is hidden.
     */
    private void loadImages() {
      try { 
    	 
    	  	Image.createImage("/upArrow.png");
      		Image.createImage("/downArrow.png");
      		if(noSelectionImage==null) noSelectionImage = Image.createImage("/N-selection.png");
    		if(selectionImage==null) selectionImage = Image.createImage("/selection.png");
            if(onImage==null) onImage = Image.createImage("/on.png");
    		if(offImage==null) offImage = Image.createImage("/off.png");
    		if(okImage==null) okImage = Image.createImage("/ok.png");
    	}catch(Exception e){System.out.println("in wc create image     "+e); }
    }
    
    public final void releaseImages(){
    	frontImage = null;
    	logoImage = null;
    	menuBackground = null;
    	noSelectionImage = null;
    	selectionImage = null;
    	okImage = null;
 		onImage = null;
 		offImage = null;
 		System.gc();
    }
    
    /**
     * The loop runs while animThread is the executing thread. Each visible tick updates the state,
     * waits 100 ms on this object and repaints.
     */
    public final void run() { 
        while(Thread.currentThread() == animThread) {    
        	running = true;    
        	try {                        
                if(visible) {
                	switch (state){
                		
                		case 0: 
                			frameCounter++;
							// frameCounter starts at 1, so the logo stays for 19 ticks, about 1.9
							// s, before the title state.
							if(frameCounter >= 20){
							    inputEnabled = true;
								frameCounter = 0;
								state = 2;
								inputEnabled = false;												
								midlet.saveData.soundDisabled = !soundOn;
								}          			
                			break;
                			
                		case 1:	
	          			    // In the sound-choice state the counter only cycles 0, 1, 2 while
	          			    // sound is on. This state is left by user input, not by the timer.
	          			    if(soundOn){
	          			    	frameCounter++;
	                   		    if(frameCounter > 2 ){
	                             frameCounter = 0;
	                            }
	          			    }
	     					break;
	     					
	          		case 2:
	          			
	          				 // The counter climbs from 0 to 41, and on the next tick it resets and
	          				 // opens the menu, giving about 4.2 s of title screen.
	          				 if(frameCounter <= 40) 
					    	    	frameCounter++;
	          				 else{
	          					frameCounter = 0;
	          					midlet.resumeGame();
	          				 }
	          			     break;
	          	            				
	          			}
                	synchronized(this) { wait(100); } 
                	repaint();
            	}
             } catch (Exception e) {}
       }
    }
   
    /**
     * The hit boxes mirror the paint coordinates. With screenWidth 176, screenWidth / 3 is 58, and
     * the row starts at 208 / 2 - 3 = 101 and spans the selection image's height. Tapping either
     * On or Off flips soundOn rather than setting it, and the area around the ok image confirms.
     */
    public final void pointerReleased(int x, int y) {
            int boundx1 = ((screenWidth/3) - selectionImage.getWidth() +  onImage.getWidth()/2) + onOffsetX;
            int boundx2 = ((screenWidth/3) + selectionImage.getWidth() +  offImage.getWidth()/8) - offOffsetX;
              
            if(x >= boundx1 && x <= boundx1 + selectionImage.getWidth() && y >= (screenHeight/2)-3 && y <=((screenHeight/2)-3)+ selectionImage.getHeight()  && inputEnabled) {
                     
            	if(soundOn)
                         soundOn = false;
                   else 
                         soundOn = true; 
            	   repaint();
            	   
            }
            else if(x >= boundx2 && x <= boundx2 + selectionImage.getWidth() && y >= (screenHeight/2)-3 && y <=((screenHeight/2)-3)+ selectionImage.getHeight()  && inputEnabled) {
                       
                  if(soundOn)
                      soundOn = false;
                  else 
                      soundOn = true; 
            }
             else if(x >= 0 && x <= (okImage.getWidth()+40)&& y >= (screenHeight-okImage.getHeight()-40) && y <= screenHeight   && inputEnabled) {
     
            inputEnabled = false;
            midlet.saveData.soundDisabled = !soundOn;
			midlet.resumeGame();                
             }
            repaint();
            
            
    }
    /**
     * Left soft key or fire confirms. Clearing inputEnabled first also skips the toggle block
     * below, so one press does not both confirm and toggle.
     */
    public final void keyPressed(int keyCode) {
        if((keyCode == midlet.softKeyLeft || keyCode == midlet.fireKey) && inputEnabled) {
            inputEnabled = false;
            midlet.saveData.soundDisabled = !soundOn;
            midlet.resumeGame();
        }
            
         if(inputEnabled) {               
            // Left and right both flip soundOn.
            switch (getGameAction(keyCode)) {
                    case LEFT:
                    case RIGHT:if(soundOn)
              			 soundOn = false;
               else soundOn = true; 
               repaint();
                              break;         
                   }
            }        
    }

    /**
     * Loads each state's image on its first paint and nulls the previous state's image to free
     * memory.
     */
    public final void paint(Graphics g) { 
    	try{
    	    g.setFont(font);
    	    switch (state){
    	    case 0:	if(logoImage == null){
    	    			logoImage = Image.createImage("/logo.jpg");
    	    	   }
    	    			g.setColor(255, 255, 255);
    	    	
    	    			g.fillRect(0,0,screenWidth,screenHeight);
    	    			g.drawImage(logoImage, (screenWidth /2) , (screenHeight /2) , Graphics.HCENTER | Graphics.VCENTER);
   	    			
    	    		break;
    	    		
    	    case 1:	if(logoImage != null)
    	    			logoImage = null;
    	    		   	if(menuBackground == null){
    			menuBackground = Image.createImage("/menu/menubg.jpg");
    			}
    		if(menuBackground != null)
    		g.drawImage(menuBackground, 0, 0, 0);
    		g.setColor(0,0,0);
    		BitmapFont.drawString(g, "Enable Sound ?",(screenWidth/2), (screenHeight/3)+10, Graphics.TOP|Graphics.HCENTER, BitmapFont.extraSpacing);           
    		if(noSelectionImage != null) {
    		g.drawImage(noSelectionImage,  ((screenWidth /3) - noSelectionImage.getWidth() +  onImage.getWidth()/2)  , (screenHeight /2), 0);
    		g.drawImage(noSelectionImage,  ((screenWidth /3) + noSelectionImage.getWidth()+  offImage.getWidth()/3)  , (screenHeight /2), 0);
    		}
    	 
    		// The selection frame sits over On when soundOn is true, otherwise over Off, at the
    		// same x positions that pointerReleased tests.
    		if(soundOn)
    			g.drawImage(selectionImage, (((screenWidth /3) - selectionImage.getWidth() +  onImage.getWidth()/2) + onOffsetX), (screenHeight /2)-3, 0);
    		else
    			g.drawImage(selectionImage, (((screenWidth /3) + selectionImage.getWidth() + offImage.getWidth()/8)- offOffsetX), (screenHeight /2)-5, 0);
    		if(onImage != null)
    			g.drawImage(onImage,  ((screenWidth /3) - noSelectionImage.getWidth() +  onImage.getWidth() -5 ) , (screenHeight /2) + onImage.getHeight()/3 +2, 0);
    		if(offImage != null)
    		g.drawImage(offImage, ((screenWidth /3) + noSelectionImage.getWidth() +  offImage.getWidth() - 8) , (screenHeight /2) + offImage.getHeight()/3 + 2, 0);
    		if(okImage != null)
    		g.drawImage(okImage, 2, (screenHeight)- okImage.getHeight(), 0 );
       
    		break;
     case 2: if(menuBackground != null)
 				menuBackground = null;
     	if(frontImage == null){
    		frontImage = Image.createImage("/front.jpg");
    	}
     	
     		// Called on every paint in state 2; playMusic ignores the call while a player exists.
     		midlet.playMusic(1);
     		if(frontImage != null)
			g.drawImage(frontImage, 0, 0, 0);
    	break;
     		
     	default:
     		break;
    	    }
    	}
    	  catch(Exception ex) { 
    		  // Fallback text shown when loading or drawing fails.
    		  BitmapFont.drawString(g, "This is splash Screen", 0, screenHeight/2, Graphics.TOP|Graphics.LEFT , BitmapFont.extraSpacing);
           	  System.out.println("error in welcome paint "+ex);
    	   }

    }
}
