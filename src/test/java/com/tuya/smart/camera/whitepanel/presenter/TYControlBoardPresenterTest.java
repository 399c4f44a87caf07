/*
 * Feeds message codes straight into TYControlBoardPresenter.handleMessage and records, as text,
 * which view callbacks each code triggers. One Views object serves as both view interfaces the
 * presenter takes and appends to the shared calls list; handle clears that list before each
 * message and returns the handled flag followed by the calls. After startPlayback, codes 2018 to
 * 2020, which refreshed the preview before, refresh playback instead, so the presenter keeps a
 * mode that startPlayback changes.
 */
package com.tuya.smart.camera.whitepanel.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.view.ITYControlBoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class TYControlBoardPresenterTest {
    /**
     * Log of callback names in call order; Views is an inner class so that its methods can append
     * here.
     */
    private final List<String> calls = new ArrayList<>();

    private class Views implements ITYControlBoardView, ITYCameraPanelView {
        /**
         * getCalendManager hands back a real CalendarManager and not null; the other callbacks
         * only log or do nothing.
         */
        private final CalendarManager calendar = new CalendarManager();

        public void lockedPageTab(boolean locked) { calls.add("lock " + locked); }
        public void updatePreviewUIstatus() { calls.add("preview"); }
        public void updatePlayBackUIstatus() { calls.add("playback"); }
        public void gotoPhotosActivity(String devId) { calls.add("album " + devId); }
        public void gotoMonitionMonitorActivity(String devId) { calls.add("motion " + devId); }
        /**
         * Mode switches and loading show and hide are not logged, so they never appear in the
         * expected strings.
         */
        public void shift2MoniterMode() { }
        public void shift2PlayBackMode() { }
        public CalendarManager getCalendManager() { return calendar; }
        public void showPTZDialog() { calls.add("ptz"); }
        public void showCalander() { calls.add("calendar"); }
        public void showLoading() { }
        public void hideLoading() { }
        public void togglevideoLoading(int visibility, String text) { calls.add("video " + text); }
    }

    private String handle(TYControlBoardPresenter presenter, int what) {
        calls.clear();
        // Message.obtain with a null handler only carries the code; handleMessage is called
        // directly, so the whole result is ready when it returns.
        boolean handled = presenter.handleMessage(Message.obtain(null, what));
        return handled + " " + calls;
    }

    @Test
    public void resultAndClickCodesReachTheViews() {
        Cloud.reset();
        Views views = new Views();
        TYControlBoardPresenter presenter = new TYControlBoardPresenter(
                Robolectric.buildActivity(Activity.class).setup().get(), views, views, "dev_cam_01");
        // Codes are checked in groups, and every code in a group must give the same log, e.g. 2033
        // and 2041 each give "true [lock false, preview]".
        for (int what : new int[]{2033, 2041}) {
            assertEquals("true [lock false, preview]", handle(presenter, what));
        }
        for (int what : new int[]{2025, 2039, 2040, 2046}) {
            assertEquals("true [lock false, playback]", handle(presenter, what));
        }
        for (int what : new int[]{2018, 2019, 2020, 2021, 2022, 2023}) {
            assertEquals("true [preview]", handle(presenter, what));
        }
        assertEquals("true [album dev_cam_01]", handle(presenter, 91300));
        assertEquals("true [motion dev_cam_01]", handle(presenter, 91297));
        assertEquals("true [ptz]", handle(presenter, 91296));
        assertEquals("true [calendar]", handle(presenter, 91291));
        // An unknown code returns false and triggers no callback.
        assertEquals("false []", handle(presenter, 1));

        calls.clear();
        presenter.startPlayback();
        // startPlayback locks the page tabs and shows the video loading text at once, before any
        // message arrives.
        assertEquals("[lock true, video Loading video…]", calls.toString());
        // In playback mode codes 2018 to 2020 now report playback where they reported preview
        // before.
        for (int what : new int[]{2018, 2019, 2020}) {
            assertEquals("true [playback]", handle(presenter, what));
        }
        // Releases the presenter; nothing is checked after it.
        presenter.onDestroy();
    }
}
