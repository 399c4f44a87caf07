/*
 * Connects React Native props to TYRCTPointMap views, turning JS values into calls on the view.
 * Each view created here gets an empty point list in pointsByView; "data" appends to that list and
 * draws it, "clearData" empties both the list and the view, and most style props redraw from the
 * list so new settings apply to points already shown. Width, height and radius are converted from
 * dp to pixels, while space and stroke width pass through unchanged. Marker and pile icons are
 * fetched through the Fresco pipeline and handed to the view as copied bitmaps when loading
 * finishes.
 */
package com.tuya.reactnativesweeper.viewmanager;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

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
import com.tuya.reactnativesweeper.view.pointMap.TYRCTPointMap;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ColorPoint;

/**
 * React Native view manager for the point map. One instance serves every view it creates, so
 * pointsByView keeps each TYRCTPointMap view's points apart.
 */
public class TYRCTPointMapViewManager extends SimpleViewManager<TYRCTPointMap> {
    private static final String TAG = TYRCTPointMapViewManager.class.getSimpleName();

    /**
     * Points accumulate across "data" updates and are cleared only by "clearData"; setters that
     * change how points look redraw from the view's list.
     */
    private final Map<TYRCTPointMap, List<ColorPoint>> pointsByView = new WeakHashMap<>();

    @Override
    public String getName() {
        // JS looks up the native component by this name, so changing it breaks the matching
        // component on the JS side.
        return "TYRCTPointMap";
    }

    @Override
    protected TYRCTPointMap createViewInstance(ThemedReactContext reactContext) {
        TYRCTPointMap mapView = new TYRCTPointMap(reactContext);
        // Every setter that calls pointsByView.get relies on this entry existing for the view; the
        // weak keys let an entry go once nothing else holds its view.
        pointsByView.put(mapView, new ArrayList<ColorPoint>());
        return mapView;
    }

    @ReactProp(name = "width")
    public void setWidth(TYRCTPointMap mapView, float width) {
        // PixelUtil scales by screen density; for example, 100 dp on a density-2 screen becomes
        // 200 px.
        width = PixelUtil.toPixelFromDIP(width);
        mapView.setWidth(width);
    }

    @ReactProp(name = "height")
    public void setHeight(TYRCTPointMap mapView, float height) {
        height = PixelUtil.toPixelFromDIP(height);
        mapView.setHeight(height);
    }

    @ReactProp(name = "radius")
    public void setRadius(TYRCTPointMap mapView, float radius) {
        radius = PixelUtil.toPixelFromDIP(radius);
        mapView.setRadius(radius);
        // This redraws even when the list is empty, unlike the stroke and color setters, which
        // first check the size.
        mapView.drawPoints(pointsByView.get(mapView));
    }

    @ReactProp(name = "space")
    public void setSpace(TYRCTPointMap mapView, float space) {
        // Space is passed as given, with no dp conversion, unlike radius.
        mapView.setSpace(space);
        mapView.drawPoints(pointsByView.get(mapView));
    }

    @ReactProp(name = "pointType")
    public void setPointType(TYRCTPointMap mapView, String pointType) {
        mapView.setPointType(pointType);
        mapView.drawPoints(pointsByView.get(mapView));
    }

