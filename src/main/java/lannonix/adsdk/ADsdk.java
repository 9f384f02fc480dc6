/*
 * Fetches an app's ad data through Network and shows rotating banners in a host WebView, along
 * with intro and loading ads that the Intro and Loading activities display. The constructor sizes
 * one slot per banner. NetStatus with a true flag runs networkConnect, which copies the records
 * into the slot arrays. setBanner wraps each slot in a Banner and keeps the WebView, then start
 * either rotates the banners or shows fallback HTML. The static act, banner, Lbanner, in and Load
 * are shared with the other activities, and lbIndex links the banner on screen to the click
 * handler.
 */
package lannonix.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;

import org.json.JSONException;

public class ADsdk {

	private static final String TAG = "TEST_MAIN";
	static Activity act;
	int dpi, width, height;
	int position_type;
	int position_type_b;
	int bannersCount;
	int LbannersCount;
	int app_id;
	int type;
	int resolution;
	int IntroCount;
	String msg;	
	String link;
	String imgsrc;
	int clickCount;
	static Banner[] banner;
	static LoadingBanner Lbanner;
	int lbIndex;
	static boolean in = false;
	static boolean Load = false;
	Network net;
	
	Handler handler = new Handler();
	String htmls = "";
	WebView browser;
	LinearLayout layout;
	Dialog d;

	boolean bflag = false;
	boolean iflag = false;
	boolean lflag = false;
	boolean NetState = false;
	boolean tflag = true;
	
	Thread thread;
	int LadvID = 0;
	int IadvID = 0;

	String[] imgs;
	String[] urls;
	int[] loadtime;
	int[] actions;
	int[] adv_id;
	String[] Introurls;
	int[] Introloadtime;
	int[] LbannerFormat;
	String[] LoadingSrc; 
	
	
	/**
	 * Every per-banner array gets adcount slots, while intro and loading data get a single slot.
	 * act is static, so the last ADsdk built decides which activity Intro and Loading return to.
	 */
	public ADsdk(Activity acts, int type, int app_id, int adcount, int wid, int hei, int dpi, int ptype, int ptypeb){
		// 관리자에서 입력한 앱 아이디, 배너의 표시되는 위치(상단,하단),배너의 화면에 차지하는 폭 을 받아 변수 대입.
		act = acts;
		this.app_id = app_id;
		this.dpi = dpi;
		this.width = wid;
		this.height = hei;
		this.position_type = ptype;
		this.position_type_b = ptypeb;
		this.bannersCount = adcount;
		LbannersCount = 1;
		resolution = 0;
		
		banner = new Banner[bannersCount];
		imgs = new String[bannersCount];
		urls = new String[bannersCount];
		loadtime = new int[bannersCount];
		actions = new int[bannersCount];
		adv_id = new int[bannersCount];
		
		Introurls = new String[LbannersCount];
		Introloadtime = new int[LbannersCount];
		LbannerFormat = new int[LbannersCount];
		LoadingSrc = new String[LbannersCount];
	}
	
