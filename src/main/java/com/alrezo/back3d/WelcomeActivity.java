package com.alrezo.back3d;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The demo screen that the editor opens with request 66 (openDemoWelcome): under the step that the
 * demo is for, one line for each tool button that the editor shows now (extra "forbtns"), and a
 * close button that returns. The editor ignores the result.
 */
public class WelcomeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView step = new TextView(this);
        // "mergedemo" is the compose step; otherwise the demo is of cutting the person out.
        step.setText(getIntent().getBooleanExtra("mergedemo", false) ? R.string.nav_note_mergeTool : R.string.help_cut);
        page.addView(step);
        ArrayList<String> buttons = getIntent().getStringArrayListExtra("forbtns");
        if (buttons != null) {
            for (String name : buttons) {
                int title = getButtonTitle(name);
                if (title != 0) {
                    TextView line = new TextView(this);
                    line.setText(title);
                    page.addView(line);
                }
            }
        }
        Button close = new Button(this);
        close.setText(R.string.help_close);
        close.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
        page.addView(close);
        setContentView(page);
    }

    /**
     * The text for a button name that openDemoWelcome sends; 0 for a name it does not send.
     */
    public static int getButtonTitle(String name) {
        switch (name) {
            case "smooth":
                return R.string.edge_smoothing;
            case "alpha":
                return R.string.tool_opacity;
            case "round":
                return R.string.round;
            case "aroundcurve":
                return R.string.help_around_curve;
            case "shadow":
                return R.string.tool_shadow;
            default:
                return 0;
        }
    }
}
