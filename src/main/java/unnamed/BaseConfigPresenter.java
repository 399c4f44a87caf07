/*
 * Shared base of the pairing wizards. The constructor builds the mode's status model and registers
 * on the SDK event bus, and onDestroy unregisters and closes any open dialog. start fills the
 * status panel, and "next" calls the subclass's onStart for the mode's first page. Step events
 * arrive in onEventMainThread, where this class handles only step 5. showRetry and showFailureHelp
 * keep their dialog in the shared dialog field so that page close, a failure choice or destroy can
 * dismiss it. Links open in BrowserActivity only when the URL is non-empty.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives a pairing wizard: fills the status panel from the mode's texts, starts the mode's first
 * page on "next", and receives the flow's steps (ConfigEvent) and mode switches
 * (ConfigFailureChoiceEvent) on the SDK event bus.
 */
public abstract class BaseConfigPresenter extends BasePresenter {
    /**
     * The Activity hosting the wizard; the dialogs and the EZ launch cast it to Activity.
     */
    protected Context context;
    protected IDeviceConfigView view;
    protected IDeviceStatusModel statusModel;
    /**
     * Only the newest dialog is held: each show call overwrites the field, and earlier ones are no
     * longer reachable here.
     */
    protected Dialog dialog;

    public BaseConfigPresenter(Context context, IDeviceConfigView view) {
        super(context);
        this.context = context;
        this.view = view;
        // Runs before any subclass constructor body, so an override of createStatusModel sees its
        // subclass fields unset.
        statusModel = createStatusModel(context);
        // After registering, this object receives bus events until onDestroy unregisters it; a
        // presenter that is never destroyed keeps receiving them.
        TuyaSdk.getEventBus().register(this);
    }

    public abstract void onStart();

    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzDeviceStatusModel(context);
    }

    public void start() {
        // The add-button text, bottom tip and guide image all come from the mode's status model.
        view.setTvTip(statusModel.getAddBtText(), null);
        view.setScrollBottomTip(statusModel.getTip());
        view.showImageGuide(statusModel.getTipIconUrl());
    }

    public void onNextClick() {
        onStart();
    }

    public void onHelpClick(Activity activity) {
        openBrowser(statusModel.getHelpUrl(), statusModel.getHelpBtText());
    }

    /** Route 5 (pairing timed out) is common to the modes. */
    public void onEventMainThread(ConfigEvent event) {
        // 5 is the only step handled here; subclasses call super and then switch on their own
        // steps.
        if (event.getType() == 5) {
            showRetry();
        }
    }

    /**
     * No-op by default; only modes that offer a switch override it.
     */
    public void onEvent(ConfigFailureChoiceEvent event) {
    }

    /** The config screens close: so does the flow's dialog. */
    public void onEvent(PageCloseEventModel model) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void addFragment(BaseFragment fragment) {
        view.addFragmentWithDefaultAnimation(fragment);
    }

    protected void addFragment(BaseFragment fragment, Bundle bundle) {
        // Sets the arguments before the page is added, so the fragment can read them when it
        // starts.
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    /** Timed out: retry from the mode's first page, or leave. */
    protected void showRetry() {
        // Confirm clears the pages and calls onStart, restarting the mode from its first page;
        // cancel finishes the activity.
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context,
                context.getString(R.string.config_timeout_title), context.getString(R.string.config_timeout_content),
                context.getString(R.string.config_retry), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        view.clearFragments();
                        onStart();
                    }

                    @Override
                    public void onCancelClick() {
                        view.finishActivity();
                    }
                });
    }

    /**
     * Failure of the mode with the given ConfigMode type: its help links, and the choice to retry
     * it or switch to the other Wi-Fi mode (ConfigFailureChoiceEvent).
     */
    protected void showFailureHelp(int configMode, final String apHelpUrl, final String ezHelpUrl) {
        // The choice decides both labels and both posts. For example, when ap is true, confirm
        // reads "switch to EZ" and posts EZ, while cancel retries and posts AP. For any other mode
        // the two are swapped.
        final boolean ap = configMode == ConfigMode.AP.getType();
        View content = LayoutInflater.from(context).inflate(R.layout.config_failure_help, null);
        content.findViewById(R.id.tv_failure_ez_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(ezHelpUrl, context.getString(R.string.config_ez_help));
            }
        });
        content.findViewById(R.id.tv_failure_ap_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(apHelpUrl, context.getString(R.string.config_ap_help));
            }
        });
        dialog = FamilyDialogUtils.showCustomViewDialog((Activity) context, context.getString(R.string.config_failure_title),
                "", content, context.getString(ap ? R.string.config_switch_ez : R.string.config_switch_ap),
                context.getString(R.string.config_retry), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        TuyaSdk.getEventBus().post(new ConfigFailureChoiceEvent(ap ? ConfigKind.EZ : ConfigKind.AP));
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        TuyaSdk.getEventBus().post(new ConfigFailureChoiceEvent(ap ? ConfigKind.AP : ConfigKind.EZ));
                        return true;
                    }
                });
    }

    /** The failure help of both Wi-Fi modes. */
    protected void openHelpPage(String apHelpUrl, String ezHelpUrl) {
        // Uses the EZ link when it is non-empty and otherwise the AP link; the title is always the
        // EZ help title.
        openBrowser(TextUtils.isEmpty(ezHelpUrl) ? apHelpUrl : ezHelpUrl, context.getString(R.string.config_ez_help));
    }

    /** Tracks the mode's pairing start, as EzConfigPresenter does. */
    protected void trackConfigType(String type) {
        // Sends config_type with the plain track call when the tracker is enabled; otherwise it
        // passes the fixed id string as a second argument.
        ActivatorTracker activatorTracker = ActivatorTracker.getInstance();
        Map<String, Object> trackData = new HashMap<>();
        trackData.put("config_type", type);
        if (activatorTracker.isEnabled()) {
            activatorTracker.track(trackData);
        } else {
            activatorTracker.track(trackData, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void openBrowser(String url, String title) {
        // A null or empty URL does nothing. For example, BleDeviceStatusModel's null help URL
        // makes the help button inert.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("Uri", url);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters before dismissing, so no late event can reach the presenter while it is torn
        // down.
        TuyaSdk.getEventBus().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
