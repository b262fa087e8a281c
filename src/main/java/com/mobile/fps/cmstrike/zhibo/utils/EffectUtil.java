/*
 * Plays a gift effect on an ImageView: a gift id maps to a Type, the Type picks the frame drawable
 * and the movement animation, and play runs both together. Calls must come in the order setType,
 * addView, play; addListen may come any time before the animation ends. The view is hidden until
 * the movement starts and hidden again at its end, when the listener's end is called.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mobile.fps.cmstrike.zhibo.Config;
import com.mobile.fps.cmstrike.zhibo.R;

public class EffectUtil implements Animation.AnimationListener, Config {
	public enum  Type{
		Castle,Rocket,Cars,Yacht,Aircraft;
	}
	
	public interface  Listen{
		public void start();
		public void end();
	}

	public Type type;
	public ImageView imageView;
	public Animation animation;
	public Context context;
	public Listen listen;

	public int getAnim() {
		int id = -1;
		// Castle and Rocket get their own animations; every other type, including Cars, Yacht and
		// Aircraft, shares anim_r2l.
		switch (type) {
		case Castle:
			id = R.anim.anim_none;
			break;
		case Rocket:
			id = R.anim.anim_diagonal;
			break;
		default:
			id = R.anim.anim_r2l;
			break;
		}
		return id;
	}

	public static int getImageId(Type type) {
		int id = -1;
		switch (type) {
		case Castle:
			id = R.anim.anim_castle;
			break;
		case Rocket:
			id = R.anim.anim_rocket;
			break;
		case Cars:
			id = R.anim.anim_car;
			break;
		case Yacht:
			id = R.anim.anim_yacht;
			break;

		default:
			id = R.anim.anim_aircraft;
			break;
		}
		return id;
	}

	public EffectUtil(Context context) {
		this.context = context;
	}

	public EffectUtil setType(Type type) {
		this.type = type;
		return this;
	}

	public EffectUtil setType(int giftId) {
		setType(getType(giftId));
		return this;
	}

	public static Type getType(int giftId) {
		Type type = null;
		// Returns null for an id matching none of the five gift constants; setType(int) then
		// stores null and a later addView throws on the switch.
		switch (giftId) {
		case GIFT_ID_CASTLE:
			type = Type.Castle;
			break;
		case GIFT_ID_ROCKET:
			type = Type.Rocket;
			break;
		case GIFT_ID_CAR:
			type = Type.Cars;
			break;
		case GIFT_ID_YACHT:
			type = Type.Yacht;
			break;
		case GIFT_ID_AIRCRAFT:
			type = Type.Aircraft;

			break;
		}

		return type;
	}

	public EffectUtil addView(ImageView imageView) {
		imageView.setImageResource(getImageId(type));
		this.imageView = imageView;
		// Starts hidden; onAnimationStart shows it, so it is visible only while the movement runs.
		this.imageView.setVisibility(View.GONE);
		animation = AnimationUtils.loadAnimation(context, getAnim());
		animation.setAnimationListener(this);
		return this;
	}

	public EffectUtil addView(Activity act, int viewId) {
		ImageView imageView = (ImageView) act.findViewById(viewId);
		return addView(imageView);
	}
	
	public EffectUtil addListen(Listen listen) {
		this.listen = listen;
		return this;
	}

	public void play() {
		if (imageView != null) {
			// Requires the image set in addView to yield an AnimationDrawable, otherwise the cast
			// throws.
			AnimationDrawable anim = (AnimationDrawable) imageView
					.getDrawable();
			anim.start();
			imageView.startAnimation(animation);
		}
	}


	@Override
	public void onAnimationStart(Animation animation) {
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		imageView.setVisibility(View.GONE);
		imageView.setAnimation(null);
		if(listen!=null){
			listen.end();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
