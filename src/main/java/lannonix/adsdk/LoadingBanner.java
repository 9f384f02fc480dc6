/*
 * Holds an intro or loading ad's link, display time and ad id, and derives its file name from the
 * given resolution.
 */
package lannonix.adsdk;

public class LoadingBanner {
	
	String imgsrc;
	String link; 
	int adv_id;
	int loadtime;
	
	int clickCount;
	int res;
	
	public LoadingBanner(int type,String urls, String imgs, int ltime, int resolution, int adv) {
		
		res = resolution;
		imgsrc = makeImgs(imgs);
		link = urls;
		
		loadtime = ltime;
		clickCount = 0;
		adv_id = adv;		
	}
	
	public LoadingBanner() {

	}
	
	/**
	 * For "clip|mp4", the result is "clip0_0.mp4"; for "img|jpg" at resolution 3, it is
	 * "img0_3.jpg".
	 */
	private String makeImgs(String imgs){
		int start = imgs.lastIndexOf("|");
		String formats = imgs.substring(start+1);
		imgs = imgs.substring(0,start);
		// video formats are requested without a resolution suffix
		if(formats.equals("mov")||formats.equals("avi")||formats.equals("mpg")||formats.equals("mp4")){
			imgs = imgs + "0_0" + "." + formats;
		}else{
			imgs = imgs + "0_"+String.valueOf(res) + "." + formats;
		}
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

	public int retloadT() {
		return loadtime;
	}
}
