package com.dalrator.zhixingwuyou.util

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.BuildConfig
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.user.dialog.TopPermissionDialog
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicInteger

/**
 * Camera, album and bitmap helpers for picking and cropping pictures. Picked and cropped pictures
 * are kept as files in the cache folder, which the FileProvider (@xml/provider_paths) serves.
 */
object AlbumUtil {
    private const val AUTHORITY = "${BuildConfig.APPLICATION_ID}.fileprovider"

    // Longest side a picture is decoded to, so large photos do not run out of memory.
    private const val MAX_SIDE = 2048

    /**
     * One counter for both uses: each permission request gets its own registry key, and each cache
     * file gets a distinct name even within one millisecond.
     */
    private val requestKey = AtomicInteger()

    /**
     * Saves the bitmap as a JPEG in the cache folder and returns the file path.
     */
    fun saveBitmap(bitmap: Bitmap): String {
        val file = newCacheFile(App.appContext, "clip", ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /**
     * Decodes the picture file and turns it upright as its EXIF orientation says.
     */
    fun rotateBitmap(path: String?): Bitmap {
        // A file that cannot be decoded throws IllegalArgumentException naming the path, before
        // any EXIF read.
        val bitmap = requireNotNull(decodeSampled { BitmapFactory.decodeFile(path, it) }) {
            "Cannot decode picture: $path"
        }
        // A missing or unreadable EXIF block counts as upright rather than failing the call.
        val orientation = runCatching {
            ExifInterface(path!!).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        return rotate(bitmap, orientation)
    }

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // Non-positive sizes or an exact size match return the same bitmap, not a copy, so the
        // caller must not treat the result as a new one.
        if (width <= 0 || height <= 0 || (bitmap.width == width && bitmap.height == height)) {
            return bitmap
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * A file path for the picture behind the uri: the file itself for a file uri or a media entry
     * that names one, otherwise a copy in the cache folder. Null when the uri cannot be read.
     */
    fun getImagePath(context: Context, uri: Uri): String? {
        // A file uri already names its path, so there is no lookup and no copy.
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        // The DATA column may be missing, empty or point at a file this app cannot read; each case
        // falls through to copying the stream.
        val dataPath = runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                ?.use { cursor ->
                    val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
                }
        }.getOrNull()
        if (!dataPath.isNullOrEmpty() && File(dataPath).canRead()) {
            return dataPath
        }
        // Null when the stream cannot be opened or the copy fails; a successful copy leaves a new
        // file in the cache folder on every call.
        return runCatching {
            context.contentResolver.openInputStream(uri)?.use { input ->
                val file = newCacheFile(context, "pick", ".jpg")
                FileOutputStream(file).use { input.copyTo(it) }
                file.absolutePath
            }
        }.getOrNull()
    }

    /**
     * Decodes the picture behind the uri (bounded in size and turned upright) and saves it for the
     * crop screen; returns the saved file path, or null when the uri holds no picture.
     */
    fun loadBitmapFromUri(context: Context, uri: Uri): String? {
        val resolver = context.contentResolver
        // decodeSampled calls the lambda twice, and each call opens a new stream, because a read
        // stream cannot be rewound for the second pass.
        val bitmap = runCatching {
            decodeSampled { options -> resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } }
        }.getOrNull() ?: return null
        // A third stream for EXIF alone; when there is no orientation, the picture counts as
        // upright.
        val orientation = runCatching {
            resolver.openInputStream(uri)?.use { input: InputStream ->
                ExifInterface(input).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            }
        }.getOrNull() ?: ExifInterface.ORIENTATION_NORMAL
        return saveBitmap(rotate(bitmap, orientation))
    }

    /**
     * Takes a photo into a new cache file: after the camera permission (title and body explain it
     * while it is asked), callback gets the file's uri and the launcher opens the camera with it.
     */
    fun toPhotograph(
        target: Context,
        launcher: ActivityResultLauncher<Uri>,
        title: String,
        body: String,
        callback: (Uri) -> Unit
    ) {
        withPermission(target, Manifest.permission.CAMERA, title, body) {
            val file = newCacheFile(target, "camera", ".jpg")
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths.
            val uri = FileProvider.getUriForFile(target, AUTHORITY, file)
            // The caller gets the uri before the camera opens, so it knows where the photo will be
            // written when the result comes back.
            callback(uri)
            launcher.launch(uri)
        }
    }

    /**
     * Opens the album to pick one picture, after the read permission (title and body explain it
     * while it is asked).
     */
    fun toPicture(
        target: Context,
        launcher: ActivityResultLauncher<Intent>,
        title: String,
        body: String
    ) {
        // From Android 13 on, reading images needs READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        withPermission(target, permission, title, body) {
            val intent = Intent(Intent.ACTION_PICK).apply {
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            }
            launcher.launch(intent)
        }
    }

    /**
     * Runs granted at once when the permission is held; otherwise asks for it with the
     * explanation shown on top, and runs granted only if the user allows it.
     */
    private fun withPermission(
        target: Context,
        permission: String,
        title: String,
        body: String,
        granted: () -> Unit
    ) {
        if (ContextCompat.checkSelfPermission(target, permission) == PackageManager.PERMISSION_GRANTED) {
            granted()
            return
        }
        // Unwraps the context to reach an activity whose registry can ask for the permission.
        val activity = target.findActivity()
        if (activity == null) {
            // Without an activity there is nothing to ask from; the launch itself reports a
            // missing permission.
            granted()
            return
        }
        val dialog = TopPermissionDialog(activity).apply {
            setMsg(title, body)
            showDialog()
        }
        // lateinit lets the result callback unregister its own launcher, so each request leaves no
        // entry behind in the registry.
        lateinit var request: ActivityResultLauncher<String>
        // The key is unique per call, so overlapping requests do not replace each other's
        // callbacks.
        request = activity.activityResultRegistry.register(
            "AlbumUtil_permission_${requestKey.incrementAndGet()}",
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            dialog.disMissDialog()
            request.unregister()
            if (isGranted) {
                granted()
            } else {
                toast(StringUtils.getString(R.string.str_tip_of_deny_permission))
            }
        }
        request.launch(permission)
    }

    /**
     * Null for an application or service context, because no activity sits in its wrapper chain.
     */
    private fun Context.findActivity(): ComponentActivity? {
        var context: Context? = this
        while (context is ContextWrapper) {
            if (context is ComponentActivity) return context
            context = context.baseContext
        }
        return null
    }

    private fun newCacheFile(context: Context, prefix: String, suffix: String): File {
        // Every picture shares one subfolder of the cache, named like clip_<millis>_7.jpg from the
        // time and the counter.
        val dir = File(context.cacheDir, "pictures").apply { mkdirs() }
        return File(dir, "${prefix}_${System.currentTimeMillis()}_${requestKey.incrementAndGet()}$suffix")
    }

    /**
     * Decodes twice through decode: once for the size only, then scaled down by a power of two so
     * the longest side stays near MAX_SIDE.
     */
    private fun decodeSampled(decode: (BitmapFactory.Options) -> Bitmap?): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(bounds)
        var sample = 1
        // Example: for a 6000x4000 photo, 6000/2=3000 is at least 2048, so sample becomes 2; then
        // 6000/4=1500 stops the loop, giving 3000x2000. Any side under 4096 keeps sample 1. A
        // failed bounds read leaves the sizes at -1 and sample at 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2
        }
        // Null when the source holds no picture.
        return decode(BitmapFactory.Options().apply { inSampleSize = sample })
    }

    private fun rotate(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        // Normal, undefined and unknown orientations return the input bitmap itself.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            // Mirrors across the main diagonal: a quarter turn followed by a horizontal mirror.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                // Mirrors across the other diagonal: a three-quarter turn followed by a horizontal
                // mirror.
                matrix.postRotate(270f)
                matrix.postScale(-1f, 1f)
            }
            else -> return bitmap
        }
        // For a 90 or 270 turn, the result's width and height swap; filtering smooths the turned
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
