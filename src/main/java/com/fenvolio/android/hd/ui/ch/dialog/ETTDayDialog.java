/*
 * Reuses CustomDialog.Builder with the daily reward layout and two extra values. The setTitle and
 * setPositiveButton overrides only narrow the return type, so setStone and setGold can follow them
 * in a chain. The inherited create then inflates dialog_day and calls fill to write the reward
 * lines.
 */
package com.fenvolio.android.hd.ui.ch.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenvolio.android.hd.R;

/**
 * The daily reward: the red gems won today and, when there are any, the coins.
 */
public class ETTDayDialog {

    public static class Builder extends CustomDialog.Builder {
        private int stone;
        private String gold;

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        public Builder setStone(int stone) {
            this.stone = stone;
            return this;
        }

        /** Null shows no gold line. */
        public Builder setGold(String gold) {
            this.gold = gold;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        protected int layout() {
            return R.layout.dialog_day;
        }

        @Override
        protected void fill(View view) {
            ((TextView) view.findViewById(R.id.day_stone)).setText("红宝石 × " + stone);
            TextView goldView = (TextView) view.findViewById(R.id.day_gold);
            // gold is shown exactly as given, with no prefix or number formatting added.
            if (gold == null) {
                goldView.setVisibility(View.GONE);
            } else {
                goldView.setText(gold);
            }
        }
    }
}
