/*
 * Builds a dialog with no title whose body is the BMI explanation layout. Callers create a Builder
 * with a context, call create, and then show the returned dialog themselves.
 */
package com.home.abs.workout.record.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout.LayoutParams;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class BmiExplainDialog extends Dialog {

    public Context context;

    public BmiExplainDialog(Context context) {
        super(context);
        this.context = context;
    }

    public static class Builder {

        public Context context;
        public BmiExplainDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog and replaces the dialog field. The title feature is turned
         * off before the content is added, because window features must be set before content is
         * installed. The layout fills the width and wraps its height.
         */
        public BmiExplainDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new BmiExplainDialog(context);
            View layout = inflater.inflate(R.layout.record_bmi_expain_dialog, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            return dialog;

        }

    }
}
