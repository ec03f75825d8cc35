/*
 * Shows one page image at a time and animates a horizontal page turn between the current bitmap
 * and a cached previous or next one. showPage loads the current page and must run before the first
 * onDraw, which always draws curBitmap. turnPrevious and turnNext load the neighbour page if it is
 * not cached, then set slideX and flipState. Each onDraw call draws both pages split at slideX,
 * moves slideX one step, and at the edge rotates the three bitmaps and calls flipListener with a
 * null view.
 */
package com.elnelor.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.elnelor.common.LocalDatabase;
import com.elnelor.fsui.CGRect;
import com.elnelor.fsui.anUtils;
import com.elnelor.fsui.fsItemView;

public class PageView  extends fsItemView{
	private LocalDatabase database;
	private Resources resources ;
	/**
	 * The neighbour bitmaps act as a cache: finishing a flip keeps the page just left in the
	 * opposite slot, so turning straight back skips decoding.
	 */
	private Bitmap  prevBitmap=null;
	private Bitmap  curBitmap=null;
	private Bitmap  nextBitmap=null;
	//-1: 向上翻页状态 , 0 ：普通状态 ， 1：向下翻页状态
	private int flipState;
	/**
	 * Split position in pixels. It rises from 0 to the frame width in a backward flip and falls
	 * from the width to 0 in a forward flip.
	 */
	private int slideX ;
	public  View.OnClickListener flipListener=null;
	GradientDrawable edgeShadowRight;
	GradientDrawable edgeShadowMid;
	GradientDrawable edgeShadowLeft;

	public PageView(CGRect frame,Context context,Resources resc) {
		super(frame,  context);
		resources = resc;
		database = GlobalCache.database;		
		flipState=0;

		// All three shadow drawables share one frame height; drawEdgeShadows only moves their
		// horizontal bounds on each frame.
		int[] shadowColor = new int[]{ 0x00666666, 0xb0666666};
		edgeShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColor);//设置渐变色2
		edgeShadowRight.setGradientType(GradientDrawable.RECTANGLE);//设置样式

