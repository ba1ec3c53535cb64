/*
 * Decodes, resizes, crops, converts and saves Android bitmaps through static helpers. decodeFile
 * reads the file once for its bounds, lets computeInSampleSize pick a subsampling factor, and then
 * decodes the pixels. It scales them with getScaledBitmap to cover the requested box at the same
 * aspect ratio and centre-crops the overflow. The other helpers stand alone.
 */
package com.galridor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapHelper {

    /**
     * Any exception, such as a missing or undecodable file, is printed and turns into a null
     * result.
     */
    public static Bitmap decodeFile(File f, int width, int height, boolean useRgb565) {
        try {
            // Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // Only the dimensions are read here, so the stream must be opened again for the pixel
            // decode.
            boundsOptions.inJustDecodeBounds = true;
            FileInputStream boundsIn = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsIn, null, boundsOptions);
            boundsIn.close();

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inTempStorage = new byte[16 * 1024];
            decodeOptions.inSampleSize = computeInSampleSize(boundsOptions, width, height, false);
            decodeOptions.inPurgeable = true;
            decodeOptions.inDither = !useRgb565;
            decodeOptions.inPreferredConfig = useRgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            FileInputStream pixelsIn = new FileInputStream(f);
            Bitmap decodedBitmap = BitmapFactory.decodeStream(pixelsIn, null, decodeOptions);
            pixelsIn.close();

            Bitmap scaledBitmap = null;
            // After the real decode, outWidth and outHeight describe the sampled bitmap. Example:
            // 1333x1000 into an 800x800 box gives 1.333 > 1.0, so it scales to 1066x800.
            float ratioBitmap = (float) decodeOptions.outWidth / (float) decodeOptions.outHeight;
            float ratioMax = (float) width / (float) height;

            if (ratioBitmap < ratioMax) {
                scaledBitmap = BitmapHelper.getScaledBitmap(decodedBitmap, width, (int) (decodeOptions.outHeight * ((float) width / decodeOptions.outWidth)));
            } else if (ratioBitmap > ratioMax) {
                scaledBitmap = BitmapHelper.getScaledBitmap(decodedBitmap, (int) (decodeOptions.outWidth * ((float) height / decodeOptions.outHeight)), height);
            } else {
                scaledBitmap = BitmapHelper.getScaledBitmap(decodedBitmap, width, height);
            }

            int w = scaledBitmap.getWidth();
            int h = scaledBitmap.getHeight();
            // Crops are centred: for 1066x800 the x offset is (1066-800)/2 = 133.
            if (w > width) {
                // crop on x-axis
                Bitmap cropped = Bitmap.createBitmap(scaledBitmap,  (w-width)/2, 0, width, height);
                // The scaled copy is freed once the crop exists; the decoded bitmap is never
                // recycled here.
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) scaledBitmap.recycle();
                return cropped;
            } else if(h > height) {
                // crop on y-axis
                Bitmap cropped = Bitmap.createBitmap(scaledBitmap,  0, (h-height)/2, width, height);
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) scaledBitmap.recycle();
                return cropped;
            }
            return scaledBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With isPowerOf2 it doubles while both halved sides still reach the target: 4000x3000 to
     * 1000x700 passes at 2000x1500 and at 1000x750, then stops, giving 4. Otherwise it takes the
     * smaller rounded side ratio: 4000x3000 to 1000x1000 gives min(4, 3) = 3. A result of 0 is
     * treated by BitmapFactory as 1.
     */
    public static int computeInSampleSize(BitmapFactory.Options bounds, int targetWidth, int targetHeight, boolean isPowerOf2) {
        int imageHeight = bounds.outHeight;
        int imageWidth = bounds.outWidth;
        int inSampleSize = 1;
        if (isPowerOf2) {
            while ((imageWidth /= 2) >= targetWidth && (imageHeight /= 2) >= targetHeight)
                inSampleSize *= 2;
        } else {
            final int heightRatio = Math.round((float) imageHeight / (float) targetHeight);
            final int widthRatio = Math.round((float) imageWidth / (float) targetWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Non-bitmap drawables are drawn on a new ARGB_8888 canvas at their intrinsic size, so one
        // reporting no intrinsic size (-1) makes createBitmap throw.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Returns true only if every step succeeds, and an existing file is overwritten. PNG is
     * lossless, so the quality argument 0 is ignored.
     */
    public static boolean createFileFromBitmap(Bitmap bitmap, String path){
        try {
            File newFile = new File(path);
            newFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(newFile);
            fos.write(bitmapdata);
            fos.close();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public static Drawable createDrawableFromBitmap(Context context, Bitmap bitmap){
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        return drawable;
    }

    /**
     * The opaque rounded rectangle acts as a mask: SRC_IN keeps bitmap pixels only where it was
     * painted, so corners outside the radius stay transparent.
     */
    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int w, int h, int pixels) {
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Scales by densityDpi / 160 and truncates: 10 dip at 480 dpi is 30 px, and 3 dip at 240 dpi
     * is 4.
     */
    public static int dipToPixel(Context context, int dip) {
        Resources resources = context.getResources();
        return (int) (dip * (resources.getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }
}
