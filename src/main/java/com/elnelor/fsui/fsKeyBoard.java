/*
 * Builds an on-screen keyboard as an fsItemView of fsButton children and collects typed characters
 * in text. The constructor lays out 26 letter keys in three rows plus shift, back, space and ok
 * buttons, with positions given for a 480x192 design and scaled to the frame. Each button's
 * listener updates text and then calls notifyKey, which forwards a View tagged with the key string
 * to onClick. The keyboard starts hidden and hides itself again when ok is pressed.
 */
package com.elnelor.fsui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class fsKeyBoard extends fsItemView{

	OnClickListener shiftListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// Cycles lower, upper, symbol and back to lower (0, 1, 2, 0), relabelling the
				// letter keys each time.
				layout = (layout + 1) % 3;
				setLayout(layout);
			} catch (Exception e) {				
			}
		}
	};
	
	OnClickListener keyListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// Also serves the space button, whose tag is a single space.
				text = text + v.getTag().toString();
				notifyKey(v.getTag().toString());
			} catch (Exception e) {}
		}
	};
	
	OnClickListener backListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// On empty text substring throws, the catch swallows it, and no "back"
				// notification is sent.
				text = text.substring(0, text.length() - 1);
				notifyKey("back");
			} catch (Exception e) {}
		}
	};
	
	OnClickListener enterListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// Notifies before clearing, so the onClick handler can still read text.
				notifyKey("return");
				text = "";
				visible = false;
			} catch (Exception e) {}
		}
	};
	
	public static int LAYOUT_LOWER = 0;
	public static int LAYOUT_UPPER = 1;
	public static int LAYOUT_SYMBOL = 2;
	
	public boolean hasUmlaut = false;
	private int layout;
	
	static int keyWidth = 47;
	static int keyHeight = 47;
	static int margin = 5;
	public String text;
	
	public OnClickListener onClick;
	
	float scaleX;
	float scaleY;
	
	/**
	 * The 26 letter buttons in creation order; setLayout relabels them by index from a
	 * 26-character string.
	 */
	List<fsButton> keys = new ArrayList<fsButton>();
	fsButton shiftButton;
	fsButton backButton;
	fsButton spaceButton;
	fsButton okButton;
	
	public fsKeyBoard(Context context, String normalName, String pressedName, String spaceNName, String spacePName, CGRect frame) {
		
		super(frame, context);
		
		int normalId = anUtils.getDrawableId(normalName);
		int pressedId = anUtils.getDrawableId(pressedName);
		int spaceNormalId = anUtils.getDrawableId(spaceNName);
		int spacePressedId = anUtils.getDrawableId(spacePName);
		
		text = "";
		visible = false;
		
		layout = LAYOUT_LOWER;
		
		// key positions below are laid out for a 480x192 keyboard
		scaleX = frame.width / 480.0F;
		scaleY = frame.height / 192.0F;
		
		bounds = frame;
		this.context = context;
		backgroundColor = 0xFFD0D6DA;
		String chars = "qwertyuiop";
		for (int i = 0; i < chars.length(); i++) { 
			char c = chars.charAt(i);
			String s = String.valueOf(c);
			// Design units: key i of the top row starts at 5 + 47i with a 44x44 face; with a
			// 960-wide frame scaleX is 2, so key 0 becomes x 10, width 88.
			fsButton b = createButton(s, normalId, pressedId, scaledRect(margin + keyWidth * i,margin,keyHeight - 3,keyHeight - 3), keyListener);
			b.setTag(s);
			keys.add(b);
		}
		chars = "asdfghjkl";
		for (int i = 0; i < chars.length(); i++) { 
			char c = chars.charAt(i);
			String s = String.valueOf(c);
			// The second row starts at 30 and sits one key pitch (47) lower, at y 52; the third
			// row starts at 75, at y 99.
			fsButton b = createButton(s, normalId, pressedId, scaledRect(keyWidth * i + 30,margin + keyWidth,keyHeight - 3,keyHeight - 3), keyListener);
			b.setTag(s);
			keys.add(b);
		}
		chars = "zxcvbnm";
		for (int i = 0; i < chars.length(); i++) { 
			char c = chars.charAt(i);
			String s = String.valueOf(c);
			fsButton b = createButton(s, normalId, pressedId, scaledRect(keyWidth * i + 75,margin + keyWidth * 2,keyHeight - 3,keyHeight - 3), keyListener);
			b.setTag(s);
			keys.add(b);
		}
		
		shiftButton = createButton("切换", normalId, pressedId, scaledRect(margin,margin + keyWidth * 2,72,keyHeight - 3), shiftListener);
		backButton = createButton("退格", normalId, pressedId, scaledRect(keyWidth * 8 + 25,margin + keyWidth * 2,77,keyHeight - 3), backListener);
		spaceButton = createButton("空格", spaceNormalId, spacePressedId, scaledRect(75,margin + keyWidth * 3,300,keyHeight - 3), keyListener);
		okButton = createButton("确定", normalId, pressedId, scaledRect(380,margin + keyWidth * 3,100,keyHeight - 3), enterListener);
		spaceButton.setTag(" ");
		// Sets text and tags for the letter keys; the labels passed to createButton above are
		// replaced here.
		setLayout(LAYOUT_LOWER);
	}

	public void setOnClick(OnClickListener click) {
		this.onClick = click;
	}
	
	public CGRect scaledRect(float x, float y, float width, float height) {
		return new CGRect(scaleX * x,scaleY * y,scaleX * width,scaleY * height);
	}
	
	
	public fsButton createButton(String text, int normalImg, int pressedImg, CGRect frame, OnClickListener click) {
		fsButton button = new fsButton(frame,context);
		button.messageWhat = 0;
		button.text = text;
		button.textColor = Color.BLACK;
		if (button.normalImage == null) {
			button.normalImage = anUtils.resizeResourceBitmap(normalImg, frame.width, frame.height);
		}
		if (button.pressedImage == null) {
			button.pressedImage = anUtils.resizeResourceBitmap(pressedImg, frame.width, frame.height);
		}
		button.onClick = click;
		addChild(button);
		return button;
	}

	public void setLayout(int which) {
		String chars;
		if (which == LAYOUT_LOWER) {
			// The umlaut variant puts ü in the slot at index 22 where v would be.
			if (hasUmlaut) {
				chars = "qwertyuiopasdfghjklzxcübnm";				
			} else {
				chars = "qwertyuiopasdfghjklzxcvbnm";
			}
		} else if (which == LAYOUT_UPPER){
			chars = "QWERTYUIOPASDFGHJKLZXCVBNM";
		} else {
			chars = "1234567890,.;:?!@#$'&*()-+";
		}
		// Each string holds exactly 26 characters, one per key, so index i matches the i-th key
		// created in the constructor.
		for (int i = 0; i< keys.size();i++) {
			char c = chars.charAt(i);
			fsButton btn = keys.get(i);
			btn.text = String.valueOf(c);
			btn.setTag(String.valueOf(c));
		}
	}
	
	void notifyKey(String s) {
		if (onClick != null) {
			View v = new View(context);
			v.setTag(s);
			onClick.onClick(v);
		}
	}
}
