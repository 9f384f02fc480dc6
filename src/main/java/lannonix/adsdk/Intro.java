/*
 * Shows the intro ad full screen, using settings passed as string extras. advform 2 plays a video;
 * any other value shows an image page in a WebView. A non-empty NotC replaces either with that
 * HTML. When type is "false", an X button records the intro as seen and returns to the host
 * activity. Every numeric extra goes through Integer.parseInt, so a missing or non-numeric one
 * throws.
 */
package lannonix.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class Intro extends Activity {
	
	@Override		
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
					
		Intent in = getIntent();		
		int dpi = Integer.parseInt(in.getStringExtra("dpi"));
		int w,h, ptype, btype;
		String type;	
		String notConnect = in.getStringExtra("NotC");
		
		ptype = Integer.parseInt(in.getStringExtra("position"));
		btype = Integer.parseInt(in.getStringExtra("position_b"));
		
		// Matching positions keep width and height. Otherwise they swap: width 480 and height 800
		// with position 1 and position_b 2 give w 800 and h 480.
		if(ptype==btype){
			w = Integer.parseInt(in.getStringExtra("width"));
			h = Integer.parseInt(in.getStringExtra("height"));
		}else{
			h = Integer.parseInt(in.getStringExtra("width"));
			w = Integer.parseInt(in.getStringExtra("height"));
		}
		type  = in.getStringExtra("type");
		
		FrameLayout lays = new FrameLayout(this);
		lays.layout(0, 0, -1, -1);
		
		WebView webview = new WebView(this);
		VideoView video = new  VideoView(this);
		
		int adf = Integer.parseInt(in.getStringExtra("advform"));
		if(adf==2){
			if(notConnect.equals("")){
				lays.addView(video,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,	LinearLayout.LayoutParams.FILL_PARENT));
			}else{
				webview.loadData(notConnect, "text/html", "UTF-8");
				lays.addView(webview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,	LinearLayout.LayoutParams.FILL_PARENT));
			}
		}else{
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
		}
		// Compared as text, so only the exact string "false" adds the button.
		if(type.equals("false")){
			Button button = new Button(this);
			button.setText("X");
			int bwidth, bheight;

			bwidth = LinearLayout.LayoutParams.WRAP_CONTENT;
			bheight = LinearLayout.LayoutParams.WRAP_CONTENT;
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ADsdk.setIN();
					// ADsdk.act is static and set by the ADsdk constructor; the extra "in" tells
					// the host the intro was closed.
					Intent intent = new Intent(Intro.this, ADsdk.act.getClass());
					intent.putExtra("in", "true");
					startActivity(intent);
					Intro.this.finish();
				}
			});
			
			lays.addView(button,new LinearLayout.LayoutParams(bwidth,	bheight));
		}
		setContentView(lays);
		// Playback begins only after the view is attached, and only when the connected video
		// branch was taken.
		if(notConnect.equals("")){
			if(adf==2){
				Uri uri = Uri.parse(in.getStringExtra("imgs"));
				video.setVideoURI(uri);
				video.start();
				MediaController mc = new MediaController(this);
				mc.setMediaPlayer(video);
				video.setMediaController(mc);
			}
		}
		
	}
}
