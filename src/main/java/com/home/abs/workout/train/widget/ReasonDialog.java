/*
 * Shows a modal dialog that asks the user to pick a reason: two choice buttons, a third option and
 * a close icon, inflated from one layout. The constructor inflates the content and sets up the
 * window, so a caller attaches one shared listener with setOnClickListener and then shows the
 * dialog. The dialog closes on the back key but ignores taps outside it.
 */
package com.home.abs.workout.train.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class ReasonDialog extends Dialog {

  public ReasonDialog(Context context) {
    this(context, R.style.TrainDialogStyle);
  }

  public ReasonDialog(Context context, int themeResId) {
    super(context, themeResId);
    initView(context);
  }

  private Button noTimeButton, differentButton, noneButton;
  private FontIconView closeIcon;

  private void initView(Context context) {

    View root = LayoutInflater.from(context).inflate(R.layout.layout_dialog_train_reason, null, false);
    closeIcon = (FontIconView) root.findViewById(R.id.btn_train_dialog_reason_close);
    noTimeButton = (Button) root.findViewById(R.id.btn_train_dialog_reason_notime);
    differentButton = (Button) root.findViewById(R.id.btn_train_dialog_reason_diff);
    noneButton = (Button) root.findViewById(R.id.btn_train_dialog_reason_nill);

    setContentView(root);
    // The window is fixed at 280dp wide with wrapped height and a 0.6 dim behind it. Assigning
    // flags keeps only the dim flag on this window.
    WindowManager.LayoutParams manager = this.getWindow().getAttributes();
    manager.width = DensityUtils.dp2px(280);
    manager.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    manager.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    manager.dimAmount = 0.6f;
    getWindow().setAttributes(manager);

    setCanceledOnTouchOutside(false);
    setCancelable(true);
  }

  /**
   * All four controls share the listener, so the handler must switch on the view id to learn which
   * reason was chosen.
   */
  public void setOnClickListener(View.OnClickListener listener) {
    noTimeButton.setOnClickListener(listener);
    differentButton.setOnClickListener(listener);
    noneButton.setOnClickListener(listener);
    closeIcon.setOnClickListener(listener);
  }
}
