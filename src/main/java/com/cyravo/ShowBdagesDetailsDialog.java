/*
 * Shows an achievement badge's title, icon and description, taken from intent extras, on a
 * dialog-style screen. The API level picks one of two layouts, and the same check later picks the
 * close control that layout contains: an image on Honeycomb and newer, a text view on older
 * versions.
 */
package com.cyravo;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowBdagesDetailsDialog extends Activity {

	private TextView text_achive_title;
	private ImageView image_achive_icon,image_btn_close;
	private TextView dia_achivement_text,text_close;
	private Typeface Roboto_Regular;
	private int OScurrentapiVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept in a field so the layout check and the close-control check compare the same value.
		OScurrentapiVersion = android.os.Build.VERSION.SDK_INT;

		if (OScurrentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setContentView(R.layout.bdagesdetailsdialog_screen);
		}else{
			setContentView(R.layout.create_badagesscreen_new);
		}
		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		String tittle  = getIntent().getStringExtra("ACHIVE_TITLE");
		String icon  = getIntent().getStringExtra("ACHIVE_ICON");
		String achive  = getIntent().getStringExtra("ACHIVE_TEXT");


		text_achive_title = (TextView) findViewById(R.id.text_achive_title);
		text_achive_title.setTypeface(Roboto_Regular);
		text_achive_title.setText(getIntent().getStringExtra("ACHIVE_TITLE"));

		image_achive_icon= (ImageView) findViewById(R.id.image_achive_icon);
		// The icon extra is read as an int resource id, and R.id.icon is used when it is absent.
		image_achive_icon.setImageResource(getIntent().getIntExtra("ACHIVE_ICON", R.id.icon));

		dia_achivement_text= (TextView) findViewById(R.id.dia_achivement_text);
		dia_achivement_text.setTypeface(Roboto_Regular);
		dia_achivement_text.setText(getIntent().getStringExtra("ACHIVE_TEXT"));


		// This must match the layout check above, because each layout has only one of the two
		// close views and findViewById returns null for the other.
		if (OScurrentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			image_btn_close = (ImageView) findViewById(R.id.image_btn_close);
			image_btn_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					finish();
				}
			});
		}else{
			text_close = (TextView) findViewById(R.id.text_close);
			text_close.setTypeface(Roboto_Regular);
			text_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					finish();
				}
			});
		}

	}
}
