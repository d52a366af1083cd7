package standin.harness

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sets up what a test starts from (accounts, bound devices) by calling the stand-in server over
 * HTTPS, the way the app does; the jobs themselves are run through the app's screens.
 */
object Seed {
    const val HOST = "https://inner.service.example/"
    const val PASSWORD = "Passw0rd!"

    class Account(val phone: String, val countryCode: String, val password: String, val token: String,
                  val userId: String, val name: String, val deviceIds: List<String>)

    class RegisteredDevice(val sn: String, val secret: String)

    private val client = OkHttpClient()
    /**
     * Seeded from the clock in seconds mod 1,000,000. At 1_234_567_890 s the first newPhone() is
     * "13900567891".
     */
    private val phones = AtomicInteger((System.currentTimeMillis() / 1000 % 1_000_000).toInt())
    private val nextDevice = AtomicInteger(0)

    /** The factory registry of the stand-in server (stubs/server/data/devices.json). */
    val registry: List<RegisteredDevice> by lazy {
        /**
         * Only lines that start with // are dropped before parsing; a // after a value on the same
         * line stays.
         */
        val text = File("stubs/server/data/devices.json").readLines().filterNot { it.trimStart().startsWith("//") }
        JsonParser.parseString(text.joinToString("\n")).asJsonObject.getAsJsonArray("devices")
            .map { it.asJsonObject }.filter { it.get("online")?.asBoolean != false }
            .map { RegisteredDevice(it.get("sn").asString, it.get("secret").asString) }
    }

    /** A registered device that no test has bound yet. */
    fun freeDevice(): RegisteredDevice = registry[nextDevice.getAndIncrement()]

    /** A phone number that no account has. */
    fun newPhone(): String = "139" + String.format("%08d", phones.incrementAndGet() % 100_000_000)

    /** Calls the server; returns the `data` of a successful answer, fails on any other. */
    fun call(method: String, path: String, body: Map<String, Any?>? = null, token: String? = null): JsonObject {
        val request = Request.Builder().url(HOST + path).apply {
            token?.let { header("Token", it) }
            // A GET has to pass no body and a POST has to pass one; OkHttp's method() throws
            // otherwise.
            val json = body?.let { Gson().toJson(it).toRequestBody("application/json".toMediaType()) }
            method(method, json)
        }.build()
        client.newCall(request).execute().use {
            val answer = JsonParser.parseString(it.body!!.string()).asJsonObject
            // 0, 200 and 20200 count as success. The whole answer is returned, so callers read
            // data themselves.
            check(answer.get("code").asInt in listOf(0, 200, 20200)) { "$path: $answer" }
            return answer
        }
    }

    /** Signs up an owner (roleId 3) or dealer (2, left in review unless [approved]) with a code, logs in, binds [devices]. */
    fun account(devices: Int = 0, roleId: Int = 3, phone: String = newPhone(), countryCode: String = "+86",
                approved: Boolean = true): Account {
        val server = Backend.server
        // The code must be sent first; register reads it back through lastCode for this phone.
        call("POST", "device/user/send/code", mapOf("type" to 1, "codeType" to 1, "account" to phone, "countryCode" to countryCode))
        val name = "user$phone"
        call("POST", "device/user/register", mapOf("username" to name, "account" to phone, "countryCode" to countryCode,
            "password" to PASSWORD, "confirmPassword" to PASSWORD, "roleId" to roleId, "code" to server.lastCode(phone),
            "email" to if (roleId == 2) "$name@mail.example" else "", "orgId" to if (roleId == 2) "ORG1001" else ""))
        // Done before login, so the token is taken after the approval.
        if (roleId == 2 && approved) server.approve(phone)
        val user = call("POST", "device/user/passwd/login", mapOf("account" to phone, "countryCode" to countryCode,
            "password" to PASSWORD)).getAsJsonObject("data")
        val token = user.get("token").asString
        // With devices = 0 the range is empty and no device is bound.
        val ids = (1..devices).map {
            val device = freeDevice()
            // Device names are "Home " plus the last four characters of the SN.
            call("POST", "device/save", mapOf("sn" to device.sn, "deviceSecret" to device.secret, "name" to "Home ${device.sn.takeLast(4)}",
                "zone" to "Asia/Shanghai", "tempUnit" to "℃", "monetaryUnit" to "CNY", "capacity" to 10), token)
                .getAsJsonObject("data").get("deviceId").asString
        }
        return Account(phone, countryCode, PASSWORD, token, user.get("id").asString, name, ids)
    }

    /** [call] for test code inside Robolectric's sandbox (it has a Gson of its own): the answer's `data` as JSON text. */
    fun callText(method: String, path: String, body: Map<String, Any?>? = null, token: String? = null): String =
        call(method, path, body, token).get("data").toString()
}
