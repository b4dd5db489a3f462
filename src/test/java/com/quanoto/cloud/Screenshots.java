/*
 * Renders a laid-out view hierarchy into an ARGB bitmap, saves it as a PNG, prints the file's path
 * and returns the file. The activity overload passes its decor view's root to the view overload.
 */
package com.quanoto.cloud;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a view hierarchy onto a Bitmap and writes a PNG under target/screenshots (needs @GraphicsMode(NATIVE)). */
final class Screenshots {
    private Screenshots() {}

    static File capture(Activity activity, String name) throws IOException {
        return capture(activity.getWindow().getDecorView().getRootView(), name);
    }

    static File capture(View root, String name) throws IOException {
        // A zero-size view would make createBitmap throw, so it is refused here with a clearer
        // message.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            throw new IllegalStateException("view not laid out: " + root);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The app.screenshots system property overrides the default output folder; mkdirs does
        // nothing when the folder already exists.
        File dir = new File(System.getProperty("app.screenshots", "target/screenshots"));
        dir.mkdirs();
        // A second shot with the same name overwrites the first.
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        return out;
    }
}