		edgeShadowMid = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColor);//设置渐变色2
		edgeShadowMid.setGradientType(GradientDrawable.RECTANGLE);//设置样式


		shadowColor = new int[]{ 0x80111111, 0x00111111};
		edgeShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColor);//设置渐变色2
		edgeShadowLeft.setGradientType(GradientDrawable.RECTANGLE);//设置样式


	}



	/**
	 * Paints the page back as a white band left of slideX, half as wide as the part still to turn.
	 * With width 640 and slideX 320, margin is 160, the band is 160..320, shadowWidth is 20, and
	 * the shadows span 140..160, 280..320 and 320..360.
	 */
	void drawEdgeShadows(Canvas canvas,int slideX) {

		int margin = (frame.getWidth()- slideX)/2;

		int left1 =   slideX-  margin  ;

		fillRect(canvas,left1,frame.top,slideX,frame.bottom,0xFFFFFFFF);

		int shadowWidth = frame.getWidth()/32;

		edgeShadowLeft.setBounds( left1 - shadowWidth, frame.getTop(), left1  , frame.getBottom() );
		edgeShadowLeft.draw(canvas);

		edgeShadowMid.setBounds(slideX - shadowWidth*2, frame.getTop(), slideX  , frame.getBottom() );
		edgeShadowMid.draw(canvas);

		edgeShadowRight.setBounds(slideX , frame.getTop(),  slideX + shadowWidth*2 , frame.getBottom() );
		edgeShadowRight.draw(canvas);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int stepX ;
		if(flipState==0){
			canvas.drawBitmap(curBitmap, frame.left, frame.top, null);
		}else if(flipState<0){
			canvas.save();
			// Backward flip: the new page (prevBitmap) is shown left of slideX and the old page to
			// its right, so the previous page sweeps in from the left.
			canvas.clipRect( slideX,0,frame.width, frame.bottom);

			canvas.drawBitmap(curBitmap, frame.left, frame.top, null);


			canvas.restore();
			canvas.save();
			canvas.clipRect( 0,0,slideX ,  frame.bottom );

			canvas.drawBitmap(prevBitmap, frame.left, frame.top, null);
			canvas.restore();
			drawEdgeShadows(canvas,slideX);

			// A step of one twelfth of the width completes a flip in 13 draws. With width 640 the
			// step is 53, and slideX reaches 689 >= 640 on the 13th draw.
			stepX =frame.getWidth()/12 ;
			slideX +=stepX;
			if(slideX>=frame.width){  
				nextBitmap=curBitmap;
				curBitmap=prevBitmap;
				prevBitmap =null;				
				flipState=0;
				if(flipListener!=null)
					flipListener.onClick(null);
			}
		}else{
			canvas.save();
			canvas.clipRect( slideX,0,frame.width, frame.bottom);

			canvas.drawBitmap(nextBitmap, frame.left, frame.top, null);
			canvas.restore();
			canvas.save();
			canvas.clipRect(0,0,slideX,  frame.bottom );

			canvas.drawBitmap(curBitmap, frame.left, frame.top, null);
			canvas.restore();

			drawEdgeShadows(canvas,slideX);

			stepX =frame.getWidth()/12 ;
			slideX -=stepX;
			// Forward flip ends once slideX reaches 0: the old page is cached as prevBitmap and
			// the state returns to 0.
			if(slideX<=0){	
				prevBitmap=curBitmap;
				curBitmap=nextBitmap;
				nextBitmap =null;
				flipState=0;
				if(flipListener!=null)
					flipListener.onClick(null);
			}
		}
	}

	/**
	 * The new bitmap is kept only when the resource id is non-zero and decoding succeeds;
	 * otherwise the old page stays. Both neighbour caches are cleared because they belong to the
	 * old page.
	 */
	void showPage( int pageNo ){
		String imgName = database.getImageName(pageNo);
		int imgId = anUtils.getDrawableId(imgName);
		if(imgId!=0){
			Bitmap bm= BitmapFactory.decodeResource(resources, imgId);
			if(bm!=null){
				curBitmap = anUtils.resizeBitmap(bm,  frame.width, frame.height ) ; 
			    prevBitmap=null;				
				nextBitmap =null;
				flipState=0;
			}
		}
	}

	/**
	 * With an id of 0 the method returns without starting the flip, so flipState stays as it was.
	 */
	void turnPrevious(int pageNo ){
		if(prevBitmap == null){
			String imgName = database.getImageName(pageNo);
			int imgId = anUtils.getDrawableId(imgName);
			if(imgId==0)
				return ;
			Bitmap bm= BitmapFactory.decodeResource(resources, imgId);

			prevBitmap = anUtils.resizeBitmap(bm, frame.width, frame.height ) ;
		}
		slideX = 0 ;
		flipState = -1;
	}

	void turnNext(int pageNo ){
		if(nextBitmap ==null){
			String imgName = database.getImageName(pageNo);
			int imgId = anUtils.getDrawableId(imgName);
			if(imgId!=0){
				Bitmap bm= BitmapFactory.decodeResource(resources, imgId);

				nextBitmap = anUtils.resizeBitmap(bm, frame.width, frame.height ) ;
			}else{
				return ;
			}
		}
		// The forward flip starts with the split at the right edge, so at first only the current
		// page shows.
		slideX = frame.getWidth() ;
		flipState = 1;
	}



	/**
	 * Builds an outer blur from the bitmap's alpha, copies it into a mutable ARGB_8888 bitmap, and
	 * draws the original at its origin.
	 */
	public Bitmap drawBlurShadow( Bitmap bm ) {  
		// 创建模糊效果对象  
		BlurMaskFilter blurFilter = new BlurMaskFilter(3, BlurMaskFilter.Blur.OUTER);  
		Paint paint = new Paint();  
		paint.setMaskFilter(blurFilter);  
		int[] offsetXY = new int[2];  
		// 获得模糊位图  
		Bitmap bmBlur = bm.extractAlpha(paint, offsetXY);  
		bmBlur = bmBlur.copy(Bitmap.Config.ARGB_8888, true);  
		Canvas cv = new Canvas(bmBlur);  
		//绘制模糊效果  
		cv.drawBitmap(bm, 0, 0, null);  
		return bmBlur;
	}




}
