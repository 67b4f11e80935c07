/*
 * Shows a fullscreen slide show of drawable resources in an ImageSwitcher and moves between them
 * with horizontal swipes. The touch listener records the x position on press and on release. A
 * move of more than 100 pixels to the right goes back one image, more than 100 to the left goes
 * forward, and the switcher's animations are replaced to match the direction. A swipe past either
 * end changes nothing, and a forward swipe at the last image shows a toast.
 */
package es.evtaria.burovozapp.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import es.evtaria.burovozapp.R;

import unnamed.BaseActivity;

public class ActivityTutorial extends BaseActivity implements ViewSwitcher.ViewFactory{
	 
	 private ImageSwitcher imageSwitcher;
	 // Listado de imagenes a mostrar en este topic. 
	 public  Integer[] imageList;

	 /**
	  * Empty, so no image is set and every swipe stops at an end check.
	  */
	 public Integer[] Tutorial_General = {	
	};
	 
	 /**
	  * Index of the shown image, kept between 0 and imageList.length - 1 by the swipe checks.
	  */
	 public int curIndex = 0;
	 public int upX;
	 public int downX;
	 
	 /**
	  * Called by the ImageSwitcher to build its child views; FIT_CENTER scales each image to fit
	  * without cropping.
	  */
	 public View makeView() {
	     ImageView view = new ImageView(this);
	     view.setScaleType(ImageView.ScaleType.FIT_CENTER);
	     return view;
	 }
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     
	     // Activity a pantalla completa, sin barra de estado
	     getWindow().setFlags(
               WindowManager.LayoutParams.FLAG_FULLSCREEN, 
               WindowManager.LayoutParams.FLAG_FULLSCREEN);	     
	     setContentView(R.layout.layout_tutorial);
	     imageList = Tutorial_General;
	
	     imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
	     imageSwitcher.setFactory(this);
	     
	     imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
	             android.R.anim.fade_in));
	     imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
	             android.R.anim.fade_out));
	     // Guards the empty list: with zero images nothing is loaded.
	     if (imageList.length > 0)
	         imageSwitcher.setImageResource(imageList[curIndex]);
	     imageSwitcher.setOnTouchListener(new View.OnTouchListener() {
	         @Override
	         public boolean onTouch(View v, MotionEvent event) {
	           switch (event.getAction()) {
	           case MotionEvent.ACTION_DOWN: {
	                downX=(int)event.getX();
	                // Consuming the press lets the listener receive the matching release.
	                return true;
	           }
	           case MotionEvent.ACTION_UP: {
	                upX=(int)event.getX();
	                // Compares x positions in pixels: a press at 300 and a release at 450 give
	                // +150, a swipe to the right, so the previous image is shown.
	                if (upX - downX > 100) {
	                     
	                    if(curIndex == 0){
	                         return false;
	                    }
	
	
	                    curIndex--;
	
	                    imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(ActivityTutorial.this, R.anim.slide_in_left));
	                    imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ActivityTutorial.this, R.anim.slide_out_right));
	                    imageSwitcher.setImageResource(imageList[curIndex]);
	                    return true;
	                } else if (downX - upX > 100) {
	                 
	                 // With the empty list, length - 1 is -1, so a left swipe from index 0 shows
	                 // the toast instead of indexing.
	                 if(curIndex >= imageList.length-1){
	                    Toast toast = Toast.makeText(ActivityTutorial.this, ActivityTutorial.this.getResources().getString(R.string.msg_tutorial_completed), Toast.LENGTH_SHORT);
	                    toast.setGravity(Gravity.CENTER, 0, 0);
	                    toast.show();
	
	                    return false;
	                 }
	
	                 curIndex++; 
	                 imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(ActivityTutorial.this, R.anim.slide_in_right));
	                 imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ActivityTutorial.this, R.anim.slide_out_left));
	                 imageSwitcher.setImageResource(imageList[curIndex]);
	                 return true;
	                }
	                // Moves of 100 pixels or less are consumed without changing the image.
	                return true;
	           }
	           }
	           return false;
	       }
	 });
	     
	    }
	}
