/*
 * Bridges React Native props to a native TYRCTVisionMap view. Most props are turned from dip into
 * pixels, or parsed from arrays of {x, y, color} maps into ColorPoint lists, and then passed
 * straight to the view. Icon props are fetched through the Fresco pipeline, or taken from a
 * bundled drawable when the URI is empty. Most editing props (appointment, regions, virtual areas
 * and walls, their colors and width) are stored in the SweeperMapStateManager singleton, and only
 * while that map is editable. The history path is rebuilt from two manager fields, the diameter
 * and the last history list, on TuyaExecutor, and the result is posted back to the main thread.
 */
package com.tuya.reactnativesweeper.viewmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.reactnativesweeper.R;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.visionmap.TYRCTVisionMap;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorPoint;
import unnamed.PathBuilder;

public class TYRCTVisionMapViewManager extends SimpleViewManager<TYRCTVisionMap> {

    private static final String TAG = TYRCTVisionMapViewManager.class.getSimpleName();

    /**
     * Bound to the main looper so that the path built in the background in buildHistoryPath is
     * applied to the view on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stroke diameter in pixels, set to twice the radius prop. It stays 0 until a radius arrives,
     * and buildHistoryPath does nothing while it is zero or below. It is a field of the manager,
     * so every view this manager creates shares it.
     */
    private float mDia;
    /**
     * Last parsed historyData list, shared across views like mDia. It stays null until the first
     * historyData prop, which keeps buildHistoryPath from running.
     */
    private List<ColorPoint> mHistoryDataList;
    /**
     * Fallback color used when sweepRegionColor is empty; virtual areas and walls share
     * DEFAULT_VIRTUAL_COLOR below.
     */
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F5A623";

