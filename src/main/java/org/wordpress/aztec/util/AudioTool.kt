/*
 * Draws an audio card with a white background into a new bitmap and returns it as a drawable. All
 * sizes scale with screen density. The card is 72dp tall, and the caller chooses its width. The
 * icon sits on the left, with the title and the duration drawn to its right. The icon resource is
 * decoded again on every call.
 */
package org.wordpress.aztec.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation

import org.wordpress.aztec.R

object AudioTool {

	fun createAudioSpanDrawable(context: Context, width: Int, title: String, duration: String): Drawable {
		val density = context.resources.displayMetrics.density

		// At density 2.0, the card is 144 px tall.
		val backgroundHeight = (72.0f * density).toInt()


		val backgroudBite = Bitmap.createBitmap(width, backgroundHeight, Bitmap.Config.ARGB_8888)
		val padding = 12 * density

		val canvas = Canvas(backgroudBite)
		canvas.drawColor(Color.WHITE)

		val paint = Paint()
		paint.textSize = 15 * density
		paint.color = Color.BLACK
		paint.isAntiAlias = true

		val source = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.b_audio_item)
		val bWidth = source.width
		val bHeight = source.height

		// The source rect covers the whole icon bitmap, so the full image is scaled into dst.
		val rect = Rect(0, 0, bWidth, bHeight)

		// The icon is drawn as a square filling the full height on the left
		val dst = RectF(0f, 0f, backgroundHeight.toFloat(), backgroundHeight.toFloat())
		canvas.drawBitmap(source, rect, dst, paint)

		paint.color = Color.parseColor("#333333")
		// Text starts two paddings right of the icon, and the title baseline sits 27dp from the
		// top.
		canvas.drawText(title, dst.right + padding + padding, padding + 15 * density, paint)

		paint.color = Color.parseColor("#999999")
		paint.textSize = 11 * density
		// The duration baseline sits below the title baseline by 10dp plus its own 11dp size.
		canvas.drawText(duration, dst.right + padding + padding, padding + 15 * density + 10 * density + paint.textSize, paint)
		return BitmapDrawable(context.resources, backgroudBite)
	}
}
