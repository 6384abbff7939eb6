/*
 * Shows a static layout for empty search results and has no data or listeners of its own.
 */
package com.zallavia.autophoto.fragment;

import android.view.View;

import com.zallavia.autophoto.R;

public class SearchEmptyFragment extends BaseFragment {

  @Override public View initView() {
    View view = View.inflate(getActivity(), R.layout.frag_search_empty, null);
    return view;
  }

  public static SearchEmptyFragment newInstance() {
    return new SearchEmptyFragment();
  }
}