    @ReactProp(name = "data")
    public void setData(TYRCTPointMap mapView, ReadableArray data) {
        if (data == null) return;

        L.i(TAG, "setData is called =" + data.size());
        // Entries are read without hasKey checks, unlike the scale and position props, so each map
        // is expected to carry x, y and color.
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            ColorPoint pointData = new ColorPoint(map.getInt("x"),
                    map.getInt("y"),
                    map.getString("color"));
            // Points are appended, not replaced; sending the same three points twice leaves six
            // points in the list, and all six are drawn.
            pointsByView.get(mapView).add(pointData);
        }
        // An empty array adds nothing and triggers no redraw.
        if (pointsByView.get(mapView).size()>0) {
            mapView.drawPoints(pointsByView.get(mapView));
        }
    }

    @ReactProp(name = "clearData", defaultBoolean = false)
    public void setClearData(TYRCTPointMap mapView, Boolean clearData) {
        // Only true has an effect; false or a reset prop (null) leaves the data alone.
        if (Boolean.TRUE.equals(clearData)) {
            // The list is cleared along with the view so that a later style prop's redraw does not
            // bring the old points back.
            pointsByView.get(mapView).clear();
            mapView.clearData();
        }
    }

    @ReactProp(name = "scale")
    public void setScale(TYRCTPointMap mapView, ReadableMap data) {
        if (data == null) return;

        // All three keys must be present; if any is missing, the prop is ignored and the view
        // keeps its current zoom.
        if (data.hasKey("scale")
                && data.hasKey("x")
                && data.hasKey("y")) {
            // The JS number comes in as a double and is narrowed to float, while the focus
            // coordinates are read as ints.
            float scale = (float) data.getDouble("scale");
            int pointX = data.getInt("x");
            int pointY = data.getInt("y");
            mapView.scale(scale, pointX, pointY);
        }
    }

    @ReactProp(name = "currentPos")
    public void setCurrentPos(TYRCTPointMap mapView, ReadableMap data) {
        if (data == null) return;

        // Both coordinates are required; a map with only one of them leaves the marker where it
        // was.
        if (data.hasKey("x") && data.hasKey("y")) {
            int pointX = data.getInt("x");
            int pointY = data.getInt("y");
            mapView.setMarkerPosition(pointX, pointY);
        }
    }

    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(final TYRCTPointMap mapView, String url) {
        // A reset prop (null) keeps the icon; any other URL goes to Fresco without any check, so
        // the icon may load from any source the pipeline supports.
        if (url == null) return;
        Uri uri = Uri.parse(url);

        ImageRequest imageRequest =  ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        // The manager is passed as the caller context of the request, and the fetch runs
        // asynchronously, so this method returns before the icon arrives.
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap result) {
                // Intermediate results are skipped, and the icon is set only once the data source
                // reports it is finished.
                if (dataSource.isFinished() && result != null) {
                    //Notice : result belongs to the image pipeline and can't be kept, so a local copy is made
                    Bitmap bmp = Bitmap.createBitmap(result);
                    mapView.setMarkerIcon(bmp);
                    // Closing after the copy releases the pipeline's reference, so the bitmap
                    // handed to the view is the only one kept.
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed load just releases the data source, and the view keeps whatever icon it
                // had before.
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }


    @ReactProp(name = "pilePosition")
    public void setPilePosition(TYRCTPointMap mapView, ReadableMap data) {
        if (data == null) return;

        // As with currentPos, both x and y must be present or the pile position stays unchanged.
        if (data.hasKey("x") && data.hasKey("y")) {
            int pointX = data.getInt("x");
            int pointY = data.getInt("y");
            mapView.setPilePosition(pointX, pointY);
        }
    }


    @ReactProp(name = "pileIcon")
    public void setPileIcon(final TYRCTPointMap mapView, String url) {
        // Follows the same fetch, copy and close sequence as markerIcon, but delivers the bitmap
        // to setPileIcon.
        if (url == null) return;
        Uri uri = Uri.parse(url);

        ImageRequest imageRequest =  ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap result) {
                if (dataSource.isFinished() && result != null) {
                    //Notice : result belongs to the image pipeline and can't be kept, so a local copy is made
                    Bitmap bmp = Bitmap.createBitmap(result);
                    mapView.setPileIcon(bmp);
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "strokeColor")
    public void setStrokeColor(TYRCTPointMap mapView, String data) {
        mapView.setStrokeColor(data);

        // The redraw is skipped while no points are stored; the new color still applies to points
        // added later through "data".
        if (pointsByView.get(mapView).size() > 0) {
            mapView.drawPoints(pointsByView.get(mapView));
        }
    }

    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(TYRCTPointMap mapView, float data) {
        // The width is passed without dp conversion, unlike radius.
        mapView.setStrokeWidth(data);

        if (pointsByView.get(mapView).size() > 0) {
            mapView.drawPoints(pointsByView.get(mapView));
        }
    }

    @ReactProp(name = "pointColor")
    public void setPointColor(TYRCTPointMap mapView, String data) {
        mapView.setPointColor(data);
        if (pointsByView.get(mapView).size() > 0) {
            mapView.drawPoints(pointsByView.get(mapView));
        }

    }
    @ReactProp(name = "limitPointNum")
    public void setLimitPointNum(TYRCTPointMap mapView, int data) {
        // Redrawing after the limit changes lets the stored points be drawn again under the new
        // limit.
        mapView.setLimitPointNum(data);

        if (pointsByView.get(mapView).size() > 0) {
            mapView.drawPoints(pointsByView.get(mapView));
        }
    }

    @ReactProp(name = "maxZoomScale")
    public void setMaxZoomScale(TYRCTPointMap mapView, float data) {
        // Values of 1 or below are ignored; for example, 0.5, 1, or the 0 a reset prop receives
        // all keep the previous maximum.
        if (data > 1) {
            mapView.setMaxScale(data);
        }
    }

}
