/*
 * Title-less dialog that shows an upgrade message. When its button is tapped, it opens the web
 * address found in that message with an ACTION_VIEW intent from the owning activity, then closes.
 */
package com.ixlarel.fieldvisitapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixlarel.fieldvisitapp.R;

/**
 * Tells the user a newer version is out; its button opens the link found in the message.
 */
public class CustomUpgradeAppDialogMIA extends Dialog implements View.OnClickListener {

    Activity mActvty;
    String upgrademsg;
    TextView upgradeTv;
    Button upgradeBtn;

    public CustomUpgradeAppDialogMIA(Activity a, String msg) {
        super(a);
        mActvty = a;
        upgrademsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appupgradelayout);
        upgradeTv = (TextView) findViewById(R.id.testupgradetv);
        upgradeBtn = (Button) findViewById(R.id.testupgrade);
        upgradeTv.setText(upgrademsg);
        upgradeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Takes the text from the first "http" up to the next whitespace, or to the end of the
        // message. The message must contain "http"; otherwise indexOf returns -1 and substring
        // throws.
        String link = upgrademsg.substring(upgrademsg.indexOf("http")).split("\\s")[0];
        mActvty.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        dismiss();
    }
}
