/*
 * Home screen with two entries that pass navigation to the host activity. One switches to the
 * photo home and the other to the resume home.
 */
package com.zallavia.autophoto.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.MainActivity;

public class IndexFragment extends BaseFragment {
    /**
     * The click handlers cast this to MainActivity, so any other host would throw
     * ClassCastException on the first tap.
     */
    private Context context;

    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_index,null);

        LinearLayout llSelectPhoto = view.findViewById(R.id.ll_select_photo);
        llSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).changeToPhotoHome();
            }
        });

        LinearLayout llSelectResume = view.findViewById(R.id.ll_select_resume);
        llSelectResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).changeToResumeHome();
            }
        });

        return view;
    }
}
