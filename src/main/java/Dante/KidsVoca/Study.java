/*
 * Loads a tab-separated word list from a raw resource into a table, then shows one word card at a
 * time for the current round: spelling, sound and meaning, an example on request, and the spoken
 * word through TextToSpeech. onCreate must fill the table and read the round from Content.days
 * before it builds StudyView, because the view reads both at once. Pressing next moves through
 * columns 1 to 15. After column 15 a dialog marks the round in Content, saves the 49 completion
 * values to complete.txt, and on OK moves to the next round. An ADsdk banner is set up in
 * onCreate, and its thread is paused and resumed with the activity lifecycle.
 */
package Dante.KidsVoca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import lannonix.adsdk.ADsdk;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONException;

/**
 * Shows one word card at a time, for the current round and word column 1 to 15, and speaks the word
 * through the TTS engine.
 */
public class Study extends Activity implements TextToSpeech.OnInitListener{
    TextView speechtext;
    TextView textWord;
    TextView textSetence;
    Button speech;
    Button next;
    Button button05;
    Button menu;
    Button buttonsd;
    Button example;
 
    TextToSpeech mTts;
    ViewFlipper flipper;
    WebView browser;
    
    /**
     * Root view; makeView is called on it again to redraw the card after the column or round
     * changes.
     */
    private StudyView study;
    private ADsdk addAD;
    int position_type, position_type_b;
	int app_id;
	int width ;
	int height ;
	int dpis;
	
    /**
     * Word position inside a round, 1 to 15; together with round it selects table row
     * round*15+column.
     */
    int column=1;
	 Activity acts;
    int Cardcount;
    public static final int MENU_ID_QUIT = 2;
    public static final int MENU_ID_INFO = 3;
    int MaxArr=7;
    int[] silver=new int[49];
    int gold;
    int ccont=5;
    /**
     * Zero-based round, 0 to 48, seeded from Content.days.
     */
    int round;
    boolean soundon=true;
    boolean correct=true;
    boolean card=false;
    String html="";
    /**
     * One row per data line. Rows are read by getSpell through getExampleInterp as columns 1 to 6.
     * Row 0 is never filled, because groupWord increments index before it stores a line.
     */
    String [][] wordSetArr=new String[750][MaxArr];
    
 
    
    @Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		
        
        // Cardcount is 0 at this point, so this loop clears only silver[0].
        for(int i=0;i<Cardcount+1;i++)
        	silver[i]=0;
		// Has to run before StudyView is created, since makeView reads the table straight away.
		groupWord();
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();		
		// StudyView uses width to choose its layout, so it must be set before the view is built.
		width = display.getWidth();
		height = display.getHeight();
		dpis=getResources().getDisplayMetrics().densityDpi;
		// round must also be set before StudyView, because the first card is drawn from it.
		round=Content.days;
		study=new StudyView(this);
		setContentView(study);
		
		Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // The engine starts asynchronously; onInit sets the language once it is ready.
        mTts = new TextToSpeech(this, this);
        acts=this;
        
        //AD start
		app_id = 46; //광고 ID
    	int adtype = 1;
    	int adcount = 2;
		position_type = 2;
		position_type_b = 2;

		addAD = new ADsdk(this,adtype,app_id,adcount,width, height, dpis, position_type, position_type_b);
		
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// Counts as offline only when neither wifi nor mobile is present and connected.
		if((mobile == null || !mobile.isConnected()) && (wifi == null || !wifi.isConnected())){
			//인터넷연결이 안되어잇을때 
			addAD.NetStatus(false,adtype,adcount);
			//인터넷 연결이 안되었을때 광고초기화
		}else{
			//인터넷 연결 되었을때
			addAD.NetStatus(true, adtype, adcount);
			//초기화
		}
		
		if(!addAD.getOK()){
			html = "<html><body>Apps Media<br>Not connected Internet</body></html>";
			addAD.NotConnected(html);
		}
		// Looked up after setContentView(study), so the inflated study layout must contain this
		// webview; it starts hidden and is handed to the banner.
		browser = (WebView)findViewById(R.id.webview);
		 browser.setVisibility(View.GONE);
		addAD.setBanner(browser);
		try {
			addAD.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		//AD end
		
		
	}
    