	/**
	 * Width and height are swapped unless position_type_b is 1: wid 480 and hei 800 with
	 * position_type_b 2 reach Network as 800 by 480.
	 */
	private void networkConnect(int app, int type, int adcount, int wid, int hei, int position_type, int position_type_b){
		int w,h;
		if(position_type_b == 1){
			w = wid;
			h = hei;
		}else{
			w = hei;
			h = wid;
		}
		net = new Network(app, type, adcount, w, h, position_type, position_type_b);
		// 네트워크 연결 클래스를 호출해서 객체를 만들고 내부의 웹서버에서 정보를 가져옴.
		// Get the banner data of advrtisers
		Log.d("BannerCount:", String.valueOf(net.banner_num));
		Log.d("BannerCount:", String.valueOf(net.loading_num));
		Log.d("BannerCount:", String.valueOf(net.intro_num));
		
		if(bannersCount==net.banner_num)
			bannersCount = net.banner_num;  
		if(LbannersCount==net.loading_num)
			LbannersCount = net.loading_num;
		
		resolution = net.resolution();
		NetState = net.netOK;
		
		// If the request failed, nothing below runs, and bflag, iflag and lflag keep their earlier
		// values (false on a first call).
		if(NetState){	
			// The banner list holds an int[] then a String[] per ad. The int[] gives the ad id
			// (1), display time (2) and action code (7); the String[] gives the image (2) and link
			// (3).
			if(net.getBanner().size()==bannersCount*2){
				for(int i=0; i<bannersCount; i++){
					adv_id[i] = ((int[]) net.getBanner().get(i*2))[1];
					loadtime[i] = ((int[]) net.getBanner().get(i*2))[2];
					actions[i] = ((int[]) net.getBanner().get(i*2))[7];
					imgs[i] = ((String[]) net.getBanner().get(i*2+1))[2];
					urls[i] = ((String[]) net.getBanner().get(i*2+1))[3];
				}
				bflag = true;
			}else{
				if(net.getBanner().size()==0)
					bflag = false;
				else{
					int adjustCount = net.getBanner().size()/2;
					// A single record is copied into every slot, so 4 slots show the same ad 4
					// times.
					if(net.getBanner().size()==2){
						for(int i=0; i<bannersCount; i++){
							adv_id[i] = ((int[]) net.getBanner().get(0))[1];
							loadtime[i] = ((int[]) net.getBanner().get(0))[2];
							actions[i] = ((int[]) net.getBanner().get(0))[7];
							imgs[i] = ((String[]) net.getBanner().get(1))[2];
							urls[i] = ((String[]) net.getBanner().get(1))[3];
						}
					}else{
						// Otherwise records fill the first slots, and the last record with a
						// negative ad id fills the rest. With ids 7, -1 and 9 and 5 slots, slots 3
						// and 4 get the -1 record; with no negative id they get id 0, time 0 and
						// empty strings.
						int Did = 0;
						int Dloadtime = 0;
						int Dactions = 0;
						String Dimgs = "";
						String Durls = "";
						for(int i=0; i<adjustCount; i++){
							adv_id[i] = ((int[]) net.getBanner().get(i*2))[1];
							loadtime[i] = ((int[]) net.getBanner().get(i*2))[2];
							actions[i] = ((int[]) net.getBanner().get(i*2))[7];
							imgs[i] = ((String[]) net.getBanner().get(i*2+1))[2];
							urls[i] = ((String[]) net.getBanner().get(i*2+1))[3];
							if(adv_id[i]<0){
								Did = adv_id[i];
								Dloadtime = loadtime[i];
								Dactions = actions[i];
								Dimgs = imgs[i];
								Durls = urls[i];								
							}
						}
						for(int j=adjustCount; j<bannersCount; j++){
							adv_id[j] = Did;
							loadtime[j] = Dloadtime;
							actions[j] = Dactions;
							imgs[j] = Dimgs;
							urls[j] = Durls;
						}
					}
					bflag = true;
				}
			}

			// Intro and loading data are used only when exactly one int[]/String[] pair came back.
			// Their display time is at int index 2, and the loading format is at index 4.
			if(net.getIntro().size()==2){
				iflag = true;
				IadvID = ((int[]) net.getIntro().get(0))[1];
				Introloadtime[0] = ((int[]) net.getIntro().get(0))[2];
				Introurls[0] = ((String[]) net.getIntro().get(1))[2];
				Log.d("Intro:", Introurls[0]);
			} 
			if(net.getLoding().size()==2){
				lflag = true;
				LadvID = ((int[]) net.getLoding().get(0))[1];
				LbannerFormat[0] = ((int[]) net.getLoding().get(0))[4];
				LoadingSrc[0] = ((String[]) net.getLoding().get(1))[2];
			}
		} 
	}
	
	/**
	 * Writes six fixed value pairs through DBAdapter, logs every row read back, then closes the
	 * cursor before the adapter.
	 */
	public void accessDB(){
		DBAdapter db = new DBAdapter(); 
		
        // ---add values---
		db.addValue(3, 3); 
		db.addValue(3, 4); 
		db.addValue(2, 2);
		db.addValue(1, 1);
        db.addValue(4, 4); 
		db.addValue(5, 5);  
        
        // ---get all values---
		Cursor c = db.fetchAllValues();
        logCursorInfo(c);
        c.close();
        db.close();
	}
	
