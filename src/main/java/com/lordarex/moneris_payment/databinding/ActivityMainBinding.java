/*
 * Binds the main screen's layout: inflate builds the root LinearLayout without a parent, and the
 * constructor looks up the lock icon, version text, printer-queue row, its status text and the
 * clear-jobs button once, so callers read them as fields.
 */
package com.lordarex.moneris_payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lordarex.moneris_payment.R;

/** View binding for res/layout/activity_main.xml. */
public final class ActivityMainBinding {
    private final LinearLayout rootView;
    public final ImageView ivLock;
    public final TextView txtVersion;
    public final LinearLayout layoutPrinterQueue;
    public final TextView txtPrinterQueueStatus;
    public final Button btnClearPrinterJobs;

    private ActivityMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no view with that id, so a missing view
        // leaves its field null.
        ivLock = rootView.findViewById(R.id.ivLock);
        txtVersion = rootView.findViewById(R.id.txtVersion);
        layoutPrinterQueue = rootView.findViewById(R.id.layoutPrinterQueue);
        txtPrinterQueueStatus = rootView.findViewById(R.id.txtPrinterQueueStatus);
        btnClearPrinterJobs = rootView.findViewById(R.id.btnClearPrinterJobs);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root, which
        // is cast to LinearLayout.
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
