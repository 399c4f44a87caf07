/*
 * Renders each row of SceneMenuItemListAdapter under Robolectric. Checks the title, subtitle,
 * colour swatch and dimming that getView derives from each MenuBean and from the ids passed to
 * setDps.
 */
package com.tuya.smart.scene.action.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SceneMenuItemListAdapterTest {

    @Test
    public void rowsShowSubtitleOrColourAndDimTheUnavailable() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The third value of each bean is matched against setDps, and the last flag is true only
        // for the third row. Together they decide which rows are dimmed.
        SceneMenuItemListAdapter adapter = new SceneMenuItemListAdapter(activity, new ArrayList<>(Arrays.asList(
                new MenuBean("Switch", "On", "1", false), new MenuBean("Colour", "RGB:#ff0000", "5", false),
                new MenuBean("Mode", "", "2", true))));
        adapter.setDps(Arrays.asList("5"));
        FrameLayout parent = new FrameLayout(activity);
        // Children of the aiv_menu group are read by position: 0 is the title, 1 the subtitle text
        // and 2 the swatch image.
        ViewGroup first = (ViewGroup) ((ViewGroup) adapter.getView(0, null, parent).findViewById(R.id.aiv_menu));
        assertEquals("Switch", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("On", ((TextView) first.getChildAt(1)).getText().toString());
        View colour = adapter.getView(1, null, parent);
        ImageView swatch = (ImageView) ((ViewGroup) colour.findViewById(R.id.aiv_menu)).getChildAt(2);
        assertEquals(View.VISIBLE, swatch.getVisibility());
        // A subtitle of the form RGB:#ff0000 tints the swatch with that colour, which equals
        // Color.RED, and hides the subtitle text.
        assertEquals(Color.RED, ((PorterDuffColorFilter) swatch.getColorFilter()).getColor());
        assertEquals(View.GONE, ((ViewGroup) colour.findViewById(R.id.aiv_menu)).getChildAt(1).getVisibility());
        // Row 1 is dimmed to 0.2 because its "5" is in setDps, and row 2 because its flag is true.
        // Row 0 matches neither and stays at 1.
        assertEquals(0.2f, colour.getAlpha(), 0f);
        assertEquals(0.2f, adapter.getView(2, null, parent).getAlpha(), 0f);
        assertEquals(1f, adapter.getView(0, null, parent).getAlpha(), 0f);
    }
}
