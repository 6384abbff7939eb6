/*
 * Builds the search start screen from two sets of tags: a fixed list of hot tags and the keywords
 * saved in the history_search table. Both sets are shown in FlowLayouts, and tapping a tag calls
 * searchTag on the host SearchActivity. The database is opened in onAttach and the helper is
 * closed in onDetach, so initView and initTags depend on onAttach having run first. The clear
 * button deletes all history rows and empties the history layout.
 */
package com.zallavia.autophoto.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.SearchActivity;
import com.zallavia.autophoto.utils.SqliteUtils;
import com.zallavia.autophoto.utils.ToastUtils;
import com.zallavia.autophoto.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHomeFragment extends BaseFragment {

  SQLiteDatabase db;
  SqliteUtils sqliteUtils;
  private FlowLayout flHistorySearch;
  private FlowLayout flHotSearch;
  private Context context;

  public static SearchHomeFragment newInstance() {
    return new SearchHomeFragment();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    sqliteUtils = new SqliteUtils(context);
    // One handle for each attach; the clear handler and initTags both use it.
    db = sqliteUtils.getWritableDatabase();
  }

  @Override public void onDetach() {
    super.onDetach();
    // Closing the helper also closes the database opened in onAttach.
    sqliteUtils.close();
  }

  @Override public View initView() {
    View view = View.inflate(getActivity(), R.layout.frag_search_home, null);
    //下面是标签布局。流布局实现
    flHistorySearch = view.findViewById(R.id.fl_history_search);
    flHotSearch = view.findViewById(R.id.fl_hot_search);
    final ImageView ivClearHistory = view.findViewById(R.id.iv_clear_history);

    initTags();
    ivClearHistory.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // An empty where clause deletes every row in history_search.
        db.delete("history_search", "", null);
        flHistorySearch.cleanTag();
        ToastUtils.showShort(context, "删除成功");
      }
    });

    return view;
  }

  private void initTags() {
    String[] hotTags = new String[] {
        "二级建造师", "执业医师", "签证", "教师资格", "普通话", "英语四六级", "公务员", "计算机等级", "413", "144 192", "五寸",
        "20*27", "自考", "国考", "英语三级", "应用AB级" };
    flHotSearch.setListData(Arrays.asList(hotTags));
    flHotSearch.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
      // The cast requires the host to be SearchActivity; any other host throws ClassCastException
      // on a tap.
      @Override public void TagClick(String tag) {
        ((SearchActivity) context).searchTag(tag);
      }
    });

    List<String> hisTags = new ArrayList<>();
    Cursor cursor = db.rawQuery("SELECT * FROM history_search", null);
    // Collects the keyword column of every history row in query order; an empty table gives an
    // empty tag list.
    while (cursor.moveToNext()) {
      hisTags.add(cursor.getString(cursor.getColumnIndex("keyword")));
    }
    cursor.close();
    flHistorySearch.setListData(hisTags);
    flHistorySearch.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
      @Override public void TagClick(String tag) {
        ((SearchActivity) context).searchTag(tag);
      }
    });
  }
}
