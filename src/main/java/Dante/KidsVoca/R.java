package Dante.KidsVoca;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alow=0x7f020000;
        public static final int alow_down=0x7f020001;
        public static final int book=0x7f020002;
        public static final int button_area=0x7f020003;
        public static final int choose_level_back=0x7f020004;
        public static final int choose_level_back1=0x7f020005;
        public static final int choose_level_back2=0x7f020006;
        public static final int clock_frame=0x7f020007;
        public static final int example_btn=0x7f020008;
        public static final int frame=0x7f020009;
        public static final int frame_screen=0x7f02000a;
        public static final int frame_screen_small=0x7f02000b;
        public static final int frame_screen_small2=0x7f02000c;
        public static final int go_menu_btn=0x7f02000d;
        public static final int home_btn=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int intro=0x7f020010;
        public static final int level_icon=0x7f020011;
        public static final int main_menu_back=0x7f020012;
        public static final int next_btn=0x7f020013;
        public static final int no=0x7f020014;
        public static final int red_line=0x7f020015;
        public static final int sdudy_background=0x7f020016;
        public static final int sentence_button=0x7f020017;
        public static final int setting=0x7f020018;
        public static final int settng_frame1=0x7f020019;
        public static final int settng_frame2=0x7f02001a;
        public static final int spicker_btn=0x7f02001b;
        public static final int stting_btn=0x7f02001c;
        public static final int win=0x7f02001d;
        public static final int word_button=0x7f02001e;
        public static final int word_study_all =0x7f02001f;
        public static final int word_study_back =0x7f020020;
        public static final int yes=0x7f020021;
    }
    public static final class id {
    	public static final int setup_btn =0x7f060000;
    	public static final int start =0x7f060001;
		public static final int record=0x7f060002;
		public static final int table=0x7f060003;
        public static final int btnLevel1=0x7f060004;
        public static final int btnLevel2=0x7f060005;
        public static final int btnLevel3=0x7f060006;
        public static final int btnLevel4=0x7f060007;
        public static final int btnArrowUp=0x7f060008;
        public static final int webview=0x7f060013;
        public static final int btnArrowDown=0x7f060012;
        public static final int btnArrowHide=0x7f06000d;
        public static final int btnLevel5=0x7f060009;
        public static final int btnLevel6=0x7f06000a;
        public static final int btnLevel7=0x7f06000b;
        public static final int btnLevel8=0x7f06000c;
        public static final int btnLevel9=0x7f06000e;
        public static final int btnLevel10=0x7f06000f;
        public static final int btnLevel11=0x7f060010;
        public static final int btnLevel12=0x7f060011;
        public static final int tbrow1=0x7f060014;
        public static final int question=0x7f060015;
        public static final int correct=0x7f060016;
        public static final int btnExample1=0x7f060017;
        public static final int ans1=0x7f060018;
        public static final int btnExample2=0x7f060019;
        public static final int ans2=0x7f06001a;
        public static final int btnExample3=0x7f06001d;
        public static final int ans3=0x7f06001e;
        public static final int btnExample4=0x7f06001f;
        public static final int ans4=0x7f060020;
        public static final int menu=0x7f06001b;
        public static final int cardtimes=0x7f06001c;
        public static final int FrameLayout01=0x7f060021;
        public static final int LinearLayout01=0x7f060022;
        public static final int levelView=0x7f060023;
        public static final int btnHidden=0x7f060024;
        public static final int win1=0x7f060025;
        public static final int win2=0x7f060026;
        public static final int win3=0x7f060027;
        public static final int win4=0x7f060028;
        public static final int win5=0x7f060029;
        public static final int win6=0x7f06002a;
        public static final int win7=0x7f06002b;
        public static final int win8=0x7f06002c;
        public static final int win9=0x7f06002d;
        public static final int win10=0x7f06002e;
        public static final int win11=0x7f06002f;
        public static final int win12=0x7f060030;
        public static final int menus=0x7f060031;
        public static final int Rgroup2=0x7f060032;
        public static final int rb3=0x7f060033;
        public static final int rb4=0x7f060034;
        public static final int ttsExplain=0x7f060035;
        public static final int speechText=0x7f060036;
        public static final int sentence=0x7f060037;
        public static final int next=0x7f060038;
        public static final int example=0x7f060039;
        public static final int speech=0x7f06003a;
        
    }
    
    public static final class layout {
        public static final int intro=0x7f030000;
        public static final int main=0x7f030001;
        public static final int menubar=0x7f030002;
        public static final int myview01=0x7f030003;
        public static final int revirew=0x7f030004;
        public static final int revirew2=0x7f030005;
        public static final int selection=0x7f030006;
        public static final int setup=0x7f030007;
        public static final int study=0x7f030008;
        public static final int study2=0x7f030009;
    }
    public static final class string {
        public static final int hello=0x7f050000;

        public static final int app_name=0x7f050001;
    }
    public static final class raw {
    	public static final int beep_1=0x7f040000; 
    	public static final int beep_x3=0x7f040001;
    	public static final int voca1492=0x7f040002;
      
    }
    
    
}
