/*
 * Builds map-pin bitmaps by layering a recoloured pin background, the pin outline, and either a
 * short text label or a scaled icon. Each result is cached by a string key in a static map shared
 * through one lazily created instance. Every getter follows the same path: look up the key; on a
 * miss, lock on the interned key and look again; decode the two pin drawables and recolour the
 * background with replaceColor; draw background then pin onto a new bitmap of the pin's size; add
 * the label or icon, and store the result. getInstance must run before any getter, since it sets
 * the context and creates the map.
 */
package com.pritalia.ui.fragment.urban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pritalia.R;

import java.util.HashMap;
import java.util.Map;

public class UrbanImageUtils {

	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards whatever
	 * context is passed later.
	 */
	private static UrbanImageUtils instance;
	/**
	 * Holds the application context rather than the caller's, so the static field does not keep
	 * the passed activity alive.
	 */
	private static Context ctx;
	/**
	 * Cache of finished pins. Fixed keys are used for start, end and centre, a mode shortcut for
	 * picto pins, an icon key for icon pins and an image URL for image pins; all of them share
	 * this one map.
	 */
	private static Map<String, Bitmap> cacheBitmaps;

	private UrbanImageUtils(Context ctx) {
		UrbanImageUtils.ctx = ctx.getApplicationContext();
		cacheBitmaps = new HashMap<String, Bitmap>();
	}

	/**
	 * Only the first call's context is used, because later calls return the existing instance
	 * unchanged.
	 */
	public static UrbanImageUtils getInstance(Context ctx) {
		if (instance == null) {
			instance = new UrbanImageUtils(ctx);
		}
		return instance;
	}

