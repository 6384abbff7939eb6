/*
 * Base for the Robolectric tests. Before each test it starts StubServer, puts the static AppConst
 * fields and the billing flag back to their start values, and grants three permissions. Helpers
 * drive screens as a user would: click and idle run the main looper after an action, and waitFor
 * polls for work that finishes on other threads. next, search and shootAndCut chain the activity
 * launches of the photo flow. fetch and link read server pages over HTTP, and portrait draws a
 * test picture.
 */
package com.zallavia.autophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import billing.BillingService;

import com.zallavia.autophoto.activity.BeautyActivity;
import com.zallavia.autophoto.activity.CameraActivity;
import com.zallavia.autophoto.activity.LoginActivity;
import com.zallavia.autophoto.activity.SearchActivity;
import com.zallavia.autophoto.app.App;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.Specification;

import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** Shared set-up: the stand-in server, a clean app state, and waiting for the app's async work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Static fields outlive a single test in the same JVM, so the ones set here are put back
     * before every test. A test that needs other values sets them after this runs.
     */
    @Before
    public void resetApp() {
        StubServer.start();
        AppConst.HasShowTip = false;
        AppConst.NeedShowTip = true;
        AppConst.User = null;
        AppConst.PhoneIMEI = null;
        AppConst.IdPhotoResult = null;
        AppConst.SelectedSpecification = null;
        AppConst.SourcePhoto = null;
        BillingService.setPaidForTest(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by the last action takes effect.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (HTTP calls answer on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Deadline of 20 seconds. Each round runs the looper, checks the condition, then sleeps 20
        // ms, so about a thousand checks are made before the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        view.performClick();
        idle();
    }

    /** Waits for the given activity to ask for an activity of that class, then starts it. */
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        // A one-element array lets the lambda store the match, since captured locals must be
        // effectively final.
        final Intent[] found = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () -> {
            Intent intent;
            // getNextStartedActivity removes each intent it returns, so intents for other classes
            // are dropped and a later call will not see them.
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // setup drives the new activity through create, start and resume with the intent that was
        // found.
        T activity = Robolectric.buildActivity(expected, found[0]).setup().get();
        idle();
        return activity;
    }

    /** Opens SearchActivity on a keyword and waits for its answer. */
    protected static SearchActivity search(String keyword) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("keyword", keyword);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.lv_search_result);
        final View empty = activity.findViewById(R.id.rl_search_empty);
        // Done when the result list has rows or the empty view shows, whichever answer arrives.
        waitFor("search " + keyword, () -> list.getCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Picks a search result, shoots the camera's picture and waits for the cut result screen. */
    protected static BeautyActivity shootAndCut(SearchActivity search, int position, Specification override) throws Exception {
        // Writes a 900 by 1200 JPEG at quality 90 and passes its path to the camera screen in the
        // camera.picture system property.
        File picture = File.createTempFile("camera", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        portrait(900, 1200).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        System.setProperty("camera.picture", picture.getPath());

        ListView list = search.findViewById(R.id.lv_search_result);
        // performItemClick needs a view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent cameraIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        // The capture control is found by its text inside the camera view.
        final View capture = withText(camera.findViewById(R.id.cv_camera), "拍照");
        // The click is repeated each round until the camera activity is finishing.
        waitFor("capture", () -> {
            capture.performClick();
            return camera.isFinishing();
        });
        // With an override, the specification is swapped after capture but before the result is
        // delivered. No BeautyActivity is awaited, so the method returns null.
        if (override != null) {
            AppConst.SelectedSpecification = override;
        }
        shadowOf(search).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return override != null ? null : next(search, BeautyActivity.class);
    }

    protected static Bitmap shown(ImageView view) {
        // Null when the drawable is missing or is not a BitmapDrawable.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Signs this device in through LoginActivity. */
    protected static void signIn() throws Exception {
        // A device id is set first; OrdersTest shows that sign-in is refused while it is null.
        AppConst.PhoneIMEI = "test-device";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        waitFor("sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.isLogin();
            }
        });
    }

    /** The first view under root (a window or a view tree) that matches. */
    protected static View find(View root, Predicate<View> matches) {
        // Pre-order depth-first search: the root is tested before its children, and the first
        // match in child order wins.
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        // The whole text must equal the given one exactly.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Clicks the button with that text in the latest dialog. */
    protected static void clickInDialog(String text) {
        View button = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("dialog button " + text, button);
        button.performClick();
        idle();
    }

    /** Fetches a page from the stand-in server as a browser would, for the links it holds. */
    protected static String fetch(String url) throws Exception {
        return fetch(url, null);
    }

    /** Fetches the page that the WebView loaded last, posting the same body when it posted one. */
    protected static String loadedPage(WebView web) throws Exception {
        // Repeats the WebView's last load: a POST with the same body when posted returns one,
        // otherwise a GET.
        return fetch(shadowOf(web).getLastLoadedUrl(), posted(web));
    }

    protected static String posted(WebView web) {
        return ((PostingWebViewShadow) shadowOf(web)).getPostData();
    }

    /**
     * A null form means GET; otherwise the form string is sent as a url-encoded POST body. Any
     * status other than 200 fails the test, with the URL as the message.
     */
    private static String fetch(String url, String form) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (form != null) {
            request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
        }
        Response response = new OkHttpClient().newCall(request.build()).execute();
        assertEquals(url, 200, response.code());
        return response.body().string();
    }

    /** The first link of the page that contains the given text. */
    protected static String link(String page, String part) {
        Matcher matcher = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
        while (matcher.find()) {
            // Escaped ampersands are turned back, e.g. a=buy&amp;id=7 becomes a=buy&id=7.
            String href = matcher.group(1).replace("&amp;", "&");
            if (href.contains(part)) {
                return href;
            }
        }
        // No match fails the test, with the whole page in the message.
        throw new AssertionError("no link with " + part + " in " + page);
    }

    /** A made-up portrait photo: a face-coloured oval on a blue background. */
    protected static Bitmap portrait(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 120, 200));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 190, 160));
        // The oval spans 30% to 70% of the width and 20% to 70% of the height; for 900 by 1200
        // that is x 270 to 630 and y 240 to 840.
        canvas.drawOval(width * 0.3f, height * 0.2f, width * 0.7f, height * 0.7f, paint);
        return bitmap;
    }
}
