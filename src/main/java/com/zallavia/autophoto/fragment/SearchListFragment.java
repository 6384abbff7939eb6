/*
 * Searches photo specifications by keyword, loads further result pages when the list is scrolled
 * to its end, and turns a chosen specification into a processed ID photo. startSearch(String,
 * boolean) resets the page and the list, then calls startSearch(boolean), which fetches one page
 * and appends it; the scroll listener raises the page number and fetches again. Tapping a row
 * stores the specification in AppConst and opens the camera. A successful camera result starts a
 * background thread that sends AppConst.SourcePhoto, base64 encoded, to the cut API; the thread
 * reports back through the Handler, which shows a waiting dialog, shows an error dialog or opens
 * BeautyActivity. initView must run before either startSearch, since both use the adapter.
 */
package com.zallavia.autophoto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.qiniu.android.utils.Json;
import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.BeautyActivity;
import com.zallavia.autophoto.activity.CameraActivity;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.IdPhotoResult;
import com.zallavia.autophoto.model.ResponseData;
import com.zallavia.autophoto.model.Specification;
import com.zallavia.autophoto.parse.JsonCallback;
import com.zallavia.autophoto.utils.ConvertUtils;
import com.zallavia.autophoto.utils.LogUtils;
import com.zallavia.autophoto.utils.PhotoBitmapUtils;
import com.zallavia.autophoto.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchListFragment extends BaseFragment {

  /**
   * Request code for the camera screen. It shares the value 1000 with HANDLE_PHOTO_FAILED, but one
   * is a request code and the other a Message.what value, so they never meet.
   */
  private static final int CAMERA_RESULT = 1000;
  /**
   * The three Message.what codes read by the Handler built in initHandler must differ from one
   * another.
   */
  private static final int HANDLE_PHOTO_FAILED = 1000;
  private static final int HANDLE_PHOTO_OVER = 100;
  private static final int HANDLE_PHOTO_SHOW_WAITING = 10;
  BaseAdapter adapter;
  private Context context;
  /**
   * One-based page number sent to the search API; reset to 1 for a new keyword and raised by one
   * each time the list is scrolled to its end.
   */
  private int page = 1;
  private ListView lvSearchResult;
  private List<Specification> specifications = new ArrayList<>();
  private String keyword;
  private RelativeLayout rlEmptyList;
  private Handler handler;
  /**
   * Set when a page was fetched by scrolling and cleared when a new keyword starts.
   */
  private boolean hasScrollSearch;

  public static SearchListFragment newInstance() {
    return new SearchListFragment();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override public View initView() {
    View view = View.inflate(getActivity(), R.layout.frag_search_list, null);
    lvSearchResult = view.findViewById(R.id.lv_search_result);
    rlEmptyList = view.findViewById(R.id.rl_search_empty);
    initListView();
    initHandler();
    return view;
  }

  @SuppressLint("HandlerLeak") private void initHandler() {
    // Built in initView with no looper argument, so it runs on that thread's looper;
    // HandlePhotoThread and its network callbacks reach the dialogs through messages sent here.
    handler = new Handler() {
      @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN) @Override public void handleMessage(
          Message msg) {
        Bundle data = msg.getData();
        String msgString;
        // The message Bundle's "title" holds the waiting text or the failure text;
        // HANDLE_PHOTO_OVER reads no title.
        switch (msg.what) {
          case HANDLE_PHOTO_OVER:
            hideWaitingDialog();
            BeautyActivity.runActivity(context);
            break;
          case HANDLE_PHOTO_SHOW_WAITING:
            msgString = data.getString("title");
            showWaitingDialog(msgString);
            break;
          case HANDLE_PHOTO_FAILED:
            hideWaitingDialog();
            msgString = data.getString("title");
            showMaterialDialog("提示", msgString, "确认", "", new View.OnClickListener() {
              @Override public void onClick(View v) {
                hideMaterialDialog();
              }
            }, null);
            break;
        }
      }
    };
  }

  private void initListView() {
    adapter = new BaseAdapter() {
      @Override public int getCount() {
        return specifications.size();
      }

      @Override public Object getItem(int position) {
        return null;
      }

      @Override public long getItemId(int position) {
        return 0;
      }

      @SuppressLint({ "ViewHolder", "InflateParams" }) @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row for each position without reusing convertView, and shows only the
        // specification name.
        View item = LayoutInflater.from(context).inflate(R.layout.search_item, null);
        TextView tvSpecName = item.findViewById(R.id.tv_spec_name);
        tvSpecName.setText(specifications.get(position).getName());
        return item;
      }
    };
    lvSearchResult.setAdapter(adapter);
    lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the row straight from the list by position, since getItem returns null; the cut
        // request later reads the specification back from AppConst.
        AppConst.SelectedSpecification = specifications.get(position);
        //启动相机界面
        Intent cameraIntent = new Intent(context, CameraActivity.class);
        startActivityForResult(cameraIntent, CAMERA_RESULT);
      }
    });
    lvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
      // Updated in onScroll and compared with the adapter's last index when scrolling stops.
      private int visibleLastIndex = 0;   //最后的可视项索引

      @Override public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引

        // Loads the next page only when scrolling stops on a non-empty list with the last row
        // visible. E.g. with 20 rows loaded and rows 12 to 19 visible, visibleLastIndex is
        // 12+8-1=19, which equals itemsLastIndex 19, so page goes from 1 to 2.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
            && lvSearchResult.getCount() != 0 && visibleLastIndex == itemsLastIndex) {
          page++;
          hasScrollSearch = true;
          //加载更多功能的代码
          startSearch(true);
        }
      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
      }
    });
  }

  public void startSearch(String keyword, boolean showDialog) {
    this.keyword = keyword;
    // A new keyword restarts at page 1 with an empty list; the adapter is notified at once, so the
    // old rows disappear before the reply arrives.
    page = 1;
    hasScrollSearch = false;
    specifications.clear();
    adapter.notifyDataSetChanged();
    startSearch(showDialog);
  }

  public void startSearch(boolean showDialog) {
    if (showDialog) {
      showWaitingDialog("正在查询");
    }
    OkGo.get("http://www.resume-site.example/Api/Photo/search_spec").tag(this)
        .params("keyword", keyword)
        .params("page", page)
        .execute(new JsonCallback<ResponseData<List<Specification>>>() {

          @Override public void onBefore(BaseRequest request) {
            super.onBefore(request);
            LogUtils.v("正在查询规格...");
          }

          @Override public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            LogUtils.e(e.getMessage());
            ToastUtils.showShort(context, "查询失败!" + e);
            hideWaitingDialog();
          }

          @Override public void onSuccess(ResponseData<List<Specification>> newSpecification,
              Call call, Response response) {
            hideWaitingDialog();
            // With no data and an empty list, the empty layout is shown; with no data on a later
            // page, a toast says there are no more; any data is appended. No data on page 1 with
            // rows already shown changes nothing.
            if (newSpecification.getData() == null && specifications.size() == 0) {
              //没有结果，显示空列表提示
              if (rlEmptyList != null) {
                rlEmptyList.setVisibility(View.VISIBLE);
                lvSearchResult.setVisibility(View.GONE);
              }
            } else if (newSpecification.getData() == null && page != 1) {
              ToastUtils.showShort(context, "没有更多了");
            } else if (newSpecification.getData() != null && rlEmptyList != null) {
              rlEmptyList.setVisibility(View.GONE);
              lvSearchResult.setVisibility(View.VISIBLE);
              specifications.addAll(newSpecification.getData());
              adapter.notifyDataSetChanged();
            }
          }
        });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == CAMERA_RESULT && resultCode == Activity.RESULT_OK) {
      // Processing starts only on a successful camera return with a result intent; the photo
      // itself comes from AppConst.SourcePhoto, not from the intent.
      if (data != null) {
        new HandlePhotoThread().start();
      }
    }
  }

  private class HandlePhotoThread extends Thread {
    @Override public void run() {
      //发出消息
      Message handleMessage = Message.obtain();
      Bundle handleBundle = new Bundle();
      // The waiting dialog is requested through the Handler because this code runs off the main
      // thread.
      handleMessage.what = HANDLE_PHOTO_SHOW_WAITING;
      handleBundle.putString("title", "正在优化处理...");
      handleMessage.setData(handleBundle);
      handler.sendMessage(handleMessage);
      //正式处理
      Map<String, Object> photoMap = new HashMap<>();
      // The JSON body holds the specification id, the API key, the base64 photo and an is_fair
      // flag of "1".
      photoMap.put("spec_id", AppConst.SelectedSpecification.getId());
      photoMap.put("app_key", AppConst.IdPhotoApi.CutKey);
      photoMap.put("file", PhotoBitmapUtils.bitmapToBase64(AppConst.SourcePhoto));
      photoMap.put("is_fair", "1");
      String photoString = Json.encodeMap(photoMap);
      OkGo.post(AppConst.IdPhotoApi.CutUrl).tag(this)
          .upString(photoString, MediaType.parse("application/json"))
          .execute(new StringCallback() {
            @Override public void onSuccess(String s, Call call, Response response) {
              Bundle handleBundle = new Bundle();
              Message handleMessage = Message.obtain();
              try {
                JSONObject photoResultJson = new JSONObject(s);
                // The code is compared as a string. A 200 reply with an empty file_name counts as
                // a failure; otherwise the result is stored in AppConst.IdPhotoResult before
                // HANDLE_PHOTO_OVER opens BeautyActivity.
                if (photoResultJson.getString("code").equals("200")) {
                  //剪裁API通信成功
                  ResponseData<IdPhotoResult> photoResult = ConvertUtils.fromJson(s,
                      new TypeToken<ResponseData<IdPhotoResult>>() {
                      }.getType());
                  if (photoResult.getResult().getFile_name().isEmpty()) {
                    handleMessage.what = HANDLE_PHOTO_FAILED;
                    handleBundle.putString("title", "制作失败，请换一张照片重试");
                  } else {
                    handleMessage.what = HANDLE_PHOTO_OVER;
                    AppConst.IdPhotoResult = photoResult.getResult();
                  }
                } else {
                  handleMessage.what = HANDLE_PHOTO_FAILED;
                  // Any other code shows the server's result field as the failure text.
                  handleBundle.putString("title", photoResultJson.getString("result"));
                }
              } catch (JSONException e) {
                // Unparsable JSON, or a missing code or result field, gives the generic failure
                // message.
                handleMessage.what = HANDLE_PHOTO_FAILED;
                handleBundle.putString("title", "优化失败，请重新尝试！");
              }
              handleMessage.setData(handleBundle);
              handler.sendMessage(handleMessage);
            }

            // Every network error is reported as a timeout, whatever its cause.
            @Override public void onError(Call call, Response response, Exception e) {
              Bundle handleBundle = new Bundle();
              Message handleMessage = Message.obtain();
              handleMessage.what = HANDLE_PHOTO_FAILED;
              handleBundle.putString("title", "网络超时！");
              handleMessage.setData(handleBundle);
              handler.sendMessage(handleMessage);
              super.onError(call, response, e);
            }
          });
    }
  }
}
