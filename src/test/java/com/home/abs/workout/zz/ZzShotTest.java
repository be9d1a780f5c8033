package com.home.abs.workout.zz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.main.activity.MoreActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzShotTest {
    @Test
    public void shots() throws Exception {
        Robolectric.buildService(LocalService.class).create();
        for (int i = 0; i < 200 && PrefsManager.getBoolean("key_is_load_all_new_course", true); i++) Thread.sleep(50);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View sv = main.findViewById(home.loss.belly.fat.abs.workout.six.pack.challenge.app.R.id.scrollView);
        for (int y = 0; y < 4; y++) {
            sv.scrollTo(0, y * 900);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            shot(main, "/tmp/home/main" + y + ".png");
        }
        main.findViewById(home.loss.belly.fat.abs.workout.six.pack.challenge.app.R.id.btn_specialized).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity more = Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("type", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shot(more, "/tmp/home/more.png");
    }

    static void shot(Activity a, String f) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
