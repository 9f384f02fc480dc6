/*
 * Shows the loading ad image full screen, or the NotC HTML when that extra is not empty. A
 * background thread then waits the display time and returns to the host activity. Width and height
 * swap when position and position_b differ. Every numeric extra is parsed with Integer.parseInt,
 * so a missing one throws.
 */
package lannonix.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Loading extends Activity {
	
	int times;
	Thread thread;
	
	@Override		
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
					
		Intent in = getIntent();		
		int w,h, ptype, btype;
		String notConnect = in.getStringExtra("NotC");
		
		ptype = Integer.parseInt(in.getStringExtra("position"));
		btype = Integer.parseInt(in.getStringExtra("position_b"));
		
		if(ptype==btype){
			w = Integer.parseInt(in.getStringExtra("width"));
			h = Integer.parseInt(in.getStringExtra("height"));
		}else{
			h = Integer.parseInt(in.getStringExtra("width"));
			w = Integer.parseInt(in.getStringExtra("height"));
		}
		// The type extra is the display time in milliseconds: "3000" keeps the screen up for 3
		// seconds.
		times  = Integer.parseInt(in.getStringExtra("type"));
		
		FrameLayout lays = new FrameLayout(this);
		lays.layout(0, 0, -1, -1);
		
		WebView webview = new WebView(this);
		
		if(notConnect.equals("")){
			// 초기웹사이트 설정 			
			String page = "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\"><img src=\""+TextUtils.htmlEncode(String.valueOf(in.getStringExtra("imgs")))+"\"width="+w+" height="+h+"></body></html>";
			
			webview.setHorizontalScrollBarEnabled(false);
			webview.setVerticalScrollBarEnabled(false);
			webview.setBackgroundColor(0);
			webview.getSettings().setSupportZoom(false);
			webview.getSettings().setBuiltInZoomControls(false);
			webview.setInitialScale(100);								
			webview.loadData(page, "text/html", "UTF-8");
			webview.setScrollbarFadingEnabled(true);
			lays.addView(webview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,	LinearLayout.LayoutParams.FILL_PARENT));
		}else{
			webview.loadData(notConnect, "text/html", "UTF-8");
			lays.addView(webview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,	LinearLayout.LayoutParams.FILL_PARENT));
		}
		setContentView(lays);
		
		// The timer starts only after the content is set, and onDestroy can interrupt it.
		thread = new Thread(null, doUpdate, "background");
		thread.start();	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the screen before the display time ends cancels the return to the host.
		thread.interrupt();
	}
	
	/**
	 * After the display time, opens the host activity's class, clears the Load flag and finishes.
	 * If the screen is destroyed first, onDestroy interrupts the sleep and none of this happens.
	 */
	private Runnable doUpdate = new Runnable() {
		public void run() {		
			try {
				Thread.sleep(times);	
				Intent intent = new Intent(Loading.this, ADsdk.act.getClass());							
				startActivity(intent);
				ADsdk.setL(false);
				Loading.this.finish();				
			} catch (InterruptedException ie) {
			}
		}
	};
}
