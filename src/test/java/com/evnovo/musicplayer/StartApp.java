/*
 * Waits for real data before drawing: both chart lists must have rows, and the first local row
 * must have its thumbnail. Each row is then printed through TestHost.row, and the whole window is
 * drawn into a bitmap saved as PNG.
 */
package com.evnovo.musicplayer;

import static com.evnovo.musicplayer.TestHost.idleUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): launches MainActivity under Robolectric with the backend stand-in, prints
 * both popular charts and writes a screenshot to target/screenshot.png. The default test run skips
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestHost.launch(null).get();
        ListView local = activity.findViewById(R.id.local_popular_list);
        ListView world = activity.findViewById(R.id.world_popular_list);
        // getChildCount above zero means rows are laid out, not only counted, so the thumbnail
        // view can be checked.
        idleUntil(() -> local.getCount() > 0 && world.getCount() > 0 && local.getChildCount() > 0
                && ((ImageView) local.getChildAt(0).findViewById(R.id.video_thumbnail)).getDrawable() != null);
        print("Local popular:", local);
        print("World popular:", world);

        // Picasso fades a loaded thumbnail in over 200 ms.
        TestHost.idleFor(500);
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets draw paint real pixels into this bitmap, which is sized to the
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist, the stream
        // throws FileNotFoundException.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void print(String heading, ListView list) {
        System.out.println(heading);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + TestHost.row(list, i));
        }
    }
}
