/*
 * Builds a multi-choice configuration dialog from three parts: a ConfigChoiceContent list of items
 * with check states, an optional titled header with a close button, and a ConfigDialogFooterView
 * input footer. Closing dismisses the dialog and calls onCancel. Committing dismisses the dialog,
 * then reports the check flags and the typed text through onConfirm.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import unnamed.ConfigChoiceContent;
import unnamed.ConfigDialogHeader;
import unnamed.DialogBuilder;

public class ConfigDialogUtils {
    public ConfigDialogUtils() {
    }

    public static Dialog showConfigDialog(Context context, String title, String[] items, boolean[] checkedItems, boolean cancelable, String inputHint, final CommitClickListener listener) {
        // When the context is null or is neither an Activity nor a Service, nothing is built and
        // the method returns null.
        if(context != null && (context instanceof Activity || context instanceof Service)) {
            final ConfigChoiceContent choiceContent = new ConfigChoiceContent(context, items, checkedItems);
            ConfigDialogHeader header = null;
            // With a null or empty title no header is created, so there is no close button and no
            // path to onCancel.
            if(!TextUtils.isEmpty(title)) {
                header = new ConfigDialogHeader(context, title) {
                    @Override
                    public void onCloseClick() {
                        if(choiceContent != null) {
                            choiceContent.getDialog().dismiss();
                        }

                        if(listener != null) {
                            listener.onCancel();
                        }
                    }
                };
            }

            ConfigDialogFooterView bottomView = new ConfigDialogFooterView(context);
            if(!TextUtils.isEmpty(inputHint)) {
                bottomView.setInputHint(inputHint);
            }

            // Without a listener the footer gets no commit callback, so pressing commit leaves the
            // dialog open and reports nothing.
            if(listener != null) {
                bottomView.setCommitClickListener(new ConfigDialogFooterView.CommitClickListener() {
                    @Override
                    public void onCommit(String inputText) {
                        if(choiceContent != null) {
                            choiceContent.getDialog().dismiss();
                        }

                        // The result is read after the dismiss and cast to boolean[]; it is the
                        // selection state that the content holds at commit time.
                        boolean[] checkedItems = (boolean[]) choiceContent.getResult();
                        listener.onConfirm(checkedItems, inputText);
                    }
                });
            }

            // The cancelable flag controls whether the dialog can be dismissed without a callback;
            // the header may be null here.
            return DialogBuilder.Builder.create().setHeader(header).setContent(choiceContent).setFooter(bottomView).setCancelable(cancelable).build().createDialog(context);
        } else {
            return null;
        }
    }

    public interface CommitClickListener {
        void onCancel();

        void onConfirm(boolean[] checkedItems, String inputText);
    }
}
