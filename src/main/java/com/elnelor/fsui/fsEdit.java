/*
 * Text field drawn over a background bitmap that delegates editing to an fsKeyBoard. A press shows
 * the keyboard seeded with the current text, and the keyboard's click listener copies its text
 * back through setText. In multiLine mode setText splits on newlines and wraps each paragraph to
 * the rect width using measured glyph widths, storing the rows that draw renders one txtSize
 * apart. A blinking "|" caret follows the last drawn text when a keyboard is attached and
 * showCaret is set.
 */
package com.elnelor.fsui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.elnelor.common.StrCls;

import java.util.ArrayList;
import java.util.List;

public class fsEdit extends fsView {
	Bitmap background =null;
	fsKeyBoard keyboard =null;
	public View.OnClickListener onClick;
	Context context;
	public int textColor;
	long lastCaretToggleTime=0;
	boolean caretVisible=true;
	private String text="";
	private List<String> lines=new ArrayList<String>();
	public int textSize=20;
	/**
	 * lines is rebuilt only inside setText, so multiLine must be set before text is assigned for
	 * wrapping to take effect.
	 */
	public boolean multiLine=false;
	public boolean showCaret=true;

	protected fsEdit(CGRect rect) {
		super(rect);
	}
	public fsEdit(CGRect rect, Context context, String bgImage, fsKeyBoard keyBoard) {
		super(rect);
		this.context = context;
		textColor = Color.BLACK;
		this.keyboard = keyBoard;
		if (keyBoard != null) {
			keyboard.setOnClick(keyboardListener);
		}		
		background = anUtils.resizeNamedBitmap(bgImage, rect.width, rect.height);				
	}

	public void setText(String value){
		this.text = value;
		if (multiLine){
			String[] paragraphs=StrCls.split(value, "\n");
			int txtSize=anUtils.scaleToScreen(textSize);
			lines.clear();
			for (int i=0;i < paragraphs.length;++i){
				List<String> wrappedLines=wrapText(paragraphs[i],(int) rect.width,txtSize);
				for (int j=0;j < wrappedLines.size();++j){
					lines.add(wrappedLines.get(j));
				}
			}
		}
	}
	public String getText(){
		return this.text;
	}

	public void appendLine(String line){
	   setText(text + "\n" + line);
	}
	@Override
	public void draw(Canvas canvas) {
		if (!visible)
	    	return;
		try {
			drawBitmap(canvas, background);
			int txtSize=anUtils.scaleToScreen(textSize);
			int caretX=0;
			int caretY=txtSize / 2;
			if (multiLine){
			    for (int i = 0; i < lines.size(); ++i){
					int y=txtSize / 2 + i * txtSize;
					// Each row overwrites caretX and caretY, so the caret ends up after the last
					// wrapped row.
					caretX=drawText(lines.get(i), canvas, rect.left,rect.top + y, rect.width, textColor,txtSize,-1);
					caretY=y;
			    }
			}
			else {
				caretX=drawText(text, canvas, rect.left,pos.y, rect.width, textColor,txtSize,-1);
				caretY=rect.getHeight() / 2;
			}
			// The caret toggles only when draw runs, so it blinks at about 500 ms only if the view
			// is redrawn at least that often.
			if (System.currentTimeMillis() - lastCaretToggleTime > 500){
				caretVisible=!caretVisible;
			    lastCaretToggleTime=System.currentTimeMillis();
			}
			if (caretVisible && keyboard != null && showCaret){
				drawCaret(rect.getInnerX() + 2 + caretX,rect.getInnerY()+caretY,canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Greedy wrap: with each glyph 10 wide and lineWidth 25, "abcde" reaches 30 at index 2 and
	 * emits "ab", then "cd" the same way, and the leftover "e" is added at the end. Empty input
	 * yields no rows at all.
	 */
	List<String> wrapText(String input,
			 			int lineWidth,
			 			int textSize) {
		List<String> retval=new ArrayList<String>();			 	
	 	
	 	Paint paint=new Paint();
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.SANS_SERIF);


		float[] widths = new float[input.length()];
		paint.getTextWidths(input, widths);
		int nWidth=widths.length;
		int beginChr=0;
		float curWidth=0;
		for (int i = 0; i < nWidth; i++) {
			curWidth += widths[i];
		    if (curWidth > lineWidth){
		    	 String newLine=input.substring(beginChr,i);
		    	 retval.add(newLine);
		    	 // The glyph that overflowed starts the new row, so its width seeds the running
		    	 // sum.
		    	 curWidth=widths[i];
		    	 beginChr=i;
		    }
		}
			 	
	    if (curWidth > 0){
	    	String newLine=input.substring(beginChr,widths.length);
	    	retval.add(newLine);
	    }
		
		return retval;
	}
	void drawCaret(int x, int y, Canvas canvas){
		   drawText("|", canvas, x,y,20, Color.BLACK,anUtils.scaleToScreen(textSize),-1);				
	}
	
	@Override
	public boolean onPress(int x, int y) {
		boolean bDoDefaultAction = false;
		if (keyboard!=null && visible) {
			keyboard.visible = true;
			keyboard.text = text;
			if (onClick != null) {
				View v = null;
				if (!StrCls.isEmpty(getTag())) {
					v = new View(context);
			    	v.setTag(getTag());
				}
				onClick.onClick(v);
				bDoDefaultAction = true;
			}
			else
				bDoDefaultAction = super.onPress(x,y);
		}
		// Without a keyboard, or while the view is hidden, the press is not handled and false is
		// returned.
		return bDoDefaultAction;
	}
	View.OnClickListener keyboardListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Any exception from setText is swallowed here, so the field keeps its previous
				// text.
				if (keyboard!=null) {
					setText(keyboard.text);
				}					
			} catch (Exception e) {
			}
		}
	};	
}
