/*
 * Keeps settings and game progress in the "Boy" record store as three records: id 1 is the sound
 * flag byte, id 2 the music flag byte and id 3 the serialized game state. load reads them back, or
 * first writes defaults when the store has fewer than three records. save rewrites all three
 * records.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveData {
	
public boolean soundDisabled;
public boolean musicDisabled;
public int savedLevel;
public boolean quitting;
public boolean hasSavedData;
public boolean firstRun;

 		public SaveData(JaiGanesha m){}
		
		/**
		 * Packs the game state as a 4-byte int followed by two booleans, 6 bytes in all; fromBytes
		 * must read in the same order. On failure it returns null.
		 */
		private byte[] toBytes() {
			ByteArrayOutputStream out = null;
			DataOutputStream dos = null;
			byte[] result = null;
			
			try{
				out = new ByteArrayOutputStream();
				dos = new DataOutputStream(out);
				dos.writeInt(savedLevel);
				dos.writeBoolean(hasSavedData);				
				dos.writeBoolean(quitting);
				System.out.println("in comm to var main aaya ============ ");
				result = out.toByteArray();
				
			}catch (Exception ex) {System.out.println("compdb  "+ex);}
			finally {
	            try {dos.close();} catch (Exception ex) {}
	            try {out.close();} catch (Exception ex) {System.out.println("compdb  "+ex);}
	        }
	
			return result;
	    }	
		/**
		 * Reads the fields in the order toBytes wrote them. A short or failed read leaves the
		 * remaining fields at their old values.
		 */
		private void fromBytes(byte[] bytes) {
			
	        DataInputStream in = null;
	        try {
	        	in = new DataInputStream(new ByteArrayInputStream(bytes));
	        	savedLevel = in.readInt();
	        	hasSavedData = in.readBoolean();
	        	quitting = in.readBoolean();
				System.out.println("in expand to var main aaya ============ ");	        	
	    	}
			catch (Exception ex) {
	    	}
			finally{try{in.close();} catch (Exception ex) {}}			
	    }
		
	    /**
	     * When firstRun is set, addRecord appends. It numbers records in order from 1 on a new
	     * store, so the three writes land at ids 1, 2 and 3. Otherwise setRecord overwrites the
	     * record with id sNo.
	     */
	    private void writeRecord(RecordStore rs, byte[] arr, int sNo) {		
	        try {
	        	if(firstRun) 
	        		rs.addRecord(arr, 0, arr.length);				            
				else 				
	                rs.setRecord(sNo, arr, 0, arr.length);
	            
	        } catch (RecordStoreNotFoundException e) {
	            System.out.println("Ex1 in insertData for id="+sNo);
	        } catch (Exception e) { 
	        	System.out.println("Ex2 in insertData for id="+sNo+" "+e);
	        }
	    }
		
    	public final void save() {
    		saveRecords(true);
    	}
  
    	private void saveRecords(boolean lastGame) {	
    		// One-byte buffer reused for both flags: 1 means enabled and 0 means disabled.
    		byte[] bt = new byte[1];
    		try {
                RecordStore rs = RecordStore.openRecordStore("Boy",true);							    
                int num = rs.getNumRecords();
                if(num < 3) 
                	firstRun = true;
                else 
                	firstRun = false;
                
                //Store sound setting
                	if(!soundDisabled) bt[0]=1;
                else bt[0]=0;
                writeRecord(rs, bt, 1);
             	
                //Store music setting
                	if(!musicDisabled) bt[0]=1;
                else bt[0]=0;
                writeRecord(rs, bt, 2);
            
                //Store saved game
                if(lastGame)
                	writeRecord(rs, toBytes(), 3);
                	
                rs.closeRecordStore();
    		}	catch (Exception ex) {}
    }

   public final void load() {
        	try {                
                RecordStore rs = RecordStore.openRecordStore("Boy",true);                                        
                int num = rs.getNumRecords();
                // Fewer than three records means the defaults are written. The store is closed
                // first because save opens it again itself.
                if(num < 3) {
                	//First run: set the defaults and store them
                	rs.closeRecordStore();
                	resetDefaults();
                	save();
                	return;
                }
                
                //Load sound setting 
                byte[] bt=rs.getRecord(1);
                // A flag byte of 1 means enabled; any other value means disabled.
                if(bt[0]==1) soundDisabled=false;
                else soundDisabled=true;
                
                //Load music setting 
                bt=rs.getRecord(2);
                if(bt[0]==1) musicDisabled=false;
                else musicDisabled=true;
                
                //Load last game
                fromBytes(rs.getRecord(3));
                                
                rs.closeRecordStore();
            } 
            catch (Exception ex) {           	
            }                        
    }
 
   private void markQuitting(){
  	 quitting =true;
   }
   
    /**
     * Defaults: sound and music on, no saved game, and quitting marked.
     */
    private void resetDefaults(){
    	markQuitting();
    	hasSavedData = false;
    	soundDisabled = false;
    	musicDisabled = false;
    }
}
