/*
 * Hosts a NewTemplate fragment for one column chosen by the caller. onCreateEx reads the intent
 * extras "code" and "title" and shows the title in backText. Both values go to the fragment as
 * arguments, with the title stored under the key "text".
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.activity.wxgd.Template.NewTemplate;

import net.gdsnm.wxmm.R;

public class NewColumnActivity extends HasTitleBarActivity {
    private TextView backText;
    private FrameLayout fragmentContainer;
    private String NewCode;
    private String text;

    @Override
    protected void onCreateEx(Bundle paramBundle) {
        // getStringExtra yields null for an absent extra, and that null is passed to the text view
        // and to the fragment arguments.
        NewCode = getIntent().getStringExtra("code");
        text = getIntent().getStringExtra("title");

        initView();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_newclount;
    }

    private void initView() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        backText = (TextView) findViewById(R.id.backText);
        backText.setText(text);
        NewTemplate newTemplate = new NewTemplate();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putString("code", NewCode);
        newTemplate.setArguments(bundle);
        // A fragment restored by the fragment manager (after rotation or a process restore) is
        // kept; a fresh one is added only to an empty container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, newTemplate).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
