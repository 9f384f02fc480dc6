/*
 * Shows the splash layout, loads the saved normal and review progress strings into Content, and
 * marks Content.threadView so Intro skips its first load. A background thread waits two seconds
 * and then posts to the main thread, which opens Intro and finishes the splash. The file parsing
 * follows the same four cases and the same tab-separated format as Intro.
 */
package Dante.KidsVoca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class KidsVoca extends Activity {
	
	int width,height;
	private Handler handler = new Handler();  //handle process
	String CompleteArray[] = new String[49];
	String CompleteRArray[] = new String[49];
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.intro);
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        width = d.getWidth();
        height = d.getHeight();
             
		files();
	    // The wait runs on its own thread, so the splash stays responsive; the handler was created
	    // on the main thread, so doUpdateUI runs there.
	    Thread thread = new Thread(null, doUpdate, "background");
	    thread.start();  // thread  동작하게 함.
	    // Set only after this activity has loaded the progress files itself, so Intro.onCreate can
	    // skip loading them again.
	    Content.threadView = true;
	}
	
	
	private Runnable doUpdate = new Runnable() {
		public void run() {
	  			try {

					Thread.sleep(2000L);
				    
					handler.post(doUpdateUI);  //add handle delay
	  			}catch (InterruptedException e) {
	  			}
		}
	};	  
	
	private Runnable doUpdateUI = new Runnable() {
		public void run() {
		    // open the intro screen and close the splash
		        Intent intent = new Intent(KidsVoca.this,Intro.class);
				startActivity(intent);
				// Finishing the splash keeps Back on Intro from returning to it.
				finish();
		}
	};    
	

	/**
	 * Resets both 49-slot arrays to "0" and then picks one of four cases, based on which progress
	 * file returns non-null. Only a found file is parsed and passed to Content; a missing one uses
	 * Content's init with no arguments.
	 */
	private void files(){
		for(int i=0;i<49;i++) CompleteArray[i]="0";
		for(int i=0;i<49;i++) CompleteRArray[i]="0";

		if((fileRead("complete.txt")==null)&& (fileRead("complete_r.txt")==null)){
			Content.InitArray();
			Content.InitRArray();
		}else if((fileRead("complete.txt")!=null)&& (fileRead("complete_r.txt")==null)){
			groupWord();
			Content.InitArray(CompleteArray);			
			Content.InitRArray();
		}else if((fileRead("complete.txt")==null)&& (fileRead("complete_r.txt")!=null)){
			groupWord2();
			Content.InitRArray(CompleteRArray);
			Content.InitArray();
		}else{
			groupWord();
			groupWord2();
			Content.InitRArray(CompleteRArray);
			Content.InitArray(CompleteArray);
		}	
	} 
	
	/**
	 * Takes the first line of complete.txt and splits it into up to 49 tab-separated fields, in
	 * order; for example, "1\t1" sets slots 0 and 1 and leaves the rest at the "0" set by files().
	 */
	public void groupWord(){
        String strLine;
		String element;
    	try {
    		InputStream fin = openFileInput("complete.txt");
			InputStreamReader in = new InputStreamReader(fin);
			BufferedReader reader = new BufferedReader(in);

			strLine = reader.readLine();
	
			if( strLine != null ){
				StringTokenizer stoken = new StringTokenizer(strLine);
				for(int i=0;i<49;i++){
		            if(stoken.hasMoreTokens()){
			            element = stoken.nextToken( "\t");
			            CompleteArray[i] = element;
		            }
				}
            }
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Review-mode twin of groupWord: it reads complete_r.txt into CompleteRArray.
	 */
	public void groupWord2(){
        String strLine;
		String element;
    	try {
    		InputStream fin = openFileInput("complete_r.txt");
			InputStreamReader in = new InputStreamReader(fin);
			BufferedReader reader = new BufferedReader(in);

			strLine = reader.readLine();
	
			if( strLine != null ){
				StringTokenizer stoken = new StringTokenizer(strLine);
				for(int i=0;i<49;i++){
		            if(stoken.hasMoreTokens()){
			            element = stoken.nextToken( "\t");
			            CompleteRArray[i] = element;
		            }
				}
            }
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	// read File
	public String fileRead(String strs){
        String strLine = null;
        String totalStr = null;
              
    	try {
    		InputStream din = openFileInput(strs);
			InputStreamReader in = new InputStreamReader(din);
			BufferedReader reader = new BufferedReader(in);

        	while(( strLine = reader.readLine() ) != null ){
        		totalStr += strLine;
            }
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			totalStr = null;
		} catch (IOException e) {
			e.printStackTrace();
			totalStr = null;
		}

		return totalStr;
	}    

	
    protected void onResume() {
         super.onResume();
         // Reloads progress whenever the splash comes back to the foreground.
         files();
    }
    protected void onStop() {
         super.onStop();
    }
    protected void onPause() { 	
         super.onPause();
    }
    protected void onRestart() {
        super.onRestart();
        files();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }    
}
