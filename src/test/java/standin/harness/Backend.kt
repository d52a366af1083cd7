package standin.harness

import standin.server.StandInServer

/** The stand-in server, started once for the JVM on port 443, as the README starts it. */
object Backend {
    /**
     * Starts on first touch. Kotlin's default lazy is synchronized, so only one server is started.
     */
    val server: StandInServer by lazy { StandInServer.start(443) }
}
