package com.renbera.speakerbooster.foundation.widget;

import com.renbera.speakerbooster.R;

/**
 * A spinner shown while a request runs.
 */
public class ProgressDialog extends BaseDialog {

    /**
     * A whole layout is given, so no content frame is built.
     */
    public ProgressDialog() {
        super(R.layout.dialog_progress, 0);
    }
}
