/*
 * Shows a hint on setting up text-to-speech, mirrors the shared effect-sound flag from Content
 * into two radio buttons, and writes any change back through Content.setESound; a menu button
 * opens Intro.
 */
package Dante.KidsVoca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class Setup extends Activity{
	
	/**
	 * Copy of Content.effectSound taken once in onCreate; later choices go straight to Content, so
	 * this field is not refreshed afterwards.
	 */
	boolean effectSound;
	boolean bgSound;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setup);

		TextView explain = (TextView)findViewById(R.id.ttsExplain);
		Button menubtn = (Button)findViewById(R.id.menus);
		explain.setText("발음이 나오지 않을 경우 TTS(Text-To-Speech)를 설정해 주세요\n" +
				" [설정]-[음성 입력 & 출력]-[TTS 설정]에서 TTS 설정해주세요 ");
	
		
		final RadioButton radio3 = (RadioButton) findViewById(R.id.rb3);
		final RadioButton radio4 = (RadioButton) findViewById(R.id.rb4);
		
		effectSound = Content.effectSound;
		// The saved choice is checked before the group listener is attached, so restoring it does
		// not call Content.setESound.
		if(effectSound){
			radio3.setChecked(true);
		}else{
			radio4.setChecked(true);
		}
		
		menubtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Starts Intro on top of this screen without finishing it.
				Intent intent = new Intent(Setup.this, Intro.class);
				startActivity(intent);	
			}});
		

		RadioGroup group2 = (RadioGroup) findViewById(R.id.Rgroup2);
		

		group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId){
				// A checkedId of -1 means the group was cleared, and then the stored setting is
				// left as it is.
				if(checkedId != -1){
					RadioButton radiobutton = (RadioButton) findViewById(checkedId);
					// Matches the found view against the two buttons by reference: radio3 turns
					// effect sound on and radio4 turns it off.
					if(radiobutton == radio3){
						Content.setESound(true);
					}else if(radiobutton ==radio4){
						Content.setESound(false);
					}
				}
			}
		});
	}

}
