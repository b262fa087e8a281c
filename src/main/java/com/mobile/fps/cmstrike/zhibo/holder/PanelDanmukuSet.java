/*
 * Edits Danmuku speed, text size and alpha, plus screen brightness, through four SeekBars in a
 * Panel, each with a label. readSet loads the stored values through DanmukuUtil and fills the
 * labels. refresh then sets each bar's range and position and installs listeners that update the
 * label and save the new value at once. Speed, size and alpha are saved with SharedPreUtil;
 * brightness goes to the window and the system settings. Plus and minus image views step a bar by
 * one, which fires the same listener. The constructor must call readSet before refresh because the
 * bar positions come from fields that readSet fills.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.utils.DanmukuUtil;
import com.mobile.fps.cmstrike.com.utils.SharedPreUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;

public class PanelDanmukuSet extends BaseHolder implements View.OnClickListener {
    public SeekBar sb_speed;
    public SeekBar sb_size;
    public SeekBar sb_alpha;
    public SeekBar sb_light;
    public TextView tv_speed;
    public TextView tv_size;
    public TextView tv_alpha;
    public TextView tv_light;

    public PanelDanmukuSet(Panel panel, Context context) {
        super(context);
        sb_speed = ((SeekBar) panel.findViewById(R.id.sb_speed));
        sb_size = ((SeekBar) panel.findViewById(R.id.sb_size));
        sb_alpha = ((SeekBar) panel.findViewById(R.id.sb_alpha));
        sb_light = ((SeekBar) panel.findViewById(R.id.sb_light));
        tv_speed = ((TextView) panel.findViewById(R.id.tv_speed));
        tv_size = ((TextView) panel.findViewById(R.id.tv_size));
        tv_alpha = ((TextView) panel.findViewById(R.id.tv_alpha));
        tv_light = ((TextView) panel.findViewById(R.id.tv_light));
        // Only speed, size and light get step buttons; the alpha bar is dragged only.
        registView(panel, new int[]{R.id.iv_speed_add, R.id.iv_speed_reduce, R.id.iv_size_add, R.id.iv_size_reduce, R.id.iv_light_add, R.id.iv_light_reduce});
        readSet();
        refresh();
    }

    /**
     * A missing id makes findViewById return null. The resulting exception is caught and printed,
     * so the remaining ids are still registered.
     */
    public void registView(Panel panel, int... ids) {
        int count = ids.length;
        for (int index = 0; index < count; index++) {
            int id = ids[index];
            try {
                panel.findViewById(id).setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_speed_add:
                onSbChnageClick(sb_speed, true);
                break;
            case R.id.iv_speed_reduce:
                onSbChnageClick(sb_speed, false);
                break;
            case R.id.iv_size_add:
                onSbChnageClick(sb_size, true);
                break;
            case R.id.iv_size_reduce:
                onSbChnageClick(sb_size, false);
                break;
            case R.id.iv_light_add:
                onSbChnageClick(sb_light, true);
                break;
            case R.id.iv_light_reduce:
                onSbChnageClick(sb_light, false);
        }
    }

    /**
     * setProgress clamps to 0..max, so stepping past either end leaves the bar there. A real
     * change fires onProgressChanged, which saves the value.
     */
    public void onSbChnageClick(SeekBar seekBar, boolean isAdd) {
        int value = seekBar.getProgress();
        if (isAdd) {
            value++;
        } else {
            value--;
        }
        seekBar.setProgress(value);
    }

    /**
     * speed and size hold real values. alpha holds the stored raw value after readSet but a
     * percentage after a drag.
     */
    public int speed;
    public int size;
    public int alpha;

    public void readSet() {
        speed = DanmukuUtil.getSpeed(context);
        tv_speed.setText(speed + "秒");
        size = DanmukuUtil.getSize(context);
        tv_size.setText(size + "");
        alpha = DanmukuUtil.getAlpha(context);
        // Multiplying by 100 before dividing keeps the integer result from dropping to 0 for any
        // value below the maximum.
        tv_alpha.setText(alpha * 100 / MAX_TEXT_ALPHA + "%");
        int light = readLight();
        tv_light.setText(light * 100 / MAX_SCREEN_LIGHT + "%");
    }

    public void refresh() {
        setMySpeedSeekbar(sb_speed, tv_speed);
        setMyTextSizeSeekBar(sb_size, tv_size);
        setMyTextAlphaSeekbar(sb_alpha, tv_alpha);
        setMyLightSeekbar(sb_light, tv_light);
    }

    public void setMySpeedSeekbar(SeekBar sb, final TextView tv) {
        // Progress 0..5 maps to MIN_SPEED..MIN_SPEED+5 seconds; for example, progress 3 saves
        // MIN_SPEED + 3.
        sb.setMax(5);
        // The position is set before the listener is attached, so the initial value is not written
        // back to preferences.
        sb.setProgress(speed - MIN_SPEED);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speed = (progress + MIN_SPEED);
                tv.setText(speed + "秒");
                SharedPreUtil.putIntValue(context, SHA_DANMUKU_SPPED, speed);
            }
        });
    }

    public void setMyTextSizeSeekBar(SeekBar sb, TextView tv) {
        // Progress 0..24 is offset by MIN_TEXT_SIZE; for example, progress 10 saves MIN_TEXT_SIZE
        // + 10.
        sb.setMax(24);
        sb.setProgress(size - MIN_TEXT_SIZE);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                size = (progress + MIN_TEXT_SIZE);
                // Writes to the field tv_size, which is the same view that refresh passes in as
                // tv.
                tv_size.setText(size + "");
                SharedPreUtil.putIntValue(context, SHA_DANMUKU_TEXT_SIZE, size);
            }
        });
    }

    public void setMyTextAlphaSeekbar(SeekBar sb, TextView tv) {
        sb.setMax(MAX_TEXT_ALPHA);
        sb.setProgress(alpha);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alpha = (progress * 100 / MAX_TEXT_ALPHA);
                tv_alpha.setText(alpha + "%");
                // Stores the raw progress, while the label shows the percentage computed above.
                SharedPreUtil.putIntValue(context, SHA_DANMUKU_TEXT_APLHA, progress);
            }
        });
    }

    public void setMyLightSeekbar(SeekBar sb, TextView tv) {
        sb.setMax(MAX_SCREEN_LIGHT);
        // The start position comes from the live system brightness read again here, not from
        // readSet.
        sb.setProgress(readLight());
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int light = progress * 100 / MAX_SCREEN_LIGHT;
                tv_light.setText(light + "%");
                saveLight(progress);
            }
        });
    }

    public void saveLight(int brightness) {
        // From API 23 the system settings are written only once the user has let the app modify them.
        boolean canWrite = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
        if (canWrite)
            closeAutoLight();
        // context must be an Activity or the cast throws. The window brightness runs 0..1, so
        // brightness / 255 maps the system scale to it; for example, 128 becomes about 0.502.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.screenBrightness = brightness / 255.0F;
        ((Activity) context).getWindow().setAttributes(lp);
        // Runs after the window change, so the current screen updates even when the system setting
        // cannot be written.
        if (canWrite)
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Returns the system brightness, falling back to MAX_SCREEN_LIGHT if reading fails.
     */
    public int readLight() {
        int screenBrightness;
        try {
            screenBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            screenBrightness = MAX_SCREEN_LIGHT;
        }
        return screenBrightness;
    }

    /**
     * Switches automatic brightness to manual so that a written manual value takes effect. Other
     * modes are left alone, and a missing setting is only printed.
     */
    public void closeAutoLight() {
        try {
            if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
    }

    public void onMyResume() {
    }
}
