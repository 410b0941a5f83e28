/*
 * Renders a worker's identity material as images and files: a QR code that points at the worker's
 * profile page, a fixed-size card bitmap, and PDF or PNG exports of that card. The usual path runs
 * through generateQRCode, whose nullable result feeds generateProfileCard. The card bitmap is then
 * either drawn onto a PDF page by generateProfilePdf or written out by saveCardToFile. Both export
 * methods write into the same cards folder under the app's external files directory and name files
 * by profile id, so a repeat export for the same id replaces the earlier file of that type. The
 * only shared state is the injected application context, used for resources and storage paths.
 */
package com.lorsania.skillworker.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.util.Log

import com.lorsania.skillworker.R
import com.lorsania.skillworker.data.models.WorkerProfile
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class QRCodeService @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val TAG = "QRCodeService"
    /**
     * Generates a QR Code Bitmap encoding the worker's profile URL, or null on failure.
     */
    fun generateQRCode(profileId: String, size: Int = 300): Bitmap? {
        // Any encoding or bitmap failure is caught and logged, so callers must handle a null;
        // generateProfileCard then simply leaves the QR out.
        return try {
            val url = "https://skills.northwind.example/worker/$profileId"
            // A margin of 1 keeps only a thin quiet zone inside the square, so the code fills most
            // of the requested size.
            val hints = mapOf(EncodeHintType.MARGIN to 1)
            val bitMatrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints)

            // RGB_565 is enough because only black and white pixels are written; the loops copy
            // every matrix cell over the size by size area, so the default 300 means 90,000
            // setPixel calls.
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
            for (x in 0 until size) {
                for (y in 0 until size) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            Log.e(TAG, "QR generation failed", e)
            null
        }
    }

    /**
     * Draws the worker's identity card: company logo and header, face photo,
     * bilingual profile fields and the QR code.
     */
    fun generateProfileCard(profile: WorkerProfile, qrBitmap: Bitmap?): Bitmap {
        // Layout uses fixed pixel coordinates, and the vertical cursor currentY moves down as each
        // section is drawn: with a photo the fields start at 226, and the QR top lands at 516 and
        // ends at 656, inside the 660 height.
        val cardWidth = 384
        val cardHeight = 660
        val bitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Background white
        canvas.drawColor(Color.WHITE)

        // Set up Paints
        val titlePaint = Paint().apply {
            color = Color.rgb(0, 17, 44) // Midnight Blue
            textSize = 18f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }

        val companyPaint = Paint().apply {
            color = Color.rgb(0, 102, 255) // Royal Blue
            textSize = 12f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }

        val valuePaint = Paint().apply {
            color = Color.BLACK
            textSize = 16f
            isAntiAlias = true
        }

        val labelPaint = Paint().apply {
            color = Color.DKGRAY
            textSize = 13f
            isAntiAlias = true
        }

        val linePaint = Paint().apply {
            color = Color.rgb(0, 17, 44)
            strokeWidth = 1.5f
        }

        // Company logo and header
        var currentY = 30f

        // Draw company logo icon
        try {
            // A missing or undecodable logo only skips the 42 by 42 image drawn at x 20, y 16; the
            // header text at x 70 is still drawn to its right.
            val logoBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.datapoint_logo)
            if (logoBitmap != null) {
                val scaledLogo = Bitmap.createScaledBitmap(logoBitmap, 42, 42, true)
                canvas.drawBitmap(scaledLogo, 20f, currentY - 14f, null)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to decode company logo", e)
        }

        // Title drawing
        val headerOffset = 70f
        canvas.drawText("NORTHWIND SYSTEMS", headerOffset, currentY + 2f, companyPaint)
        canvas.drawText("Ai-Mazdoor Skill Registry", headerOffset, currentY + 22f, titlePaint)

        currentY += 38f

        // Header divider
        canvas.drawLine(15f, currentY, (cardWidth - 15).toFloat(), currentY, linePaint)
        currentY += 20f

        // Worker photo
        val facePhotoDisplaySize = 120
        // currentY advances only when the photo decodes, so without a photo the fields start
        // directly at 88 and the whole layout moves up by 138.
        if (profile.facePhotoPath.isNotEmpty()) {
            try {
                val faceBitmap = BitmapFactory.decodeFile(profile.facePhotoPath)
                if (faceBitmap != null) {
                    val scaledFace = Bitmap.createScaledBitmap(faceBitmap, facePhotoDisplaySize, facePhotoDisplaySize, true)
                    canvas.drawBitmap(scaledFace, 20f, currentY, null)
                    currentY += facePhotoDisplaySize.toFloat() + 18f
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to draw face photo", e)
            }
        }

        // Profile fields (bilingual)
        fun drawFieldRow(urduLabel: String, engLabel: String, value: String, startY: Float): Float {
            // Each row draws a combined label line, then the value 20 below it, and returns a
            // cursor 45 below startY for the next row.
            var nextY = startY
            canvas.drawText("$urduLabel / $engLabel:", 20f, nextY, labelPaint)
            nextY += 20f
            canvas.drawText(value, 20f, nextY, valuePaint)
            return nextY + 25f
        }

        currentY = drawFieldRow("نام", "Name", profile.name.ifEmpty { "N/A" }, currentY)
        currentY = drawFieldRow("مہارت", "Skill Trade", profile.skill.ifEmpty { "N/A" }, currentY)
        // Years are clamped to 0..99, so a stored 150 shows as 99 and a negative value shows as 0.
        currentY = drawFieldRow("تجربہ", "Experience", "${profile.experienceYears.coerceIn(0, 99)} سال / Years", currentY)
        currentY = drawFieldRow("شہر", "City", profile.city.ifEmpty { "Pakistan" }, currentY)
        currentY = drawFieldRow("رابطہ", "Contact Mobile", profile.phoneNumber.ifEmpty { "N/A" }, currentY)

        // Identity line
        if (profile.cnicNumber.isNotEmpty()) {
            // Both branches add 20, so the footer sits at the same height whether or not a CNIC is
            // set.
            canvas.drawText("CNIC (شناختی کارڈ):", 20f, currentY, labelPaint)
            currentY += 20f
            canvas.drawText(profile.cnicNumber, 20f, currentY, valuePaint)
        } else {
            canvas.drawText("شناختی حیثیت / Identity:", 20f, currentY, labelPaint)
            currentY += 20f
            canvas.drawText("صرف موبائل رابطہ / Mobile Contact Only", 20f, currentY, valuePaint)
        }

        currentY += 30f

        // Footer divider
        canvas.drawLine(15f, currentY, (cardWidth - 15).toFloat(), currentY, linePaint)
        currentY += 15f

        // QR code, right aligned below the fields
        val qrSize = 140
        if (qrBitmap != null) {
            // With a 384 card and a 140 QR this gives 224, leaving a 20 margin on the right; the
            // coerce only matters if those sizes change.
            val qrX = (cardWidth - qrSize - 20).coerceIn(0, cardWidth)
            // Filtering is off so the QR modules stay hard-edged when scaled from the generated
            // size.
            val scaledQr = Bitmap.createScaledBitmap(qrBitmap, qrSize, qrSize, false)
            canvas.drawBitmap(scaledQr, qrX.toFloat(), currentY, null)
        }

        // Draw ID code and contact text on the left side
        canvas.drawText("ID: ${profile.id.take(12)}", 20f, currentY + 25f, labelPaint)
        canvas.drawText("Northwind Verified", 20f, currentY + 45f, labelPaint)
        canvas.drawText("skills.northwind.example", 20f, currentY + 65f, labelPaint)

        return bitmap
    }

    /**
     * Renders the profile card onto a single 400x700 PDF page and saves it
     * under the app's external files "cards" directory.
     */
    fun generateProfilePdf(profile: WorkerProfile, qrBitmap: Bitmap?): File {
        val document = PdfDocument()

        // The 400 by 700 page is larger than the 384 by 660 card, which is drawn unscaled at the
        // top-left corner.
        val pageInfo = PdfDocument.PageInfo.Builder(400, 700, 1).create()
        val page = document.startPage(pageInfo)

        val card = generateProfileCard(profile, qrBitmap)
        page.canvas.drawBitmap(card, 0f, 0f, null)

        // The page must be finished before writeTo is called, and the card has to be drawn before
        // finishing.
        document.finishPage(page)

        // Save under the app's external files directory
        val exportDir = File(context.getExternalFilesDir(null), "cards")
        exportDir.mkdirs()

        val fileName = "card_${profile.id}.pdf"
        val file = File(exportDir, fileName)

        try {
            FileOutputStream(file).use { out ->
                document.writeTo(out)
            }
        } finally {
            // Closing in finally releases the document even when opening or writing the file
            // throws; the exception still reaches the caller.
            document.close()
        }

        return file
    }

    /**
     * Save the digital profile card as a bitmap PNG file
     */
    fun saveCardToFile(bitmap: Bitmap, profileId: String): File {
        val exportDir = File(context.getExternalFilesDir(null), "cards")
        exportDir.mkdirs()
        val file = File(exportDir, "card_${profileId}.png")
        // PNG is lossless, so compress ignores the quality value 100; an existing PNG for the same
        // id is overwritten.
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        return file
    }
}
