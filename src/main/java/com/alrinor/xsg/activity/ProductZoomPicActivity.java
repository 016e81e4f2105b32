/*
 * Shows a swipeable full-screen gallery of product images that arrive in the launching Intent,
 * with a dot indicator for the current image, a download button and two-finger pinch resizing.
 * onCreate runs layout, view lookup, Intent reading, adapter setup and listener wiring in that
 * order; processBiz reads imageList, so getDataFromIntent must run before it. The selection
 * listener keeps position and resets the pinch state. The download handler reads position, and
 * onTouch reads the pinch state. onTouch resizes the selected gallery item from the change in
 * distance between the first two fingers.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.ProductZoomPicAdapter;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.custom.ZoomGallery;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.BusinessUtils;

import java.util.ArrayList;

/** 
 * 商品详情图
 * @Title 商品详情图   
 */
public class ProductZoomPicActivity extends BaseActivity implements View.OnTouchListener{

	private ZoomGallery gallery;  //放大图的gallery效果
	private ProductZoomPicAdapter adapter;
	/**
	 * Filled from the default display in onCreate; being static, they hold the values of the most
	 * recently created instance.
	 */
	public static int screenWidth;
	public static int screenHeight;	
	/**
	 * Index of the image on screen; starts from the Intent extra and is then kept by the selection
	 * listener.
	 */
	private int position; //第几张图	
	private int picListSize; //图片个数
	private ImageView imgPoints; //小圆点
	private RelativeLayout relBottom; //底部栏
	private ImageView imgDownload; //下载图片
	private ArrayList<ImageBean> imageList=null; //商品详情大图
	
