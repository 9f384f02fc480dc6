/*
 * Holds one rotating banner's ad id, display time and action code, its derived image and link
 * strings, and the click and exposure counters that ADsdk updates.
 */
package lannonix.adsdk;

public class Banner {
	
	String imgsrc;
	String link; 
	int advid;
	int loadtime;
	int resol;
	int action_info;
	
	int clickCount;
	int exposeCount;
	int exposeTime;
	
	String popuplink;
	
	public Banner(int type,String urls, String imgs, int ltime, int action, int resolution, int aid) {
		
		advid = aid;
		resol = resolution;
		action_info = action;
		
		// The image name and popuplink both carry the action.
		imgsrc = makeImgs(imgs);
		link = makeUrls(urls);
		
		loadtime = ltime;
		clickCount = 0;
		if(action_info==5){
			popuplink = makeImgs(urls);
		}
	}

	public Banner() {

	}
	
	/**
	 * Splits at the last bar and inserts action and resolution: "ad|png" with action 5 and
	 * resolution 2 becomes "ad5_2.png".
	 */
	private String makeImgs(String imgs){
		int start = imgs.lastIndexOf("|");
		String formats = imgs.substring(start+1);
		imgs = imgs.substring(0,start);
		imgs = imgs + String.valueOf(action_info)+ "_"+String.valueOf(resol) + "." + formats;
		return imgs;
	}
	
	/**
	 * "page|none" gives "page"; any other format keeps the whole string, bar included.
	 */
	private String makeUrls(String imgs){
		int start = imgs.lastIndexOf("|");
		String formats = imgs.substring(start+1);
		String src = imgs.substring(0,start);
		if(formats.equals("none"))
			return src;
		else
			return imgs;
	}

	public String retImage() {
		return imgsrc;
	}

	public String retUrl() {
		return link;
	}

	public int retCount() {
		return clickCount;
	}

}