    /**
     * Each view instance is new, but mDia and mHistoryDataList stay on the manager and are not
     * reset here.
     */
    @Override
    protected TYRCTVisionMap createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTVisionMap(reactContext);
    }

    /**
     * Only converts and logs; the view is not resized here. For example, 100 dip at density 2
     * gives px 200, and the int cast truncates any fraction.
     */
    @ReactProp(name = "width")
    public void setWidth(TYRCTVisionMap map, float dip) {
        int px = (int) PixelUtil.toPixelFromDIP(dip);
        L.d(TAG, "setWidth = " + dip + " px=" + px);
    }

    @ReactProp(name = "height")
    public void setHeight(TYRCTVisionMap map, float dip) {
        int px = (int) PixelUtil.toPixelFromDIP(dip);
        L.d(TAG, "setHeight = " + dip + " px=" + px);
    }


    /**
     * For example, 3 dip at density 2 gives radius 6 px and mDia 12. The history path is rebuilt
     * because the diameter is an input to PathBuilder.
     */
    @ReactProp(name = "radius")
    public void setRadius(TYRCTVisionMap map, float dip) {
        float radius = PixelUtil.toPixelFromDIP(dip);
        mDia = 2 * radius;
        map.setRadius(radius);
        buildHistoryPath(map);
        L.i(TAG, "setRadius is called =" + dip + " px=" + radius);
    }

    /**
     * Editability is recorded per map in the singleton; the isEditable checks in the editing
     * setters below read it.
     */
    @ReactProp(name = "edit")
    public void setEdit(TYRCTVisionMap map, boolean isEdit){
        SweeperMapStateManager.getInstance().setEditState(map,isEdit);
    }

    /**
     * All three keys must be present, or the call is ignored with no reset. A null map also
     * returns early and leaves the current scale as it is.
     */
    @ReactProp(name = "scale")
    public void setScale(TYRCTVisionMap map, ReadableMap readableMap) {
        if (readableMap == null) {
            return;
        }
        boolean hasScale = readableMap.hasKey("scale") && readableMap.hasKey("x") && readableMap.hasKey("y");
        if (hasScale) {
            double scale = readableMap.getDouble("scale");
            int x = readableMap.getInt("x");
            int y = readableMap.getInt("y");
            map.scale((float) scale, new PointF(x, y));
        }
    }

    /**
     * Entries missing x, y or color are skipped. An array with no valid entries still calls
     * drawGlobalData with an empty list, while a null array returns without touching the view.
     */
    @ReactProp(name = "globalData")
    public void setGlobalData(TYRCTVisionMap map, ReadableArray readableArray) {
        if (readableArray == null) {
            return;
        }
        L.i(TAG, "setGlobalData is called =" + readableArray.size());
        List<ColorPoint> colorPoints = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableMap readableMap = readableArray.getMap(i);
            boolean isAllow = readableMap.hasKey("x") && readableMap.hasKey("y") && readableMap.hasKey("color");
            if (!isAllow) {
                continue;
            }
            int x = readableMap.getInt("x");
            int y = readableMap.getInt("y");
            String color = readableMap.getString("color");
            colorPoints.add(new ColorPoint(x, y, color));
        }
        map.drawGlobalData(colorPoints);
    }


    /**
     * Unlike globalData, the parsed list is kept in mHistoryDataList so that a later radius change
     * can rebuild the path from it.
     */
    @ReactProp(name = "historyData")
    public void setHistoryData(TYRCTVisionMap map, ReadableArray readableArray) {
        if (readableArray == null) {
            return;
        }
        L.i(TAG, "setHistoryData is called =" + readableArray.size());
        List<ColorPoint> colorPoints = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableMap readableMap = readableArray.getMap(i);
            boolean isAllow = readableMap.hasKey("x") && readableMap.hasKey("y") && readableMap.hasKey("color");
            if (!isAllow) {
                continue;
            }
            int x = readableMap.getInt("x");
            int y = readableMap.getInt("y");
            String color = readableMap.getString("color");
            colorPoints.add(new ColorPoint(x, y, color));
        }
        // The field is replaced before the rebuild is scheduled, so the background task reads this
        // list, or a newer one if another update lands first.
        mHistoryDataList = colorPoints;
        buildHistoryPath(map);
    }

    @ReactProp(name = "historyWidth")
    public void setHistoryWidth(TYRCTVisionMap map, float dip) {
        // Converted to pixels before it reaches the view, as for pathWidth.
        map.setHistoryWidth(PixelUtil.toPixelFromDIP(dip));
    }

    /**
     * Same filtering as globalData, but the list is drawn at once on the calling thread and is not
     * cached on the manager.
     */
    @ReactProp(name = "pathData")
    public void setPathData(TYRCTVisionMap map, ReadableArray readableArray) {
        if (readableArray == null) {
            return;
        }
        List<ColorPoint> pathList = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableMap readableMap = readableArray.getMap(i);
            boolean isAllow = readableMap.hasKey("x") && readableMap.hasKey("y") && readableMap.hasKey("color");
            if (!isAllow) {
                continue;
            }
            int x = readableMap.getInt("x");
            int y = readableMap.getInt("y");
            String color = readableMap.getString("color");
            pathList.add(new ColorPoint(x, y, color));
        }
        L.d(TAG, "setPathList size=" + pathList.size());
        map.drawPath(pathList);
    }

    @ReactProp(name = "pathWidth")
    public void setPathWidth(TYRCTVisionMap map, float dip) {
        map.setPathWidth(PixelUtil.toPixelFromDIP(dip));
    }

    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(final TYRCTVisionMap map, String uri) {
        // A null or empty URI restores the bundled marker drawable instead of fetching anything.
        if (TextUtils.isEmpty(uri)) {
            map.setMarkerIcon(BitmapFactory.decodeResource(map.getResources(), R.drawable.panel_current));
            return;
        }
        // Auto-rotation applies the image's orientation metadata, so icons taken with rotated EXIF
        // data are drawn upright.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();

        // The manager itself is passed as the caller context of the request.
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

        // CallerThreadExecutor runs the callbacks on whatever thread delivers the result, with no
        // hop to the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {

                // Only the final result is used; intermediate results, such as progressive
                // decodes, are ignored until the data source is finished.
                if (!dataSource.isFinished() || null == bitmap) {
                    // data source has more data to provide or the bitmap is null.
                    return;
                }
                // Fresco guarantees the delivered bitmap only inside this callback, so a copy is
                // handed to the view before the source is closed.
                map.setMarkerIcon(Bitmap.createBitmap(bitmap));
                // Closing releases the pipeline's reference to the decoded image once the copy
                // exists.
                dataSource.close();
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "pilePosition")
    public void setPilePos(TYRCTVisionMap map, ReadableMap pilePos) {
        // A null map does nothing. A map missing x or y clears the pile marker, and a map holding
        // explicit null values logs and keeps the previous position.
        if (pilePos == null) {
            return;
        }
        boolean isEmpty = !pilePos.hasKey("x") || !pilePos.hasKey("y");
        if (!isEmpty) {
            // JS nulls are rejected here before getDouble is reached, which would otherwise be
            // asked to read a null as a number.
            if (pilePos.getDynamic("x").isNull() || pilePos.getDynamic("y").isNull()) {
                L.e(TAG, "setPilePos  x  y is null ");
                return;
            }
            double x = pilePos.getDouble("x");
            double y = pilePos.getDouble("y");
            // For example, {x: 10.5, y: 20} becomes PointF(10.5, 20), with the doubles narrowed to
            // float.
            PointF pointF = new PointF((float) x, (float) y);
            map.setPilePosition(pointF);
        } else {
            // 需要清空
            L.w(TAG, "setPilePos  Point empty  so do clear");
            map.setPilePosition(null);
        }
    }

    @ReactProp(name = "pileIcon")
    public void setPileIcon(final TYRCTVisionMap map, String pileIcon) {
        // Same loading pattern as markerIcon, with the bundled pile drawable as the fallback for
        // an empty URI.
        if (TextUtils.isEmpty(pileIcon)) {
            map.setPileIcon(BitmapFactory.decodeResource(map.getResources(), R.drawable.panel_pile));
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(pileIcon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();

        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {

                if (!dataSource.isFinished() || null == bitmap) {
                    // data source has more data to provide or the bitmap is null.
                    return;
                }
                map.setPileIcon(Bitmap.createBitmap(bitmap));
                dataSource.close();
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "initialPos")
    public void setStartPos(TYRCTVisionMap map, ReadableMap startPos) {
        // Same rules as pilePosition: missing keys clear the start marker, and explicit nulls are
        // logged and ignored.
        if (startPos == null) {
            return;
        }
        boolean isEmpty = !startPos.hasKey("x") || !startPos.hasKey("y");
        if (!isEmpty) {
            if (startPos.getDynamic("x").isNull() || startPos.getDynamic("y").isNull()) {
                L.e(TAG, "setStartPos  x  y is null ");
                return;
            }
            double x = startPos.getDouble("x");
            double y = startPos.getDouble("y");
            PointF pointF = new PointF((float) x, (float) y);
            map.setInitPosition(pointF);
        } else {
            // 需要清空
            L.w(TAG, "setStartPos  Point empty  so do clear");
            map.setInitPosition(null);
        }
    }

    @ReactProp(name = "initialIcon")
    public void setStartIcon(final TYRCTVisionMap map, String startIcon) {
        // Same loading pattern as markerIcon, with the bundled initial-position drawable as the
        // fallback.
        if (TextUtils.isEmpty(startIcon)) {
            map.setInitPositionIcon(BitmapFactory.decodeResource(map.getResources(), R.drawable.panel_init_icon));
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(startIcon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();

        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {

                if (!dataSource.isFinished() || null == bitmap) {
                    // data source has more data to provide or the bitmap is null.
                    return;
                }
                map.setInitPositionIcon(Bitmap.createBitmap(bitmap));
                dataSource.close();
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }


    // ************ SweeperMapAppoint *************************

    @ReactProp(name = "appointData")
    public void setAppointData(TYRCTVisionMap map, ReadableArray appointData) {
        // When the map is not editable, the prop is dropped outright and not stored for later.
        if(!SweeperMapStateManager.getInstance().isEditable(map)){
            return;
        }
        if (appointData == null) {
            return;
        }
        L.i(TAG, "setAppointData is called data size=" + appointData.size());
        PointF pointF = null;
        // Only the last entry that has both x and y survives. For example, [{x:1,y:2},{x:5,y:6}]
        // stores (5, 6), while an empty array or one with no valid entry stores null.
        for (int i = 0; i < appointData.size(); i++) {
            ReadableMap readableMap = appointData.getMap(i);
            boolean isAllow = readableMap.hasKey("x") && readableMap.hasKey("y");
            if (isAllow) {
                double x = readableMap.getDouble("x");
                double y = readableMap.getDouble("y");
                pointF = new PointF((float) x, (float) y);
            }
        }
        SweeperMapStateManager.getInstance().setAppointPoint(pointF);
    }

    @ReactProp(name = "sweepRegionData")
    public void setSweepRegionData(TYRCTVisionMap map, ReadableArray sweepRegionData) {
        // Each element of the array is itself an array of points, one per region; see
        // getPointListByArray.
        if(!SweeperMapStateManager.getInstance().isEditable(map)){
            return;
        }
        if (sweepRegionData == null) {
            return;
        }
        // The parsed regions replace the singleton's region data as a whole.
        SweeperMapStateManager.getInstance().setSweepRegionData(getPointListByArray(sweepRegionData));
        L.i(TAG, "setSweepRegionData is called data size=" + sweepRegionData.size());
    }

    @ReactProp(name = "virtualAreaData")
    public void setVirtualAreaData(TYRCTVisionMap map, ReadableArray virtualAreaData) {
        if(!SweeperMapStateManager.getInstance().isEditable(map)){
            return;
        }
        if (virtualAreaData == null) {
            return;
        }
        // Same nested format and replacement as the sweep regions.
        SweeperMapStateManager.getInstance().setVirtualAreaData(getPointListByArray(virtualAreaData));
        L.i(TAG, "setVirtualAreaData is called data size=" + virtualAreaData.size());
    }

    @ReactProp(name = "virtualWallData")
    public void setVirtualWallData(TYRCTVisionMap map, ReadableArray virtualWallData) {
        if(!SweeperMapStateManager.getInstance().isEditable(map)){
            return;
        }
        if (virtualWallData == null) {
            return;
        }
        // Walls use the same nested point-list format; each inner list is one wall.
        SweeperMapStateManager.getInstance().setVirtualWallData(getPointListByArray(virtualWallData));
        L.i(TAG, "setVirtualWallData is called data size=" + virtualWallData.size());
    }

    @ReactProp(name = "appointIcon")
    public void setAppointIcon(final TYRCTVisionMap map, String appointIcon) {
        // This icon is not gated by editability and is stored in the singleton rather than on the
        // view.
        if (TextUtils.isEmpty(appointIcon)) {
            SweeperMapStateManager.getInstance().setAppointIcon(BitmapFactory.decodeResource(map.getResources(), R.drawable.panel_appoint));
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(appointIcon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();

        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {

                if (!dataSource.isFinished() || null == bitmap) {
                    // data source has more data to provide or the bitmap is null.
                    return;
                }
                SweeperMapStateManager.getInstance().setAppointIcon(Bitmap.createBitmap(bitmap));
                dataSource.close();
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                if (dataSource != null) {
                    dataSource.close();
                }
                // Unlike the other icon setters, a failed fetch falls back to the bundled
                // appointment drawable.
                SweeperMapStateManager.getInstance().setAppointIcon(BitmapFactory.decodeResource(map.getResources(), R.drawable.panel_appoint));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "sweepRegionColor")
    public void setSweepRegionColor(TYRCTVisionMap map, String color) {
        // Color changes are dropped while the map is not editable; otherwise an empty string
        // stores the default instead of clearing the color.
        if(!SweeperMapStateManager.getInstance().isEditable(map)){
            return;
        }
        if (TextUtils.isEmpty(color)) {
            SweeperMapStateManager.getInstance().setSweepRegionColor(DEFAULT_SWEEP_COLOR);
            return;
        }
        L.i(TAG, "setSweepRegionColor is called color=" + color);
        SweeperMapStateManager.getInstance().setSweepRegionColor(color);
    }

    @ReactProp(name = "virtualAreaColor")
    public void setVirtualAreaColor(TYRCTVisionMap map, String color) {
        if(!SweeperMapStateManager.getInstance().isEditable(map)){
            return;
        }
        // An empty string stores DEFAULT_VIRTUAL_COLOR.
        if (TextUtils.isEmpty(color)) {
            SweeperMapStateManager.getInstance().setVirtualAreaColor(DEFAULT_VIRTUAL_COLOR);
            return;
        }
        L.i(TAG, "setVirtualAreaColor is called color=" + color);
        SweeperMapStateManager.getInstance().setVirtualAreaColor(color);
    }

    @ReactProp(name = "virtualWallColor")
    public void setVirtualWallColor(TYRCTVisionMap map, String color) {
        if(!SweeperMapStateManager.getInstance().isEditable(map)){
            return;
        }
        // Walls fall back to the same default color as virtual areas.
        if (TextUtils.isEmpty(color)) {
            SweeperMapStateManager.getInstance().setVirtualWallColor(DEFAULT_VIRTUAL_COLOR);
            return;
        }
        L.i(TAG, "virtualWallColor is called color=" + color);
        SweeperMapStateManager.getInstance().setVirtualWallColor(color);
    }

    /**
     * The width is passed through as received, with no dip-to-pixel conversion, unlike
     * historyWidth and pathWidth.
     */
    @ReactProp(name = "globalWidth")
    public void setGlobalStrokeWidth(TYRCTVisionMap map, float width) {
        if(!SweeperMapStateManager.getInstance().isEditable(map)){
            return;
        }
        SweeperMapStateManager.getInstance().setGlobalStrokeWidth(width);
    }


    /**
     * Converts an array of point arrays into a list of PointF lists. Inner entries missing x or y
     * are skipped, but each inner list is still added even when empty, so outer positions are
     * kept. For example, [[{x:0,y:0},{x:1}],[]] gives [[(0,0)],[]].
     */
    private List<List<PointF>> getPointListByArray(ReadableArray readableArray) {
        List<List<PointF>> lists = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableArray pointArray = readableArray.getArray(i);
            List<PointF> points = new ArrayList<>();
            for (int a = 0; a < pointArray.size(); a++) {
                ReadableMap readableMap = pointArray.getMap(a);
                boolean isAllow = readableMap.hasKey("x") && readableMap.hasKey("y");
                if (!isAllow) {
                    continue;
                }
                double x = readableMap.getDouble("x");
                double y = readableMap.getDouble("y");
                points.add(new PointF((float) x, (float) y));
            }
            lists.add(points);
        }
        return lists;
    }

    // Builds the history path off the main thread, then applies it on the main thread
    private void buildHistoryPath(final TYRCTVisionMap map) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // The shared fields are read when the task runs, not when it is scheduled, so it
                // uses whatever radius and history are current. It exits until both are known.
                if (mHistoryDataList == null || mDia <= 0) {
                    return;
                }
                long start = System.currentTimeMillis();
                // The path is built from every history point and the stroke diameter in pixels;
                // the elapsed time is logged just below.
                final Path path = PathBuilder.buildPath(mHistoryDataList, mDia);
                L.i(TAG, "History ParsePath END size=" + mHistoryDataList.size() + " time=" + (System.currentTimeMillis() - start));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, since a later prop may have set a
                        // radius of zero or below after the path was built.
                        if (mHistoryDataList == null || mDia <= 0) {
                            return;
                        }
                        // The history color is taken from the last point of the list current at
                        // this moment. An empty list leaves the color as it was but still applies
                        // the path.
                        if(mHistoryDataList.size() > 0){
                            map.setHistoryColor(mHistoryDataList.get(mHistoryDataList.size()-1).getColor());
                        }
                        map.setHistoryPath(path);
                    }
                });
            }
        });
    }


    /**
     * The returned string is the component name the React Native side must use to render this
     * view.
     */
    @Override
    public String getName() {
        return "TYRCTVisionMap";
    }


}
