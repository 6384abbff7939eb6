/*
 * Photo home screen with a settings button, a search bar that acts as a launcher and a grid of
 * photo specifications taken from AppConst.Specifications. initPhotoTypes turns each specification
 * into a map holding a drawable id and a name for a SimpleAdapter. Tapping a grid cell opens
 * SearchActivity with that specification's name, and focusing the search bar opens it with an
 * empty query.
 */
package com.zallavia.autophoto.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.SearchActivity;
import com.zallavia.autophoto.activity.SettingActivity;
import com.zallavia.autophoto.app.AppConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One map per specification, in the same order as AppConst.Specifications, so a grid position
     * indexes both lists.
     */
    private ArrayList<Map<String, Object>> dataList;
    private Context context;

    public static PhotoHomeFragment newInstance() {
        return new PhotoHomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_photo_home,null);

        ImageView ivSetting = view.findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SettingActivity.class));
            }
        });

        final EditText txtSearchBar = view.findViewById(R.id.txt_search_bar);
        txtSearchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Dropping focus before launching lets the next tap fire a new focus change.
                    // Otherwise the field would keep focus after returning and no further event
                    // would open the search.
                    txtSearchBar.clearFocus();
                    SearchActivity.runActivity(context, "");
                }
            }
        });

        // Must run before setAdapter, because the adapter is handed dataList and shows whatever it
        // holds at that point.
        initPhotoTypes();

        GridView gv = view.findViewById(R.id.gv_id_photos);

        // Keys match the target ids in order. "thumb" fills the image view, where SimpleAdapter
        // treats an Integer as a drawable resource id, and "title" fills the text view.
        String[] from = {"thumb", "title"};
        gv.setAdapter(new SimpleAdapter(context, dataList, R.layout.grid_photos, from,
                new int[]{R.id.iv_photo_thumb, R.id.tv_photo_name}));

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtSearchBar.clearFocus();
                // Looks the position up directly in AppConst.Specifications. This is valid because
                // dataList was built from it one-to-one, with nothing skipped or reordered.
                SearchActivity.runActivity(context, AppConst.Specifications.get(position).getName());
            }
        });

        return view;
    }

    private void initPhotoTypes() {
        dataList = new ArrayList<>();

        // 加载数据源
        for (int i = 0; i < AppConst.Specifications.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            // Resolves the icon name to a drawable id in this package. getIdentifier returns 0
            // when no drawable has that name.
            map.put("thumb", getResources().getIdentifier(AppConst.Specifications.get(i).getIcon(),"drawable", context.getPackageName()));
            map.put("title", AppConst.Specifications.get(i).getName());
            dataList.add(map);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
