package com.dalrator.zhixingwuyou.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dalrator.zhixingwuyou.base.bean.OssConfig
import java.io.File
import java.io.IOException
import java.net.URLConnection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.source

/**
 * Uploads pictures to the object storage that ossConfig describes, as a form POST signed with the
 * config's policy and signature. The key is the object's name there; it is shown later as
 * BaseConfig.ossHost + key. Every listener call comes on the main thread.
 */
class OssManager(private val context: Context?, private val ossConfig: OssConfig?) {

    interface OssManagerListener {
        fun onSuccess(position: Int, path: String)
        fun onFailure(position: Int)
        fun onProgress(position: Int, progress: Int)
    }

    /**
     * Moves every callback from OkHttp's worker threads onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Uploads the file at localPath under key; onSuccess reports the key.
     */
    fun asyncPutImage(key: String, localPath: String, listener: OssManagerListener) {
        val config = ossConfig
        val url = uploadUrl(config)
        val file = File(localPath)
        // Bad config or a missing file still answers through onFailure, posted so it never runs
        // inside this call.
        if (config == null || url == null || !file.isFile) {
            mainHandler.post { listener.onFailure(POSITION) }
            return
        }
        // The content type is guessed from the file name; an unknown extension leaves the part
        // without one.
        val fileBody = ProgressFileBody(file, URLConnection.guessContentTypeFromName(file.name)?.toMediaTypeOrNull()) {
            mainHandler.post { listener.onProgress(POSITION, it) }
        }
        val form = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("key", key)
            .addFormDataPart("policy", config.policy.orEmpty())
            .addFormDataPart("OSSAccessKeyId", config.accessKeyId.orEmpty())
            .addFormDataPart("signature", config.signature.orEmpty())
            .apply {
                // The token field is added only when the config carries one.
                config.securityToken?.let { addFormDataPart("x-oss-security-token", it) }
            }
            .addFormDataPart("success_action_status", "200")
            // The storage reads the fields above only when the file comes last.
            .addFormDataPart("file", file.name, fileBody)
            .build()
        client.newCall(Request.Builder().url(url).post(form).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { listener.onFailure(POSITION) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Only the status counts; the body is closed unread before the answer is posted.
                val success = response.use { it.isSuccessful }
                mainHandler.post {
                    if (success) listener.onSuccess(POSITION, key) else listener.onFailure(POSITION)
                }
            }
        })
    }

    /**
     * https://<bucket>.<endPoint>/, or the endPoint itself when it is already a URL.
     */
    private fun uploadUrl(config: OssConfig?): HttpUrl? {
        val endPoint = config?.endPoint?.trim()?.trimEnd('/')
        if (endPoint.isNullOrEmpty()) return null
        // A full URL is used as it is, and the bucket is ignored.
        if (endPoint.startsWith("http://") || endPoint.startsWith("https://")) {
            return "$endPoint/".toHttpUrlOrNull()
        }
        val bucket = config.bucket?.trim()
        val host = if (bucket.isNullOrEmpty()) endPoint else "$bucket.$endPoint"
        return "https://$host/".toHttpUrlOrNull()
    }

    /**
     * The file as a request body that reports the percentage written.
     */
    private class ProgressFileBody(
        private val file: File,
        private val contentType: MediaType?,
        private val onProgress: (Int) -> Unit
    ) : RequestBody() {
        override fun contentType(): MediaType? = contentType

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            // A zero-length file reports nothing, because the first read already ends the loop.
            val total = contentLength()
            var written = 0L
            var lastPercent = -1
            file.source().use { source ->
                val buffer = Buffer()
                while (true) {
                    val read = source.read(buffer, 8192)
                    if (read == -1L) break
                    sink.write(buffer, read)
                    written += read
                    // Example: 8192 of 81920 bytes written gives 10.
                    val percent = if (total > 0) (written * 100 / total).toInt() else 100
                    // Reports only changes, so each percent value is reported at most once per
                    // write.
                    if (percent != lastPercent) {
                        lastPercent = percent
                        onProgress(percent)
                    }
                }
            }
        }
    }

    companion object {
        // One picture per call, so it is always at position 0.
        private const val POSITION = 0

        /**
         * One client for every instance, so connections and threads are shared; it is created on
         * the first upload.
         */
        private val client by lazy { OkHttpClient() }
    }
}
