/*
 * Converts images between bitmaps, byte arrays, files and resources, and shrinks encoded images
 * until they fit a byte limit. For a UMImage, the size is measured first, as the file's available
 * bytes or the array length. Images over the limit are then either rescaled in pixel dimensions or
 * re-encoded at falling quality, depending on the image's compressStyle. Reading from a file keeps
 * the bytes as they are when their detected type matches d.m[1]. Otherwise they are decoded with a
 * sample size from d(byte[]) and re-encoded at full quality. Loading the class also runs
 * com.umeng.socialize.b.b.a_2.a() once.
 */
package com.umeng.socialize.b.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.umeng.socialize.b.b.b_2;
import com.umeng.socialize.b.b.c;
import com.umeng.socialize.b.b.d;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.net.utils.SocializeNetUtils;
import com.umeng.socialize.utils.DefaultClass;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.utils.UmengText;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class a_2 {

	/**
	 * Returns null for a null or recycled bitmap, and DefaultClass.getBytes() if compression
	 * throws. The size used is the raw pixel memory (row bytes times height), not the encoded
	 * size.
	 */
	private static byte[] b(Bitmap bitmap,
			Bitmap.CompressFormat format) {
		ByteArrayOutputStream baos = null;
		byte[] binary = null;
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		try {
			baos = new ByteArrayOutputStream();
			// size in whole kilobytes
			int kiloBytes = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			float size = kiloBytes;
			int quality = 100;
			// Quality falls in proportion to how far the raw size exceeds c.g; for example, with
			// c.g at 500 and 2000 KB of pixels, quality becomes 25.
			if (size > c.g) {
				quality = (int) (c.g / size * 100);
			}
			if (bitmap != null) {
				bitmap.compress(format, quality, baos);
			}
			binary = baos.toByteArray(); 
		} catch (Exception e) {
			SLog.error(UmengText.IMAGE.BITMAOTOBINARY, e);
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					SLog.error(UmengText.IMAGE.CLOSE, e);
				}
			}
		}
		if(binary != null) {
			return binary;
		}else {
			return DefaultClass.getBytes();
		}
	}

	// Decode options whose sample size keeps the image near UMImage's maximum dimensions
	private static BitmapFactory.Options d(byte[] b) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		NBSBitmapFactoryInstrumentation.decodeByteArray(b, 0, b.length, opts);  
		int widthSample = (int) Math.ceil(opts.outWidth / UMImage.MAX_WIDTH);
		int heightSample = (int) Math.ceil(opts.outHeight / UMImage.MAX_HEIGHT);
		// When both ratios exceed 1, the larger wins. Otherwise a single ratio applies only above
		// 2: heightSample 3 with widthSample 1 gives 3, while 2 and 1 leave inSampleSize at its
		// default.
		if (heightSample > 1 && widthSample > 1) {
			if (heightSample > widthSample) {
				opts.inSampleSize = heightSample;
			} else {
				opts.inSampleSize = widthSample;
			}
		} else {
			if (heightSample > 2) {
				opts.inSampleSize = heightSample;
			} else {
				if (widthSample > 2) {
					opts.inSampleSize = widthSample;
				}
			}
		}
		// Switched back so the caller's decode with these options returns a real bitmap.
		opts.inJustDecodeBounds = false;
		return opts;
	}

	// Shrinks the image until its encoded size fits maxsize
	public static byte[] a(UMImage umImage, int maxsize) {
		if (umImage == null) {
			return DefaultClass.getBytes();
		}
		// The check is strict, so an image exactly maxsize bytes long goes on to be shrunk.
		if ((umImage.asBinImage() == null)
				|| (a(umImage) < maxsize)) {
			return umImage.asBinImage();
		}
		// Non-QUALITY styles reduce pixel dimensions and re-encode at full quality each pass.
		if (umImage.compressStyle != UMImage.CompressStyle.QUALITY) {
			byte[] binary = null;
			try {
				binary = umImage.asBinImage();
				if (binary == null) {
					return new byte[1];
				}
				if (binary.length <= 0) {
					return umImage.asBinImage();
				}
				Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(binary, 0,
						binary.length);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(binary, 0, binary.length);
				while (baos.toByteArray().length > maxsize) {
					// Uses the square root because the byte count tracks area. With 400000 bytes
					// and maxsize 100000, the ratio is 2, so each side is halved and about a
					// quarter of the pixels remain.
					double ratio = Math.sqrt((binary.length*1.0)/maxsize); 
					bitmap = Bitmap.createScaledBitmap(bitmap,
							(int) (bitmap.getWidth() / ratio),
							(int) (bitmap.getHeight() / ratio), true);
					// Cleared so the loop condition measures only the newest encoding, not the
					// accumulated ones.
					baos.reset();
					if (bitmap != null) {
						bitmap.compress(umImage.compressFormat, 100, baos);
						binary = baos.toByteArray();
					}
				}

				if (baos.toByteArray().length > maxsize) {
					return null;
				}
			} catch (Throwable e) {
				SLog.error(e);
				return DefaultClass.getBytes();
			}
			return binary;
		}
		// QUALITY style keeps the dimensions and lowers encoder quality instead.
		return a(umImage.asBinImage(), maxsize,
				umImage.compressFormat);
	}

	public static byte[] a(String imageUrl) {
		return SocializeNetUtils.getNetData(imageUrl);
	}

	public static Bitmap a(byte[] data) {
		if (data != null) {
			return NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0,
					data.length);
		}

		return null;
	}

	/**
	 * Writes into the cache file supplied by b_2, or returns null if obtaining it throws
	 * IOException.
	 */
	public static File b(byte[] binary) {
		File file = null;
		try {
			File tmpCacheFile = b_2.a().b();
			file = a(binary, tmpCacheFile);
		} catch (IOException e) {
			SLog.error(UmengText.IMAGE.BINARYTOFILE, e);
			file = null;
		}

		return file;
	}

	/**
	 * Write errors are only logged; the passed file is returned whether or not writing succeeded.
	 */
	private static File a(byte[] binary, File file) {
		BufferedOutputStream bos = null;
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			bos = new BufferedOutputStream(fileOutputStream);
			bos.write(binary);
		} catch (Exception e) {
			SLog.error(UmengText.IMAGE.GET_FILE_FROM_BINARY, e);
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					SLog.error(UmengText.IMAGE.CLOSE, e);
				}
			}
		}
		return file;
	}

	public static byte[] a(Bitmap bitmap,
			Bitmap.CompressFormat format) {
		return b(bitmap, format);
	}

	private static Bitmap a(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Alpha is kept with ARGB_8888 for non-opaque drawables, while opaque ones use RGB_565 at
		// half the memory per pixel.
		Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * With exact false, the resource goes through a Drawable and is rasterized at its intrinsic
	 * size. With exact true, the raw stream is decoded as RGB_565, and an Error such as
	 * out-of-memory gives an empty array.
	 */
	public static byte[] a(Context context, int resourceId,
			boolean exact, Bitmap.CompressFormat format) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (!exact) {
			Resources res = context.getResources();
			Drawable d = null;
			// From API 21 the theme-aware overload is used, with no theme.
			if (Build.VERSION.SDK_INT >= 21) {
				d = res.getDrawable(resourceId, null);
			} else {
				d = res.getDrawable(resourceId);
			}
			Bitmap bitmap = a(d);
			if (bitmap != null) {
				bitmap.compress(format, 100, baos);
			}
			return baos.toByteArray();
		}

		byte[] array = new byte[0];
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			InputStream is = context.getResources().openRawResource(resourceId);
			Bitmap b = NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
			if (b != null) {
				b.compress(format, 100, baos);
			}
			array = baos.toByteArray();
		} catch (Error oom) {
			SLog.error(UmengText.IMAGE.TOOBIG, oom);
		}
		return array;
	}

	public static byte[] a(File file, Bitmap.CompressFormat format) {
		byte[] fileBytes = b(file, format);
		return fileBytes;
	}

	public static String c(byte[] data) {
		return d.a(data);
	}

	public static int a(UMImage umImage) {
		int ret = 0;
		// File images are measured with available() on a fresh stream and are 0 on failure; others
		// use the array length, where null counts as 0.
		if (umImage.getImageStyle() == UMImage.FILE_IMAGE) {
			ret = a(umImage.asFileImage());
		} else {
			ret = e(umImage.asBinImage());
		}

		return ret;
	}

	private static byte[] b(File file, Bitmap.CompressFormat format) {
		if (file == null || !file.getAbsoluteFile().exists()) {
			return null;
		}
		byte[] result = null;
		byte[] fileBytes = b_2.a().a(file);
		// Bytes are processed only when this check returns true; otherwise, as with a missing
		// file, the result is null.
		if (SocializeUtils.assertBinaryInvalid(fileBytes)) {
			String binaryType = d.a(fileBytes);
			if (d.m[1].equals(binaryType)) {
				result = fileBytes;
			} else {
				result = a(fileBytes, format);
			}
		}

		return result;
	}

	private static byte[] a(byte[] data,
			Bitmap.CompressFormat format) {
		byte[] result = null;
		ByteArrayOutputStream baos = null;
		try {
			BitmapFactory.Options options = d(data);
			Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length,
					options);
			baos = new ByteArrayOutputStream();
			if (bmp != null) {
				bmp.compress(format, 100, baos);
				// Pixel memory is freed right after encoding, since only the compressed bytes are
				// kept.
				bmp.recycle();
				System.gc();
			}
			result = baos.toByteArray();
		} catch (Exception e) {
			SLog.error(UmengText.IMAGE.FILE_TO_BINARY_ERROR, e);
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					SLog.error(UmengText.IMAGE.CLOSE, e);
				}
			}
		}
		return result;
	}

	// Lowers the quality step by step until the encoded size is below max
	public static byte[] a(byte[] bytes, int max, Bitmap.CompressFormat format) {
		if (bytes == null || bytes.length < max) {
			return bytes;
		}

		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		int length = bytes.length;
		int position = 0;

		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, position,
				length);

		boolean isReady = false;
		int index = 1;
		int compressQuality = 80;
		while (!isReady && index <= 10) {
			int quality = (int) ((Math.pow(compressQuality / 100.0, index)) * 100);

			if (bitmap != null) {
				bitmap.compress(format, quality, baos);
			}
			// If no attempt fits, the last reset leaves the stream empty, so the result is a
			// zero-length array and THUMB_ERROR is logged. A failed decode gives the same empty
			// result at once.
			if (baos.size() < max) {
				isReady = true;
			} else {
				baos.reset();
			}
			index++;
		}

		result = baos.toByteArray();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		if(result != null && result.length <= 0 ) {
			SLog.E(UmengText.IMAGE.THUMB_ERROR);
		}
		
		return result;
	}

	private static int e(byte[] binary) {
		int result = 0;
		if (binary != null) {
			result = binary.length;
		}
		return result;
	}

	private static int a(File file) {
		int result = 0;
		if (file != null) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(file);
				result = fin.available();
			} catch (Throwable e) {
				SLog.error(UmengText.IMAGE.GET_IMAGE_SCALE_ERROR, e);
			}
		}
		return result;
	}

	static {
		com.umeng.socialize.b.b.a_2.a();
	}
}
