/*
 * Plays a single jump on a view: a fast accelerating rise by the given distance, then, from the
 * rise's end callback, a bouncing fall back to the starting position.
 */
package org.simple.cylavex.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

public class Jumper {

	private Animation mAniDown;
	private Animation mAniUp;
	private View mView;

	private SwitchAnimationListener mSwitchListener;

	public Jumper(int dureation, int distance) {
		// Y offsets are negative upward: the fall runs from -distance to 0, the rise from 0 to
		// -distance.
		mAniDown = new TranslateAnimation(0, 0, -distance, 0);
		mAniUp = new TranslateAnimation(0, 0, 0, -distance);
		mAniDown.setInterpolator(new BounceInterpolator());
		mAniUp.setInterpolator(new AccelerateInterpolator());
		mAniDown.setDuration(dureation);
		// The rise is 600 ms shorter than the fall, e.g. 1000 gives 400 ms up and 1000 ms down; a
		// duration below 600 makes this negative, which Animation.setDuration rejects.
		mAniUp.setDuration(dureation - 600);
		mSwitchListener = new SwitchAnimationListener();
		
		mAniUp.setAnimationListener(mSwitchListener);
	}

	
	 /** 
	  * 先播放上跳动画，结束后接着播放弹跳落下的动画
	  */
    public void attachToView(View view) {  
            this.mView = view;  
            if (this.mView != null)  
                this.mView.startAnimation(this.mAniUp);  
    }  
    
  private class SwitchAnimationListener implements Animation.AnimationListener {  
        @Override  
        public void onAnimationEnd(Animation a) {  
            if (Jumper.this.mView != null && a == Jumper.this.mAniUp) {  
            	if(Jumper.this.mView !=null){
            		Jumper.this.mView.startAnimation(Jumper.this.mAniDown); 
            	}
            }
        }    
        @Override  
        public void onAnimationRepeat(Animation a) {}  

        @Override  
        public void onAnimationStart(Animation a) {}  
    }  
}
