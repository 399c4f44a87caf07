/*
 * Assembles a vertical dialog on demand. Builder collects the parts and the cancel flag, build
 * wraps them in a DialogBuilder, and createDialog makes, fills, shows and returns a new Dialog on
 * every call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;

/**
 * Builds a dialog from a header, a content and a footer, stacked, and shows it.
 */
public class DialogBuilder {
    private final Builder builder;

    private DialogBuilder(Builder builder) {
        this.builder = builder;
    }

    public Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // The title bar is removed, so the header part is the only top area of the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Header and footer are optional, but content is not checked for null, so setContent must
        // be called before createDialog.
        if (builder.header != null) {
            root.addView(builder.header.createView(dialog));
        }
        root.addView(builder.content.createView(dialog));
        if (builder.footer != null) {
            // The footer receives the content manager before its own view is created, so it
            // already has it when its createView runs.
            builder.footer.setContentManager(builder.content);
            root.addView(builder.footer.createView(dialog));
        }
        dialog.setContentView(root);
        dialog.setCancelable(builder.cancelable);
        // The dialog is shown here, so callers always get back a dialog that is already visible.
        dialog.show();
        return dialog;
    }

    public static class Builder {
        private ConfigDialogHeader header;
        private IContentManager content;
        private IFooterManager footer;
        /**
         * Dialogs can be cancelled unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public static Builder create() {
            return new Builder();
        }

        public Builder setHeader(ConfigDialogHeader header) {
            this.header = header;
            return this;
        }

        public Builder setContent(IContentManager content) {
            this.content = content;
            return this;
        }

        public Builder setFooter(IFooterManager footer) {
            this.footer = footer;
            return this;
        }

        /**
         * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
         */
        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder build() {
            return new DialogBuilder(this);
        }
    }
}
