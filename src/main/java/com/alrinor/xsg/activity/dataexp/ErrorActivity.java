/*
 * Untitled screen that shows the "errorMsg" Intent extra in an EditText and closes itself when the
 * know button is tapped.
 */
package com.alrinor.xsg.activity.dataexp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.alrinor.xsg.R;

public class ErrorActivity extends Activity {
    private EditText errorMsg;

    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.error);
        errorMsg = (EditText) findViewById(R.id.errorMsg);
        // getStringExtra returns null when the extra is absent, and the field then shows empty
        // text.
        String error = getIntent().getStringExtra("errorMsg");
        errorMsg.setText(error);
        button = (Button) findViewById(R.id.know);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
