/*
 * Resolves the app's launcher activity and builds it under Robolectric, then waits for the splash
 * to hand off to its next activity. It builds that next activity from the recorded intent, prints
 * its header and list rows, and draws its window into a PNG file. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.welvalio.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as its launcher would, prints the screen that the splash opens
 * and saves a picture of it as target/main-screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        // The launcher category with the package set limits resolution to this app's own entry
        // activity.
        ResolveInfo launcher = ctx.getPackageManager().resolveActivity(launch, 0);
        Class<Activity> first = (Class<Activity>) Class.forName(launcher.activityInfo.name);
        // setup() runs the activity through create, start and resume, so the splash starts
        // whatever timer or hand-off it performs.
        Activity splash = Robolectric.buildActivity(first, launch).setup().get();

        // The splash must have started its next activity before this line; otherwise
        // getNextStartedActivity returns null and the next line fails.
        StartAndSettingsTest.waitForSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<Activity> second = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        // Building from the recorded intent keeps any extras the splash passed.
        Activity screen = Robolectric.buildActivity(second, next).setup().get();

        System.out.println(((TextView) screen.findViewById(R.id.tvHeader)).getText());
        ListView rows = screen.findViewById(R.id.lvButtons);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter create a fresh row for each index.
            View row = rows.getAdapter().getView(i, null, rows);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tvActivityItem)).getText());
        }

        View decor = screen.getWindow().getDecorView();
        // The decor view must already be laid out by setup(); a zero width or height makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must exist or
        // opening the stream fails.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
