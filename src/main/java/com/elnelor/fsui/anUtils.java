/*
 * Static helpers shared by the fsui views. They look up resource ids from file names, load,
 * resize, rotate and save bitmaps, and copy raw resources into the app's data directory. They also
 * convert design sizes to screen sizes. setResources stores the Resources, package name and data
 * directory in static fields that every resource-based method reads, so it must run before those
 * methods. Callers assign screenWidth and screenHeight before the scaling and aspect helpers are
 * used.
 */
package com.elnelor.fsui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.elnelor.common.FileCls;
import com.elnelor.common.StrCls;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class anUtils {
	/**
	 * Set only by setResources and read by every resource lookup and decode here, so it is null
	 * until that call.
	 */
	protected static Resources resources;
	static String packageName;
	static String dataDir;
	/**
	 * Assigned from outside; scaleToScreen and both aspect checks divide by or multiply with
	 * these, so they stay 0 until a caller fills them in.
	 */
	public static float screenWidth;
	public static float screenHeight;
	public static void setResources(Resources resource, String pkgName, String dataDir){
		resources = resource;
		packageName = pkgName;
		anUtils.dataDir = dataDir;
	}
	/**
	 * The ratio is height over width, e.g. 640x480 gives 1.33 (short) and 800x480 gives 1.67
	 * (tall); ratios in between are neither.
	 */
	public static boolean isShortScreen(){
		return screenHeight/screenWidth <= 1.4;
	}
	public static boolean isTallScreen(){
		return screenHeight/screenWidth > 1.65;
	}
	/**
	 * Design sizes assume a 480-pixel-wide screen, e.g. source 24 on a 720-wide screen gives
	 * 24*720/480 = 36; the cast truncates any fraction.
	 */
	public static int scaleToScreen(int source){
		return (int) (source * screenWidth / 480);
	}
	public static int getDrawableId(String imageName){
		// Only the first piece returned by the split is used, so "bg.png" looks up "bg";
		// getIdentifier returns 0 when no such drawable exists.
		String[] names = StrCls.split(imageName, ".");
		return resources.getIdentifier(names[0], "drawable", packageName);
	}
	public static int getRawId(String fileName){
		String[] names = StrCls.split(fileName, ".");
		return resources.getIdentifier(names[0], "raw", packageName);		
	}
	public static Bitmap loadResourceBitmap(String imageName) {
		int id = getDrawableId(imageName);
		return BitmapFactory.decodeResource(resources, id);
	}
	/**
	 * Returns null when FileCls.exists reports the file as absent; otherwise it returns whatever
	 * decodeFile yields.
	 */
	public static Bitmap loadFileBitmap(String fileName){
		if (!FileCls.exists(fileName)) {
			return null;
		}
		else {
			return BitmapFactory.decodeFile(fileName);
		}
	}
	/**
	 * True only means the file was found, since the decoded bitmap is set on the view without a
	 * null check.
	 */
	public static boolean setImageFromFile(ImageView background, String fileName){
		if (!FileCls.exists(fileName)) {
			return false;
		}
		else {
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			background.setImageBitmap(bitmap);
			return true;
		}
	}
	public static boolean saveBitmapPng(Bitmap b, String filePath) {
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			// PNG is lossless, so the quality value 90 has no effect; try-with-resources closes
			// the stream, and any open or write failure ends in false.
			boolean saved = b.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			return saved;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	public static void SaveDrawable(Drawable d, String filePath){
		// The cast requires a BitmapDrawable, and the save result is discarded.
		BitmapDrawable bd = (BitmapDrawable) d;
		Bitmap bitmap = bd.getBitmap();
		saveBitmapPng(bitmap, filePath);
	}
	/**
	 * Scales both axes by the same factor with filtering, e.g. 200x100 at scale 0.5 becomes
	 * 100x50.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double scale) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = (float) scale;
		float scaleHeight = (float) scale;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}
	public static Bitmap resizeBitmap(Bitmap bitmap, float width, float height) {
		// Rejects a null bitmap or a non-positive size; the float size is truncated to int, and an
		// already-matching bitmap is returned as the same instance.
		if (bitmap == null || width <= 0 || height <= 0)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w != width || h != height) {
			return Bitmap.createScaledBitmap(bitmap, (int)width, (int)height, true);
		}
		else
			return bitmap;
	}
	public static Bitmap resizeResourceBitmap(int resId, float width, float height){
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
		return resizeBitmap(bitmap, width, height);
	}
	public static Bitmap resizeNamedBitmap(String resName, float width, float height){
		Bitmap bitmap = loadResourceBitmap(resName);
		// Unlike resizeBitmap, a non-positive size does not give null here: the bitmap is returned
		// at its decoded size.
		if (width > 0 && height > 0) {
			bitmap = resizeBitmap(bitmap, width, height);
		}
		return bitmap;
	}
	public static Bitmap rotateBitmap(Bitmap source, int px,int py, int angle){
		int h = source.getHeight();
		int w = source.getWidth();

		Matrix matrix = new Matrix();
		// px and py are halved with integer division and only feed this translate; the output is
		// built from the full w x h source.
		matrix.setTranslate(px/2, py/2);

		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, w, h,
				matrix, true);
	}
	public static boolean isExternalStorageAvailable(){
		// Checked before calling equals on the state string.
		if (Environment.getExternalStorageState() == null){
			return false;
		}

		// Only mounted, writable storage counts; unmounted, shared and read-only storage do not.
		return (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED));
	}
	public static String readRawResourceText(int rawId){
		String res="";
		try {
			InputStream in = resources.openRawResource(rawId);
			// The buffer is sized from available() and filled with one read; any exception leaves
			// the empty string as the result.
			int length = in.available();
			byte [] buffer = new byte[length];
			in.read(buffer);       
			res = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}
	public static void copyRawResourceToFile(int rawId, String filePath){
		// The path is prepared before the existence check, and an existing file is never
		// overwritten, so the copy happens at most once.
		FileCls.preparePath(filePath);
		if (!FileCls.exists(filePath)) {
			String text = readRawResourceText(rawId);
			FileCls.writeText(filePath, text);
		}		
	}
	public static void copyRawToDataDir(String rawName){
		int rawId = getRawId(rawName);
		if (rawId != 0) {
			// The name is appended straight to dataDir, so dataDir must end with a path separator;
			// a rawName that no raw id matches (id 0) is skipped.
			copyRawResourceToFile(rawId, dataDir + rawName);
		}		
	}
	// Reads the encoded raw resource "code<encoded name>", decodes it and writes it to filePath + plainFileName.
	public static boolean writeDecodedRawFile(String filePath, String plainFileName){
		try {
     		int i = StrCls.computeKey(plainFileName);  		
    		String codeFileName = StrCls.encode(plainFileName, plainFileName, i);
    		// Android resource names are lowercase, so the encoded name is lowercased before the
    		// raw id lookup.
    		codeFileName = "code" + codeFileName.toLowerCase();
			int rawId = getRawId(codeFileName);
	        InputStream in = resources.openRawResource(rawId);
	        int length = in.available();
	        byte [] buffer = new byte[length];
	        in.read(buffer);
	        in.close();   
        	String codeFile = codeFileName;
        	String codePass = "placeholder-password";
        	// The whole resource buffer goes to StrCls.crypt with the encoded resource name and
        	// the fixed password.
        	byte [] plainText = StrCls.crypt(buffer, buffer.length, codeFile, codePass, true);  
    		
    		// Written to filePath and plainFileName joined without a separator; any exception
    		// along the way returns false instead of true.
    		FileCls.writeBytes(filePath + plainFileName, plainText);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;		
	}
}