	/**
	 * Pinch state: becomes true only after a second finger lands more than 5 px from the first.
	 */
	private boolean isScale=false; //是否正在缩放(双指触摸屏幕)	
	private float beforeLenght=0.0f; //两触点距离
	private float afterLenght=0.0f; //两触点距离
	private float currentScale=1.0f; //当前缩放比例
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.screenWidth=this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		this.screenHeight=this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		loadLayout();
		findViewById();
		getDataFromIntent();
		processBiz();
		setListener();	
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.product_zoom_pic_activity);		
	}

	@Override
	protected void findViewById() {		
		this.gallery=(ZoomGallery) findViewById(R.id.gallery);		
		this.imgPoints=(ImageView) findViewById(R.id.imgPoints);	
		this.imgDownload=(ImageView) findViewById(R.id.imgDownload);
		this.relBottom=(RelativeLayout)findViewById(R.id.relBottom);
		int relBottomHeight=this.relBottom.getHeight();
		Log.d("mylog", "relBottomHeight" + relBottomHeight);
	}

	@Override
	protected void setListener() {	
		//下载图片到本地
		this.imgDownload.setOnClickListener(
		new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Toast.makeText(ProductZoomPicActivity.this, "正在保存...", Toast.LENGTH_LONG).show();
				String image_path=imageList.get(position).imagePath;	
				String image_name=imageList.get(position).imageName;	
				// Size segment of the cache key, density times 320 truncated: density 1.5 gives
				// "480/q80/", density 2 gives "640/q80/".
				String pic_name=(int)(BaseActivity.displayMetrics.density*320.0f)+"/q80/"; //图片规格 	
				// The key must match the one the shown image was cached under in
				// BigHardBitmapCache, or the lookup misses and nothing is saved.
				String type="ProductZoomPicActivity@@@"+image_path+pic_name+image_name;	
				Bitmap bitmap=yImageCache.BigHardBitmapCache.get(type);
				// If the bitmap is not cached yet, only the "saving" toast appears and no file is
				// written.
				if(bitmap!=null){
					Uri uri=BusinessUtils.saveImageToMediaStore(ProductZoomPicActivity.this, bitmap, type);	
					if(uri!=null){
						Toast.makeText(ProductZoomPicActivity.this, "图片保存成功", Toast.LENGTH_LONG).show();
					}
				}
			}
		});		
	}
	
	@Override
	protected void processBiz() {		
		this.picListSize=this.imageList.size();		
		this.adapter=new ProductZoomPicAdapter(this.imageList, this);
		this.gallery.setAdapter(adapter);	
		this.gallery.setOnItemSelectedListener(new GalleryChangeListener());	
		// Moves the gallery to the index passed in the Intent; position 0 is used when the extra
		// is absent.
		this.gallery.setSelection(position);
	}

	@Override
	public void refresh(Object... params) {
		if(this.adapter!=null){
			this.adapter.notifyDataSetChanged();
		}
	}
	
	//从Intent中获取图片列表及当前位置
	private void getDataFromIntent(){
		Intent intent=this.getIntent();	
		this.position=intent.getIntExtra("position", 0);
		this.imageList=(ArrayList<ImageBean>) intent.getSerializableExtra("imageList");		
	}	

	/**
	 * 滑动切换的事件
	 */
	private class GalleryChangeListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) { 
			// A new image starts unscaled, so a pinch begun on the previous image does not carry
			// over.
			currentScale=1.0f; //重置缩放
			isScale=false;
		    beforeLenght=0.0f;
		    afterLenght=0.0f;
			// Draws picListSize dots with the selected one in red; each dot is 10 dp, so density 2
			// gives 20 px.
			Bitmap bitmap=yUtils.drawPoint(picListSize, arg2, 
					ProductZoomPicActivity.this,  R.drawable.guang_point_normal,
					R.drawable.red_point, (int)(10.0f*displayMetrics.density));
			imgPoints.setImageBitmap(bitmap); 	
			// Kept so the download button saves the image that is currently on screen.
			position=arg2;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {}		
	}
	
	/** 计算两点之间的距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance between pointers 0 and 1; needs at least two pointers in the
		// event.
		return FloatMath.sqrt(x * x + y * y);
	}	

	/** 手指触摸事件. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		switch (event.getAction() & android.view.MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				beforeLenght = spacing(event);
				// Fingers closer than 5 px are ignored, so near-touching pointers do not start a
				// pinch.
				if (beforeLenght > 5f) {
					isScale = true;						
				}
			break;
			case MotionEvent.ACTION_POINTER_UP:
				isScale=false;
			break;
			case MotionEvent.ACTION_MOVE:	
				if (isScale) {				
					afterLenght = spacing(event);
					if (afterLenght < 5f)
						return false;
					float gapLenght = afterLenght - beforeLenght;
					if (gapLenght == 0) {
						return false;
					}
					if(Math.abs(gapLenght)>5){
						// The change in finger distance is divided by 854, so spreading the
						// fingers by 85.4 px adds 0.1 to the scale.
						float scaleRate=gapLenght/854;
						// Stops a shrink that would make the 480-based width zero or negative.
						if ((int)(480*(currentScale+scaleRate)) <= 0) {
							return true;
						}
						Animation myAnimation_Scale = new ScaleAnimation(currentScale,currentScale+scaleRate,currentScale,currentScale+scaleRate,
								 Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);           
					     myAnimation_Scale.setDuration(100);   
					     //需要设置以下属性，否则动画执行结束后，图片又恢复原样   
					     myAnimation_Scale.setFillAfter(true); 
					     myAnimation_Scale.setFillEnabled(true);	
					     this.currentScale=this.currentScale+scaleRate;					     
					     // Resizes the selected item to 480x854 times the scale; for example,
					     // scale 1.1 gives 528x939.
					     gallery.getSelectedView().setLayoutParams(new Gallery.LayoutParams((int)(480*currentScale), (int)(854*currentScale)));					    
					     // The next move is measured from here, so each step applies only the new
					     // change in distance.
					     beforeLenght = afterLenght;
					}
					return true;
				}		
			break;
		}
		return false;
	}
}
