/*
 * Example host: does the host app's part for this plug-in, under Robolectric (Android's host here),
 * and prints and draws what the plug-in shows. Settings (system properties): videosdk.data (the
 * stand-in server's data file), search=<keyword> or banner=<channel code>.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the test; NATIVE graphics lets the screen be drawn into a real bitmap, and the
 * qualifiers give a 360x640 dp screen at xhdpi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveVideoHost {
    /**
     * Static because Robolectric creates HostActivity by reflection with no arguments, so run sets
     * the service here before any activity is built.
     */
    private static IServiceLiveVideo service;

    /**
     * The host's activity around one of the plug-in's views.
     */
    public static class HostActivity extends Activity {
        private IViewProxy proxy;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the window and the plug-in's views are
            // built with it.
            setTheme(android.R.style.Theme_Material_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            String keyword = System.getProperty("search", "");
            if (keyword.isEmpty()) {
                proxy = service.createLiveVideoView(this);
            } else {
                proxy = service.createSearchProgramView(this);
            }
            setContentView(proxy.getView());
            // fetchData runs before search so the search starts on a view that has already begun
            // its own loading.
            proxy.fetchData();
            if (!keyword.isEmpty()) {
                ((ISearchViewProxy) proxy).search(keyword);
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            proxy.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            proxy.onPause();
        }

        @Override
        public void onBackPressed() {
            // The plug-in gets the back key first; only when doBackClick returns false does the
            // activity handle it and close.
            if (!proxy.doBackClick()) {
                super.onBackPressed();
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            proxy.destroy();
        }
    }

    @Test
    public void run() throws IOException {
        // The framework must be initialised with the application before findService can return the
        // plug-in's service.
        Framework.getInstance().init(RuntimeEnvironment.getApplication());
        service = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        ConfigCenter config = new ConfigCenter();
        config.put("cfg_epg_live_category_root_id", "live");
        config.put("cfg_top_playbill_days", "2|1");
        config.put("cfg_top_support_catchup_tv", "1");
        config.put("cfg_top_live_icon", "1");
        config.put("cfg_top_live_lable", "LIVE");
        // The configuration values take effect for the service once the config is registered with
        // it.
        config.register(service);

        // setup drives the activity through create, start and resume, so HostActivity's onCreate
        // has already made and fed the plug-in view.
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        String banner = System.getProperty("banner", "");
        String name = "live";
        if (!banner.isEmpty()) {
            // Under Robolectric, startActivity only records the intent, so the test reads it back
            // and builds the started activity itself with those extras.
            service.startSearchProgramActivity(activity, banner, "banner");
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            activity = Robolectric.buildActivity(loadActivity(started), started).setup().get();
            name = "banner";
        } else if (!System.getProperty("search", "").isEmpty()) {
            name = "search";
        }
        // Idling the main looper for three seconds runs posted and delayed work, letting the
        // answers arrive and the views fill in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View root = activity.getWindow().getDecorView();
        // 720x1280 pixels is the configured 360x640 dp at xhdpi's factor of 2, so the layout
        // matches the screen the qualifiers describe.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("=== " + name + " screen ===\n" + texts);

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, with search set the picture goes to target/example-search.png; the target
        // folder must already exist for the stream to open.
        File png = new File("target/example-" + name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== drawn to " + png.getPath() + " ===");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts shown on screen, in the order of the view tree, which is the layouts' reading order.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden views and views with no visible area on screen are skipped along with all their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out so blank labels add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which gives a depth-first walk of the tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
