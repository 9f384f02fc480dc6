/*
 * Runs one vocabulary review chapter as a four-choice quiz: a word's meaning is shown and the
 * player picks its spelling from four buttons. onCreate reads a tab-separated raw resource into
 * wordSetArr, then builds ReviewView, whose constructor draws the first question through view1 and
 * starts a one-second clock on handler. A tap sets tapped and starts a worker thread that, through
 * handler2, shows a right or wrong mark after half a second and, a second later, advances column
 * and calls view1 again. When column 15 is answered, the chapter is flagged in save, written to
 * complete_r.txt and passed to Content, and writeD's dialog offers the next chapter. An ad object,
 * addAD, is created in onCreate and its thread is switched off and on as the activity pauses and
 * resumes.
 */
package Dante.KidsVoca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannonix.adsdk.ADsdk;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONException;

/**
 * The quiz position is round, the chapter from 0 to 48, and column, the word from 1 to 15. The
 * getters map that pair to row round*15+column of wordSetArr.
 */
public class Review extends Activity{
    public static final int MENU_ID_QUIT             = Menu.FIRST + 1;
    public static final int MENU_ID_INFO             = Menu.FIRST + 2;
	
	private ReviewView mview;

    /**
     * Because column starts at 1 and view1 reads row round*15+column, row 0 of wordSetArr is never
     * read by the quiz.
     */
    int column = 1;
    /**
     * MaxArr must stay declared before wordSetArr, because field initializers run in order. It
     * sizes the second dimension of wordSetArr and bounds the token loop in groupWord.
     */
    int MaxArr = 5;
    /**
     * One completion flag per chapter, indexed by round.
     */
    int save[] = new int[49];
    /**
     * Rows 1 to 735 hold 49 chapters of 15 words. Each row holds the tab-separated fields of one
     * resource line: column 1 is read by getSpell, 2 by getSound, 3 by getAccent and 4 by getMean.
     */
    String[][] wordSetArr = new String[750][MaxArr];
    /**
     * setmeans rebuilds this array for each question, holding the four choice texts in button
     * order, and cmps writes into it directly.
     */
    String[] samples;
    String html = "";
    
    int position_type,position_type_b;
    int width ;
    int height;
    int dpis;
    int app_id;
    
    /**
     * The 1-based button holding the right spelling, found only after a wrong answer. It keeps its
     * previous value when no button matches.
     */
    int gold;
    
    int ccont = 5;
    
    TextView textTime;
    private ADsdk   addAD; 
    /**
     * Elapsed time kept by doUpdateTimer. None of the three fields is reset when a new chapter
     * starts.
     */
    private int hour =0;    
    private int minute =0;
    private int second =0;
    
    Activity acts;
    WebView browser;
    
    /**
     * Right answers in the current chapter. It is zeroed in onCreate and by the Yes button in
     * writeD.
     */
    int CorrectCount;
    int round;
    
    /**
     * A choice listener writes this on the UI thread before starting the worker thread. doUpdateUI
     * and doUpdateUI2 read it, also on the UI thread.
     */
    boolean correct = true;
    // Set by the first tap on a choice and cleared by view1, so further taps wait for the next
    // question.
    boolean tapped = false;
    
    boolean card = false;
    int Cardcount;
    
    /**
     * handler drives the one-second clock, and handler2 receives the result steps posted from the
     * worker thread. Both are created with the activity on the main thread, so the runnables
     * posted to them run there.
     */
    private Handler handler = new Handler();
    private Handler handler2 = new Handler();
    
    /**
     * A pool holding the right and wrong beeps. SoundO and SoundX are the IDs returned by load.
     */
    SoundPool pool; 
    int SoundO,SoundX;
    boolean soundON = true;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    	// Completion flags for all 49 chapters come from Content before anything is drawn.
	    	// round is set to the chapter to review.
	    	for(int i = 0; i < 49; i++){
	    		save[i] = Content.getRArray(i);
	    	}
	    	round = Content.days;
	    	soundON = Content.effectSound;

	    CorrectCount = 0;

