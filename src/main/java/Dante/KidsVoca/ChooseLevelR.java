package Dante.KidsVoca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Screen for picking one of 49 levels, shown twelve at a time over five pages. A star marks each
 * level whose entry in Content's review array is 1.
 */
public class ChooseLevelR extends Activity{
	int width, height;
	int temp;
	int tempPage;


	private Select select;

	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);


		// Resets the shared level index to 0, so it holds the first level until a button is
		// tapped.
		Content.setDays(0);

		// Select must be stored in the field before any arrow click, because the arrow handlers
		// redraw through this field.
		select = new Select(this);
		setContentView(select);
		
		//멀티 스크린 작업을 위해 , 사용한 스크린 사이즈를 알아옴
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		// Default display size in pixels, read once at creation.
		width = d.getWidth();
		height = d.getHeight();
	}

	/**
	 * Intro 액티비티로 돌아가면서 KILL_ACT 플래그를 넘겨 종료시킨다.
	 */
	private void close(){
		
		// Finishes this screen first. CLEAR_TOP with SINGLE_TOP then hands the intent to an Intro
		// already in the task instead of stacking a new one, and the KILL_ACT extra asks Intro to
		// close itself.
		ChooseLevelR.this.finish();
		
		Intent intent = new Intent(ChooseLevelR.this, Intro.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("KILL_ACT", true);
		startActivity(intent);
	}

	/**
	 * 백버튼 이벤트시 종료 다이얼로그 생성
	 */
	@Override
	public void onBackPressed(){
		AlertDialog.Builder d = new AlertDialog.Builder(ChooseLevelR.this);
		String strs = "프로그램을 종료하시겠습니까?";
		d.setMessage(strs);

		d.setPositiveButton("YES",  new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//종료 이벤트
				close();
			}
		});
		d.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choosing NO still leaves this screen: Intro is started with no flags and this
				// activity is finished.
				Intent intent = new Intent(ChooseLevelR.this, Intro.class);
				startActivity(intent);
				finish();
			}
		});
		d.show();
	}


	//레벨 선택 뷰의 클래스 시작
	public class Select extends LinearLayout {
		int btnIndex;

		//화면이 마치 카타로그 형식으로 되어있다. 이 버튼은 각 카타로그에 접근하기 위한 버튼들이다.

		Button[] btnLevel = new Button[12];
		//win이미지는 각 레벨에 바르게 입려갤 경우 나타나는 별 모양이다.
		ImageView[] winImage = new ImageView[12];
		Button btnupArrow, btndownArrow;
		Button btnHome;

		/**
		 * Requires Content's review array to hold 49 entries already, since the first page reads
		 * it at once.
		 */
		public Select(Context context){
			super(context);

			//화면을 띄운다.
			String infService = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
			li.inflate(R.layout.selection, this, true);

			//레벨 선택 화면의 뒤 배경을 구성한다.

			LinearLayout esView= (LinearLayout)findViewById(R.id.levelView);
			esView.setBackgroundResource(R.drawable.choose_level_back2);

			//레벨 선택을 위해 각 버튼을 참조한다
			btnLevel[0] = (Button)findViewById(R.id.btnLevel1);
			btnLevel[1] = (Button)findViewById(R.id.btnLevel2);
			btnLevel[2] = (Button)findViewById(R.id.btnLevel3);
			btnLevel[3] = (Button)findViewById(R.id.btnLevel4);
			btnLevel[4] = (Button)findViewById(R.id.btnLevel5);
			btnLevel[5] = (Button)findViewById(R.id.btnLevel6);
			btnLevel[6] = (Button)findViewById(R.id.btnLevel7);
			btnLevel[7] = (Button)findViewById(R.id.btnLevel8);
			btnLevel[8] = (Button)findViewById(R.id.btnLevel9);
			btnLevel[9] = (Button)findViewById(R.id.btnLevel10);
			btnLevel[10] = (Button)findViewById(R.id.btnLevel11);
			btnLevel[11] = (Button)findViewById(R.id.btnLevel12);

			//윗방향 또는 아랫방향으로 레벨을 이동하기 위해 사용한다.
			btnupArrow = (Button)findViewById(R.id.btnArrowUp);
			btndownArrow = (Button)findViewById(R.id.btnArrowDown);

			//win이미지는 각 레벨에 바르게 입려갤 경우 나타나는 별 모양이다.
			winImage[0] = (ImageView)findViewById(R.id.win1);
			winImage[1] = (ImageView)findViewById(R.id.win2);
			winImage[2] = (ImageView)findViewById(R.id.win3);
			winImage[3] = (ImageView)findViewById(R.id.win4);
			winImage[4] = (ImageView)findViewById(R.id.win5);
			winImage[5] = (ImageView)findViewById(R.id.win6);
			winImage[6] = (ImageView)findViewById(R.id.win7);
			winImage[7] = (ImageView)findViewById(R.id.win8);
			winImage[8] = (ImageView)findViewById(R.id.win9);
			winImage[9] = (ImageView)findViewById(R.id.win10);
			winImage[10] = (ImageView)findViewById(R.id.win11);
			winImage[11] = (ImageView)findViewById(R.id.win12);

			//숨겨진 홈 버튼을 참조한다
			btnHome = (Button)findViewById(R.id.btnHidden);

			// Draws the first page, levels 1 to 12.
			viewSelect(0);
		}

		/*********************************************************************
		 * page의 변화에 따라 선택창에 나타나는 레벨탭이 변하게 된다.
		 *
		 **********************************************************************/
		public void viewSelect(final int page){

			//히든 버튼에 Intro로 이동하는 클릭 이벤트를 설정해둔다.
			btnHome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens Intro without finishing this screen.
					Intent intent = new Intent(ChooseLevelR.this, Intro.class);
					startActivity(intent);
				}
			});

			if (page == 0) {
				// The first page has no page above it. Pages 1 to 3 make this arrow visible again.
				btnupArrow.setVisibility(View.INVISIBLE);

				//win이미지를 먼저 가리고 시작한다. 정답이였다면 win이미지 V표시가 나와야한다.
				for (int j = 0; j < 12; j++) {
					// The same twelve star views are reused on every page, so all are hidden
					// before the current page's stars are set.
					winImage[j].setVisibility(View.INVISIBLE);
				}

				for (int i = 0; i < 12; i++) {
					if (Content.getRArray(i) == 1) {
						winImage[i].setVisibility(View.VISIBLE);
					}
					btnLevel[i].setText(String.valueOf(i + 1)); //버튼의 텍스트를 1~49까지 표현
					btnLevel[i].setTag(i); //같은 버튼 참조를 위해 tag를 사용한다.
					btnLevel[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button btn = (Button) v;
							for (Button temp : btnLevel) {
								if (temp == btn) {
									//태그를 얻어옴
									int idx = (Integer) v.getTag();
									// The tag, not the button position, gives the absolute level
									// index, so one handler shape serves every page. The index is
									// kept statically before Review starts.
									Content.setDays(idx);
								}
							}

							//현재에 클릭한 버튼에 해당하는 idx를 스태틱 변수로 지정해 둔뒤 넘어간다.
							Intent intent = new Intent(ChooseLevelR.this, Review.class);
							startActivity(intent);
						}
					});
				}

				// The arrow handlers read tempPage when clicked, so it must hold the page just
				// drawn.
				tempPage = page;

				//아래 화살표 버튼을 클릭하면 다음 page로 넘어간다.
				btndownArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempPage++;

						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
			}
			else if (page == 1) {
				btnupArrow.setVisibility(View.VISIBLE);
				// Page 4 hides the down arrow, so coming back from it needs this.
				btndownArrow.setVisibility(View.VISIBLE);

				//win이미지를 먼저 가리고 시작한다. 정답이였다면 win이미지 V표시가 나와야한다.
				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(View.INVISIBLE);
				}

				for (int i = 0; i < 12; i++) {
					if (Content.getRArray(page*12 + i) == 1) {
						winImage[i].setVisibility(View.VISIBLE);
					}
					btnLevel[i].setText(String.valueOf(page*12 +(i + 1))); //버튼의 텍스트를 1~49까지 표현
					btnLevel[i].setTag(page*12 + i); //같은 버튼 참조를 위해 tag를 사용한다.
					btnLevel[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button btn = (Button) v;
							for (Button temp : btnLevel) {
								if (temp == btn) {
									//태그를 얻어옴
									int idx = (Integer) v.getTag();
									Content.setDays(idx);
								}
							}

							//현재에 클릭한 버튼에 해당하는 idx를 스태틱 변수로 지정해 둔뒤 넘어간다.
							Intent intent = new Intent(ChooseLevelR.this, Review.class);
							startActivity(intent);
						}
					});
				}

				tempPage = page;
				//아래 화살표 버튼을 클릭하면 다음 page로 넘어간다.
				btndownArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempPage++;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				btnupArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempPage--;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});


			}
			else if(page == 2){
				btnupArrow.setVisibility(View.VISIBLE);
				btndownArrow.setVisibility(View.VISIBLE);

				//win이미지를 먼저 가리고 시작한다. 정답이였다면 win이미지 V표시가 나와야한다.
				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(View.INVISIBLE);
				}

				for (int i = 0; i < 12; i++) {
					if (Content.getRArray(page*12 + i) == 1) {
						winImage[i].setVisibility(View.VISIBLE);
					}
					btnLevel[i].setText(String.valueOf(page*12 +(i + 1))); //버튼의 텍스트를 1~49까지 표현
					btnLevel[i].setTag(page*12 + i); //같은 버튼 참조를 위해 tag를 사용한다.
					btnLevel[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button btn = (Button) v;
							for (Button temp : btnLevel) {
								if (temp == btn) {
									//태그를 얻어옴
									int idx = (Integer) v.getTag();
									Content.setDays(idx);
								}
							}

							//현재에 클릭한 버튼에 해당하는 idx를 스태틱 변수로 지정해 둔뒤 넘어간다.
							Intent intent = new Intent(ChooseLevelR.this, Review.class);
							startActivity(intent);
						}
					});
				}

				tempPage = page;
				//아래 화살표 버튼을 클릭하면 다음 page로 넘어간다.
				btndownArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempPage++;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				btnupArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempPage--;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});

			}
			else if (page == 3) {
				btnupArrow.setVisibility(View.VISIBLE);
				btndownArrow.setVisibility(View.VISIBLE);

				//win이미지를 먼저 가리고 시작한다. 정답이였다면 win이미지 V표시가 나와야한다.
				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(View.INVISIBLE);
				}

				for (int i = 0; i < 12; i++) {
					if (Content.getRArray(page*12 + i) == 1) {
						winImage[i].setVisibility(View.VISIBLE);
					}
					btnLevel[i].setText(String.valueOf(page*12 +(i + 1))); //버튼의 텍스트를 1~49까지 표현
					btnLevel[i].setTag(page*12 + i); //같은 버튼 참조를 위해 tag를 사용한다.
					btnLevel[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button btn = (Button) v;
							for (Button temp : btnLevel) {
								if (temp == btn) {
									//태그를 얻어옴
									int idx = (Integer) v.getTag();
									Content.setDays(idx);
								}
							}

							//현재에 클릭한 버튼에 해당하는 idx를 스태틱 변수로 지정해 둔뒤 넘어간다.
							Intent intent = new Intent(ChooseLevelR.this, Review.class);
							startActivity(intent);
						}
					});
				}

				tempPage = page;
				//아래 화살표 버튼을 클릭하면 다음 page로 넘어간다.
				btndownArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempPage++;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				btnupArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempPage--;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});

			}
			else if (page ==4) {
				btnupArrow.setVisibility(View.VISIBLE);

				//win이미지를 먼저 가리고 시작한다. 정답이였다면 win이미지 V표시가 나와야한다.
				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(View.INVISIBLE);
				}

				// Index 48 is level 49, the last of the 49 entries.
				if (Content.getRArray(48) == 1) {
					winImage[0].setVisibility(View.VISIBLE);
				}
				btnLevel[0].setText(String.valueOf(49)); //마지막 페이지에는 49번 레벨만 표시
				btnLevel[0].setTag(48); //같은 버튼 참조를 위해 tag를 사용한다.
				btnLevel[0].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Button btn = (Button) v;
						for (Button temp : btnLevel) {
							if (temp == btn) {
								//태그를 얻어옴
								int idx = (Integer) v.getTag();
								Content.setDays(idx);
							}
						}

						//현재에 클릭한 버튼에 해당하는 idx를 스태틱 변수로 지정해 둔뒤 넘어간다.
						Intent intent = new Intent(ChooseLevelR.this, Review.class);
						startActivity(intent);
					}
				});
				// Only the first button is used on the last page.
				for (int i= 1; i < 12; i++) {
					btnLevel[i].setVisibility(View.INVISIBLE);
				}
				tempPage = page;
				//마지막 페이지이므로 아래 화살표 버튼을 숨긴다.

				btndownArrow.setVisibility(View.INVISIBLE);
				btnupArrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempPage--;
						// No other branch restores button visibility, so buttons 2 to 12 are shown
						// again here before page 3 is drawn.
						for (int i= 1; i < 12; i++) {
							btnLevel[i].setVisibility(View.VISIBLE);
						}
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
			}

		} //viewSelect 메소드의 끝.


	}//레벨 선택 뷰의 클래스 끝.

}