	/**
	 * Logs the counts, a header such as "|| a || b || ", and one line per row built the same way.
	 * This leaves the cursor past the last row.
	 */
	public void logCursorInfo(Cursor c){
        Log.i(TAG,"*** Cursor Begin ***  Results:"+c.getCount()+" Columns:"+c.getColumnCount());
        String rowHeaders = "|| ";
        for(int i=0;i<c.getColumnCount();i++)
            rowHeaders += c.getColumnName(i)+" || ";
        Log.i(TAG,"COLUMNS : "+rowHeaders);
        
        for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
            String rowResults = "|| ";
            for(int i=0;i<c.getColumnCount();i++)
                rowResults += c.getString(i)+" || ";
            Log.i(TAG, "Row : "+c.getPosition()+" => "+rowResults);
        }
        
        Log.i(TAG, "*** Cursor End ***");
	}   
	
	/**
	 * Size and position always come from the constructor. With Net false, no request is made and
	 * the slot arrays keep what they held.
	 */
	public void NetStatus(boolean Net, int type, int adcount){
		NetState = Net;
		if(NetState)
			networkConnect(app_id, type, adcount, width, height, position_type, position_type_b);
	} 
	
	public boolean getOK(){
		return NetState;
	}

	public boolean getFlag(){
		return iflag;
	}
	
	public boolean getLflag(){
		return lflag;
	}
	
	public Network getNet(){
		return net;
	}
	
	public int getLadv(){
		return LadvID;
	}
	
	public int getIadv(){
		return IadvID;
	}

	/**
	 * tflag decides whether each banner the rotation shows is reported through serverToLog; it
	 * starts true.
	 */
	public void setThread(boolean flag){
		tflag = flag;
	}
	
	/**
	 * The intro URL serves as both link and image source; "intro|jpg" at resolution 2 returns
	 * "intro0_2.jpg". Offline or without intro data, this returns null. The static Lbanner is
	 * shared with setLoading, so the later call wins.
	 */
	public String setLoadIntro(){
		String sb;
		if(NetState&&iflag){
			Lbanner = new LoadingBanner(0, Introurls[0], Introurls[0], Introloadtime[0], resolution, IadvID);
			sb = Lbanner.retImage();
		}else{
			Lbanner = new LoadingBanner();
			sb = null;
		}
		return sb;
	}

	public String setLoading(){
		String sb;
		if(NetState&&lflag){
			// The loading display time is read straight from index 2 of the loading record's
			// int[], since networkConnect keeps no copy of it.
			Lbanner = new LoadingBanner(0, LoadingSrc[0], LoadingSrc[0], ((int[]) net.getLoding().get(0))[2], resolution, LadvID);
			sb = Lbanner.retImage();
		}else{
			Lbanner = new LoadingBanner();
			sb = null;
		}
		return sb;
	}
	
	public int Lformat(){
		return LbannerFormat[0];
	}
	
	/**
	 * Offline or without banner data, each slot gets an empty Banner whose strings are null.
	 */
	public void setBanner(WebView view){
		browser = view;
		for(int j=0; j<bannersCount; j++){
			if(NetState&&bflag){
				banner[j] = new Banner(j, urls[j], imgs[j], loadtime[j], actions[j],  resolution, adv_id[j]);
			}else{
				banner[j] = new Banner();
			}
		}
	}
	
	/**
	 * Intro calls this from its close button; being static, the flag is seen by every ADsdk
	 * through getIN.
	 */
	public static void setIN(){
		in = true;
	}
	
	public boolean getIN(){
		return in;
	}
	
	public static void setL(boolean bools){
		
		Load = bools;
	}
	
	public boolean getLoads(){
		return Load;
	}
	
	public void NotConnected(String html){
		htmls = html;
	}
	
	public void start(int index){
		browser.setWebViewClient(new Callback());
		loadImage();		
	}
	
	/**
	 * Resetting click counts needs the Banners from setBanner. Without network data, the WebView
	 * gets the fallback HTML, which is empty unless NotConnected set it.
	 */
	public void start() throws Exception, JSONException {
		for(int i=0; i<bannersCount; i++){
			banner[i].clickCount = 0;
		}
		
		if (NetState&&bflag) {
			thread = new Thread(null, doUpdate, "background");
			thread.start();
		}else
			loadImage(); 
	}
