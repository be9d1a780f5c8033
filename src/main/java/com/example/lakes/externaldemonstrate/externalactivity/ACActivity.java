package com.example.lakes.externaldemonstrate.externalactivity;

import android.os.Bundle;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.externalview.CleanDialog;

/**
 * The clean prompt after a package was installed or removed, as an activity, for when no overlay
 * window can be shown. The package name comes in the pageNameKey extra.
 */
public class ACActivity extends PopupActivity {
    public static final String pageNameKey = "package_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.external_clean_dialog);
        // Set after super.onCreate. This overrides the type from the intent extra, because this
        // activity is always the clean prompt.
        magicType = ExternalMagicManager.MagicType.M_AC;
        CleanDialog.recordShow(this);
        CleanDialog.bindCleanViews(findViewById(R.id.layout_clean_root), getIntent().getStringExtra(pageNameKey),
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs from the close button and from "Done".
                        hideActivity(ACActivity.this, ACActivity.this, ExternalMagicManager.MagicClose.M_CLOSE);
                    }
                });
    }
}
