/*
 * Runs the photo-making flow under Robolectric against StubServer: keyword and hot-tag search with
 * paging and saved history, shooting and cutting a photo, changing beauty levels, the preview and
 * remake, and the quality evaluation screen. The tests share helpers inherited from AppTestSupport
 * and static state in AppConst (SourcePhoto, IdPhotoResult), which the screens fill in and the
 * assertions read back. Search history is checked straight in the SQLite table rather than through
 * the UI. Most results arrive asynchronously, so each step waits on a condition before asserting.
 */
package com.zallavia.autophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zallavia.autophoto.activity.BeautyActivity;
import com.zallavia.autophoto.activity.CameraActivity;
import com.zallavia.autophoto.activity.MainActivity;
import com.zallavia.autophoto.activity.PhotoEvalActivity;
import com.zallavia.autophoto.activity.PreviewActivity;
import com.zallavia.autophoto.activity.SearchActivity;
import com.zallavia.autophoto.activity.WebViewActivity;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.PhotoQualification;
import com.zallavia.autophoto.model.Specification;
import com.zallavia.autophoto.utils.SqliteUtils;
import com.zallavia.autophoto.widget.FlowLayout;
import com.zallavia.autophoto.widget.NetImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class PhotoFlowTest extends AppTestSupport {

    /**
     * Counts the rows in history_search whose keyword equals the argument, using a bound
     * parameter. The cursor is closed before returning so repeated calls leave nothing open. A
     * saved search gives 1, and a search saved twice would give 2.
     */
    private static int history(String keyword) {
        Cursor cursor = new SqliteUtils(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM history_search WHERE keyword = ?", new String[]{keyword});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void keywordSearchPagesUntilNoMore() throws Exception {
        // The first page holds 10 results, the keyword is put back in the box, and it is saved to
        // history exactly once.
        SearchActivity activity = search("一寸");
        ListView list = activity.findViewById(R.id.lv_search_result);
        assertEquals(10, list.getCount());
        assertEquals("一寸", ((TextView) activity.findViewById(R.id.et_keyword)).getText().toString());
        assertEquals(1, history("一寸"));

        // The shadow's scroll listener is called by hand to stand in for a user's scroll.
        // onScroll(first 0, 10 visible, 10 total) puts the last row on screen, and the idle state
        // that follows asks for the next page.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScroll(list, 0, 10, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("second page", () -> list.getCount() > 10);
        // The second page adds 8 rows (10 + 8 = 18). Because that is fewer than a full page, the
        // next request finds nothing more.
        assertEquals(18, list.getCount());
        // 8 + 10 reaches the total of 18 again, so another page is asked for; the answer is the
        // "no more" toast and the count stays at 18.
        scroll.onScroll(list, 8, 10, 18);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("no more", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(18, list.getCount());

        // A new keyword while results show: the list may be laid out (here moved down a pixel)
        // before the answer comes.
        ((TextView) activity.findViewById(R.id.et_keyword)).setText("签证");
        activity.findViewById(R.id.tv_search).performClick();
        list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
        // 3 is what "签证" gives, as in the hot-tag test, so the new results replace the 18 rows
        // instead of being appended to them.
        waitFor("new keyword's results", () -> list.getCount() == 3);
    }

    @Test
    public void unknownKeywordShowsEmptyView() throws Exception {
        // A keyword with no matching specification hides the list and shows the empty view in its
        // place.
        SearchActivity activity = search("不存在的规格");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_search_result).getVisibility());
    }

    @Test
    public void hotTagSearchesAndHistoryIsShownAndCleared() throws Exception {
        // An empty "keyword" extra opens the search home with its hot tags instead of running a
        // search; the server gives 16 tags.
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("keyword", "")).setup().get();
        FlowLayout hot = home.findViewById(R.id.fl_hot_search);
        assertEquals(16, hot.getChildCount());
        // Clicking a tag searches just as typing it would, and the tag is saved to history once.
        withText(hot, "签证").performClick();
        ListView list = home.findViewById(R.id.lv_search_result);
        waitFor("tag results", () -> list.getCount() > 0);
        assertEquals(3, list.getCount());
        assertEquals(1, history("签证"));

        // A second SearchActivity is built so that its history row is filled from the database,
        // where the tag was just saved.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("keyword", "")).setup().get();
        FlowLayout saved = again.findViewById(R.id.fl_history_search);
        assertNotNull(withText(saved, "签证"));
        // Clearing empties both the history view and the table, and confirms with a toast.
        click(again, R.id.iv_clear_history);
        assertEquals(0, saved.getChildCount());
        assertEquals(0, history("签证"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shootUploadsScaledPhotoAndOpensBeautyOnTheCut() throws Exception {
        // After shooting, AppConst.SourcePhoto is 1200 by 1600. The cut shown must match the size
        // the server reported in IdPhotoResult, with the width at index 0 and the height at index
        // 1.
        BeautyActivity beauty = shootAndCut(search("一寸"), 0, null);
        assertEquals(1200, AppConst.SourcePhoto.getWidth());
        assertEquals(1600, AppConst.SourcePhoto.getHeight());
        NetImageView result = beauty.findViewById(R.id.iv_result);
        waitFor("cut result shown", () -> shown(result) != null);
        Bitmap cut = shown(result);
        assertEquals(AppConst.IdPhotoResult.getSize().get(0).intValue(), cut.getWidth());
        assertEquals(AppConst.IdPhotoResult.getSize().get(1).intValue(), cut.getHeight());
    }

    @Test
    public void cameraTipsRotateUntilClosedAndAFailedOpenIsShown() throws Exception {
        // With camera.picture cleared, the camera view's opener finds no picture and reports an
        // error, which the activity shows as a toast while the tips keep rotating.
        System.clearProperty("camera.picture");
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        TextView tips = controller.get().findViewById(R.id.tv_tips);
        waitFor("first tip", () -> "注意摆正头部".equals(tips.getText().toString()));
        waitFor("second tip", () -> "建议邀请他人协助拍摄".equals(tips.getText().toString()));
        assertEquals("打开摄像头失败!", ShadowToast.getTextOfLatestToast());
        // Waits for the "camera-open" thread to end so that it does not outlive the test.
        waitFor("the camera's thread to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> "camera-open".equals(thread.getName())));

        // mHandler is read by reflection before destroy. Queued tip messages are then removed, and
        // 2.5 s is left for anything still running to post another one. None may appear after the
        // activity is destroyed.
        Handler tipHandler = ReflectionHelpers.getField(controller.get(), "mHandler");
        controller.pause().stop().destroy();
        tipHandler.removeMessages(0);
        Thread.sleep(2500);
        assertFalse(tipHandler.hasMessages(0));
    }

    @Test
    public void refusedCutShowsTheServersReason() throws Exception {
        SearchActivity search = search("一寸");
        // Id 9999 names no specification on the server. It is passed in place of the searched
        // specification, so the cut is refused and the server's text must show in a dialog.
        Specification unknown = new Gson().fromJson("{\"id\":9999,\"name\":\"无此规格\"}", Specification.class);
        shootAndCut(search, 0, unknown);
        waitFor("refusal dialog", () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), "规格不存在") != null;
        });
        Intent started;
        // Drains every started activity to prove that none of them was BeautyActivity.
        while ((started = shadowOf(search).getNextStartedActivity()) != null) {
            assertNotEquals(BeautyActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void sliderReleaseResendsLevelsAndShowsNewResult() throws Exception {
        BeautyActivity beauty = shootAndCut(search("一寸"), 0, null);
        NetImageView result = beauty.findViewById(R.id.iv_result);
        waitFor("first result", () -> shown(result) != null);
        Bitmap before = shown(result);
        String firstName = AppConst.IdPhotoResult.getFile_name().get(0);

        // The skin tab starts its bar at 40.
        click(beauty, R.id.rb_skin);
        SeekBar level = beauty.findViewById(R.id.sb_level);
        assertEquals(40, level.getProgress());
        level.setProgress(100);
        // setProgress alone does not call onStopTrackingTouch, so the release is sent by hand. The
        // bar stays disabled until the answer comes.
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        assertFalse(level.isEnabled());
        // The new result must be a different Bitmap, come from a new file name, and be brighter
        // than the old one by more than 5 on the 0–255 scale.
        waitFor("new result", () -> level.isEnabled() && shown(result) != before);
        assertNotEquals(firstName, AppConst.IdPhotoResult.getFile_name().get(0));
        assertTrue(brightness(shown(result)) > brightness(before) + 5);

        // Each end of the bar sends the value its label shows.
        click(beauty, R.id.rb_bright);
        // setProgress clamps Integer.MAX_VALUE to the bar's top. The bright tab's top sends 0.5
        // under "skinsoft".
        assertEquals(0.5, releasedAt(beauty, Integer.MAX_VALUE, "skinsoft"), 0);
        click(beauty, R.id.rb_mouth);
        assertEquals("-100", ((TextView) beauty.findViewById(R.id.tv_bar_left)).getText().toString());
        // Integer.MIN_VALUE clamps to the bottom, which the label shows as -100 and which is sent
        // as -1.0.
        assertEquals(-1.0, releasedAt(beauty, Integer.MIN_VALUE, "mouthlarge"), 0);
    }

    /** Drags the slider to the given place, releases it and returns the level sent for that name. */
    private static double releasedAt(BeautyActivity beauty, int progress, String name) throws Exception {
        SeekBar level = beauty.findViewById(R.id.sb_level);
        level.setProgress(progress);
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        waitFor("result", level::isEnabled);
        return JsonParser.parseString(StubServer.lastFairLevel()).getAsJsonObject().get(name).getAsDouble();
    }

    /**
     * Samples every 4th pixel in both directions (1 pixel in 16) and adds up R+G+B. The total is
     * multiplied by 16 to cover all pixels, then divided by 3 channels and by the pixel count,
     * giving the mean channel value. Example: an all-white 8×8 image has 4 samples of 765, a sum
     * of 3060; 3060·16/3/64 = 255.
     */
    private static double brightness(Bitmap bitmap) {
        long sum = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 4) {
            for (int y = 0; y < bitmap.getHeight(); y += 4) {
                int c = bitmap.getPixel(x, y);
                sum += ((c >> 16) & 0xff) + ((c >> 8) & 0xff) + (c & 0xff);
            }
        }
        return sum * 16.0 / 3 / bitmap.getWidth() / bitmap.getHeight();
    }

    @Test
    public void previewShowsResultAndPrintSheetAndRemakeGoesHome() throws Exception {
        BeautyActivity beauty = shootAndCut(search("一寸"), 0, null);
        click(beauty, R.id.tv_next);
        // Next moves from beauty to the preview, which shows both the cut and the print sheet; the
        // sheet is 1800 pixels wide.
        PreviewActivity preview = next(beauty, PreviewActivity.class);
        NetImageView result = preview.findViewById(R.id.iv_result);
        NetImageView print = preview.findViewById(R.id.iv_print);
        waitFor("both images", () -> shown(result) != null && shown(print) != null);
        assertEquals(1800, shown(print).getWidth());

        click(preview, R.id.tv_remake);
        // Remake asks for confirmation, and "确定" then returns to MainActivity.
        clickInDialog("确定");
        next(preview, MainActivity.class);
    }

    @Test
    public void evaluationColoursEachValueByItsThreshold() throws Exception {
        AppConst.SourcePhoto = portrait(300, 400);
        android.app.Activity caller = Robolectric.setupActivity(android.app.Activity.class);
        // The asserts show that these values colour definition and brightness as passed and colour
        // and rotation as not passed. The colour value 0.6 is printed with two decimals as "0.60".
        PhotoEvalActivity.runActivity(caller, new PhotoQualification(false, 80, 0.6, 0.5, 11));
        PhotoEvalActivity eval = next(caller, PhotoEvalActivity.class);
        int passed = eval.getResources().getColor(R.color.passed);
        int notPassed = eval.getResources().getColor(R.color.not_passed);
        assertEquals(passed, ((TextView) eval.findViewById(R.id.tv_definition_value)).getCurrentTextColor());
        assertEquals(notPassed, ((TextView) eval.findViewById(R.id.tv_color_value)).getCurrentTextColor());
        assertEquals(passed, ((TextView) eval.findViewById(R.id.tv_bright_value)).getCurrentTextColor());
        assertEquals(notPassed, ((TextView) eval.findViewById(R.id.tv_rotation_value)).getCurrentTextColor());
        assertEquals("0.60", ((TextView) eval.findViewById(R.id.tv_color_value)).getText().toString());

        // The strategy link opens WebViewActivity titled "拍照策略".
        click(eval, R.id.tv_strategy);
        WebViewActivity web = next(eval, WebViewActivity.class);
        assertEquals("拍照策略", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
