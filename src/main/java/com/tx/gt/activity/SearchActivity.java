/*
 * Entry screen for a search: the right-hand button opens SearchListActivity with the typed query,
 * and the left button closes the screen.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.Utils;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private EditText tv_title;
    private LinearLayout left,right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActivityPageManager.getInstance().addActivity(this);
        tv_title = findViewById(R.id.tv_title);

        left = findViewById(R.id.left);
        right = findViewById(R.id.right);

        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                // A blank query stays on this screen with a prompt. Otherwise the text is handed
                // over under the key "search_text", which SearchListActivity reads in onCreate to
                // fill its own field and start the first search.
                if(Utils.isEmpty(tv_title.getText().toString())) {
                    showToast("请填写搜索内容");
                }else {
                    Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("search_text", tv_title.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
}
