// Replacement for the app's backend at BuildConfig.API_URL, which can't be had here: an HTTP server
// on 127.0.0.1 that serves LoginService's and AppService's calls from an in-memory store seeded from
// stubs/backend/data.json (organizations, members who may sign up, schedule entries). The tests and
// the launcher run it in-process and point the app at it with the system property api.url.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class BackendServer(dataFile: File = File("stubs/backend/data.json")) {

    private val data = JsonParser().parse(dataFile.readText()).asJsonObject
    private val organizations = data.getAsJsonArray("Organizations").map { it.asJsonObject }
    private val members = data.getAsJsonArray("Members").map { it.asJsonObject }
    private val schedule = data.getAsJsonArray("Schedule").map { it.asJsonObject }
    private val sessions = mutableMapOf<String, JsonObject>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        // One request at a time (the default executor), so the store needs no lock.
        server.createContext("/") { exchange ->
            val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&")
                    .filter { it.contains("=") }
                    .associate { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }
            val answer = handle(exchange.requestURI.path.removePrefix("/"), form)
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                val body = Gson().toJson(answer).toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The answer to one call; null (404) for an unknown call, login, session or organization. */
    private fun handle(call: String, form: Map<String, String>): JsonElement? = when (call) {
        "AppUserLogin" -> members.find { form["Login"] != null && it.text("NetworkUserName") == form["Login"] && it.text("Password") == form["Password"] }
                ?.let { member -> UUID.randomUUID().toString().also { sessions[it] = member }.let { withSession(member, it) } }
        "AppUserInfo" -> sessions[form["SessionID"]]?.let { withSession(it, form.getValue("SessionID")) }
        "AppUserUpdateNewMember" -> updateMember(form, newMember = true)
        "AppUserUpdate" -> updateMember(form, newMember = false)
        "GetOrganizations", "GetClubs" -> array(organizations)
        "GetOrganization" -> organizations.find { it.text("OrganizationID") == form["OrganizationID"] }
        "GetScheduleList" -> array(schedule.filter { it.text("AppUserID") == form["AppUserID"] })
        else -> null
    }

    private fun updateMember(form: Map<String, String>, newMember: Boolean): JsonElement {
        val member = members.find { it.text("AppUserID") == form["AppUserID"] }
        if (member == null || newMember && member.text("LastName") != form["LastName"]) {
            return idValue("0", "No member matches these details")
        }
        val id = member.text("AppUserID")!!
        val userName = form["UserName"].orEmpty()
        if (members.any { it !== member && it.text("NetworkUserName") == userName }) {
            return idValue(id, "The user name $userName is taken")
        }
        listOf("FirstName", "LastName", "Email").forEach { key -> form[key]?.let { member.addProperty(key, it) } }
        member.addProperty("NetworkUserName", userName)
        member.addProperty("Password", form["Password"].orEmpty())
        member.addProperty("FavoriteOrganizationID", form["HomeClubID"]?.toInt() ?: 0)
        return idValue(id, "Success")
    }

    private fun withSession(member: JsonObject, sessionId: String) =
            member.deepCopy().apply { addProperty("SessionID", sessionId) }

    private fun idValue(id: String, value: String) =
            array(listOf(JsonObject().apply { addProperty("ID", id); addProperty("Value", value) }))

    private fun array(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }

    private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
}
