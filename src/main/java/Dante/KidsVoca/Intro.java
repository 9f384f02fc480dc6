/*
 * Runs the app's main menu screen: it sets up an ad helper from the screen size and network state,
 * loads saved level-progress strings into Content, and opens the start, review and setup screens
 * from buttons. Start and review launch a background thread that may first show a full-screen
 * loading ad for two seconds through the main-thread handler, then opens ChooseLevel or
 * ChooseLevelR depending on the shared review flag. Progress files are reloaded on every resume
 * and restart, and the ad thread is switched on and off with the lifecycle. The cache is wiped on
 * stop and destroy, and quitting goes through close(), which ends the whole process.
 */
package Dante.KidsVoca;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lannonix.adsdk.ADsdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.json.JSONException;

public class Intro extends Activity {
	
	int adtype;
	int app_id;
	int position_type,position_type_b;
	private ADsdk addAD;
	int width, height, dpis;
	Activity acts;
	WebView browser;
	String html = "";
	private Handler handler = new Handler();
	public static final int MENU_ID_QUIT = 2;
	public static final int MENU_ID_INFO = 3;
	boolean review;
	int Soundbg;
	SoundPool pool;
	boolean Bsound = true; 
	boolean viewFlag=true;
	boolean dialogflag = true;
    /**
     * One progress string per level slot, 49 for normal mode and 49 for review mode; files()
     * resets each to "0" before reading the files over them.
     */
    String CompleteArray[] = new String[49];
    String CompleteRArray[] = new String[49];
    
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		acts = this;
		
		adtype = 1;
		app_id = 46; // App Id
		final int nadtype = 2;
		position_type = 2;
		position_type_b = 2;
		dialogflag = Content.dialogflag;  // dialog 메세지 표시
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        width = d.getWidth();   // 가로 - 폭
        height = d.getHeight(); // 세로 높이
        dpis = getResources().getDisplayMetrics().densityDpi;  // dpi 확인
        addAD = new ADsdk(this, adtype, app_id, nadtype, width, height, dpis, position_type,position_type_b);
		
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The ad helper is told whether either Wi-Fi or mobile data is connected; a null
        // NetworkInfo, as on a device without that radio, counts as not connected.
        if((mobile!=null&&mobile.isConnected())||(wifi!=null&&wifi.isConnected())) addAD.NetStatus(true,adtype,nadtype);    
		else addAD.NetStatus(false,adtype,nadtype);    //네트워크 미접속 상태
        
		// KidsVoca sets Content.threadView after loading the files itself, so this load only runs
		// when Intro starts without the splash; onResume calls files() right after onCreate either
		// way.
		if(!Content.threadView) files();
		
