/*
 * Shows the name of the edit scene held by SceneCacheDataManager in a text field. On Save it
 * writes the typed name into that same object and finishes with RESULT_OK, returning the scene as
 * a Serializable extra with "type" 2. The edit scene must be set before launch, because onCreate
 * calls getName on it straight away.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Edits the scene being edited (SceneCacheDataManager.getEditScene): its name; Save returns it
 * with "type" 2.
 */
public class ManualEditActivity extends BaseActivity {

    public static Intent getEditManualActivityIntent(Activity activity) {
        return new Intent(activity, ManualEditActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_edit);
        final SmartSceneBean scene = SceneCacheDataManager.getInstance().getEditScene();
        final EditText name = findViewById(R.id.et_scene_name);
        name.setText(scene.getName());
        findViewById(R.id.btn_scene_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the shared object, so the cached edit scene already holds the new name
                // before the result is delivered.
                scene.setName(name.getText().toString());
                // Type 2 matches what DevManualAndSmartActivity's updateList comment describes as
                // an edited scene.
                setResult(RESULT_OK, new Intent().putExtra("type", 2).putExtra("SmartSceneBean", scene));
                finish();
            }
        });
    }
}
