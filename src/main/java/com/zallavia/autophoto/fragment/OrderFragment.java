/*
 * Order index with three rows. Each row asks MainActivity to show one kind of order list: 1 for
 * photos, 2 for prints, 3 for resumes. Every click checks login first. When the user is logged
 * out, the click opens the login screen with request code 100, and onActivityResult loads the list
 * for the stored kind once login returns RESULT_OK.
 */
package com.zallavia.autophoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.LoginActivity;
import com.zallavia.autophoto.activity.MainActivity;
import com.zallavia.autophoto.app.App;

public class OrderFragment extends BaseFragment {
    private Context context;
    /**
     * The kind last requested. onActivityResult reads it again to load the list after a successful
     * login.
     */
    private int type;

    public static OrderFragment newInstance(){
        return new OrderFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_order_index,null);

        View rlMyPhoto = view.findViewById(R.id.rl_my_photo);
        View rlMyPrint = view.findViewById(R.id.rl_my_print);
        View rlMyResume = view.findViewById(R.id.rl_my_resume);
        rlMyPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkIsLogin()) return;
                type = 1;
                ((MainActivity)context).loadOrderList(type);
            }
        });

        rlMyPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkIsLogin()) return;
                type = 2;
                ((MainActivity)context).loadOrderList(type);
            }
        });

        rlMyResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkIsLogin()) return;
                type = 3;
                ((MainActivity)context).loadOrderList(type);
            }
        });

        return view;
    }

    /**
     * Returns true when the click handler must stop. That happens when the user is not logged in
     * and the login screen has already been launched under request code 100.
     */
    private boolean checkIsLogin() {
        if(!App.isLogin()) {
            startActivityForResult(new Intent(context, LoginActivity.class), 100);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login request started by checkIsLogin reloads the
        // list. A cancelled login does nothing.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ((MainActivity)context).loadOrderList(type);
        }
    }
}
