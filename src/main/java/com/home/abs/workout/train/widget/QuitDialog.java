/*
 * Shows a modal confirmation dialog, themed with TrainDialogStyle unless another theme is passed,
 * whose content holds a quit button, a snooze button and a close icon. The constructor inflates
 * the content and sets up the window, so a caller only attaches one click listener and shows the
 * dialog.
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

public class QuitDialog extends Dialog {

  public QuitDialog(Context context) {
    this(context, R.style.TrainDialogStyle);
  }

  public QuitDialog(Context context, int themeResId) {
    super(context, themeResId);
    initView(context);
  }

  private Button snoozeButton, quitButton;
  private FontIconView closeIcon;

  private void initView(Context context) {

    View root = LayoutInflater.from(context).inflate(R.layout.layout_dialog_train_quit, null, false);
    closeIcon = (FontIconView) root.findViewById(R.id.fv_train_dialog_close);
    quitButton = (Button) root.findViewById(R.id.btn_train_dialog_quit);
    snoozeButton = (Button) root.findViewById(R.id.btn_train_dialog_snooze);

    setContentView(root);
    // The window is 280dp wide with wrapped height and dims what lies behind it by 0.6. Assigning
    // flags replaces the window's whole flag set with only the dim flag.
    WindowManager.LayoutParams manager = this.getWindow().getAttributes();
    manager.width = DensityUtils.dp2px(280);
    manager.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    manager.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    manager.dimAmount = 0.6f;
    getWindow().setAttributes(manager);

    // Outside touches don't dismiss the dialog, but the back key still cancels it.
    setCanceledOnTouchOutside(false);
    setCancelable(true);
  }

  /**
   * One listener serves all three controls, so the caller tells them apart by the clicked view's
   * id.
   */
  public void setOnClickListener(View.OnClickListener listener){
    quitButton.setOnClickListener(listener);
    snoozeButton.setOnClickListener(listener);
    closeIcon.setOnClickListener(listener);
  }

}
