/*
 * Dialog footer holding a text field and a commit LoadingButton, where the button stays disabled
 * until the text has at least two characters. The constructor inflates the layout and wires the
 * views once. createView hands that same view to the dialog. A click passes the last text recorded
 * by afterTextChanged to the CommitClickListener, if one is set.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.lang.ref.WeakReference;

public class ConfigDialogFooterView implements IFooterManager {
    private final Context context;
    /**
     * Read only in the constructor; the final context field above still holds the same context
     * strongly for the object's lifetime.
     */
    private WeakReference<Context> contextRef;
    private View contentView;
    private EditText inputEt;
    private LoadingButton commitButton;
    private CommitClickListener commitListener;
    /**
     * Set in afterTextChanged; it stays null until the first edit, so it is null if commit fires
     * before any typing.
     */
    private String inputText;

    public ConfigDialogFooterView(Context context) {
        this.context = context;
        this.contextRef = new WeakReference<>(this.context);
        // Inflated with a null parent, so the layout's root layout params are not applied.
        this.contentView = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.dialog_footer_view, null);
        this.initView();
    }

    private void initView() {
        this.inputEt = this.contentView.findViewById(R.id.config_input_et);
        this.commitButton = this.contentView.findViewById(R.id.congfig_commit_bt);
        // Vertical padding is 10 pixels, not dp.
        this.commitButton.getTextView().setPadding(0, 10, 0, 10);
        this.commitButton.setTextSize(15.0F);
        this.commitButton.setState(LoadingButton.STATE_DISABLE);
        // clickListener is a field initializer, and those run before the constructor body, so it
        // is already non-null here.
        this.commitButton.setOnClickListener(this.clickListener);
        // A fresh field is normally empty, so the button starts disabled. setClickable(false) must
        // follow setOnClickListener, because attaching a listener makes a view clickable again.
        if(this.inputEt.getText().length() < 2) {
            this.commitButton.setState(LoadingButton.STATE_DISABLE);
            this.commitButton.setClickable(false);
        }

        this.inputEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(inputEt.getText().length() < 2) {
                    commitButton.setState(LoadingButton.STATE_DISABLE);
                    commitButton.setClickable(false);
                }

            }

            // This is the only callback that re-enables the button: typing "ab" (length 2) enables
            // it, and deleting back to "a" disables it again.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(inputEt.getText().length() < 2) {
                    commitButton.setState(LoadingButton.STATE_DISABLE);
                    commitButton.setClickable(false);
                } else {
                    commitButton.setState(LoadingButton.STATE_NORMAL);
                    commitButton.setClickable(true);
                }
            }

            public void afterTextChanged(Editable s) {
                if(inputEt.getText().length() < 2) {
                    commitButton.setState(LoadingButton.STATE_DISABLE);
                    commitButton.setClickable(false);
                }

                // Keeps the current text so the click listener can pass it on commit.
                inputText = s.toString();
            }
        });
    }

    public void setInputHint(String hint) {
        this.inputEt.setHint(hint);
    }

    @Override
    public View createView(Dialog dialog) {
        return this.contentView;
    }

    /**
     * The footer ignores the content manager.
     */
    @Override
    public void setContentManager(IContentManager iContentManager) {
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(commitListener != null) {
                commitListener.onCommit(inputText);
            }

        }
    };

    public void setCommitClickListener(CommitClickListener listener) {
        this.commitListener = listener;
    }

    public interface CommitClickListener {
        void onCommit(String text);
    }
}
