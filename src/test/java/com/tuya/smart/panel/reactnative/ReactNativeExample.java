/*
 * Renders native views from the chart and sweeper packages without a JavaScript runtime. Every
 * view manager from both packages is registered by name, and each view is created with a fresh
 * tag, laid out at a fixed size and given props as a ReadableMap. Events from the views reach a
 * printing emitter. Maps that load icons are given real wall-clock time while the looper is idled,
 * and the laser map is built and fed directly through its own methods. The run only prints and
 * writes images; its one test asserts nothing.
 */
package com.tuya.smart.panel.reactnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.chart.TYRCTChartPackage;
import com.tuya.reactnativesweeper.R;
import com.tuya.reactnativesweeper.TYRCTSweeperPackage;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.laserMap.TYRCTLaserMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The React Native example: plays the host for the chart and sweeper packages. It builds each
 * package's view managers, creates their views on a ThemedReactContext, applies sample props
 * through the managers, prints the events the views emit and saves each drawing as
 * target/rn-*.png. Run: mvn -q test -Dtest=ReactNativeExample
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class ReactNativeExample {

    // Built per instance, so each run gets one activity whose root FrameLayout hosts every view,
    // and one themed context shared by all managers.
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext appContext = new ReactApplicationContext(app);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ThemedReactContext context = new ThemedReactContext(appContext, activity);
    private final FrameLayout root = new FrameLayout(activity);
    private final Map<String, ViewManager> managers = new LinkedHashMap<>();
    // Incremented by show, so views get tags 1, 2, 3 in creation order, the numbers printed with
    // each event.
    private int nextTag = 1;

    @Test
    public void run() throws Exception {
        activity.setContentView(root);
        // Set before any view exists, so every event a view sends later is printed with its name,
        // tag and payload.
        appContext.setJSModule(RCTEventEmitter.class, (tag, name, event) ->
                System.out.println("event " + name + " from view " + tag + ": " + event));
        for (ReactPackage reactPackage : Arrays.asList(new TYRCTChartPackage(), new TYRCTSweeperPackage())) {
            for (ViewManager manager : (List<ViewManager>) reactPackage.createViewManagers(appContext)) {
                // Keyed by getName, the name show looks up; a later manager with the same name
                // would replace an earlier one.
                managers.put(manager.getName(), manager);
                System.out.println("view manager " + manager.getName());
            }
        }
        View line = show("TYRCTLineChartView", 360, 240, props("xAxisWidth", 300, "yAxisHeight", 160,
                "yAxisMax", 50, "yAxisNum", 5, "xAxisTitleArray", list("Mon", "Tue", "Wed", "Thu", "Fri"),
                "pointArray", list("10", "30", 99, "25", "45"), "pointColor", "#2563EB", "pointTextColor", "#1E3A8A",
                "pointTextFontSize", 11, "shadowColor", "#60A5FA", "shadowColorOpacity", 0.3, "index", 1));
        save(line, "rn-line-chart");
        save(show("TYRCTCurveChartView", 360, 240, props("xAxisWidth", 300, "yAxisHeight", 170, "isCentigrade", true,
                "xAxisTitleArray", list("6h", "8h", "10h", "12h", "14h", "16h"), "xAxisIntervalNum", 2,
                "pointArray", list("35.8", "36.6", "37.5", "38.4", "37.9", "36.9"), "pointColor", "#334155",
                "normalTempAreaColor", "#22C55E", "normalTempColorOpacity", 0.25,
                "lowFeverTempAreaColor", "#F59E0B", "lowFeverColorOpacity", 0.25,
                "highFeverTempAreaColor", "#EF4444", "highFeverColorOpacity", 0.25,
                "normalPointTextColor", "#15803D", "lowFeverPointTextColor", "#B45309",
                "highFeverPointTextColor", "#B91C1C", "otherPointTextColor", "#1D4ED8")), "rn-curve-chart");
        save(show("TYRCTMultiLineChartView", 360, 240, props("isShowGrid", true, "gridColor", "#E2E8F0",
                "axisLineColor", "#64748B", "yAxisTitleArray", list("0", "25", "50", "75", "100"), "yAxisUnit", "%",
                "xAxisTitleArray", list("1", "2", "3", "4", "5", "6"), "xAxisPerWidth", 56, "xAxisInterval", 1,
                "dataList", map("in", list("20", "35", "50", "40", "60", "55"), "out", list("70", "60", "65", "80", "75", "90")),
                "lineColors", map("in", "#DC2626", "out", "#2563EB"), "isShowTips", true, "index", 3)), "rn-multi-line-chart");
        View hue = show("TYRCTHueCircleView", 240, 240, props("hue", 0.25));
        save(hue, "rn-hue-circle");
        // The tap lies 71 px left of and 71 px below the centre (120, 120) of the 240×240 circle,
        // about 100 px out.
        tap(hue, 49, 191);

        File icons = new File("target/rn-icons");
        icons.mkdirs();
        String marker = iconFile(icons, R.drawable.panel_current);
        String pile = iconFile(icons, R.drawable.panel_pile);
        List<Object> room = new ArrayList<>();
        // x 5..24 by y 5..14 is 200 cells; skipping (12, 9) and (13, 9) leaves 198, one colour
        // below x 15 and another from 15 on.
        for (int y = 5; y < 15; y++) {
            for (int x = 5; x < 25; x++) {
                if (y != 9 || (x != 12 && x != 13)) {
                    room.add(map("x", x, "y", y, "color", x < 15 ? "#93C5FD" : "#A7F3D0"));
                }
            }
        }
        ViewManager pointManager = managers.get("TYRCTPointMap");
        View pointMap = show("TYRCTPointMap", 240, 160, props("width", 240, "height", 160, "radius", 4, "space", 0,
                "pointType", "square", "strokeColor", "#1E293B", "strokeWidth", 1, "pointColor", "#F472B6",
                "limitPointNum", 2, "data", room, "currentPos", map("x", 8, "y", 8), "markerIcon", marker,
                "pilePosition", map("x", 22, "y", 12), "pileIcon", pile));
        // Lets the icon paths load before the first drawing.
        waitForIcons();
        save(pointMap, "rn-point-map-filled");
        // Updates one prop on the same view, so the two saved images differ only by limitPointNum.
        pointManager.updateProperties(pointMap, new ReadableMap(props("limitPointNum", 1)));
        save(pointMap, "rn-point-map-open");

        List<Object> cells = new ArrayList<>();
        // 36 × 26 = 936 cells, the outermost ring in its own colour.
        for (int y = 4; y < 30; y++) {
            for (int x = 4; x < 40; x++) {
                cells.add(map("x", x, "y", y, "color", x == 4 || y == 4 || x == 39 || y == 29 ? "#475569" : "#E2E8F0"));
            }
        }
        View vision = show("TYRCTVisionMap", 360, 280, props("radius", 4, "edit", true, "globalData", cells,
                "pathData", list(map("x", 10, "y", 10, "color", "#16A34A"), map("x", 20, "y", 10, "color", "#16A34A"),
                        map("x", 20, "y", 20, "color", "#16A34A"), map("x", 30, "y", 20, "color", "#16A34A")),
                "pathWidth", 2, "historyData", list(map("x", 8, "y", 25, "color", "#94A3B8"), map("x", 16, "y", 25, "color", "#94A3B8"),
                        map("x", 16, "y", 15, "color", "#F97316")), "historyWidth", 3,
                "pilePosition", map("x", 36, "y", 26), "pileIcon", "", "initialPos", map("x", 8, "y", 8), "initialIcon", "",
                "markerIcon", "", "appointIcon", "", "appointData", list(map("x", 32, "y", 8)),
                "virtualWallColor", "#DC2626", "globalWidth", 3, "virtualWallData", list(list(map("x", 25, "y", 5), map("x", 25, "y", 14))),
                "sweepRegionColor", "#802563EB", "sweepRegionData", list(list(map("x", 6, "y", 16), map("x", 14, "y", 16),
                        map("x", 14, "y", 23), map("x", 6, "y", 23)))));
        // Half a second of real sleeps, each followed by running whatever was posted to the main
        // looper, for work that does not run on the paused looper itself.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(vision, 160, 200);
        // The tapped point is read back from the SweeperMapStateManager singleton, not from an
        // event.
        System.out.println("vision map tapped at (160, 200): appoint point " + SweeperMapStateManager.getInstance().getAppointPoint());
        save(vision, "rn-vision-map");

        // Not made through a manager: the laser map gets a 120×90 scan with two floor rectangles
        // over a background fill, drawn at (10, 10). It also gets a travelled path, a planned
        // path, icons and a pile position, all through direct calls.
        TYRCTLaserMap laser = new TYRCTLaserMap(context);
        root.addView(laser, new FrameLayout.LayoutParams(360, 280));
        layout(laser, 360, 280);
        Bitmap scan = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scan);
        canvas.drawColor(Color.parseColor("#334155"));
        android.graphics.Paint floor = new android.graphics.Paint();
        floor.setColor(Color.parseColor("#CBD5E1"));
        canvas.drawRect(6, 6, 70, 84, floor);
        canvas.drawRect(70, 30, 114, 84, floor);
        laser.drawMap(scan, 120, 90, new PointF(10, 10));
        laser.setPathColor("#2563EB");
        laser.setPathWidth(3);
        laser.drawPath(Arrays.asList(new PointF(0, 0), new PointF(50, 0), new PointF(50, 60), new PointF(90, 60)));
        laser.setPlanPathColor("#F59E0B");
        laser.drawPlanPath(Arrays.asList(new PointF(90, 60), new PointF(90, 30)));
        laser.setMarkerIcon(BitmapFactory.decodeResource(app.getResources(), R.drawable.panel_current));
        laser.setPileIcon(BitmapFactory.decodeResource(app.getResources(), R.drawable.panel_pile));
        laser.setPilePosition(new PointF(5, 70));
        save(laser, "rn-laser-map");
    }

    // Looks up the manager (an unknown name leaves it null and throws here) and prepares a shadow
    // node with the same tag and size. It then creates the view, adds it to root and lays it out
    // before applying props, so a prop that triggers drawing sees the final size.
    private View show(String name, int width, int height, Map<String, Object> props) {
        ViewManager manager = managers.get(name);
        LayoutShadowNode node = manager.createShadowNodeInstance();
        node.setReactTag(nextTag);
        node.setStyleWidth(width);
        node.setStyleHeight(height);
        View view = manager.createView(nextTag++, context);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        layout(view, width, height);
        manager.updateProperties(view, new ReadableMap(props));
        return view;
    }

    // EXACTLY specs force the given size whatever the view would ask for; layout then places it at
    // (0, 0).
    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    // A down and an up at the same point, 50 ms apart in event time, then 400 ms of fake time so
    // delayed tap handling runs.
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Names the file after the resource id and re-encodes the decoded drawable as PNG at full
    // quality.
    private String iconFile(File dir, int id) throws IOException {
        File file = new File(dir, id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            BitmapFactory.decodeResource(app.getResources(), id).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    // About a second of real time, 50 rounds of 20 ms, idling the main looper after each.
    private static void waitForIcons() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Idles and lays the view out again at its current size, then paints a white background so
    // transparent parts print white. It writes target/<name>.png, so the target directory must
    // already exist.
    private static void save(View view, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        layout(view, view.getWidth(), view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    // Reads alternating keys and values; an odd count throws at the last index and a non-String
    // key fails the cast. LinkedHashMap keeps the written order.
    public static Map<String, Object> props(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // Same builder, under a name used for nested objects.
    private static Map<String, Object> map(Object... keysAndValues) {
        return props(keysAndValues);
    }

    // Copies into an ArrayList so the list can grow.
    public static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
