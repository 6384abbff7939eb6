/*
 * Base screen for the app's activities. Overriding setContentView binds ButterKnife views each
 * time a layout is set. Three dialog fields give subclasses a non-cancellable progress dialog, a
 * message dialog with up to two buttons, and a text-input dialog. Each show method works through
 * its own field, so showing a message or input dialog first dismisses the earlier one of the same
 * kind. The hide methods do nothing when no dialog exists.
 */
package com.zallavia.autophoto.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 页面基类：绑定视图，提供等待框、提示框和输入框
 */
public class BaseActivity extends FragmentActivity {
    //输入框中的输入控件
    protected EditText inputServer;
    private ProgressDialog waitingDialog;
    private MaterialDialog materialDialog;
    private AlertDialog inputDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
    }

    /**
     * The progress dialog is created once and reused. It cannot be cancelled by the user, so each
     * showWaitingDialog needs a matching hideWaitingDialog.
     */
    public void showWaitingDialog(String message) {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.setMessage(message);
        // Calling again while the dialog is showing only updates the message.
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    public void hideWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * 按钮文字为空时不显示该按钮
     */
    public void showMaterialDialog(String title, String message, String positiveText, String negativeText,
                                   View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // Dismissing first keeps only one message dialog referenced at a time.
        hideMaterialDialog();
        materialDialog = new MaterialDialog(this).setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            materialDialog.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            materialDialog.setNegativeButton(negativeText, negativeListener);
        }
        materialDialog.show();
    }

    public void hideMaterialDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
            // Nulling the field lets hideMaterialDialog be called repeatedly without effect.
            materialDialog = null;
        }
    }

    /**
     * 输入框，内容预填为 text，点确定时调用 okListener
     */
    public void showInputDialog(String title, String text, View.OnClickListener okListener) {
        hideInputDialog();
        inputServer = new EditText(this);
        inputServer.setText(text);
        // Places the cursor at the end of the prefilled text.
        inputServer.setSelection(inputServer.getText().length());
        inputDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(inputServer)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        inputDialog.show();
        // The OK listener is attached after show() because getButton returns the button only once
        // the dialog is shown. Replacing the button's own handler also means the dialog stays open
        // on OK, so the listener must read inputServer and call hideInputDialog itself.
        inputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(okListener);
    }

    public void hideInputDialog() {
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }
}
