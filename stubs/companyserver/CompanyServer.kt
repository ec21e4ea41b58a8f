// Stand-in for the company server that the app signs in to, which can't be had here. It does the
// real work from company-server.json (users with passwords and an optional second factor,
// workgroups with permission maps): password and refresh-token grants, verification codes,
// the current user, the group token and the predictive gateway's token2. HTTPS only, on
// localhost, with the certificate that the build makes (tools/stand-in-certificate.sh).
package companyserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Security
import java.util.Base64
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

@Serializable
class StandInWorkgroup(val id: Long, val name: String, val description: String, val active: Boolean, val permissions: Map<String, String>)

@Serializable
class StandInUser(
    val id: Long, val username: String, val password: String, val displayName: String,
    val secondFactor: Boolean, val workgroups: List<Long>
)

@Serializable
class StandInData(val tokenLifetimeMinutes: Long, val workgroups: List<StandInWorkgroup>, val users: List<StandInUser>)

class CompanyServer(
    port: Int = System.getProperty("standin.port", "8443").toInt(),
    keystore: String = System.getProperty("standin.keystore", "target/stand-in/keystore.p12"),
    private val data: StandInData = Json.decodeFromString(
        StandInData.serializer(),
        CompanyServer::class.java.getResource("company-server.json")!!.readText()
    )
) {
    /** Lifetime of the access tokens it issues, in minutes. */
    var tokenLifetimeMinutes = data.tokenLifetimeMinutes

    private val random = SecureRandom()
    private val codes = mutableMapOf<String, String>()
    private val accessTokens = mutableMapOf<String, StandInUser>()
    private val refreshTokens = mutableMapOf<String, StandInUser>()
    private val groupTokens = mutableMapOf<String, StandInUser>()
    private val server = HttpsServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.httpsConfigurator = HttpsConfigurator(sslContext(keystore))
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    val baseUrl: String get() = "https://localhost:${server.address.port}"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The verification code last made for a user, as it was sent to them. */
    @Synchronized
    fun codeFor(username: String): String? = codes[username]

    /** Forgets every token it issued, as when the server's sessions end. */
    @Synchronized
    fun revokeTokens() {
        accessTokens.clear()
        refreshTokens.clear()
        groupTokens.clear()
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val groupToken = Regex("/api/unified/group/(\\d+)/token").matchEntire(path)
        when {
            exchange.requestMethod == "POST" && path == "/api/v2/token" -> token(exchange)
            exchange.requestMethod == "GET" && path == "/api/currentUser" -> currentUser(exchange)
            exchange.requestMethod == "GET" && groupToken != null -> groupToken(exchange, groupToken.groupValues[1].toLong())
            exchange.requestMethod == "POST" && path == "/gateway/token2" -> predictiveToken(exchange)
            else -> reply(exchange, 404, message("not_found"))
        }
    }

    private fun token(exchange: HttpExchange) {
        val body = jsonBody(exchange)
        fun field(name: String) = body[name]?.jsonPrimitive?.contentOrNull
        if (field("grant_type") == "refresh_token") {
            val user = refreshTokens.remove(field("refresh_token"))
                ?: return reply(exchange, 401, message("refresh_token_expired"))
            return reply(exchange, 200, issueTokens(user))
        }
        val user = data.users.firstOrNull { it.username.equals(field("username"), ignoreCase = true) }
        if (user == null || user.password != field("password")) {
            return reply(exchange, 400, message("The user name or password is incorrect."))
        }
        if (user.secondFactor) {
            val code = field("mfaCode")
            when (code) {
                null, "resend" -> {
                    sendCode(user)
                    val reason = if (code == null) "verification_code_required" else "verification_code_sent"
                    return reply(exchange, 401, message(reason))
                }
                codes[user.username] -> codes.remove(user.username)
                else -> return reply(exchange, 401, message("verification_code_invalid"))
            }
        }
        reply(exchange, 200, issueTokens(user))
    }

    private fun currentUser(exchange: HttpExchange) {
        val user = bearer(exchange, accessTokens) ?: return reply(exchange, 401, message("unauthorized"))
        val groups = data.workgroups.filter { it.id in user.workgroups }
        reply(exchange, 200, buildJsonObject {
            put("id", user.id)
            put("username", user.displayName)
            put("displayName", user.displayName)
            put("email", user.username)
            put("status", 1)
            put("currentGroupId", groups.firstOrNull()?.id ?: 0)
            put("utcOffset", 0.0)
            putJsonObject("workgroups") {
                groups.forEach { group ->
                    putJsonObject(group.id.toString()) {
                        put("active", group.active)
                        put("id", group.id)
                        put("name", group.name)
                        put("description", group.description)
                        putJsonObject("permissions") { group.permissions.forEach { (id, name) -> put(id, name) } }
                    }
                }
            }
        })
    }

    private fun groupToken(exchange: HttpExchange, groupId: Long) {
        val user = bearer(exchange, accessTokens) ?: return reply(exchange, 401, message("unauthorized"))
        if (groupId !in user.workgroups) return reply(exchange, 403, message("forbidden"))
        val claims = buildJsonObject {
            put("migrated", true)
            put("unified_reporting_url", "$baseUrl/reporting")
            put("unified_reporting_gateway", "$baseUrl/gateway/")
            put("exp", System.currentTimeMillis() / 1000 + tokenLifetimeMinutes * 60)
            put("group", groupId)
        }
        val encoder = Base64.getEncoder()
        // Shaped like an unsigned JWT, but each part uses standard padded Base64 rather than the
        // unpadded base64url that JWTs use. The third part is an encoded random UUID, where an
        // unsigned JWT leaves it empty.
        val accessToken = listOf("{\"alg\":\"none\"}", claims.toString(), newToken())
            .joinToString(".") { encoder.encodeToString(it.toByteArray()) }
        groupTokens[accessToken] = user
        reply(exchange, 200, buildJsonObject {
            put("access_token", accessToken)
            put("id_token", newToken())
        })
    }

    private fun predictiveToken(exchange: HttpExchange) {
        val body = jsonBody(exchange)
        val token = exchange.requestHeaders.getFirst("x-sm-oauth-token")
        if (token == null || token != body["access_token"]?.jsonPrimitive?.contentOrNull || token !in groupTokens) {
            return reply(exchange, 401, message("unauthorized"))
        }
        reply(exchange, 200, buildJsonObject {
            put("key", newToken())
            put("token", newToken())
            put("secret", newToken())
            put("expires", java.time.Instant.now().plusSeconds(tokenLifetimeMinutes * 60).toString())
            put("authToken", newToken())
        })
    }

    private fun issueTokens(user: StandInUser): JsonObject {
        val accessToken = newToken()
        val refreshToken = newToken()
        accessTokens[accessToken] = user
        refreshTokens[refreshToken] = user
        return buildJsonObject {
            put("accessToken", accessToken)
            put("refreshToken", refreshToken)
            put("expireTimeInMinutes", tokenLifetimeMinutes)
        }
    }

    private fun sendCode(user: StandInUser) {
        val code = (random.nextInt(900000) + 100000).toString()
        codes[user.username] = code
        println("Company server stand-in: verification code for ${user.username} is $code")
    }

    private fun jsonBody(exchange: HttpExchange) =
        Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject

    private fun bearer(exchange: HttpExchange, tokens: Map<String, StandInUser>): StandInUser? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }

    private fun newToken() = UUID.randomUUID().toString()

    private fun message(text: String) = buildJsonObject { put("message", text) }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun sslContext(keystore: String): SSLContext {
        val keys = KeyStore.getInstance("PKCS12")
        File(keystore).inputStream().use { keys.load(it, PASSWORD) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, PASSWORD) }.keyManagers
        // Robolectric puts Conscrypt first among the providers, which breaks the JDK's own TLS
        // server in the same JVM: serve with Conscrypt when it is there.
        val context = if (Security.getProvider("Conscrypt") != null) SSLContext.getInstance("TLS", "Conscrypt")
        else SSLContext.getInstance("TLS")
        return context.apply { init(keyManagers, null, null) }
    }

    private companion object {
        val PASSWORD = "changeit".toCharArray()
    }
}
