// Plain stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served; a remote service):
// its conversation screen, here only the window's title and the title of where the conversation started.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String key : new String[]{"title", "source"}) {
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra(key));
            layout.addView(text);
        }
        setContentView(layout);
    }
}
