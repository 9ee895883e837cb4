/*
 * Runs the maze game's MIDlet shell: the constructor builds the storage, font, canvases and menu
 * screens, loads the saved settings and shows the splash. Navigation is numeric. showScreen
 * switches on a screen id, and commandAction works out the next id as screenId * 10 plus the
 * chosen entry, going back to screenId / 10 on Back or Ok. menuDepth and savedIndex0 to
 * savedIndex3 keep the highlighted entry for each level so it can be restored on the way back.
 * Music is one looping MIDI player, owned through playMusic and stopMusic.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class JaiGanesha extends MIDlet implements CommandListener{
   	public Display display;
	public MazeCanvas mazeCanvas;
	public WelcomeCanvas welcomeCanvas;
	public SaveData saveData;
	/**
	 * Current screen id; its parent screen is this value divided by 10.
	 */
	public int screenId;
	public boolean  hasSavedGame=false;
	public boolean fileApiAvailable;
	public MenuForm menuList;
	public Command okCommand = new Command("Ok",Command.OK, 2);
	public Command backCommand = new Command("Back",Command.CANCEL, 1);
	public Command exitCommand = new Command("Exit",Command.CANCEL, 2);
	public Command selectCommand = new Command("Select",Command.OK, 1);
	public Command endCommand = new Command("End",Command.EXIT, 0);
	public MessageForm infoScreen = null;
	public Player player;
    /**
     * Raw key codes. WelcomeCanvas.keyPressed compares the pressed key against softKeyLeft and
     * fireKey to confirm the sound choice.
     */
    public int softKeyLeft = -6;
	public int softKeyRight = -7;
	public int fireKey = -5;
	public boolean paused = false;
	/**
	 * Highlighted menu index saved at depths 0 to 3 before going deeper, and put back by the
	 * Back/Ok branch of commandAction.
	 */
	public int savedIndex0;
    public int savedIndex1;
    public int menuDepth = 0;
    public int savedIndex2;
    public int savedIndex3;
    
    public JaiGanesha()
    {
    	try
    	{
    	 	 	display=(Display.getDisplay(this));
    	 		// The property is only set where the optional FileConnection API exists, so a
    	 		// non-null value marks it as available.
    	 		if(System.getProperty("microedition.io.file.FileConnection.version") != null) 
    	 			fileApiAvailable = true;
    	 		 saveData = new SaveData(this);
    	 		 BitmapFont.loadFont();
    	 		 welcomeCanvas = new WelcomeCanvas(this);
    	 		 mazeCanvas= new MazeCanvas(this);
    	 		 saveData.load();
    	 		 menuList = new MenuForm("Menu",this);
		 		 menuList.commandListener=this ;
    	         menuList.addCommand(selectCommand);
			     infoScreen = new MessageForm(this);
			     infoScreen.commandListener=this;
			     infoScreen.addCommand(okCommand);
			     // Exceptions anywhere above are swallowed, so a failing step leaves the fields
			     // after it null.
			     showScreen(0);
		}catch(Exception e){
		}
    }
    
	
	/**
	 * Copies the saved-game flag into hasSavedGame, which commandAction reads, then shows the main
	 * menu with its first entry highlighted.
	 */
	public void resumeGame()
	{
		if(saveData.hasSavedData)
		{
			hasSavedGame=true;
		}
		else if(!saveData.hasSavedData)
	 	  hasSavedGame=false;
		showScreen(1);
		menuList.selectedIndex = 0;
	}

	/**
	 * Refills the shared menu: id 1 gives the five main entries with Exit, and id 13 gives a
	 * two-entry sound list with Back. Any other id only resets the layout.
	 */
	public final void buildMenu(int id){
		menuList.initLayout();           
	       switch (id) {
	       
	       case 1:{
	        menuDepth = 0;
	        // removeItem shrinks the list, so take the count first
	        int count = menuList.itemCount;
	    	for(int nm=0;nm<count;nm++){
	    	menuList.removeItem(0);
	    	}
	    	menuList.title = "";
	        try{    
	        	 menuList.addItem("Start");        	
	        	 menuList.addItem("Info");    
	        	 menuList.addItem("Sound");
	        	 menuList.addItem("About us");
	        	 menuList.addItem("Exit");
 	        }catch (Exception ex) {}
 	        
	        menuList.removeCommand(backCommand); 	        
	        menuList.addCommand(exitCommand);	
	        break;	       
	    	} 
	       
	       
	       case 13:
	    	   {
	    		int count = menuList.itemCount;
	       		for(int nm=0;nm<count;nm++){
	    			menuList.removeItem(0);
	    		}
	    		menuList.title = "Sound";
	    		try
	    		{
	    			 menuList.addItem("On");
	    			 menuList.addItem("Off");
	    		}
	            catch (Exception ex) 
	            {
	            }
	    		
	    		menuList.removeCommand(exitCommand); 	        
		        menuList.addCommand(backCommand);	    	
	    	    	   }
	    	   break;
	       default:
	    	  
	    	    
	    }
	}
  	

    /**
     * Screen ids: 0 splash, 1 main menu, 11 maze, 12 info, 13 sound choice, 14 about, 15 quit. Id
     * 10 only records the id.
     */
    public void showScreen(final int id) {
    	 System.out.println("ScreenID--------------->"+id);
    	 switch (id) {
         
		case 0:{
			    	    	  display.setCurrent(welcomeCanvas);
			    	    	  screenId=0;
			    	    	  break;
			    	    	  }  
		   case 1:	
		       screenId = id;
		       buildMenu(id);
		       display.setCurrent(menuList);
    	       screenId = id;
    	       break;
		case 10:
			System.out.println("in  showwind case 1 00000000000000000000  ");
			  screenId = 10;
			  break;
		case 11:{ 
			       // Clears the menu's running flag before the maze canvas starts a game and takes
			       // over the display.
			       menuList.running=false;
		    	   if(mazeCanvas!=null)
		    	   {
		     	      mazeCanvas.startGame();	
		      	   }
		           display.setCurrent(mazeCanvas);
		           screenId = id;
		           break;
		       	   }
		case 12:			  
			                  infoScreen.title = "Info";
			                  infoScreen.wrapText("This is an intresting maze puzzle game having 5 levels." +
			                  					  " In first 3 levels Mushak has to reach the modak to collect it for Ganesha." +
			                  					  " At third level Devil catches the Mushak and Ganesha comes to save his life from Devil." +
			                  					  " So in last two levels Ganesha has to find the path to reach the Mushak to save him." +
			                  					  " Be aware for time duration to complete the levels."	+
			                  					  "User also has the option to save the wallpaper in the phone.\n" + "\n" +
			                  		 	 
			                  		  			"Reset Maze:-" + "\n" +
				                  						    	" While playing if user gets stuck somewhere and unable to find path," +
				                  						    	" he has the option of resetting the maze. By this way user will get new maze layout." +
				                  						    	"\n" + "\n" + "Keys :-"+ "\n" +
		                  					  				    "Left Soft Key   :- " + "\n" +
		                  					  				    "To Reset the maze." + "\n" +
		                  					  				    "Right Soft Key :-" + "\n" +
		                  					  				    "Come to Main menu." + "\n" +
		                  					  				    "Left/Right/Up/Down Arrow key :- " + "\n" + 
		                  					  				    "To move the object on the maze.");
		                  display.setCurrent(infoScreen);
				          screenId = id;
				          break;
         // Reuses the splash canvas in its sound-choice state. screenId is not changed here, so it
         // stays 1.
         case 13:welcomeCanvas.state = 1;
		 welcomeCanvas.inputEnabled = true;
		 display.setCurrent(welcomeCanvas);
		 break;

         case 14:	
                 infoScreen.title = "About us";
                 infoScreen.wrapText("Copyright 2012 : All rights reserved by Acme Games Co., Mumbai (India)." +  "\n" +
                		             "Acme Games is leading player in the mobile games space in India, Middle East and Africa offering a range of branded" + "\n" +
                		             "and original mobile content that is highly relevant to the culturally diverse consumer base in the country."  + "\n" +"\n"+ 
                		             "You can reach us on www.acmegames.example" + "\n" +
                		             "Email us at info@acmegames.example" + "\n" +
                		             "Developed By : Bright Studio Co., Indore (India).");
                display.setCurrent(infoScreen);
                screenId=id;
                break;        
         case 15:destroyApp(true);
         break;
    	    }	
		}
    
    public void startApp() {}

    public void pauseApp() {}

    /**
     * Marks the save as a quit, pauses 50 ms, writes all records and then ends the MIDlet.
     */
    public void destroyApp(boolean unconditional) {
    	saveData.quitting = true;
    	try
    	{
    		Thread.sleep(50);
    	}
    	catch(Exception e){}   	
    	
		saveData.save();
        notifyDestroyed();
    }

    /**
     * End quits at once, and Exit only sets paused. Select and Back/Ok drive the navigation below.
     */
    public void commandAction(Command c, Displayable s) {
    	if(c == endCommand){
    	destroyApp(true);
    	}
    	if(c == exitCommand){
    	paused = true;
    	}
   		System.out.println("in cmd action c=== "+c.getLabel());
    	            	if(c == List.SELECT_COMMAND || c == selectCommand) {
			            	int screen;
			                // Top-level ids 0 to 9 number their entries from 1. On the main menu
			                // Start at index 0 gives 1, and Info at index 1 leads to 1 * 10 + 2 =
			                // 12. Deeper screens use the index as it is.
			                if(screenId / 10 == 0) {
			                	screen = menuList.selectedIndex;
			                    screen++; 
			                	}
			                else {
			                	screen = menuList.selectedIndex;
			                }
			               
											 // With five entries: if there is a saved game,
											 // choosing Sound (screen 3) highlights index 3; if
											 // there is none, choosing About us (screen 4) does
											 // the same. Neither case increases the depth, and
											 // showScreen still runs below.
											 if (hasSavedGame && screen == menuList.itemCount-2 && screenId == 1){
											 menuList.selectedIndex =  menuList.itemCount-2;
												        }
												     
										else if(!hasSavedGame && screen == menuList.itemCount-1 && screenId == 1){
										    menuList.selectedIndex =  menuList.itemCount-2;
										    		        }
										else{
										if(menuDepth == 0) 
												savedIndex0 = menuList.selectedIndex;
										        if(menuDepth == 1) 
												savedIndex1 = menuList.selectedIndex;
										        if(menuDepth == 2) 
												savedIndex2 = menuList.selectedIndex;    
										        if(menuDepth == 3) 
												savedIndex3 = menuList.selectedIndex;   
										    menuDepth++;
										// The highlight resets to the first entry, except when
										// Start is chosen on the main menu.
										if(screenId != 1 || screen >= 2)
											menuList.selectedIndex = 0;
									    																		
										} 
										
										
									    showScreen( screenId * 10 + screen);
	
				            	}
			            	else if(c == backCommand || c == okCommand){
			                       // From 12 or 14, screenId / 10 is 1. The main menu is rebuilt,
			                       // and then the highlight saved for the new depth is put back.
			                       menuDepth--;
									showScreen(screenId / 10);
									if(menuDepth == 0)					   
									menuList.selectedIndex = savedIndex0; 	
									if(menuDepth == 1)					  
									menuList.selectedIndex = savedIndex1; 	
									if(menuDepth == 2)					   
									menuList.selectedIndex = savedIndex2; 	
									if(menuDepth == 3)					   
									menuList.selectedIndex = savedIndex3; 
			            	}
        
    	
    }
    
    
     	/**
     	 * Reads the resource twice: resourceLength counts its bytes to size the array, then a
     	 * second stream fills it. Errors are swallowed, which leaves any unread bytes as zero.
     	 */
     	public byte[] readResource(String resourceName) 
  	{ int length; length=resourceLength(resourceName);
  	byte[] data = new byte[length];
  	DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resourceName));
  	try {
  		in.readFully(data);
  		in.close();
  	} catch (Exception e) {
  	}
  	return data;
  }
      
      	/**
      	 * Counts bytes one read at a time up to end of stream. Any exception, including a missing
      	 * resource, returns the count reached so far.
      	 */
      	public int resourceLength(String resourceName)
  	{    	 
  	int length=0;
  	DataInputStream  in = new DataInputStream(getClass().getResourceAsStream(resourceName));  	
  	try
  	{
  		while(in.read() != -1)
  		{
  		 length++;    		 
  		 }
  		in.close();
  	} catch (Exception e) {
  	}  
  	return length;
  }

      /**
       * Track 1 plays /Back.mid when sound is on and no player is held. A held player means the
       * music is already playing, so repeated calls do not restart it. Any failure releases the
       * player.
       */
      public void playMusic(int track) {
	 try{				
			if(welcomeCanvas.soundOn){
					      switch(track){
						  case 1:if(player == null){
								   player = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/Back.mid")), "audio/midi");
														   player.setLoopCount(-1); // - 1 for infinite loop
														   player.start();
												}
					           break;
											
					      				}						
						
								}
			
				}
				catch(Exception ex){
							
								stopMusic(1);      
								}  	
	}
  	
   	/**
   	 * Stops, deallocates and closes the player, then clears the field so the next playMusic builds
   	 * a new one.
   	 */
   	public void stopMusic(int track) {
				try{
							switch( track){
				
							case 1:if(player != null){
									      player.stop();
									      player.deallocate();
					 				    player.close();
										player = null;
										System.gc();
												}
							break;									
																			
							}
						 }
				catch(Exception ex){}
					      
	}
   	
   	   
   
}
