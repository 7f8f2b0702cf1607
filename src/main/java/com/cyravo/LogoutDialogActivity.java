/*
 * Asks the user to confirm logout and records the answer in GeneralClass.isFromLogoutUser before
 * closing. btnDialogNo, labelled with the yes text, sets the flag to true; btnDialogYes, labelled
 * with the no text, and the back key clear it. This screen only sets the flag and finishes; acting
 * on it is left to code that reads it.
 */
package com.cyravo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyravo.quiz.GeneralClass;

public class LogoutDialogActivity extends Activity {

    private Typeface Roboto_Regular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_screen);

        Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        ((TextView) findViewById(R.id.tvmessagedialogtext)).setText(""
                + getResources().getString(R.string.logout_dia_message_p));
        ((TextView) findViewById(R.id.tvmessagedialogtext)).setTypeface(Roboto_Regular);

        ((Button) findViewById(R.id.btnDialogYes)).setText(""
                + getResources().getString(R.string.no_text_p));
        ((Button) findViewById(R.id.btnDialogNo)).setText(""
                + getResources().getString(R.string.yes_text_p));
        ((Button) findViewById(R.id.btnDialogYes)).setTypeface(Roboto_Regular);
        ((Button) findViewById(R.id.btnDialogNo)).setTypeface(Roboto_Regular);

        ((Button) findViewById(R.id.btnDialogYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GeneralClass.isFromLogoutUser = false;
                finish();
            }
        });

        ((Button) findViewById(R.id.btnDialogNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting the flag is the only record of the confirmation; no logout is started
                // here.
                GeneralClass.isFromLogoutUser = true;
                finish();
            }
        });

    }

    /**
     * Opens Signup_Activity for btnDialogYes and closes for btnDialogNo; the listeners set in
     * onCreate on these same buttons take the place of any layout click routing to this method.
     */
    public void mClick(View v) {
        switch (v.getId()) {
            case R.id.btnDialogYes:

                Intent in = new Intent(LogoutDialogActivity.this, Signup_Activity.class);
                // CLEAR_TOP finishes activities above an existing Signup_Activity in the task
                // instead of stacking a new one.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("isSaveQuiz", false);
                startActivity(in);
                break;
            case R.id.btnDialogNo:

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back counts as declining, matching the btnDialogYes listener.
        GeneralClass.isFromLogoutUser = false;
        finish();
    }
}
