/*
 * Shows a small dialog-style screen whose title, message and buttons come from the launching
 * Intent, and returns result 1 when an OK button is pressed. btntype 0 shows btnOk and Cancel,
 * btntype 1 shows only btnOk2, and any other value wires no buttons.
 */
package com.lanvotec.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.R;

public class COConfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside closes the screen without setting a result, so COActivity handles it the
        // same way as Cancel.
        setFinishOnTouchOutside(true);

        setContentView(R.layout.activity_coconfirm);

        // A missing extra leaves btntype at 0 and title or content null, and a null value keeps
        // the layout's own text.
        int btntype = 0;
        String title = null;
        String content = null;

        Intent intent = this.getIntent();
        btntype = intent.getIntExtra("btntype",0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        
        if(title!=null)
        {
            TextView txtTitle = findViewById(R.id.txtTitle);
            txtTitle.setText(title);
        }

        if(content!=null)
        {
            TextView txtContent = findViewById(R.id.txtContent);
            txtContent.setText(content);
        }



        // Two-button mode: btnOk2 is hidden. Cancel finishes without calling setResult, so the
        // caller gets the default cancelled code instead of 1.
        if(btntype==0)
        {
            Button okBtn = findViewById(R.id.btnOk2);
            okBtn.setVisibility(View.GONE);
            okBtn = findViewById(R.id.btnOk);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Result 1 is the value COActivity waits for before sending the cash-out.
                    COConfirmActivity.this.setResult(1,intent);
                    finish();
                }
            });

            Button cancelBtn = findViewById(R.id.btnCancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Single-button mode: btnOk and Cancel are hidden and btnOk2 returns result 1, so there is
        // no way to decline from this screen.
        if(btntype==1)
        {
            Button okBtn = findViewById(R.id.btnOk);
            okBtn.setVisibility(View.GONE);
            okBtn = findViewById(R.id.btnOk2);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    COConfirmActivity.this.setResult(1,intent);
                    finish();
                }
            });

            Button cancelBtn = findViewById(R.id.btnCancel);
            cancelBtn.setVisibility(View.GONE);
        }

    }
}