	    // Words must be loaded before ReviewView is built, because its constructor already calls
	    // view1.
	    groupWord();

	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    // width must be set before ReviewView is created, since the layout choice depends on
	    // width>1000.
	    width = display.getWidth();
	    height = display.getHeight();
	    // The screen width, height and density are passed to the ad object below.
	    DisplayMetrics dm=getResources().getDisplayMetrics();
		dpis=dm.densityDpi;

	    mview = new ReviewView(this);
	    setContentView(mview);

	     // Only one beep plays at a time, because maxStreams is 1.
	     pool   = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	     SoundO  = pool.load(this, R.raw.beep_1, 1); 
	     SoundX  = pool.load(getApplicationContext(), R.raw.beep_x3, 1); 

	    acts = this;
	    app_id=46;
		position_type=2;
		position_type_b=2;
		addAD = new ADsdk(this, 1, app_id, 2,
				  width ,height,dpis,position_type,position_type_b);
	  // Either a connected Wi-Fi network or connected mobile data counts as online for NetStatus.
	  ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	  NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	  NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	  boolean connected = (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
	  addAD.NetStatus(connected,1,2);
	    // When addAD.getOK() is false, an HTML notice is built and passed to NotConnected.
	    if(!addAD.getOK()){
	    	html = "<html><body>"+"Apps Media<br>Not connected Internet"+"</body></html>"; //데이터 송수신 오류 메시지, HTML형식
	    	addAD.NotConnected(html);
	    }
	    
	    // findViewById searches mview, the content view set above. The WebView starts GONE and is
	    // handed to addAD as its banner.
	    browser = (WebView)findViewById(R.id.webview);
		browser.setVisibility(View.GONE);
		addAD.setBanner(browser);

		 // Any exception from start is only printed, so onCreate still completes.
		 try {
				addAD.start();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

    /**
     * finish is called before startActivity. CLEAR_TOP with SINGLE_TOP clears the activities above
     * an existing Intro in the task and delivers this intent, with KILL_ACT set to true, to that
     * Intro.
     */
    private void close() {
        finish();
        Intent sintent = new Intent(Review.this,Intro.class);
        sintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	  	sintent.putExtra("KILL_ACT", true);
       startActivity(sintent);
    }
    
    
    /**
     * Builds a fixed credits text and shows it in a dialog whose CLOSE button only dismisses it.
     */
    private void info() {

        String strs=" 저자소개\n 홍길동 : 경인여대 교양과 교수 \n- vocabulary 22000 등 어휘 문법 독해 영작 toefl toeic 영문법 만화 등 20권 집필";

         strs += "\n- 샤프전자사전 아이리버딕풀 에이트리에 저서 수록";
         strs += "\n- 인터넷에서 저서를 동영상 강의(eduspa.com)";

         strs += "\n\n 개발자소개\n 김영희 : 수원대, 두원공대 강사,(주)예시컴퍼니 개발기획팀장\n 이수진 : 두원공대 겸임교수";

        AlertDialog.Builder d = new AlertDialog.Builder(this);  
    	d.setMessage(strs);  
    	d.setPositiveButton("CLOSE",
    		new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which){
    			}
    		}
    	);
    	d.show();

    }
 // 메뉴 만들기 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);

    	// QUIT is in menu group 0 and INFO in group 1. onOptionsItemSelected maps them to close
    	// and info and passes any other item to the superclass.
    	menu.add(0, MENU_ID_QUIT, 0, "QUIT");
    	menu.add(1, MENU_ID_INFO, 0, "INFO");