		Button btnStart = (Button)findViewById(R.id.start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// doUpdate opens ChooseLevel, after the loading ad when there is one.
            	review = false;
            	new Thread(null, doUpdate, "background").start();
            }
        });                        
         Button btnReview = (Button)findViewById(R.id.record);
         btnReview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// doUpdate opens ChooseLevelR, after the loading ad when there is one.
            	review = true;
            	new Thread(null, doUpdate, "background").start();
            }
        });        
         
         Button btnSetup = (Button)findViewById(R.id.setup_btn);
         btnSetup.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 Intent intent = new Intent(Intro.this,Setup.class);
 	   	         startActivity(intent);
             }
         });               
         
         AlertDialog.Builder d1 = new AlertDialog.Builder(this); //TTS 설정 창         
         String strs;
         strs="TTS(Text-to-Speech)설정을 해주세요.\n단어학습에서 음성지원을 원하시면 TTS 설정을 해주세요\n";
         strs += "[설정]-[음성 입력 & 출력]-[TTS 설정]에서 TTS 설정해주세요.\n TTS 파일이 없다면 마켓에서 받으시면 됩니다.";
         d1.setMessage(strs);
         
         d1.setPositiveButton("OK", new DialogInterface.OnClickListener()
         {
             @Override
             public void onClick(DialogInterface arg0, int arg1)
             {
            	 Content.setDialog(false);
             }
         });
		// The TTS setup hint appears only while Content's dialog flag is set and the ad intro is
		// already marked seen; pressing OK passes false to Content.setDialog.
		if((dialogflag)&&(addAD.getIN())) d1.show();      
		// The ad library's intro screen comes first until its X marks it seen.
		if(!addAD.getIN()){
			String introImg = addAD.setLoadIntro();
			Intent intent = new Intent(this, lannonix.adsdk.Intro.class);
			intent.putExtra("imgs", introImg);
			// When no intro image is returned, the ad screen gets an offline HTML page instead,
			// and an empty string otherwise.
			intent.putExtra("NotC", introImg == null ? "<html><body>Apps Media<br>Not connected Internet</body></html>" : "");
			intent.putExtra("dpi", String.valueOf(dpis));
			intent.putExtra("width", String.valueOf(width));
			intent.putExtra("height", String.valueOf(height));
			intent.putExtra("position", String.valueOf(position_type));
			intent.putExtra("position_b", String.valueOf(position_type_b));
			intent.putExtra("advform", "1");
			intent.putExtra("type", "false");
			startActivity(intent);
		}
	}
	
	/**
	 * Swaps this screen's whole content view for a full-screen WebView, and clears viewFlag so
	 * doUpdate shows it only once per activity instance. With ads available it shows the ad's
	 * loading image and logs the ad to the server, printing any failure. Otherwise it loads the
	 * html field.
	 */
	public void loading(){		
		viewFlag = false;
        FrameLayout keypadLayout = new FrameLayout(acts);
        keypadLayout.layout(0, 0, -1, -1);
        WebView webviews = new WebView(acts);
        keypadLayout.addView(webviews, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		if(addAD.getOK()){
            String loadimg = addAD.setLoading();
			String page = "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\">" +
		    		   "<img src=\""+loadimg+"\"></body></html>";
		    webviews.setHorizontalScrollBarEnabled(false);
		    webviews.setVerticalScrollBarEnabled(false);
		    webviews.setBackgroundColor(0x00000000);
		    webviews.getSettings().setSupportZoom(false);
		    webviews.getSettings().setBuiltInZoomControls(false); 
		    webviews.loadData(page, "text/html", "UTF-8");
		    webviews.setInitialScale(100);
		    try {
				addAD.getNet().serverToLog(addAD.getLadv());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
		    webviews.loadData(html, "text/html", "UTF-8");
		}				
        setContentView(keypadLayout);		  
	}	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Another screen can deliver an intent with KILL_ACT set to true to shut the app down
		// through close().
		boolean isKill = intent.getBooleanExtra("KILL_ACT", false);

		if (isKill) {
			close();
		}
	}	
	
	/**
	 * Deletes every file under the given directory, recursing into subfolders but leaving the
	 * folders themselves; null means the app cache directory. If listFiles returns null, the
	 * resulting exception is swallowed and nothing is deleted.
	 */
	private void clearApplicationCache(File dt) {
		if (dt == null) {
			dt = getCacheDir();
		}
		if (dt == null)
			return;

		File[] children = dt.listFiles();
		try {
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					clearApplicationCache(children[i]);
				} else {
					children[i].delete();
				}
			}
		} catch (Exception e) {
		}
	}	
	
	/**
	 * Runs off the main thread, so the two-second sleep does not block the UI; the work that
	 * touches views is posted back to the main thread through handler. The loading ad appears only
	 * when the ad helper reports both getOK and getLflag and loading() has not run yet.
	 */
	private Runnable doUpdate = new Runnable() {
		public void run() {
  			try {
  				if(addAD.getOK()&&addAD.getLflag()&&viewFlag){
  					handler.post(doUpdateUI);
  					Thread.sleep(2000L);
  				}
  				handler.post(doUpdateUI2);
  			}catch (InterruptedException e) {
  			}
		}
	};
	
	private Runnable doUpdateUI = new Runnable() {
		public void run() {
	  	    loading();
		}
	};
	
	/**
	 * Reads review at run time, so it follows the button that was pressed last.
	 */
	private Runnable doUpdateUI2 = new Runnable() {
		public void run() {
			if(review){    //복습모드인지 인식
    			Intent intent = new Intent(Intro.this,ChooseLevelR.class);
    			startActivity(intent);
        	}else{
    			Intent intent = new Intent(Intro.this,ChooseLevel.class);
    			startActivity(intent);
        	}
		}
	};    
	
	private void close() {
		finish();
		// Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison;
		// both branches end by calling System.exit.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			ActivityManager actMng = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			actMng.restartPackage(getPackageName());
			System.exit(1);
		} else {
			moveTaskToBack(true);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			System.exit(1);
		}
	}
	
	private void info(){
		String strs= " 저자소개\n 홍길동 : 예시대학 교양과 교수 \n- vocabulary 22000 등 어휘 문법 독해 영작 toefl toeic 영문법 만화 등 20권 집필";
		strs += "\n- 샤프전자사전 아이리버팟 에이트리에 저서 수록";
		strs += "\n- 인터넷에서 저서를 동영상 강의(lectures.example)";
		strs += "\n\n 개발자소개\n 김철수 : 샘플대, 견본공대 강사,(주)예시소프트 개발기획팀장\n 이영희 : 견본공대 겸임교수";
		AlertDialog.Builder d1 = new AlertDialog.Builder(this);
		d1.setMessage(strs);
		d1.setPositiveButton("CLOSE", new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface arg0, int arg1)
	        {
	        }
	    });
		d1.show();		
	}
	

	/**
	 * Chooses among four cases, depending on which of the two progress files fileRead finds. A
	 * found file is parsed into its array and passed to Content. A missing file makes the matching
	 * Content init run with no arguments.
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
	 * Reads only the first line of complete.txt, split on tabs, into CompleteArray slots in order;
	 * if there are fewer than 49 fields, the remaining slots keep whatever files() put there. For
	 * example, "1\t0\t1" fills slots 0 to 2 and leaves 3 to 48 at "0".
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
			            // The tokenizer starts with the default whitespace delimiters, and passing
			            // "\t" here switches it to tabs only for this and later tokens.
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
	 * Same parsing as groupWord, but from complete_r.txt into CompleteRArray for review mode.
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

	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		super.onCreateOptionsMenu(menu);
	    menu.add(0, MENU_ID_QUIT, Menu.NONE, "QUIT");
	    menu.add(1, MENU_ID_INFO, Menu.NONE, "INFO");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		boolean result = true;
	
		switch ( item.getItemId() ) {
    		// QUIT ends the process through close(); INFO shows the credits dialog.
    		case MENU_ID_QUIT:
    			close();
    			break;
    		case MENU_ID_INFO:
				info();
				break;	
			default:
				result = super.onOptionsItemSelected( item );
				break;
		}
		return result;
	}
	
	/**
	 * Back no longer just finishes the screen: it asks for confirmation, and YES ends the whole
	 * process through close().
	 */
	public void onBackPressed(){
	    AlertDialog.Builder d1 = new AlertDialog.Builder(this);
	    String strs;
        strs="프로그램을 종료하시겠습니까?";
        d1.setMessage(strs);
	    
	    d1.setPositiveButton("YES", new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface arg0, int arg1)
	        {
	        	close();
	        }
	    });

	    d1.setNegativeButton("NO", new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface arg0, int arg1)
	        {
	        }
	    });
	    d1.show();
	} 	  
	
    protected void onResume() {
         super.onResume();
     	// The ad thread is restarted only when the ad helper reports getOK, and progress is
     	// reloaded so that levels finished on other screens show up here.
     	if(addAD.getOK()) addAD.setThread(true);
         files();
    }
    protected void onStop() {
         super.onStop();
     	if(addAD.getOK()) addAD.setThread(false);
         clearApplicationCache(null);
    }
    protected void onPause() { 	
         super.onPause();
         // Unlike onStop, this stops the ad thread without checking getOK first.
         addAD.setThread(false);
    }
    protected void onRestart() {
        super.onRestart();
     	if(addAD.getOK()) addAD.setThread(true);
        files();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearApplicationCache(null);
    }  	
    
}
