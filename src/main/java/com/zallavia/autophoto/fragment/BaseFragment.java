/*
 * Base for fragments whose view comes from initView rather than from the inflater. The dialog
 * helpers forward to the hosting activity, so a fragment using them must be attached to a
 * BaseActivity. Otherwise the cast fails, or getActivity returns null when the fragment is
 * detached.
 */
package com.zallavia.autophoto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallavia.autophoto.activity.BaseActivity;

/**
 * 页面片段基类：initView 的视图即片段的视图，对话框交给所在的 BaseActivity 显示
 */
public abstract class BaseFragment extends Fragment {

    public abstract View initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflater and container are ignored, so initView must build and return the whole view
        // itself.
        return initView();
    }

    public void showWaitingDialog(String message) {
        ((BaseActivity) getActivity()).showWaitingDialog(message);
    }

    public void hideWaitingDialog() {
        ((BaseActivity) getActivity()).hideWaitingDialog();
    }

    public void showMaterialDialog(String title, String message, String positiveText, String negativeText,
                                   View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        ((BaseActivity) getActivity()).showMaterialDialog(title, message, positiveText, negativeText,
                positiveListener, negativeListener);
    }

    public void hideMaterialDialog() {
        ((BaseActivity) getActivity()).hideMaterialDialog();
    }
}
