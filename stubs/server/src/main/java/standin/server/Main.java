// Stand-in for the maker's backend, object storage and SMS/mail service: runs the stand-in server
// (standin.server.StandInServer) from the command line.
package standin.server;

import java.io.File;

/**
 * Usage: Main [--port N] [--data DIR] [--truststore FILE] [--approve-dealers] [--print-qr] [--make-cert]
 * (defaults: 443, stubs/server/data, target/standin/truststore.p12). --print-qr only prints the
 * QR label payload of each registered device; --make-cert only makes the server's certificate and
 * the trust store (the build does this before the tests run).
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        int port = 443;
        File data = new File("stubs/server/data");
        File trust = new File("target/standin/truststore.p12");
        boolean printQr = false, approveDealers = false, makeCert = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--data": data = new File(args[++i]); break;
                case "--truststore": trust = new File(args[++i]); break;
                case "--print-qr": printQr = true; break;
                case "--approve-dealers": approveDealers = true; break;
                case "--make-cert": makeCert = true; break;
                default:
                    System.err.println("Usage: Main [--port N] [--data DIR] [--truststore FILE] [--approve-dealers] [--print-qr] [--make-cert]");
                    System.exit(2);
            }
        }
        if (makeCert) {
            StandInServer.certificate(trust);
            return;
        }
        Devices registry = new Devices(null, data);
        if (printQr) {
            for (String sn : registry.registry.keySet()) System.out.println(sn + "  " + registry.qrPayload(sn));
            return;
        }
        StandInServer server = StandInServer.start(port, data, trust);
        server.approveDealers(approveDealers);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.close();
            } catch (Exception ignored) {
                // stopping anyway
            }
        }));
        System.out.println("Stand-in backend, object storage and SMS/mail service on port " + server.port()
                + " for " + String.join(", ", StandInServer.HOSTS) + "; trust store " + trust.getAbsolutePath());
        for (String sn : registry.registry.keySet()) System.out.println("QR label of " + sn + ": " + registry.qrPayload(sn));
        Thread.currentThread().join();
    }
}
