/*
 * Builds a dialog header from a layout, showing the given title. Its close button calls
 * onCloseClick, which is empty here, so closing does nothing unless a subclass overrides it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;

/**
 * Dialog header: the title and a close button calling onCloseClick.
 */
public class ConfigDialogHeader {
    private final Context context;
    private final String title;

    public ConfigDialogHeader(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public View createView(Dialog dialog) {
        View view = LayoutInflater.from(context).inflate(R.layout.config_dialog_header, null);
        ((TextView) view.findViewById(R.id.config_dialog_title)).setText(title);
        view.findViewById(R.id.config_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        return view;
    }

    /**
     * Empty hook; without an override, the close button has no effect.
     */
    public void onCloseClick() {
    }
}