	public Bitmap getStartPicto() {
		final String key = "@logo-start";
		Bitmap res = cacheBitmaps.get(key);
		if (res == null) {
			// Interned strings with equal contents are the same object, so callers asking for the
			// same key lock the same monitor. The second lookup inside the lock stops a waiting
			// thread from building the pin again after the first has stored it.
			synchronized (key.intern()) {
				res = cacheBitmaps.get(key);
				if (res == null) {
					Bitmap icon1 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin);
					Bitmap icon2 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin_bg_white);
					// Only pixels exactly equal to opaque white take the new colour, so the
					// outline drawn next keeps its own pixels on top.
					icon2 = replaceColor(icon2, Color.WHITE, Color.parseColor("#FF0000"));
					// The output takes the pin outline's size and config, and both layers are
					// drawn at the origin, so they line up only if the two drawables share a size.
					res = Bitmap.createBitmap(icon1.getWidth(), icon1.getHeight(), icon1.getConfig());
					Canvas canvas = new Canvas(res);
					// bg reworked
					canvas.drawBitmap(icon2, new Matrix(), null);
					// bg original
					canvas.drawBitmap(icon1, new Matrix(), null);
					Paint paint = new Paint();
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					// Dip values scale with density: at density 2.0 the label starts 16 px from
					// the left with its baseline 40 px down, and 13 sp gives text of about 26 px
					// at a font scale of 1.
					float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
					float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
					paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics));
					canvas.drawText(ctx.getString(R.string.urban_start_short), x, y, paint);
					cacheBitmaps.put(key, res);
				}
			}
		}
		return res;

	}

	public Bitmap getEndPicto() {
		final String key = "@logo-end";
		Bitmap res = cacheBitmaps.get(key);
		if (res == null) {
			synchronized (key.intern()) {
				res = cacheBitmaps.get(key);
				if (res == null) {
					Bitmap icon1 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin);
					Bitmap icon2 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin_bg_white);
					// Same layout as the start pin, but with another background colour and the end
					// label.
					icon2 = replaceColor(icon2, Color.WHITE, Color.parseColor("#009900")); // 009900
					res = Bitmap.createBitmap(icon1.getWidth(), icon1.getHeight(), icon1.getConfig());
					Canvas canvas = new Canvas(res);
					// bg reworked
					canvas.drawBitmap(icon2, new Matrix(), null);
					// bg original
					canvas.drawBitmap(icon1, new Matrix(), null);
					Paint paint = new Paint();
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
					float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
					paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics));
					canvas.drawText(ctx.getString(R.string.urban_end_short), x, y, paint);
					cacheBitmaps.put(key, res);
				}
			}
		}
		return res;

	}

	public Bitmap getCentrePicto() {
		final String key = "@logo-centre";
		Bitmap res = cacheBitmaps.get(key);
		if (res == null) {
			synchronized (key.intern()) {
				res = cacheBitmaps.get(key);
				if (res == null) {
					Bitmap icon1 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin);
					Bitmap icon2 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin_bg_white);
					icon2 = replaceColor(icon2, Color.WHITE, Color.parseColor("#515151"));
					// The icon is looked up by name at run time; getIdentifier returns 0 when no
					// drawable of that name exists in the package.
					int pictoId = ctx.getResources().getIdentifier("icon", "drawable", ctx.getPackageName());
					DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
					float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.25f, metrics);
					float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.75f, metrics);
					// The icon is a square 20 dp narrower than the background. At density 2.0 with
					// a 100 px wide background, the gap is 40 px, giving a 60 px square placed
					// 20.5 px from the left and 9.5 px from the top.
					int sizeImage = icon2.getWidth() - (int) gap;
					Bitmap icon3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(ctx.getResources(), pictoId),
							sizeImage, sizeImage, true);
					res = Bitmap.createBitmap(icon1.getWidth(), icon1.getHeight(), icon1.getConfig());
					Canvas canvas = new Canvas(res);
					// bg reworked
					canvas.drawBitmap(icon2, new Matrix(), null);
					// bg original
					canvas.drawBitmap(icon1, new Matrix(), null);
					canvas.drawBitmap(icon3, left, top, null);
					cacheBitmaps.put(key, res);
				}
			}
		}
		return res;

	}

	public Bitmap getPinForIcon(final String key) {
		Bitmap res = cacheBitmaps.get(key);
		if (res == null) {
			synchronized (key.intern()) {
				res = cacheBitmaps.get(key);
				if (res == null) {
					Bitmap icon1 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin);
					Bitmap icon2 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin_bg_white);
					icon2 = replaceColor(icon2, Color.WHITE, ctx.getResources().getColor(R.color.CYAN));
					// The key is both the cache key and part of the drawable name, so a key with
					// no matching drawable resolves to id 0.
					int pictoId = ctx.getResources().getIdentifier("up_icon_" + key + "_active", "drawable",
							ctx.getPackageName());
					DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
					float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.25f, metrics);
					float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.75f, metrics);
					int sizeImage = icon2.getWidth() - (int) gap;
					Bitmap icon3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(ctx.getResources(), pictoId),
							sizeImage, sizeImage, true);
					res = Bitmap.createBitmap(icon1.getWidth(), icon1.getHeight(), icon1.getConfig());
					Canvas canvas = new Canvas(res);
					// bg reworked
					canvas.drawBitmap(icon2, new Matrix(), null);
					// bg original
					canvas.drawBitmap(icon1, new Matrix(), null);
					canvas.drawBitmap(icon3, left, top, null);
					cacheBitmaps.put(key, res);
				}
			}
		}
		return res;
	}

	public Bitmap getPinForPicto(final String key) {
		Bitmap res = cacheBitmaps.get(key);
		if (res == null) {
			synchronized (key.intern()) {
				res = cacheBitmaps.get(key);
				if (res == null) {
					Bitmap icon1 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin);
					Bitmap icon2 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin_bg_white);
					icon2 = replaceColor(icon2, Color.WHITE, ctx.getResources().getColor(R.color.CYAN));
					// Same construction as getPinForIcon, but the drawable name is built from the
					// mode shortcut with another prefix and suffix.
					int pictoId = ctx.getResources().getIdentifier("up_transport_" + key + "_white_carre", "drawable",
							ctx.getPackageName());
					DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
					float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.25f, metrics);
					float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.75f, metrics);
					int sizeImage = icon2.getWidth() - (int) gap;
					Bitmap icon3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(ctx.getResources(), pictoId),
							sizeImage, sizeImage, true);
					res = Bitmap.createBitmap(icon1.getWidth(), icon1.getHeight(), icon1.getConfig());
					Canvas canvas = new Canvas(res);
					// bg reworked
					canvas.drawBitmap(icon2, new Matrix(), null);
					// bg original
					canvas.drawBitmap(icon1, new Matrix(), null);
					canvas.drawBitmap(icon3, left, top, null);
					cacheBitmaps.put(key, res);
				}
			}
		}
		return res;
	}

	/**
	 * Works on a mutable copy, so the decoded input is not changed. It visits every pixel once, so
	 * the cost grows with width times height. The match is exact on the full ARGB value, so
	 * anti-aliased edge pixels keep their colour.
	 */
	private static Bitmap replaceColor(Bitmap bmp, int srcColor, int dstColor) {
		Bitmap iconMod = bmp.copy(bmp.getConfig(), true);
		for (int x = 0; x < iconMod.getWidth(); x++) {
			for (int y = 0; y < iconMod.getHeight(); y++) {
				int px = iconMod.getPixel(x, y);
				if (px == srcColor) {
					iconMod.setPixel(x, y, dstColor);
				}
			}
		}
		return iconMod;
	}

	/**
	 * The caller supplies the icon bitmap, and the key alone decides caching. A second call with
	 * the same key returns the first pin even if a different bitmap is passed. The icon sits 5.5
	 * dp from the top instead of 4.75 dp.
	 */
	public Bitmap getPinForImg(final String key, Bitmap bmp) {
		Bitmap res = cacheBitmaps.get(key);
		if (res == null) {
			synchronized (key.intern()) {
				res = cacheBitmaps.get(key);
				if (res == null) {
					Bitmap icon1 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin);
					Bitmap icon2 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.up_map_pin_bg_white);
					icon2 = replaceColor(icon2, Color.WHITE, ctx.getResources().getColor(R.color.CYAN));
					DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
					float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.25f, metrics);
					float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.5f, metrics);
					int sizeImage = icon2.getWidth() - (int) gap;
					Bitmap icon3 = Bitmap.createScaledBitmap(bmp, sizeImage, sizeImage, true);
					res = Bitmap.createBitmap(icon1.getWidth(), icon1.getHeight(), icon1.getConfig());
					Canvas canvas = new Canvas(res);
					// bg reworked
					canvas.drawBitmap(icon2, new Matrix(), null);
					// bg original
					canvas.drawBitmap(icon1, new Matrix(), null);
					canvas.drawBitmap(icon3, left, top, null);
					cacheBitmaps.put(key, res);
				}
			}
		}
		return res;
	}

	/**
	 * Assigns a new empty map rather than clearing the old one; the existing instance keeps
	 * working and rebuilds pins on demand.
	 */
	public static void clearCache() {
		cacheBitmaps = new HashMap<String, Bitmap>();
	}

}
