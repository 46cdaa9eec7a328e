/*
 * Wraps a SeekBar from seekbar_ctrl with a label, a value text and minus and plus buttons, and
 * reports user-driven changes to an optional SeekbarCallback. The listener filters out progress
 * changes made from code. Each button press replays a whole touch gesture (start, change, stop)
 * through the same listener, so callbacks see button presses and drags alike.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.catalog.LocaleManager;

class SeekbarControl extends FrameLayout {
    public SeekbarCallback callback;
    public View rootView;
    public TextView label;
    public TextView valueText;
    /**
     * tracking becomes true at the first gesture and is cleared only through setTracking; idle is
     * false during a gesture and true after it.
     */
    public boolean tracking = false;
    public boolean idle = true;
    public ImageView minusButton;
    public ImageView plusButton;
    public SeekBar seekBar;
    /**
     * Amount the minus and plus buttons move the progress; set by setRange.
     */
    public int step = 1;
    public SeekBar.OnSeekBarChangeListener seekListener;
    public SeekbarControl(Context context) {
        super(context);
        initView(context);
    }

    public void clearBackgrounds()
    {
        minusButton.setBackgroundColor(Color.TRANSPARENT);
        plusButton.setBackgroundColor(Color.TRANSPARENT);
    }

    public int getMax() {
        // Returns 0 when no SeekBar was found.
        return seekBar == null ? 0 : seekBar.getMax();
    }

    public int getProgress()
    {
        return seekBar.getProgress();
    }

    public final void initView(Context context) {
        LayoutInflater inflater=LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.seekbar_ctrl, this);
        rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.seekBar = rootView.findViewById(R.id.seekbar);
        this.label = rootView.findViewById(R.id.currentlabel);
        this.valueText = rootView.findViewById(R.id.currentvalue);
        this.minusButton = rootView.findViewById(R.id.minusbutton);
        this.plusButton = rootView.findViewById(R.id.plusbutton);

        // API 21 and up tint the drawables. Older versions get SRC_IN color filters with the same
        // colors, which replace each drawable's color while keeping its alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.getThumb().setTint(context.getResources().getColor(R.color.colorAccent));
            seekBar.getProgressDrawable().setTint(context.getResources().getColor(R.color.colorAccent));
            seekBar.getBackground().setTint(context.getResources().getColor(R.color.dragArea));
        }
        else {
            // getColor(int) on a Context itself requires API 23, so colors are read through Resources.
            seekBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorAccent),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            seekBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.colorAccent),
                    android.graphics.PorterDuff.Mode.SRC_IN);

            seekBar.getBackground().setColorFilter(context.getResources().getColor(R.color.dragArea),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }

        clearBackgrounds();
        setLabel("");
        // Default range is 0 to 20 in steps of 1 until a caller sets its own.
        setRange(0,20,1);
        setValueText("");

        seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int newInt, boolean fromTouch) {
                // Progress set from code, including by setProgress and setRange here, arrives with
                // fromTouch false, so such changes never reach the callback.
                if(!fromTouch)return; // for external changes

                if(callback != null)
                    callback.onProgressChanged2(seek,newInt);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                idle = false;
                if(callback!= null)
                    callback.onStartTracking();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                idle = true;
                if(callback!= null)
                    callback.onStopTracking();
            }
        };

        seekBar.setOnSeekBarChangeListener(seekListener);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekListener.onStartTrackingTouch(seekBar);
                // The framework's own callback for this change has fromTouch false and is
                // filtered, so the next line reports the new value as a user change.
                seekBar.setProgress(seekBar.getProgress() - step);
                seekListener.onProgressChanged(seekBar, seekBar.getProgress(), true);
                seekListener.onStopTrackingTouch(seekBar);
            }
        });

        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekListener.onStartTrackingTouch(seekBar);
                // SeekBar keeps progress between 0 and max, so at max 20 with step 1 a plus press
                // stays at 20, and the callback still receives 20.
                seekBar.setProgress(seekBar.getProgress() + step);
                seekListener.onProgressChanged(seekBar, seekBar.getProgress(), true);
                seekListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public boolean isTracking() {
        return tracking;
    }

    public boolean isIdle() {
        return idle;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public void setValueText(String text)
    {
        // Localized and padded with one space on each side.
        valueText.setText(" " + LocaleManager.localize(text) + " ");
    }

    public void setProgress(int prog)
    {
        seekBar.setProgress(prog);
    }

    public void setRange(int min, int max, int step)
    {
        // Progress ends at min, but min does not bound the bar: its lower end stays 0, so minus
        // presses can go below min. Example: setRange(5, 20, 2) leaves progress 5, max 20 and step
        // 2, so one plus press gives 7.
        seekBar.setProgress(0);
        seekBar.setMax(max);
        seekBar.incrementProgressBy(step);
        seekBar.setProgress(min);
        this.step = step;
    }

    /**
     * onProgressChanged2 receives only user-driven values, from drags or button presses; the start
     * and stop calls bracket each drag and each button press.
     */
    public interface SeekbarCallback
    {
        void onProgressChanged2(SeekBar seekBar, int i);
        void onStartTracking();
        void onStopTracking();
    }

    public void setCallback(SeekbarCallback callback) {
        this.callback = callback;
    }

    public void setLabel(String label)
    {
        this.label.setText(label);
    }

    public SeekbarControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeekbarControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