/********************* Thread To Exposure and Image Form	Set ********************************/
	
	private Runnable doUpdate = new Runnable() {
		// Walks the slots once, in order, sleeping each banner's display time in milliseconds.
		// With times 3000 and 5000, the second banner appears after 3 seconds and the thread ends
		// after 8, leaving the last banner on screen.
		public void run() {
			for(int i=0; i<bannersCount; i++){
				try {
					lbIndex = i;
					handler.post(doUpdateUI);
					banner[i].exposeCount++;
					Thread.sleep(banner[i].loadtime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Runs on the thread that created handler. Server failures are only printed, so the rotation
	 * goes on.
	 */
	Runnable doUpdateUI = new Runnable() {
		public void run() {
			
			browser.setWebViewClient(new Callback());
			loadImage(lbIndex);
			
			if(NetState&&tflag){
				try {
					net.serverToLog(banner[lbIndex].advid);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Returns true for every link, so the WebView never navigates itself; the tap is credited to
	 * the banner at lbIndex.
	 */
	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Clicks count only while the type field is 0 and the network is up. Action 5 opens a
			// popup image; any other action opens the banner link in an outside viewer.
			if(type==0){
				if(NetState){
					banner[lbIndex].clickCount++;
					try {
						net.serverToClick(banner[lbIndex].advid);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(banner[lbIndex].action_info == 5){
						// d is a field, so the X button dismisses the dialog most recently opened.
						d = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar);
						FrameLayout layout = new FrameLayout(act);
						layout.layout(0, 0, -1, -1);
						
						WebView webviews = new WebView(act);
						int w,h; w = width; h = height;
						if(dpi==240){
						}else{
						}
						String page = "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\"><img src=\""+TextUtils.htmlEncode(String.valueOf(banner[lbIndex].popuplink))+"\" width="+w+" height="+h+"></body></html>";
						
						webviews.setHorizontalScrollBarEnabled(false);
						webviews.setVerticalScrollBarEnabled(false);
						webviews.setBackgroundColor(0);
						webviews.getSettings().setSupportZoom(false);
						webviews.getSettings().setBuiltInZoomControls(false);
						webviews.loadData(page, "text/html", "UTF-8");
						webviews.setInitialScale(100);
						
						layout.addView(webviews,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,	LinearLayout.LayoutParams.WRAP_CONTENT));
						
						Button btnOK = new Button(act);
						btnOK.setText("X");
						btnOK.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								d.dismiss();
							}
						});
						layout.addView(btnOK,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						d.setContentView(layout);
						d.show();
					}else{
						Uri uri = Uri.parse(banner[lbIndex].link);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						act.startActivity(intent);
					}
				}
			}
			return true;
		}
	}
	
	void loadImage(int index) {
		int w,h;
		if(position_type_b==1){
			w = width;
			h = height;
		}else{
			w = width;
			h = height;
		}
		if(dpi==240){

		}else{
			
		}
			
		// The image is wrapped in a link so that a tap reaches Callback. String.valueOf turns a
		// null value into the text null before escaping.
		String page = "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\"><a href=\""+TextUtils.htmlEncode(String.valueOf(banner[index].link))+"\"><img src=\""+TextUtils.htmlEncode(String.valueOf(banner[index].imgsrc))+"\" ></a></body></html>";
		//// scrol bar 안보이게 /////
		
		browser.setHorizontalScrollBarEnabled(false);
		browser.setVerticalScrollBarEnabled(false);
		browser.setBackgroundColor(0);
		browser.getSettings().setSupportZoom(false);
		browser.getSettings().setBuiltInZoomControls(false);
		browser.setInitialScale(100);
		browser.loadData(page, "text/html", "UTF-8");
	}

	void loadImage() {
		browser.loadData(htmls, "text/html", "UTF-8");
	}

}
