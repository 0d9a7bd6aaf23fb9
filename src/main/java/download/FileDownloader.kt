/*
 * Downloads a URL into a local file with a blocking OkHttp call wrapped by Firebase Performance
 * monitoring. An unsuccessful status or a missing body raises IOException before the file is
 * opened for writing.
 */
package download

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

class FileDownloader(
    private val okHttpClient: OkHttpClient
) {

    @Throws(IOException::class)
    fun download(
        url: String,
        file: File
    ) {
        val request = Request.Builder()
            .url(url)
            .build()


        // execute blocks the calling thread until the response headers arrive.
        val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
        if (response.isSuccessful.not()) {
            throw IOException("Failed to downloadFile $url code $response")
        }

        val fileBody = response.body ?: throw IOException("Unable to get file body for $url")

        val byteStream = fileBody.byteStream()
        // Closes both streams through use, even if copyTo throws, which leaves a partly written
        // file behind.
        file.outputStream()
            .use { output ->
                byteStream.use { input ->
                    input.copyTo(output)
                }
            }
    }
}