    private void close(){
		Study.this.finish();
		
		// CLEAR_TOP with SINGLE_TOP removes activities above an existing Intro and delivers this
		// intent to it, with KILL_ACT set for Intro to read.
		Intent intent = new Intent(Study.this,Intro.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP); //Activity를 stack에서 없애라
		intent.putExtra("KILL_ACT", true);
		Study.this.startActivity(intent);
		
	}
    private void info(){
    	String txt1 = " 저자소개\n 홍길동 : 경인여대 교양과 교수 \n- vocabulary 22000 등 어휘 문법 독해 영작 toefl toeic 영문법 만화 등 20권 집필";
    	txt1 += "\n- 샤프전자사전 아이리버딕플 에이트리에 저서 수록";
    	txt1 += "\n- 인터넷에서 저서를 동영상 강의(lecture.example)";
    	txt1 += "\n\n 개발자소개\n 김철수 : 수원대, 두원공대 강사,(주)샘플소프트 개발기획팀장\n 이영희 : 두원공대 겸임교수";
    	
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(txt1);
 
        // 닫기 버튼의 처리를 해준다.
        alert.setPositiveButton("CLOSE", new DialogInterface.OnClickListener()
		{
			// The close button only dismisses the dialog.
			public void onClick(DialogInterface dialog, int which) {}
		});
        
        alert.show();
    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
    	
    	/*-----------------------------
    	 * Menu Item 추가
    	 -----------------------------*/
    	//add(int groupId, int itemId, int order, CharSequence title)
    	menu.add(Menu.NONE, MENU_ID_QUIT, Menu.NONE, "QUIT");
		menu.add(Menu.FIRST, MENU_ID_INFO, Menu.NONE, "INFO");	
    	
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	boolean res = false;
    	// Only QUIT and INFO are handled here; any other item goes to the superclass.
    	switch(item.getItemId()){
    	case MENU_ID_QUIT:
    		this.close();
    		res = true;
    		break;
    	case MENU_ID_INFO:
    		this.info();
    		res = true;
    		break;
    	default:
    		res = super.onOptionsItemSelected(item);
    	}
    	return res;
    }
    public void onBackPressed()
{
         // Back only finishes this screen and does not start Intro, unlike close.
         finish();
 }
    protected void onStop(){
		super.onStop();
		// The ad thread is stopped on both pause and stop and is restarted on resume or restart
		// only when addAD.getOK() reports success.
		addAD.setThread(false); //종료 할때 false 쓰레드 멈춤(배너, 슬라이드 동작 멈춤)
			
	} 
	
	protected void onRestart() {     
		super.onRestart();	
		if(addAD.getOK()){
			addAD.setThread(true); //오케이 되었을때만 동작
		}
	} 
	
	protected void onPause() {     
		 super.onPause();
		 addAD.setThread(false); //종료 할때 false 쓰레드 멈춤(배너, 슬라이드 동작 멈춤)
	}
	
	protected void onResume() {     
		super.onResume(); 
		if(addAD.getOK()){
			addAD.setThread(true); //오케이 되었을때만 동작
		}
		
	}
	 protected void onDestroy()
	  {
		 // Stopping and shutting down releases the speech engine when the activity ends.
		 if (mTts != null) { mTts.stop(); 
		 mTts.shutdown(); 
		  } 
		 super.onDestroy(); 

}
	 
