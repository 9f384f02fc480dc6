/*
 * Static progress state shared by all screens: two 49-entry 0/1 arrays for completed levels and
 * reviews, the chosen level index, and sound and dialog flags. Call an Init method before any get
 * or set, since both arrays start null.
 */
package Dante.KidsVoca;

public class Content {

	static int [] complete;
	static int [] reviewComplete;
	
	static boolean effectSound= true;
	static boolean dialogflag = true;
	static boolean threadView = false;

	String record;

	static int days;


	public static void InitArray(){
		complete = new int[49];
		for(int i=0;i<49;i++){
			complete[i]=0;
		}
	}
	public static void InitRArray(){
		reviewComplete = new int[49];
		for(int i=0;i<49;i++){
			reviewComplete[i]=0;
		}
	}

	/**
	 * Each of the first 49 strings must parse as an int, or parsing throws.
	 */
	public static void InitArray(String [] arrays){
		complete = new int[49];
		for(int i=0;i<49;i++){
			complete[i]= Integer.parseInt(arrays[i]);
		}
	}
	public static void InitRArray(String [] arrays){
		reviewComplete = new int[49];
		for(int i=0;i<49;i++){
			reviewComplete[i]= Integer.parseInt(arrays[i]);
		}
	}
	public static int getArray(int i){
		return complete[i];
	}
	
	public static int getRArray(int i){
		return reviewComplete[i];
	}

	public static void setArray(int index){
		complete[index] = 1;

	}
	
	public static void setRArray(int index){
		reviewComplete[index] = 1;
	}

	public static void setESound(boolean onOff){

		effectSound = onOff;

	}

	/**
	 * Stores a 0-based level index, so level 49 is stored as 48.
	 */
	public static void setDays(int idx){
		days = idx;

	}

	public static int getDays(){
		return days;
	}

	public static void setDialog(boolean flag){
		dialogflag = flag;
	}


}
