/*
 * Base map container that converts map-coordinate shapes into view coordinates and hands them to
 * the appoint, sticker and wall layers. Each draw call is queued and runs only while isAnimation
 * is false. The conversion therefore uses the transform in force when the task runs, not when it
 * was requested. Subclasses supply the layers and conversions, and must call runPendingTasks after
 * clearing isAnimation, or queued draws wait for the next draw call.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/** A sweeper map with its edit layers in map coordinates; draws wait while the map animates. */
public abstract class StateBaseMap extends FrameLayout {

    /**
     * Never set in this class. While it is true, queued draws stay queued.
     */
    protected final AtomicBoolean isAnimation = new AtomicBoolean(false);
    /**
     * A FIFO queue, so draws run in the order requested, and a later call for the same layer
     * overwrites the earlier result.
     */
    private final Queue<Runnable> pendingTasks = new LinkedList<>();

    public StateBaseMap(Context context) {
        this(context, null);
    }

    public StateBaseMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateBaseMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the superclass constructor chain, before subclass field
        // initializers. Any field it sets that also has an initializer is overwritten afterwards.
        initView();
    }

    public abstract void initView();

    public abstract StickerLayout getStickerLayout();

    public abstract VirtualWallLayout getWallLayout();

    public abstract AppointView getAppointIv();

    public abstract float getMapPreScale();

    public abstract PointF calculateInView(PointF pointF);

    public abstract PointF calculateXYInMap(PointF pointF);

    public abstract boolean isInitMap();

    public void drawAppoint(final PointF location) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                // A null location clears the appoint icon instead of being converted.
                getAppointIv().setPoint(location == null ? null : calculateInView(location));
            }
        });
    }

    public void drawSweepRegion(final List<List<PointF>> sweepRegionList) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                getStickerLayout().setSweepRegions(inView(sweepRegionList));
            }
        });
    }

    public void drawVirtualArea(final List<List<PointF>> virtualArea) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                getStickerLayout().setVirtualAreas(inView(virtualArea));
            }
        });
    }

    public void drawVirtualWall(final List<List<PointF>> virtualWall) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                getWallLayout().setWalls(inView(virtualWall));
            }
        });
    }

    protected void runPendingTasks() {
        Runnable task;
        // The flag is checked before each task, so a task that starts an animation stops the
        // remaining tasks from running.
        while (!isAnimation.get() && (task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    private void runOrQueue(Runnable task) {
        // Tasks are queued even when idle, so a new task never overtakes older ones still waiting.
        pendingTasks.add(task);
        runPendingTasks();
    }

    private List<List<PointF>> inView(List<List<PointF>> mapLists) {
        List<List<PointF>> viewLists = new ArrayList<>();
        // A null list gives an empty result, which clears that layer. For example, [[(1,2),(3,4)]]
        // becomes one list of two converted points.
        for (int i = 0; mapLists != null && i < mapLists.size(); i++) {
            List<PointF> viewList = new ArrayList<>();
            for (PointF point : mapLists.get(i)) {
                viewList.add(calculateInView(point));
            }
            viewLists.add(viewList);
        }
        return viewLists;
    }
}