	 	public void sound(String str , TextToSpeech mTts){
	 		// QUEUE_FLUSH drops anything still being spoken, so a repeated tap restarts the word.
	 		mTts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
	 	}
	 	@Override
		public void onInit(int status) { if (status ==
		 TextToSpeech.SUCCESS) {
			 // English is requested; missing or unsupported language data is only logged.
			 int result = mTts.setLanguage(Locale.ENGLISH); 
			
			 if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) 
			 { //Language data is missing or the language is not supported.
				 Log.e("TTS", "Language is not available.");
				 } 
				 } 
			else { // Initialization failed.
					Log.e("TTS", "Could not initialize TextToSpeech.");
					} 
					}
	 	
	 public int rannum(){
	 	// Draws until the value is positive, so zero and negatives are drawn again and the result
	 	// lies between 1 and Integer.MAX_VALUE.
	 	Random rand = new Random();
	 	int x;
	 	while(true){
	 		 x= rand.nextInt();
	 		if(x>0)return x;
	 	}
	 }
	 
	 public boolean cmps(String a,String b){
		 // True when the two strings differ.
		 return !a.equals(b);
	 }

		public String printA(String str){
			StringTokenizer stoken = new StringTokenizer(str);
			String printArr = null;
			if(stoken.hasMoreTokens()){
				// Returns the text before the first comma, skipping leading commas, so
				// "apple,pear" gives "apple".
				printArr=stoken.nextToken(",");							
			}
			Log.d("PRINTA", printArr);
			return printArr;
			
		}
		
		
		public void groupWord()
		{ 
		
			try {
		
			InputStream fin = getResources().openRawResource(R.raw.voca1492);
			InputStreamReader ism=new InputStreamReader(fin);
			BufferedReader fR=new BufferedReader(ism);
			StringBuffer sBuffer=new StringBuffer();
			String strLine;
			int index=0; 
			
			
			
			while((strLine=fR.readLine())!=null){

			sBuffer.append(strLine+"\n");
			StringTokenizer stoken=new StringTokenizer(strLine);				
			
			index++;
			
			// This whole line is replaced by the first tab field when i is 0.
			wordSetArr[index][0]=strLine;
			
			// A line needs at least 7 non-empty tab fields, and fields past the seventh are
			// ignored. A shorter line steps index back, so the next line reuses the row: a 5-field
			// line stored at row 10 sets index to 9, and the next line writes row 10 again.
			for(int i=0; i<MaxArr;i++){					
				if(stoken.hasMoreTokens()){
					
			    wordSetArr[index][i]=stoken.nextToken("\t");
			}
				else
				{
					index=index-1;
					break;
				}
			}
			
			}
			fR.close();
			
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e){
				e.printStackTrace();
				}
		}	
		
		public String getSpell(int ch, int num){
			// Round 2, column 3 reads row 2*15+3 = 33; round 0 uses rows 1 to 15, matching
			// groupWord's first row 1.
			return wordSetArr[ch*15+num][1];
		}
		
		public String getSound(int ch, int num){
			return wordSetArr[ch*15+num][2];
		}
		
		public String getAccent(int ch, int num){
			return wordSetArr[ch*15+num][3];
		}
		
		public String getMean(int ch, int num){
			return wordSetArr[ch*15+num][4];
		}
		public String getExample(int ch, int num){
			return wordSetArr[ch*15+num][5];
		}
		public String getExampleInterp(int ch, int num){
			return wordSetArr[ch*15+num][6];
		}
		
		// level 0이면 빈 문자열, 1~3이면 그 수만큼 앞에 공백을 붙인 쉼표
		public String getAlocation(int level){
			// Any level outside 0 to 3 returns a plain comma.
			String result=",";
			
			if(level==0){
				result="";		
			}else if(level==1){
				for(int i =0;i<1 ;i++)
					result=" "+result;
			}
			else if(level==2){
				for(int i =0;i<2 ;i++)
					result=" "+result;
			}else if(level==3){
				for(int i =0;i<3 ;i++)
					result=" "+result;
			}
			
			return result;
		}

		public void fileWrite(String text, String filename){
			
			try{
			// MODE_PRIVATE replaces any earlier content of this app-private file; failures are
			// printed and otherwise ignored.
			OutputStream output=openFileOutput(filename,MODE_PRIVATE);
			OutputStreamWriter oss=new OutputStreamWriter(output);
			
			
			try{
			oss.write(text);
			}catch(IOException e){
				e.printStackTrace();
			}
			oss.close();
		
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
			
		}
		public String  fileRead(String filename) {
			String totalStr = null;
			try
			{
			InputStream in=openFileInput(filename);
			InputStreamReader ism=new InputStreamReader(in);
			BufferedReader fR=new BufferedReader(ism);
			
			String strLine;
			
			while((strLine=fR.readLine())!=null){
				
			// Lines are joined without line breaks, and the result stays null for an empty or
			// missing file.
			totalStr=(totalStr==null) ? strLine : totalStr+strLine;
			
			}	
			fR.close();
				
			}catch(FileNotFoundException e){
			
			e.printStackTrace();
			totalStr = null;
			}catch(IOException e){
			e.printStackTrace();
			totalStr = null;
			}
			return totalStr;
		}
		
		public void writeD(int day){
			String result="";
			
			// Writes 49 values, one per round, each followed by a tab, replacing the previous
			// complete.txt.
			for(int i=0;i<49;i++){
				result=result+String.valueOf(Content.getArray(i))+"\t";
			}
			fileWrite(result, "complete.txt");
		}
	
	public void saveTotal() {
		String total;
		total = String.valueOf(round);
		// The round is stored as decimal text in gold.txt.
		fileWrite(total, "gold.txt");
	}
	
	public void saveColumn() {
		String total;
		total = String.valueOf(column);
		// The current column is stored as decimal text in silver.txt.
		fileWrite(total, "silver.txt");
	}
	
	public class StudyView extends LinearLayout{
        public StudyView(Context context){	
        super(context);

    		String  infService=Context.LAYOUT_INFLATER_SERVICE;
    		LayoutInflater li=(LayoutInflater)getContext().getSystemService(infService);
    		// Screens wider than 1000 pixels get the study2 layout, and both layouts must provide
    		// the ids looked up below.
    		if(width>1000){
    		li.inflate(R.layout.study2, this,true);
    		}
    		else{
    			li.inflate(R.layout.study, this,true);
    		}
    		
    		textSetence   = (TextView)findViewById(R.id.sentence);
       		speechtext  = (TextView)findViewById(R.id.speechText);
    		speech   = (Button)findViewById(R.id.speech);
    		next = (Button)findViewById(R.id.next);
    		menu = (Button)findViewById(R.id.menu);
    		example = (Button)findViewById(R.id.example);
            
            makeView();
            
	} 
        
    public void makeView(){
    	// Each call hides the example and shows the card for row round*15+column.
    	textSetence.setVisibility(View.INVISIBLE);
    	speechtext.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
        speechtext.setText(getSpell(round,column)+" "+getSound(round,column)+"\n"+getMean(round,column));
        // Listeners are set again on every makeView call, and they read round and column when
        // clicked, so they always act on the card being shown.
        speech.setOnClickListener(new OnClickListener()
        	{
        	public void onClick(View v)
        	{
        		sound(getSpell(round,column),mTts);
        	}
        	});
        example.setOnClickListener(new OnClickListener()
    	{
    	public void onClick(View v)
    	{
    		// The example replaces the card until next is pressed.
    		speechtext.setVisibility(View.INVISIBLE);
    		textSetence.setVisibility(View.VISIBLE);
    		textSetence.setText(getExample(round,column)+"\n"+getExampleInterp(round,column));
    	}
    	});
        next.setOnClickListener(new OnClickListener()
    	{
    	public void onClick(View v)
    	{
    		speechtext.setVisibility(View.VISIBLE);
    		textSetence.setVisibility(View.INVISIBLE);
    		// At column 15 the dialog appears instead of advancing to another word.
    		if(column>=15)
    		{
    			// round counts from 0, so round 0 is shown as 1.
    			String roundNum=String.valueOf(round+1);
    			// The round is marked here, before the dialog, and again by both buttons, so it
    			// counts as done even if neither button is pressed.
    			Content.setArray(round);
    			String txt = roundNum+"회차 학습이 끝났습니다.\n 다음학습을 시작하시겠습니까? ";
    	    	
    	    	AlertDialog.Builder alert=new AlertDialog.Builder(Study.this);
    	    	alert.setMessage(txt);
    	    	
    	    	alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
    			{
    				public void onClick(DialogInterface dialog, int which) 
    				{
    					Content.setArray(round);
    					writeD(round);
    					// OK moves to word 1 of the next round (after the last, round 1). NO leaves
    					// column at 15, so pressing next again reopens this dialog.
    					round = (round + 1) % 49;
    					column=1;
						study.makeView();
						// Sets the same root view again after the redraw.
						setContentView(study);
    				}
    			});
    	    	
    	    	alert.setNegativeButton("NO", new DialogInterface.OnClickListener()
    			{
    				public void onClick(DialogInterface dialog, int which) 
    				{
    					Content.setArray(round);
    					// NO saves the completion values but keeps the current round.
    					writeD(round);
    				}
    			});
    	    	
    	    	alert.show();
    		}
    		else
    		{
    			column++;
    			study.makeView();
    		}
            

    	}
    	});
        menu.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View arg0)
			{
            	// Opens Intro and finishes this screen.
            	Intent intent = new Intent(Study.this,Intro.class);
            	startActivity(intent);
            	finish();
			}
        });
    }
}
}
