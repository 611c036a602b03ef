/*
 * Gives a BaseActivity one place for loading dialogs, typed toast dialogs, toasts, view visibility
 * and enabled toggles, and a loading overlay placed in the window's content root. Every
 * progress-dialog method shares the single progressDialog field. A dialog is built only when the
 * field is null, and a dismiss call always sets it back to null, so settings from whichever call
 * created the dialog stay until then. The dialog methods return early for a null or finishing
 * activity and print any exception to stderr rather than throwing. The overlay is inflated only
 * when absent and removed after a shrink-and-fade animation.
 */
package cn.com.pritarel.myprinter.commons.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import contract.BaseView;
import contract.DialogView;
import contract.ToastView;

import es.dmoral.toasty.Toasty;

public class LoadingDialogHelper implements BaseView, ToastView, DialogView {


    /**
     * The one dialog shared by all show and dismiss methods; null means the next show call creates
     * a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Reassigned on every findCustomLoadView call; showCustomLoading inflates into it and
     * hideCustomLoading's end callback removes the overlay from it.
     */
    private ViewGroup rootView;
    public BaseActivity activity;

    private LoadingDialogHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The only way to construct the helper; each call yields an independent helper with its own
     * dialog state.
     */
    public static LoadingDialogHelper create(BaseActivity activity) {
        return new LoadingDialogHelper(activity);
    }

    @Override
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Unwraps the dialog's context to reach the Activity it was created with, so the
                // check below can test that activity's state.
                Context context = ((ContextWrapper) (progressDialog
                        .getContext())).getBaseContext();
                if (context instanceof Activity) {
                    // Dismiss is skipped when the owning activity is finishing or destroyed, but
                    // the field is still cleared in finally.
                    if (!((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        } finally {
            // Cleared on every path, even when dismiss was skipped or threw, so the next show call
            // builds a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void showLoadingDialog() {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The message is set only at creation, so if showProgressDialog had already built the
            // dialog with "Saving", this call shows "Saving" and not the loading text.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                progressDialog.setMessage(activity.getString(R.string.txt_loading));
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    @Override
    public void showProgressDialog(String message) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                // Outside taps are ignored, but only when this call creates the dialog; a dialog
                // already built elsewhere keeps its own setting.
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                // Shown only while the activity window has focus; otherwise the message is updated
                // but the dialog stays hidden until a later call shows it.
                if (activity.hasWindowFocus()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    @Override
    public void showProgressDialogWithListener(String message, DialogInterface.OnDismissListener onDismissListener) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                progressDialog.setCanceledOnTouchOutside(false);
                // The listener is attached only when the dialog is created here; if one already
                // exists, the listener passed in is not used.
                progressDialog.setOnDismissListener(onDismissListener);
            }
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    @Override
    public void showUncancelableLoadingDialog() {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                // Blocks back-key and outside-tap cancellation, applied only when this call
                // creates the dialog.
                progressDialog.setCancelable(false);
            }
            // Unlike showLoadingDialog, the loading text is reapplied on every call, replacing any
            // earlier message.
            progressDialog.setMessage(activity.getString(R.string.txt_loading));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // Same steps as dismissProgressDialog: skip dismiss for a dead activity, always clear
            // the field.
            if (progressDialog != null && progressDialog.isShowing()) {
                Context context = ((ContextWrapper) (progressDialog
                        .getContext())).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        } finally {
            progressDialog = null;
        }
    }

    @Override
    public void showToastDialogWithListener(String content, ToastDialog.Type type, DialogInterface.OnDismissListener listener) {
        // A new ToastDialog is built for each call; the listener fires when that dialog is
        // dismissed.
        new ToastDialog.Builder(activity)
                .setType(type)
                .setMessage(content)
                .setOnDismissListener(listener)
                .show();
    }

    @Override
    public void showToastDialog(String content, ToastDialog.Type type) {
        new ToastDialog.Builder(activity)
                .setType(type)
                .setMessage(content)
                .show();
    }

    @Override
    public void release() {

    }

    @Override
    public void showShortToast(String body) {
        // Uses the application context, so the toast is not tied to the activity window.
        Toast toast = Toasty.normal(activity.getApplicationContext(), body);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

    }

    @Override
    public void showLongToast(String body) {
        Toast toast = Toasty.normal(activity.getApplicationContext(), body);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();

    }

    @Override
    public void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void visibleView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void disableView(View view) {
        if (view != null) {
            view.setEnabled(false);
        }
    }

    @Override
    public void enableView(View view) {
        if (view != null) {
            view.setEnabled(true);
        }
    }

    @Override
    public void invisibleView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private ViewGroup findContentRoot() {
        // Returns the content frame that holds the activity's layout; the overlay is looked up and
        // added here.
        return activity.getWindow().findViewById(android.R.id.content);
    }

    private View findCustomLoadView() {
        // Refreshes the shared rootView field before searching it, so later inflate and remove
        // steps use this root.
        rootView = findContentRoot();
        if (rootView != null) {
            return rootView.findViewById(R.id.custom_load_dialog);
        }

        return null;
    }

    @Override
    public void showCustomLoading() {
        View findViewById = findCustomLoadView();
        if (findViewById == null) {
            // Inflating with rootView as parent attaches the overlay; the null check above keeps
            // repeated calls to one overlay.
            LayoutInflater.from(activity).inflate(R.layout.layout_custom_load_dialog, rootView);
        }
    }

    @Override
    public void hideCustomLoading() {
        View target = findCustomLoadView();
        if (target != null) {
            // Fades and shrinks the overlay to zero over 200 ms; removal waits for onAnimationEnd
            // so the animation can finish.
            target.animate().alpha(0).setDuration(200).scaleX(0).scaleY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Removes from the rootView field as it stands when the animation ends.
                    rootView.removeView(target);
                }
            }).start();
        }

    }


}
