/*
 * Shows a paged grid of level buttons for levels 1 to 49 and starts the study screen for the level
 * the user taps. The inner Select view reuses the same 12 buttons and 12 win images on every page.
 * viewSelect relabels them for pages 0 to 4, shows a win image where Content.getArray returns 1,
 * and rebinds the click listeners. A level click stores the zero-based level with Content.setDays
 * and then starts Study. The arrow buttons step the shared tempPage field and redraw through
 * viewSelect, and the back key opens a dialog that leads to Intro.
 */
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

public class ChooseLevel extends Activity {
	private Select select;
	int width;
	int height;
	int temp;
	/**
	 * Page currently drawn by Select, from 0 to 4; each page branch syncs it to its page before
	 * binding the arrow listeners, which then step it by one.
	 */
	int tempPage;
    String day = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the selected level to index 0 before the user picks one.
		Content.setDays(0);
        day = getIntent().getStringExtra("day");

		// The Select constructor inflates the layout and draws page 0, so the grid is filled in
		// before it becomes the content view.
		select = new Select(this);
		setContentView(select);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = wm.getDefaultDisplay();
		width = defaultDisplay.getWidth();
		height = defaultDisplay.getHeight();
	}

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP brings an Intro already in the task forward and
     * clears the activities above it; the KILL_ACT extra is passed for Intro to read.
     */
    private void close() {
        finish();

        Intent intent = new Intent(this, Intro.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KILL_ACT", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The dialog message asks whether to quit the program; YES goes through close(), while NO
        // starts a new Intro and finishes this activity.
        AlertDialog.Builder ad = new AlertDialog.Builder(
                ChooseLevel.this);
        String message = "프로그램을 종료하시겠습니까?";
        ad.setMessage(message);

        // yes 버튼
        DialogInterface.OnClickListener yesClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            close();
            }
        };
        ad.setPositiveButton("YES", yesClick);

        DialogInterface.OnClickListener noClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent3 = new Intent(ChooseLevel.this, Intro.class);
                startActivity(intent3);
                finish();
            }
        };
        ad.setNegativeButton("NO", noClick);

        ad.show();
    }

	/**
	 * One view serves every page: its buttons and images are relabelled in place, so each page
	 * branch must reset every image, label, tag and listener it uses.
	 */
	public class Select extends LinearLayout {
		/**
		 * Slot i holds the button for position i on the current page; its tag holds the zero-based
		 * level shown in that slot.
		 */
		Button[] btnLevel = new Button[12];
		ImageView[] winImage = new ImageView[12];
		Button btnupArrow;
		Button btndownArrow;
		Button btnHome;
		int btnIndex;


		public Select(Context context) {
			super(context);

			String infService = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
			li.inflate(R.layout.selection, this, true);

			((LinearLayout)findViewById(R.id.levelView)).setBackgroundResource(R.drawable.choose_level_back1);

			// Array order must follow the layout ids, because slot i is read as level page * 12 +
			// i.
			btnLevel[0] = (Button) findViewById(R.id.btnLevel1);
			btnLevel[1] = (Button) findViewById(R.id.btnLevel2);
			btnLevel[2] = (Button) findViewById(R.id.btnLevel3);
			btnLevel[3] = (Button) findViewById(R.id.btnLevel4);
			btnLevel[4] = (Button) findViewById(R.id.btnLevel5);
			btnLevel[5] = (Button) findViewById(R.id.btnLevel6);
			btnLevel[6] = (Button) findViewById(R.id.btnLevel7);
			btnLevel[7] = (Button) findViewById(R.id.btnLevel8);
			btnLevel[8] = (Button) findViewById(R.id.btnLevel9);
			btnLevel[9] = (Button) findViewById(R.id.btnLevel10);
			btnLevel[10] = (Button) findViewById(R.id.btnLevel11);
			btnLevel[11] = (Button) findViewById(R.id.btnLevel12);

			btnupArrow = (Button) findViewById(R.id.btnArrowUp);
			btndownArrow = (Button) findViewById(R.id.btnArrowDown);

			winImage[0] = (ImageView) findViewById(R.id.win1);
			winImage[1] = (ImageView) findViewById(R.id.win2);
			winImage[2] = (ImageView) findViewById(R.id.win3);
			winImage[3] = (ImageView) findViewById(R.id.win4);
			winImage[4] = (ImageView) findViewById(R.id.win5);
			winImage[5] = (ImageView) findViewById(R.id.win6);
			winImage[6] = (ImageView) findViewById(R.id.win7);
			winImage[7] = (ImageView) findViewById(R.id.win8);
			winImage[8] = (ImageView) findViewById(R.id.win9);
			winImage[9] = (ImageView) findViewById(R.id.win10);
			winImage[10] = (ImageView) findViewById(R.id.win11);
			winImage[11] = (ImageView) findViewById(R.id.win12);

			btnHome = (Button) findViewById(R.id.btnHidden);
			viewSelect(0);
		}

		/**
		 * Only pages 0 to 4 match a branch; any other value rebinds the home button and changes
		 * nothing else. Example for page 2, slot 5: label "30", tag 29, win mark from
		 * Content.getArray(29).
		 */
		public void viewSelect(final int page) {
			// Rebound on every call; it starts Intro without finishing this activity.
			btnHome.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChooseLevel.this, Intro.class);
					startActivity(intent);
				}
			});

			if (page == 0) {

				btnupArrow.setVisibility(Button.INVISIBLE);
				// The same twelve images are reused on every page, so they are all hidden first;
				// otherwise marks from the previous page would stay on screen.
				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(ImageView.INVISIBLE);
				}

				for (int i = 0; i < 12; i++) {
					// On page 0 the slot index equals the level index, so slot i reads
					// Content.getArray(i) directly.
					if (Content.getArray(i) == 1) {
						winImage[i].setVisibility(ImageView.VISIBLE);
					}
					btnLevel[i].setText(String.valueOf((i+1)));
					btnLevel[i].setTag(i);

					btnLevel[i].setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							Button clickedButton = (Button) v;
							for (Button tempButton : btnLevel) {
								if (tempButton == clickedButton) {
									// The level comes from the tag, not from the loop; the loop
									// only matches the clicked view against btnLevel, so setDays
									// receives the index set as the tag.
									int position = (Integer) v.getTag();
									Content.setDays(position);
								}
							}
							// setDays runs before Study starts, so Study starts with the level
							// just chosen already stored.
							Intent intent = new Intent(ChooseLevel.this, Study.class);
							ChooseLevel.this.startActivity(intent);
						}
					});
				}
				// Syncing tempPage here makes a down click always lead to page + 1, whatever value
				// it held before.
				tempPage = page;
				btndownArrow.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tempPage++;
						select.viewSelect(tempPage);
						// viewSelect updates the same Select instance, so this reinstalls the view
						// already on screen.
						setContentView(select);
					}
				});
				return;
			}

			if (page == 1) {
				// Page 0 hides the up arrow and page 4 hides the down arrow, so the middle pages
				// show both again when the user arrives from either end.
				btnupArrow.setVisibility(Button.VISIBLE);
				btndownArrow.setVisibility(Button.VISIBLE);

				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(ImageView.INVISIBLE);
				}

				for (int i = 0; i < 12; i++) {
					// Offset example: page 1, slot 0 reads level index 12 and is labelled "13".
					if (Content.getArray(page * 12 + i) == 1) {
						winImage[i].setVisibility(ImageView.VISIBLE);
					}
					btnLevel[i].setText(String.valueOf((page * 12)+(i+1)));
					btnLevel[i].setTag((page * 12)+i);

					btnLevel[i].setOnClickListener(new Button.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button clickedButton = (Button) v;
							for (Button tempButton : btnLevel) {
								if (tempButton == clickedButton) {
									int position = (Integer) v.getTag();
									Content.setDays(position);
								}
						}
							Intent intent = new Intent(ChooseLevel.this, Study.class);
							ChooseLevel.this.startActivity(intent);
						}
					});
				}
				tempPage = page;
				btndownArrow.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tempPage++;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				// Each call replaces the up listener; on page 0 the arrow is hidden, so the
				// listener left from a later page cannot be clicked there.
				btnupArrow.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tempPage--;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				return;
			}

			if (page == 2) {
				btnupArrow.setVisibility(Button.VISIBLE);
				btndownArrow.setVisibility(Button.VISIBLE);
				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(ImageView.INVISIBLE);
				}

				for (int i = 0; i < 12; i++) {
					// Same steps as page 1 with a larger offset: page 2 covers indices 24 to 35,
					// labelled 25 to 36.
					if (Content.getArray(page * 12 + i) == 1) {
						winImage[i].setVisibility(ImageView.VISIBLE);
					}
					btnLevel[i].setText(String.valueOf((page * 12)+(i+1)));
					btnLevel[i].setTag((page * 12)+i);

					btnLevel[i].setOnClickListener(new Button.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button clickedButton = (Button) v;
							for (Button tempButton : btnLevel) {
								if (tempButton == clickedButton) {
									int position = (Integer) v.getTag();
									Content.setDays(position);
								}
						}
							Intent intent = new Intent(ChooseLevel.this, Study.class);
							ChooseLevel.this.startActivity(intent);
						}
					});
				}
				tempPage = page;
				btndownArrow.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tempPage++;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				btnupArrow.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tempPage--;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				return;
			}
			if (page == 3) {
				btnupArrow.setVisibility(Button.VISIBLE);
				btndownArrow.setVisibility(Button.VISIBLE);
				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(ImageView.INVISIBLE);
				}

				for (int i = 0; i < 12; i++) {
					// Page 3 covers indices 36 to 47, labelled 37 to 48, leaving index 48 for page
					// 4.
					if (Content.getArray(page * 12 + i) == 1) {
						winImage[i].setVisibility(ImageView.VISIBLE);
					}
					btnLevel[i].setText(String.valueOf((page * 12)+(i+1)));
					btnLevel[i].setTag((page * 12)+i);
					btnLevel[i].setOnClickListener(new Button.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button clickedButton = (Button) v;
							for (Button tempButton : btnLevel) {
								if (tempButton == clickedButton) {
									int position = (Integer) v.getTag();
									Content.setDays(position);
								}
						}
							Intent intent = new Intent(ChooseLevel.this, Study.class);
							ChooseLevel.this.startActivity(intent);
						}
					});
				}
				tempPage = page;
				btndownArrow.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tempPage++;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				btnupArrow.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tempPage--;
						select.viewSelect(tempPage);
						setContentView(select);
					}
				});
				return;
			}

			// Last page shows only level 49; the other buttons are hidden
			if (page == 4) {
				btnupArrow.setVisibility(Button.VISIBLE);
				for (int j = 0; j < 12; j++) {
					winImage[j].setVisibility(ImageView.INVISIBLE);
				}
				// Index 48 is the 49th level and takes slot 0, the only slot used on this page.
				if (Content.getArray(48) == 1) {
					winImage[0].setVisibility(ImageView.VISIBLE);
				}
				btnLevel[0].setText(String.valueOf(49));
				btnLevel[0].setTag(48);
				btnLevel[0].setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						Button clickedButton = (Button) v;
						for (Button tempButton : btnLevel) {
							if (tempButton == clickedButton) {
								int position = (Integer) v.getTag();
								Content.setDays(position);
							}
						}
						Intent intent = new Intent(ChooseLevel.this, Study.class);
						ChooseLevel.this.startActivity(intent);
					}
				});
				// Pages 0 to 3 never set button visibility themselves, so these buttons stay
				// hidden until the up arrow restores them.
				for (int i = 1; i < 12; i++) {
					btnLevel[i].setVisibility(Button.INVISIBLE);
				}

				tempPage = page;
				// No page follows page 4, so the down arrow is hidden; page 3 shows it again on
				// the way back.
				btndownArrow.setVisibility(Button.INVISIBLE);
				btnupArrow.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stepping from 4 back to 3 before the redraw sends the next viewSelect
						// call to the page 3 branch.
						tempPage--;
						for (int i = 1; i < 12; i++) {
							// The buttons must be restored before page 3 is drawn, otherwise 11
							// of its levels would stay hidden.
							btnLevel[i].setVisibility(Button.VISIBLE);
						}
						select.viewSelect(tempPage);
						ChooseLevel.this.setContentView(select);
					}
				});
				return;
			}
		}
	}
}