    	return true;

    }

    // 메뉴 선택시 
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

	        case MENU_ID_QUIT:
	            close();
	            return true;
	
	        case MENU_ID_INFO:
	            info();		
	            return true;
        }

        return super.onOptionsItemSelected(item);

    }

	
	
	/**
	 * Pausing and stopping switch the ad thread off. Restarting and resuming switch it back on
	 * only when addAD.getOK() is true.
	 */
	protected void onStop() {
		super.onStop();
		addAD.setThread(false);
	}


	protected void onRestart() {
		super.onRestart();
		if(addAD.getOK()){
			addAD.setThread(true);
		}


	}


	protected void onPause() {
		super.onPause();
		addAD.setThread(false);
	}


	protected void onResume() {
		super.onResume();
		if(addAD.getOK()){
			addAD.setThread(true);

		}

	}

	/**
	 * The clock runnable reposts itself every second, so it has to be removed here. The sound pool
	 * is also released.
	 */
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(mview.doUpdateTimer);
		pool.release();
	}

    /**
     * Draws random ints until one is strictly positive, so % never gives a negative index. For
     * example, rannum()%49 gives 0 to 48, and rannum()%15+1 gives 1 to 15.
     */
    public int rannum(){
	    Random rands = new Random();
	    int nums;
	    
	    while(true){
	        nums = rands.nextInt();
	        if(nums > 0){
	            	break;  
	        }
	    }
	    return nums;
	}

	/**
	 * Passes over the four choices. A later duplicate of an earlier choice is redrawn at random,
	 * and the pass starts again until all four differ. examples and samples are the same array
	 * when called from setmeans.
	 */
	public void cmps(String[] examples){
	    // Setting i to -1 before the break makes the outer loop's i++ restart the pass at 0. For
	    // example, with cat, dog, cat, sun, samples[2] is redrawn and every pair is checked again.
	    for(int i=0;i<4;i++){
	        String temp = examples[i];
	        for(int j=i+1;j<4;j++){
	            if(temp.equals(examples[j])){
	                samples[j] =getSpell(rannum()%49,rannum()%15+1);
	                i = -1;
	                break;
	            }
	            
	        }
	        
	    }
	}

	/**
	 * Returns the text before the first comma, or the whole string if it has no comma. For
	 * example, apple, fruit gives apple. A string with no token under the default whitespace
	 * delimiters gives null.
	 */
	public String printA(String strs){ 
	    String printArr = null;

	    	StringTokenizer stoken = new StringTokenizer(strs);
	    	
	    	if(stoken.hasMoreTokens()){
	    	    printArr = stoken.nextToken(",");
	    	}
	    return printArr;
	}

	//그룹 문장과 배열의 매핑
	public void groupWord(){      
	    // Each resource line is split on tabs into wordSetArr[col]. col is advanced before each
	    // store, so the first line lands in row 1, matching getSpell's ch*15+num with num starting
	    // at 1.
	    InputStream fin;
		try {
			fin = getResources().openRawResource(R.raw.voca1492);
		    InputStreamReader in = new InputStreamReader(fin);
		    BufferedReader reader = new BufferedReader(in);
		    StringBuffer sBuffer = new StringBuffer();
		    
		    String strLine = null;
		    int col=0;
		    StringTokenizer stoken;
		    while( (strLine = reader.readLine()) != null ){
		        sBuffer.append(strLine + "\n");
			        stoken = new StringTokenizer(strLine);
			        col++;
			        // The whole line is stored first, then replaced by the first tab-separated
			        // token inside the loop.
			        wordSetArr[col][0] = strLine;
			        // For example, a blank line or a line with only four tab-separated fields
			        // takes no row of its own.
			        for(int i =0;i< MaxArr;i++){
			            if(stoken.hasMoreTokens()){
			                wordSetArr[col][i] = stoken.nextToken("\t");
			            }
		        else{
		            //항목이 부족한 줄은 다음 줄로 덮어씀
		            col--;
		            break;
		        }
		                 
			    }
		        
		    }
		    // Exceptions are only printed. Rows that were never reached stay null, and the getters
		    // return null for them.
		    reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	}

	/**
	 * Chapter ch and word num map to row ch*15+num, and column 1 is the spelling. For example,
	 * chapter 2, word 3 is row 33.
	 */
	public String getSpell(int ch,int num){
	    return wordSetArr[ch*15+num][1];
	}

	public String getSound(int ch,int num){
	    return wordSetArr[ch*15+num][2];
	}

	public String getAccent(int ch,int num){
	    return wordSetArr[ch*15+num][3];
	}
	public String getMean(int ch,int num){
	    return wordSetArr[ch*15+num][4];
	}

	/**
	 * Returns acc spaces and then a comma for acc from 1 to 3. It returns an empty string for 0
	 * and a lone comma for any other value. For example, 2 gives two spaces and a comma.
	 */
	public String getAlocation(int acc){
	    String accl = ",";      
	    if(acc == 0){
	        accl = "";
	    }
	    else if(acc == 1){
	        for(int i=0;i<1;i++){
	            accl = " " + accl;
	        }
	    }
	    else if(acc ==2){
	        for(int i=0;i<2;i++){
	            accl = " " + accl;
	        }
	    }
	    else if(acc ==3){
	        for(int i=0;i<3;i++){
	            accl = " " + accl;
	        }
	    }
	    
	    return accl;
	}
	
	/**
	 * Inflates one of two layouts and keeps the question and choice views. It also holds the
	 * runnables that score a tap, advance to the next question and tick the clock.
	 */
	public class ReviewView extends LinearLayout{
		TextView  question;

		Button menu;
		Button btnExample1;
		Button btnExample2;
		Button btnExample3;
		Button btnExample4;
		public ReviewView(Context context) {
			super(context);
			String infService = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
			 // Screens wider than 1000 pixels get revirew2 and all others get revirew. Both
			 // layouts need the ids looked up below.
			 if(width>1000)
				 li.inflate(R.layout.revirew2, this, true);
			 else
				 li.inflate(R.layout.revirew, this, true);
			 question = (TextView)findViewById(R.id.question);
			 menu = (Button)findViewById(R.id.menu);
			 btnExample1 = (Button)findViewById(R.id.btnExample1);
		      btnExample2 = (Button)findViewById(R.id.btnExample2);
		      btnExample3 = (Button)findViewById(R.id.btnExample3);
		      btnExample4 = (Button)findViewById(R.id.btnExample4);
		      
		      // view1 runs before the clock starts. It reads round and column, which onCreate sets
		      // before building this view.
		      view1();
		      
		      //timer task
		  		handler.removeCallbacks(doUpdateTimer);
		  		handler.postDelayed(doUpdateTimer, 1000); // 1초 타이머
		}
		
		/**
		 * Joins the 49 flags with a tab after each one, so the text ends in a tab. It overwrites
		 * complete_r.txt through fileWrite.
		 */
		public void saveComplete(){
	    	  String saves = "";
		    	for(int i =0;i<49;i++){
		    		saves +=String.valueOf(save[i])+"\t";
		    	}
		    	fileWrite(saves,"complete_r.txt");
		}
		
		public  void view1 () {

		    // The question shows only the part of the meaning before its first comma.
		    question.setText(printA(getMean(round, column)));
		    // nums, from 1 to 4, is the button that will hold the right spelling.
		    int nums =rannum()%4+1;
               setmeans(nums);
               // Clearing tapped reopens the buttons for the new question.
               tapped = false;

		      // Every view1 call installs new listeners that replace the previous ones. The menu
		      // button starts Intro without the flags close uses and finishes this activity.
		      menu.setOnClickListener(new OnClickListener(){

		public void onClick(View v) {
		Intent intent = new Intent(Review.this,Intro.class);
		// just start the activity
		 startActivity(intent);
		 Review.this.finish();
		 }});
		      
		      // Each choice listener compares its own text with the spelling at round and column,
		      // records the result in correct, and starts a worker thread running
		      // doBackgroundProcessing. The four listeners differ only in the button they read.
		      btnExample1.setOnClickListener(new OnClickListener(){

		         public void onClick(View v) {
		           if(tapped) return;
		           tapped = true;
		           if(btnExample1.getText().equals(getSpell(round,column))){ 
		                        correct = true;
		                        Thread thread = new Thread(null, doBackgroundProcessing,"Background");
		                thread.start();
		            }
		               else{
		            	   correct = false;
		            			Thread thread = new Thread(null, doBackgroundProcessing,"Background");
				                 thread.start();
		                             }
		        
		                   }
		   });
		 
		      btnExample2.setOnClickListener(new OnClickListener(){

		   public void onClick(View v) {
		if(tapped) return;
		tapped = true;
		if(btnExample2.getText().equals(getSpell(round,column))){ 
			             correct = true;
			       Thread thread = new Thread(null, doBackgroundProcessing,"Background");
			                         thread.start();
		            }
		            else{
			    correct = false;
			  				Thread thread = new Thread(null, doBackgroundProcessing,"Background");
			   		           	  thread.start();
		                 }
		        
		        }
		        });
		      
		      btnExample3.setOnClickListener(new OnClickListener(){

		         public void onClick(View v) {
		           if(tapped) return;
		           tapped = true;
		           if(btnExample3.getText().equals(getSpell(round,column))){ 
		     correct = true;
		     Thread thread = new Thread(null, doBackgroundProcessing,"Background");
		                     thread.start();
		                }
			                       else{
			                    	   correct = false;
			                    	  		Thread thread = new Thread(null, doBackgroundProcessing,"Background");
			                        		       thread.start();
		                             }
		        
		                   }
		   });
		      
		      btnExample4.setOnClickListener(new OnClickListener(){

		         public void onClick(View v) {
		           if(tapped) return;
		           tapped = true;
		           if(btnExample4.getText().equals(getSpell(round,column))){ 
		         correct = true;
		         Thread thread = new Thread(null, doBackgroundProcessing,"Background");
		                     thread.start();
		                }
			                       else{
			                    	   correct = false;
			                    	   	 Thread thread = new Thread(null, doBackgroundProcessing,"Background");
			                       		  thread.start();
	                             }
		        
		                   }
		        
		        });
		}
		
		/**
		 * Puts the right spelling at index nums-1 and random spellings from any chapter in the
		 * other three slots. cmps then removes duplicates, and samples is copied into the buttons
		 * in order. Any nums other than 1 to 3 takes the last branch, which puts the answer on the
		 * fourth button.
		 */
		public void setmeans(int nums){
			samples = new String[4];
	if( nums ==1 )
	            {   
	            	samples[0] =getSpell(round,column);
	               samples[1] =getSpell(rannum()%49,rannum()%15+1);
	               samples[2] =getSpell(rannum()%49,rannum()%15+1);
	               samples[3] =getSpell(rannum()%49,rannum()%15+1);
	               cmps(samples);
	               
	               btnExample1.setText(samples[0]);
	               btnExample2.setText(samples[1]);
	                btnExample3.setText(samples[2]);
	                  btnExample4.setText(samples[3]);
	              
	            }
	            else if( nums ==2)
	            {
	                samples[0] =getSpell(rannum()%49,rannum()%15+1);
	                samples[1] =getSpell(round,column);
	                samples[2] =getSpell(rannum()%49,rannum()%15+1);
	                samples[3] =getSpell(rannum()%49,rannum()%15+1);
	                cmps(samples);
	                 
	               btnExample1.setText(samples[0]);
	               btnExample2.setText(samples[1]);
	                btnExample3.setText(samples[2]);
	                  btnExample4.setText(samples[3]);
	              
	            }
	            else if( nums ==3)
	            {
	                samples[0] =getSpell(rannum()%49,rannum()%15+1);
	               samples[1] =getSpell(rannum()%49,rannum()%15+1);
	              samples[2] =getSpell(round,column);
	                samples[3] =getSpell(rannum()%49,rannum()%15+1);
	                    cmps(samples);
	               
	               btnExample1.setText(samples[0]);
	               btnExample2.setText(samples[1]);
	                btnExample3.setText(samples[2]);
	                  btnExample4.setText(samples[3]);
	            }
	            else{
	               samples[0] =getSpell(rannum()%49,rannum()%15+1);
	                samples[1] =getSpell(rannum()%49,rannum()%15+1);
	                samples[2] =getSpell(rannum()%49,rannum()%15+1);
	               samples[3] =getSpell(round,column);
	                cmps(samples);
	               
	               btnExample1.setText(samples[0]);
	               btnExample2.setText(samples[1]);
	                btnExample3.setText(samples[2]);
	                  btnExample4.setText(samples[3]);
	            }
		}

		// 정답 여부 표시 후 다음 문제로 진행
		private Runnable doBackgroundProcessing = new Runnable() {

	         // Runs on the worker thread. The mark appears 500 ms after the tap and the next
	         // question 1000 ms after that, and both UI steps run on the main thread through
	         // handler2. An interrupt during either sleep skips the posts not yet made.
	         public void run() {

	        	 try {
	                 Thread.sleep(500);

	                 handler2.post(doUpdateUI);
	              Thread.sleep(1000);
	            handler2.post(doUpdateUI2);

	             } 
	            
	           catch (InterruptedException e) {

	                e.printStackTrace();

	         }
			
	        } 

	 };
	 
	 
		private Runnable doUpdateUI = new Runnable() {

		    public void run() {

		    	// Looks up the mark and the four answer arrows on every run. A right answer shows
		    	// the yes mark and plays SoundO when soundON is set. A wrong answer shows the no
		    	// mark and the arrow beside the button holding the right spelling, and plays
		    	// SoundX.
		    	ImageView imview = (ImageView)findViewById(R.id.correct);
				ImageView imviews[] =new ImageView[4];
				imviews[0] = (ImageView)findViewById(R.id.ans1);
				imviews[1] = (ImageView)findViewById(R.id.ans2);
				imviews[2] = (ImageView)findViewById(R.id.ans3);
				imviews[3] = (ImageView)findViewById(R.id.ans4);
				
				if(correct){
					
				  	imview.setImageResource(R.drawable.yes);
				  	imview.setVisibility(View.VISIBLE);
				  		  	
				  	if(soundON)
				 	pool.play(SoundO, 1F, 1F, 0, 0, 1F);			  
				  }
				  else{
					  
					  // The buttons are compared with printA of the spelling, its text before any
					  // comma. For example, if the third button holds it, gold is 3 and ans3 is
					  // shown.
					  if(btnExample1.getText().equals(printA(getSpell(round,column))))
						  gold = 1;//"1번이 정답입니다."
					  else if(btnExample2.getText().equals(printA(getSpell(round,column))))
						  gold = 2;//"2번이 정답입니다."
					  else if(btnExample3.getText().equals(printA(getSpell(round,column))))
						  gold = 3;//"3번이 정답입니다."
					  else if(btnExample4.getText().equals(printA(getSpell(round,column))))
						  gold = 4;//"4번이 정답입니다."
					  
				  imview.setImageResource(R.drawable.no);
				  	imview.setVisibility(View.VISIBLE);
					  switch(gold){
					  case 1: 		
						  	imviews[0].setVisibility(View.VISIBLE);
					       break;
					case 2:		
						  	imviews[1].setVisibility(View.VISIBLE);
							break;
					case 3: 		
						imviews[2].setVisibility(View.VISIBLE);
							break;
					case 4: 		
						imviews[3].setVisibility(View.VISIBLE);
							break;
					}
					  
					  	if(soundON)
						pool.play(SoundX, 1F, 1F, 0, 0, 1F);			  
					  
					  }
				  
				  }
		    };
		    
		
		    
		private Runnable doUpdateUI2 = new Runnable() {

				    public void run() {

				    	// Hides the marks shown by doUpdateUI and then advances. A wrong answer
				    	// also hides the four arrows, and only a right answer increments
				    	// CorrectCount.
				    	if(!correct){
				    	ImageView imview = (ImageView)findViewById(R.id.correct);
						// INVISIBLE keeps layout space while hiding the mark.
						imview.setVisibility(View.INVISIBLE);
						
				    	ImageView imviews[] =new ImageView[4];
						imviews[0] = (ImageView)findViewById(R.id.ans1);
						imviews[1] = (ImageView)findViewById(R.id.ans2);
						imviews[2] = (ImageView)findViewById(R.id.ans3);
						imviews[3] = (ImageView)findViewById(R.id.ans4);
					
						for(int i=0;i<4;i++){
							imviews[i].setVisibility(View.INVISIBLE);
							
						}
				    	
				    	// Columns are advanced one at a time. Once column 15 is answered, the
				    	// chapter is flagged in save, persisted, and the summary dialog is shown.
				    	if(column <15){
	                        
	                  	  column++;
	                  		                          
	                     }
	                       else{
	                    	   
	                      	 save[round] = 1;
	                      	 saveComplete();
	                      	 
			                  writeD();
			              }
				    	}
				    	else{
				    		ImageView imview = (ImageView)findViewById(R.id.correct);
							imview.setVisibility(View.INVISIBLE);
	                           CorrectCount++;
				    		if(column <15){
	                    		 
	                           column++;
	                            
	                        }
	                          else{
	                          save[round] = 1;
	                            saveComplete();
	                           
			                  writeD();
		                      }
				    	}
				    	// view1 runs in both cases. After column 15 it draws new choices for
				    	// column 15 again, behind writeD's dialog, until Yes resets column.
				    	mview.view1();

				    }};
	    
		private Runnable doUpdateTimer = new Runnable() {
	        public void run(){
	            Log.d("UpdateTimerTask", "run()");

	        	// Ticks once per second and carries into minutes and hours, wrapping hour at 24.
	        	// For example, 00:00:59 becomes 00:01:00, and 23:59:59 becomes 00:00:00.
	        	second++;
	        	
	            if(second>=60)
	            {	second=0;
	                minute++;
	                if(minute>=60){
	                    minute=0;
	                    hour++;
	                    if(hour>=24){
	                        hour=0;
	                    }    
	                }
	            }

                // The time view is looked up on every tick, and the clock is shown as two-digit
                // hours, minutes and seconds.
                textTime = (TextView)ReviewView.this.findViewById(R.id.cardtimes);

	            String strFormat = String.format("%02d:%02d:%02d",hour,minute,second);

	            textTime.setText(strFormat);
	            
	            // Reposting makes the runnable repeat until onDestroy removes it.
	            handler.postDelayed(doUpdateTimer, 1000); // 1초 후에 다시 실행

	        }

	    };
	}

	/**
	 * If write fails, the exception is printed and close still runs. If the open fails, the
	 * exception is printed and nothing is written.
	 */
	public void fileWrite(String text,String fileName){
	    try{
	        // MODE_PRIVATE replaces any existing file content.
	        OutputStream oout = openFileOutput(fileName,MODE_PRIVATE);
	        OutputStreamWriter out = new OutputStreamWriter(oout);
	 
	       
	            try {
					out.write(text);
				} catch (IOException e) {
					e.printStackTrace();
				}
	        out.close();
	 
	        }
	        catch(FileNotFoundException e){
	            e.printStackTrace();
	        }
	        catch(IOException e){
	            e.printStackTrace();
	        }
	}

	public String fileRead(String fileName){
	    String strLine = null;
	    String totalStr = null;
	    InputStream din;
		try {
			din = openFileInput(fileName);
			InputStreamReader in = new InputStreamReader(din);
		    BufferedReader reader = new BufferedReader(in);
		 
		    while((strLine = reader.readLine()) != null){
		        totalStr = (totalStr == null) ? strLine : totalStr + strLine;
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

	
	
	/**
	 * Reports the finished chapter to Content. It then shows the chapter number, the score out of
	 * 15 and the elapsed clock, and asks whether to continue.
	 */
	public void writeD(){
		Content.setRArray(round);
	    // Chapters are shown 1-based, so round 0 is displayed as 1.
	    String roundNum=String.valueOf(round+1);
	    // The clock is never reset between chapters, so this time counts from when the view was
	    // built.
	    String strFormat = String.format("%02d:%02d:%02d",hour,minute,second);
	     AlertDialog.Builder d = new AlertDialog.Builder(this);
	     String strs =roundNum+"회차 \n정답 :"+String.valueOf(CorrectCount)+"/15, 문제풀이에 걸린 시간:"+strFormat+"\n다음회차로 넘어가시겠습니까?"; 
	       d.setMessage(strs);
	     d.setPositiveButton("Yes",
	             new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int which)
	                 {
		              // Yes moves to the next chapter (after the last, chapter 1) and restarts it
		              // at column 1 with a zero score. NO leaves all state as it is.
		              round = (round + 1) % 49;
		             column = 1;
		             CorrectCount = 0;
		                mview.view1();
		                // setContentView sets the same mview again, which already holds the
		                // redrawn question.
		                setContentView(mview);
	                 }
	                 });
	                 // NO only dismisses the dialog, and column stays at 15 for the finished
	                 // chapter.
	                 d.setNegativeButton("NO",
	                                      new DialogInterface.OnClickListener() {
	                     public void onClick(DialogInterface dialog, int which){
	                   }
	                    }
	                      );
	                 d.show();
	}
	
 }
