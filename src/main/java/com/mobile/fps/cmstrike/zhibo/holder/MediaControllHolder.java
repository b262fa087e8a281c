/*
 * Binds the playback control bar views that an Activity already shows, and forwards their events
 * to listeners the caller supplies. Clicks on the bar, the two list views and the good view all go
 * to one shared OnClickListener. Check-box changes go to listeners set one by one. Pressing an
 * editor action in edt_input sends a Danmuku for Data.play_id through the DanmukuAction from
 * setEditListener, then clears the field, hides the keyboard and hides the bar. clear detaches
 * that action and the editor listener.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.Danmuku;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.utils.Data;

public class MediaControllHolder extends BaseHolder implements TextView.OnEditorActionListener {
    private View view_mediaController;
    public TextView tv_title;
    public ImageView iv_gift;
    public TextView tv_good_list;
    public TextView tv_room_list;
    public TextView tv_good;
    public CheckBox cb_fouce;
    public CheckBox rb_play;
    public CheckBox tb_open;
    public EditText edt_input;
    public Animation animation;
    public DanmukuAction action;
    public InputMethodManager imm;

    /**
     * Binds no views: imm, animation and every view field stay null. The view-setting methods need
     * the Activity constructor.
     */
    public MediaControllHolder(Context context, View view) {
        super(context);
    }

    /**
     * Looks up views by id in the activity's current content, so its layout must already be set. A
     * missing id yields null, and the setOnClickListener calls below would then throw.
     */
    public MediaControllHolder(Activity activity, View.OnClickListener onClick) {
        super(activity);
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // One Animation instance is reused by both setGood and setFouce.
        animation = AnimationUtils.loadAnimation(activity, R.anim.good_zoomout);
        view_mediaController = activity.findViewById(R.id.view_control);
        view_mediaController.setOnClickListener(onClick);
        edt_input = ((EditText) activity.findViewById(R.id.edt_input));
        edt_input.setOnEditorActionListener(this);
        tv_title = ((TextView) activity.findViewById(R.id.tv_title));
        iv_gift = ((ImageView) activity.findViewById(R.id.iv_gift));
        cb_fouce = ((CheckBox) activity.findViewById(R.id.tv_fouce));
        tv_good = ((TextView) activity.findViewById(R.id.tv_goods));
        tv_good_list = ((TextView) activity.findViewById(R.id.tv_good_list));
        tv_room_list = ((TextView) activity.findViewById(R.id.tv_room_list));
        tv_good_list.setOnClickListener(onClick);
        tv_room_list.setOnClickListener(onClick);
        tv_good.setOnClickListener(onClick);
        tb_open = ((CheckBox) activity.findViewById(R.id.btn_open));
        rb_play = ((CheckBox) activity.findViewById(R.id.rb_play));
    }

    public void onMyResume() {
    }

    /**
     * 禁用弹幕输入框和弹幕开关（参数不起作用）
     */
    public void setDanmukuEnable(boolean enable) {
        edt_input.setEnabled(false);
        edt_input.setClickable(false);
        tb_open.setClickable(false);
    }

    public void setFouceEnable(boolean enable) {
        cb_fouce.setClickable(enable);
    }

    public void setGoodEnable(boolean enable) {
        tv_good.setClickable(enable);
    }

    public void setOnFouceListener(CompoundButton.OnCheckedChangeListener l) {
        cb_fouce.setOnCheckedChangeListener(l);
    }

    public void setOnStateListen(CompoundButton.OnCheckedChangeListener l) {
        tb_open.setOnCheckedChangeListener(l);
    }

    public void setPlayCheckListen(CompoundButton.OnCheckedChangeListener l) {
        rb_play.setOnCheckedChangeListener(l);
    }

    public void close() {
        view_mediaController.setVisibility(View.GONE);
    }

    public void show() {
        view_mediaController.setVisibility(View.VISIBLE);
    }

    /**
     * count + "" turns a null count into the text "null" instead of throwing.
     */
    public void setGood(String count, boolean isAnim) {
        tv_good.setText(count + "");
        if (isAnim) {
            tv_good.startAnimation(animation);
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setFouce(boolean isFouce) {
        cb_fouce.setChecked(isFouce);
    }

    /**
     * Changes cb_fouce's label and may animate it; its checked state is changed only by the
     * boolean overload.
     */
    public void setFouce(String count, boolean isAnim) {
        cb_fouce.setText(count + "");
        if (isAnim) {
            cb_fouce.startAnimation(animation);
        }
    }

    /**
     * Swaps only rb_play's drawable; its checked state and listener are untouched.
     */
    public void setPlay() {
        rb_play.setButtonDrawable(R.drawable.icon_control_play);
    }

    public void setPause() {
        rb_play.setButtonDrawable(R.drawable.icon_control_pause);
    }

    public void setOpen(boolean isOpen) {
        tb_open.setChecked(isOpen);
    }

    public void setEditListener(DanmukuAction listener) {
        action = listener;
    }

    /**
     * Empty text returns early, before the action id is checked. UNSPECIFIED equals IME_NULL (0),
     * the id reported for the Enter key. The method always returns false, so the event counts as
     * unhandled and default editor handling still runs.
     */
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        String input = textView.getText().toString();
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Without an action set, nothing is sent.
        if (((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED))
                && (action != null)) {
            // isSelf is true because the text came from this input. The text is read again from
            // textView and matches input here.
            action.onSend(new Danmuku(Data.play_id, textView.getText().toString()), true);
            edt_input.setText("");
            if (this.imm != null) {
                this.imm.hideSoftInputFromWindow(edt_input.getWindowToken(),0);
            }
            // The bar is hidden only after a message is sent; empty input leaves it visible.
            close();
        }
        return false;
    }

    /**
     * Detaching the editor listener stops further sends through this holder. Views and the
     * listener object remain referenced.
     */
    public void clear() {
        action = null;
        if (edt_input != null) {
            edt_input.setOnEditorActionListener(null);
        }
    }


    /**
     * The caller implements this. This class calls only onSend; onSendGift is never invoked here.
     */
    public interface DanmukuAction {
        void onSend(Danmuku danmuku, boolean isSelf);

        void onSendGift(Gift gift);
    }
}
