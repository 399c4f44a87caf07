/*
 * Multi-choice dialog content. createView wraps a RecyclerView around the adapter built from the
 * items and their checked flags, and keeps the dialog it is shown in. getResult returns the
 * adapter's checked-state array.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.deviceconfig.viewutil.ContentChoiceViewAdapter;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

/**
 * Dialog content: the multi-choice rows; the result is the checked-state array.
 */
public class ConfigChoiceContent implements IContentManager {
    private final Context context;
    private final ContentChoiceViewAdapter adapter;
    /**
     * Null until createView runs; getDialog returns it.
     */
    private Dialog dialog;

    public ConfigChoiceContent(Context context, String[] items, boolean[] checkedItems) {
        this.context = context;
        this.adapter = new ContentChoiceViewAdapter(items, checkedItems, context);
    }

    @Override
    public View createView(Dialog dialog) {
        this.dialog = dialog;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public Object getResult() {
        // The array holds the rows' current checked states, taken from the adapter when the result
        // is read.
        return adapter.getCheckItems();
    }
}
