/*
 * Builds a dialog without a system title from a layout that holds title, message and two button
 * views. Builder collects the texts and listeners. create inflates the layout, fills the views,
 * wires each button through bind, and then passes the view to fill. fill and layout are the hooks
 * that subclasses such as ETTDayDialog.Builder override. A button whose text was never set is
 * hidden.
 */
package com.fenvolio.android.hd.ui.ch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvolio.android.hd.R;

/**
 * The app's alert: a title, a message and up to two buttons.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Must come before any content is set, which create does later through setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        /**
         * Protected so that subclass builders can inflate and look up views with the same context.
         */
        protected final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The layout to fill; the daily reward dialog brings its own. */
        protected int layout() {
            return R.layout.dialog_custom;
        }

        /** Fills the views the layout adds to the title, message and buttons. */
        protected void fill(View view) {
        }

        /**
         * Each call makes a new dialog from the current fields, so a builder can be reused;
         * nothing appears until the caller calls show.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The layout chosen by layout() must contain dialog_title, dialog_message,
            // dialog_positive and dialog_negative; otherwise findViewById returns null and the
            // calls below throw.
            View view = View.inflate(context, layout(), null);
            ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
            bind(dialog, (Button) view.findViewById(R.id.dialog_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) view.findViewById(R.id.dialog_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // Runs after the shared views are set and before the view enters the dialog, so a
            // subclass can still change any of them.
            fill(view);
            dialog.setContentView(view);
            return dialog;
        }

        private void bind(final CustomDialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; an empty text still shows a blank button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A listener receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and
                    // must close the dialog itself, as ChContent's cancel call does; without a
                    // listener the tap only dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
