/*
 * Search screen for photo specifications. With no starting keyword it shows SearchHomeFragment.
 * Otherwise, and on every later search, it fills the box, records the keyword in the
 * history_search table and shows results in SearchListFragment. Searches come from the search
 * button, the keyboard's search action, or searchTag called from outside. If the result fragment
 * has no view yet, the keyword waits in pendingKeyword until onStart runs it.
 */
package com.zallavia.autophoto.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.fragment.SearchHomeFragment;
import com.zallavia.autophoto.fragment.SearchListFragment;
import com.zallavia.autophoto.utils.SqliteUtils;
import com.zallavia.autophoto.utils.ToastUtils;

/**
 * 规格搜索：无关键字时显示热门与历史，有关键字时显示搜索结果
 */
public class SearchActivity extends BaseActivity {
    private EditText etKeyword;
    private SearchListFragment searchListFragment;
    //结果页视图建好后再查询的关键字
    private String pendingKeyword;

    public static void runActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        etKeyword = findViewById(R.id.et_keyword);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput();
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput();
                    return true;
                }
                return false;
            }
        });

        // A keyword passed through runActivity skips the home fragment and searches at once.
        String keyword = getIntent().getStringExtra("keyword");
        if (TextUtils.isEmpty(keyword)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, SearchHomeFragment.newInstance()).commit();
        } else {
            searchTag(keyword);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs a search deferred from onCreate. pendingKeyword is set only after
        // searchListFragment is assigned, so the field is non-null here. Clearing pendingKeyword
        // stops the search repeating on later starts.
        if (pendingKeyword != null && searchListFragment.getView() != null) {
            searchListFragment.startSearch(pendingKeyword, true);
            pendingKeyword = null;
        }
    }

    private void searchInput() {
        // Trimming makes input of only spaces count as empty.
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(this, "请输入规格名称");
            return;
        }
        searchTag(keyword);
    }

    /**
     * 搜索关键字：填入搜索框，存入搜索历史，显示结果
     */
    public void searchTag(String tag) {
        etKeyword.setText(tag);
        // Moves the cursor to the end of the filled keyword.
        etKeyword.setSelection(tag.length());

        SQLiteDatabase db = new SqliteUtils(this).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("keyword", tag);
        // keyword is UNIQUE, so CONFLICT_REPLACE deletes the old row and inserts a new one, giving
        // a repeated keyword a new id.
        db.insertWithOnConflict("history_search", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

        // The result fragment is created once. commitNow attaches it synchronously before the view
        // check below, but when this runs from onCreate the fragment's view is still null, so the
        // keyword is deferred.
        if (searchListFragment == null) {
            searchListFragment = SearchListFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, searchListFragment).commitNow();
        }
        if (searchListFragment.getView() != null) {
            searchListFragment.startSearch(tag, true);
        } else {
            pendingKeyword = tag;
        }
    }
}
