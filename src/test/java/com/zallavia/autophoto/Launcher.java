/*
 * Builds MainActivity under Robolectric and waits until a dialog is showing. It then prints the
 * tab texts, the title of each spec grid entry and the dialog's texts. Finally it draws the window
 * with the dialog centred over it into one bitmap and saves that as a PNG at the path in the
 * app.shot property, or shot.png.
 */
package com.zallavia.autophoto;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zallavia.autophoto.activity.MainActivity;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under its host (Robolectric): the stand-in server, then MainActivity as the
 * launcher would. Prints what the first screen shows and saves it as a PNG (system property app.shot).
 * Run it with: mvn -B test -Dtest=Launcher
 */
public class Launcher extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the first screen", () -> ShadowDialog.getLatestDialog() != null);
        View screen = main.getWindow().getDecorView();

        System.out.println("== First screen of MainActivity ==");
        System.out.println("tabs: " + texts(main.findViewById(R.id.rg_tab)));
        GridView grid = main.findViewById(R.id.gv_id_photos);
        StringBuilder specs = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is a map, and its title entry is what the grid lists.
            specs.append(((Map<?, ?>) grid.getAdapter().getItem(i)).get("title")).append(' ');
        }
        System.out.println("spec grid: " + specs.toString().trim());
        Dialog tip = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + texts(tip.getWindow().getDecorView()));

        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        View dialog = tip.getWindow().getDecorView();
        // Centres the dialog on the screen: a 400 by 300 dialog on a 480 by 800 screen is drawn at
        // offset 40, 250.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        String file = System.getProperty("app.shot", "shot.png");
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + file);
    }

    /**
     * Collects the text of each TextView under the view in depth-first order, each followed by a
     * bar. Views that hold no TextView give an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
