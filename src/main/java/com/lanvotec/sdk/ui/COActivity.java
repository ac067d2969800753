/*
 * Collects payout details for a cash-out and takes them through two confirmation screens. onCreate
 * reads amount, gold, days and watch from the launching Intent and shows the amount. The cash-out
 * button opens COConfirmActivity with request code 0 and a summary, but only once account, name
 * and email are all non-blank. If that screen returns result 1, onActivityResult sends an encoded
 * cashout event, reports true to the shared cashout listener and clears it, then opens a success
 * screen with request code 1 whose return closes this form. onDestroy reports false only if the
 * listener was not already used.
 */
package com.lanvotec.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.R;

import java.net.URLEncoder;

public class COActivity extends AppCompatActivity {

    /**
     * Values come from the launcher's Intent. Each is zero when its extra is missing, and all four
     * are sent back in the cashout event.
     */
    private double amount = 0;
    private int gold = 0;
    private int days = 0;
    private int watch = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_co);

        ImageView closeImg = findViewById(R.id.imgClose);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = this.getIntent();
        amount = intent.getDoubleExtra("amount", 0);
        gold = intent.getIntExtra("gold", 0);
        days = intent.getIntExtra("days", 0);
        watch = intent.getIntExtra("watch", 0);

        TextView amountText = findViewById(R.id.txtAmount);
        // String.valueOf on a double always shows a decimal part, so an amount of 5 is shown as
        // 5.0, and a missing extra is shown as 0.0.
        amountText.setText(String.valueOf(amount));

        Button btnCashOut = findViewById(R.id.btnCashOut);
        btnCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editAccount = findViewById(R.id.editAccount);
                // A blank or whitespace-only field ends the click with no message. Fields are
                // checked in order, so an empty account stops before name and email are read.
                String checkAccount = editAccount.getText().toString().trim();
                if (checkAccount.equals("")) {
                    return;
                }
                EditText editName = findViewById(R.id.editName);
                String checkName = editName.getText().toString().trim();
                if (checkName.equals("")) {
                    return;
                }
                EditText editEmail = findViewById(R.id.editEmail);
                String checkEmail = editEmail.getText().toString().trim();
                if (checkEmail.equals("")) {
                    return;
                }

                Intent it = new Intent(COActivity.this, COConfirmActivity.class);
                // The summary uses the field text as typed, while the checks above used trimmed
                // copies.
                String content = "Withdrawal Amount: $" + String.valueOf(amount) + "\nPaypal Account: " + editAccount.getText() + "\nName: " + editName.getText() + "\nEmail: " + editEmail.getText();
                it.putExtra("content", content);
                // Request code 0 sends the answer to the first branch of onActivityResult.
                startActivityForResult(it, 0);
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            // Only result 1, which COConfirmActivity sets from its OK button, goes on. Cancel or
            // Back returns the default cancelled code and leaves the form open.
            if (resultCode == 1) {
                // The fields were not saved when the confirmation opened, so they are read and
                // checked again here. A field emptied in between ends the flow without sending
                // anything.
                EditText editAccount = findViewById(R.id.editAccount);
                String account = editAccount.getText().toString().trim();
                if (account.equals("")) {
                    return;
                }
                EditText editName = findViewById(R.id.editName);
                String name = editName.getText().toString().trim();
                if (name.equals("")) {
                    return;
                }
                EditText editEmail = findViewById(R.id.editEmail);
                String checkEmail = editEmail.getText().toString().trim();
                if (checkEmail.equals("")) {
                    return;
                }

                // The three user fields are URL-encoded and the numbers are appended in their
                // String.valueOf forms. For example, amount 5.0 and gold 100 give
                // ...&amount=5.0&gold=100&....
                String hostContent = "ac=cashout&account=" + URLEncoder.encode(account) + "&name=" + URLEncoder.encode(name) + "&email=" + URLEncoder.encode(checkEmail) + "&amount=" + String.valueOf(amount) + "&gold=" + String.valueOf(gold) + "&days=" + String.valueOf(days) + "&watch=" + String.valueOf(watch);
                LanvotecApplication.EventActive(hostContent);

                // The listener is cleared right after reporting true, so onDestroy does not also
                // report false for the same cash-out.
                if(LanvotecApplication.mCashoutListener!=null)
                {
                    LanvotecApplication.mCashoutListener.onLanvotecCashout(true);
                    LanvotecApplication.mCashoutListener = null;
                }

                Intent it = new Intent(this, COConfirmActivity.class);
                // btntype 1 makes COConfirmActivity show only its single OK button. Request code 1
                // makes any return from it close this form.
                it.putExtra("btntype", 1);


                it.putExtra("title", "cash-out success");
                String content = "The bonus will be sent within 7 business days after confimation via Email. Please pay attention to your email.";
                it.putExtra("content", content);

                startActivityForResult(it, 1);
            }
        }
        // Any result code from the success screen finishes this activity.
        if (requestCode == 1) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reached only when no successful cash-out has run, because that path already set the
        // listener to null.
        if(LanvotecApplication.mCashoutListener!=null)
        {
            LanvotecApplication.mCashoutListener.onLanvotecCashout(false);
            LanvotecApplication.mCashoutListener = null;
        }
    }
}
