/*
 * Builds the album screen in code. It shows a count line, then every file in the camera's album
 * folder decoded as a bitmap, stacked vertically inside a ScrollView.
 */
package com.tuya.smart.camera.whitepanel.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.model.TYControlBoardModel;

import java.io.File;

/**
 * The album of a camera ("devId"): the snapshots taken from its panel.
 */
public class CameraAlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listFiles() returns null when the folder is missing or unreadable; the count then shows
        // 0 and the loop is skipped.
        File[] pictures = TYControlBoardModel.getAlbumDir(this, getIntent().getStringExtra("devId")).listFiles();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView count = new TextView(this);
        count.setText(getString(R.string.camera_album_count, pictures == null ? 0 : pictures.length));
        list.addView(count);
        for (int i = 0; pictures != null && i < pictures.length; i++) {
            ImageView picture = new ImageView(this);
            // Each file is decoded at full size on the main thread. A file that is not an image
            // decodes to null and leaves an empty ImageView.
            picture.setImageBitmap(BitmapFactory.decodeFile(pictures[i].getPath()));
            list.addView(picture);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
