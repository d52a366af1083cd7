// Stand-in for the maker's backend: its telemetry. Each bound device is a plain stand-in device (a
// PV array, a battery, a household load and the grid) that reports a reading every 5 minutes; the
// statistics are computed from the stored readings, and two websockets push readings and notices.
package standin.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import standin.server.Accounts.User;
import standin.server.Devices.Device;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Req;

/** Readings, statistics and the two websockets. */
final class Telemetry {
    static final long STEP = 5 * 60_000L;
    private static final long DAY = 86_400_000L;
    private static final double STEP_HOURS = STEP / 3_600_000.0;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** One report of a device: powers in kW (battery + charging, grid + buying), SOC in %, temperature in °C. */
    static final class Reading {
        final long t;
        final double pv, load, battery, grid, soc, temp;

        Reading(long t, double pv, double load, double battery, double grid, double soc, double temp) {
            this.t = t;
            this.pv = pv;
            this.load = load;
            this.battery = battery;
            this.grid = grid;
            this.soc = soc;
            this.temp = temp;
        }
    }

    private static final class Socket {
        final WebSocket ws;
        final String deviceId, userId, base;

        Socket(WebSocket ws, String deviceId, String userId, String base) {
            this.ws = ws;
            this.deviceId = deviceId;
            this.userId = userId;
            this.base = base;
        }
    }

    private final StandInServer server;
    private final List<Socket> live = new ArrayList<>(); // statistics sockets
    private final List<Socket> notices = new ArrayList<>(); // notify sockets

    Telemetry(StandInServer server) {
        this.server = server;
    }

    // ---- The stand-in devices --------------------------------------------------------------------

    /** Every 5 seconds: the devices report what they have produced since, and sockets get the news. */
    void tick(long now) {
        for (Device d : server.devices.bound.values()) {
            if (extend(d, now)) {
                for (Socket s : live) if (s.deviceId.equals(d.deviceId)) s.ws.send(StandInServer.GSON.toJson(realData(d, s.base)));
            }
        }
    }

    /**
     * Adds the readings due up to now. A device bound just now first uploads the log it kept since
     * the start of this month (its own local time), so month and day statistics have data.
     */
    boolean extend(Device d, long now) {
        if (!d.entry.online) return false;
        List<Reading> rs = d.readings;
        long t;
        if (rs.isEmpty()) {
            LocalDate first = Instant.ofEpochMilli(now).atOffset(offset(d)).toLocalDate().withDayOfMonth(1);
            t = first.atStartOfDay().toInstant(offset(d)).toEpochMilli();
        } else {
            t = rs.get(rs.size() - 1).t + STEP;
        }
        boolean added = false;
        for (; t <= now; t += STEP) {
            rs.add(reading(d, t, rs.isEmpty() ? 50 : rs.get(rs.size() - 1).soc));
            added = true;
        }
        return added;
    }

    /**
     * The device's physics: sun by the hour and the day's sky (the array gives 70 % of its rating at
     * best), a load with morning and evening peaks, a battery kept between 10 and 100 %.
     */
    private static Reading reading(Device d, long t, double soc) {
        double h = hourOfDay(d, t);
        double pv = 0.7 * number(d.entry.pvTotalPower, 5) * sun(h) * sky(d, t) * (0.92 + 0.08 * noise(d.entry.sn, t / STEP));
        double load = 0.35 + 0.9 * bump(h, 7.5, 1.2) + 1.8 * bump(h, 19.5, 1.8) + 0.25 * noise(d.entry.sn + "/load", t / STEP);
        double cap = d.capacity > 0 ? d.capacity : 10, rate = Math.min(cap / 2, 5), net = pv - load, battery, grid;
        if (net >= 0) {
            battery = Math.min(net, Math.min(rate, (100 - soc) / 100 * cap / STEP_HOURS));
            grid = battery - net;
        } else {
            battery = -Math.min(-net, Math.min(rate, Math.max(0, soc - 10) / 100 * cap / STEP_HOURS));
            grid = battery - net;
        }
        soc = Math.max(0, Math.min(100, soc + battery * STEP_HOURS / cap * 100));
        double temp = 17 + 7 * Math.sin(Math.PI * (h - 9) / 12) + 3 * sky(d, t);
        return new Reading(t, r2(pv), r2(load), r2(battery), r2(grid), r1(soc), r1(temp));
    }

    private static double sun(double h) {
        return h > 6 && h < 18.5 ? Math.sin(Math.PI * (h - 6) / 12.5) : 0;
    }

    /** The day's sky, from 0.55 (overcast) to 1 (clear), the same all day long. */
    private static double sky(Device d, long t) {
        return 0.55 + 0.45 * noise(d.entry.sn + "/sky", Math.floorDiv(t + offset(d).getTotalSeconds() * 1000L, DAY));
    }

    private static double bump(double h, double centre, double width) {
        return Math.exp(-Math.pow((h - centre) / width, 2));
    }

    /** A fixed pseudo-random number in [0, 1) for a key and a step. */
    private static double noise(String key, long n) {
        long x = key.hashCode() * 0x9E3779B97F4A7C15L ^ n * 0xC2B2AE3D27D4EB4FL;
        x ^= x >>> 33;
        x *= 0xFF51AFD7ED558CCDL;
        x ^= x >>> 33;
        return (x >>> 11) / (double) (1L << 53);
    }

    // ---- Statistics ------------------------------------------------------------------------------

    /** Energy totals (kWh) of the year, month or day asked. */
    Object electricity(Req r) {
        Device d = device(r);
        double[] e = new double[SUMS];
        for (Reading x : period(d, r)) add(e, x);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("electricityOut", r2(e[PV]));
        m.put("electricityIn", r2(e[BOUGHT]));
        m.put("electricityCharge", r2(e[CHARGE]));
        m.put("electricityUse", r2(e[LOAD]));
        m.put("electricityDischarge", r2(e[DISCHARGE]));
        m.put("electricityLoad", r2(e[LOAD]));
        return m;
    }

    /** A day asked: every reading (powers in kW); a month: each day; a year: each month; nothing: each year (energies in kWh). */
    Object daily(Req r) {
        Device d = device(r);
        List<Object> out = new ArrayList<>();
        Integer year = r.qi("year"), month = r.qi("month"), day = r.qi("day");
        List<Reading> rs = period(d, r);
        if (year != null && month != null && day != null) {
            for (Reading x : rs) {
                LocalDateTime t = local(d, x.t);
                out.add(dailyEntry(d, t, x.t, x.pv, x.load, Math.max(0, -x.battery), Math.max(0, x.battery), x.grid, x.soc));
            }
            return out;
        }
        Function<LocalDateTime, LocalDateTime> bucket = year == null ? t -> LocalDate.of(t.getYear(), 1, 1).atStartOfDay()
                : month == null ? t -> t.toLocalDate().withDayOfMonth(1).atStartOfDay() : t -> t.toLocalDate().atStartOfDay();
        TreeMap<LocalDateTime, double[]> sums = new TreeMap<>();
        if (year != null) { // every day of the month or month of the year, with or without data
            LocalDate first = LocalDate.of(year, month == null ? 1 : month, 1);
            for (LocalDate x = first; x.isBefore(month == null ? first.plusYears(1) : first.plusMonths(1));
                 x = month == null ? x.plusMonths(1) : x.plusDays(1)) {
                sums.put(x.atStartOfDay(), new double[SUMS]);
            }
        }
        for (Reading x : rs) add(sums.computeIfAbsent(bucket.apply(local(d, x.t)), k -> new double[SUMS]), x);
        for (Map.Entry<LocalDateTime, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            long at = e.getKey().toInstant(offset(d)).toEpochMilli();
            out.add(dailyEntry(d, e.getKey(), at, s[PV], s[LOAD], s[DISCHARGE], s[CHARGE], s[BOUGHT], s[SOC]));
        }
        return out;
    }

    /** SOC: every reading of a day asked; the last of each day of a month; of each month of a year. */
    Object soc(Req r) {
        Device d = device(r);
        Integer month = r.qi("month"), day = r.qi("day");
        TreeMap<LocalDateTime, Reading> last = new TreeMap<>();
        for (Reading x : period(d, r)) {
            LocalDateTime t = local(d, x.t);
            last.put(day != null ? t : month != null ? t.toLocalDate().atStartOfDay()
                    : t.toLocalDate().withDayOfMonth(1).atStartOfDay(), x);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<LocalDateTime, Reading> e : last.entrySet()) {
            LocalDateTime t = e.getKey();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("year", t.getYear());
            m.put("month", t.getMonthValue());
            m.put("day", t.getDayOfMonth());
            m.put("hour", t.getHour());
            m.put("minute", t.getMinute());
            m.put("value", e.getValue().soc);
            m.put("time", t.format(MINUTE));
            out.add(m);
        }
        return out;
    }

    /** What all the PV energy so far saved, for one device or all the caller's. */
    Object energy(Req r) {
        User u = server.accounts.user(r);
        List<Device> ds = r.q("deviceId").isEmpty() ? server.devices.visible(u) : List.of(server.devices.visible(r.q("deviceId"), u));
        double pv = 0, income = 0;
        String unit = "";
        for (Device d : ds) {
            double kwh = 0;
            for (Reading x : d.readings) kwh += x.pv * STEP_HOURS;
            pv += kwh;
            income += kwh * number(d.income, 0); // income: the price of one kWh
            if (unit.isEmpty()) unit = d.monetaryUnit;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("savedStandardCoal", r2(pv * 0.000328)); // tonnes of standard coal per kWh
        m.put("co2Reduction", r2(pv * 0.000997)); // tonnes of CO2 per kWh
        m.put("equivalentTreesPlanted", r2(pv * 0.997 / 18.3)); // a tree takes up 18.3 kg of CO2 a year
        m.put("cumulativeIncome", r2(income));
        m.put("monetaryUnit", unit);
        return m;
    }

    private static Map<String, Object> dailyEntry(Device d, LocalDateTime t, long at, double pv, double load,
                                                  double discharge, double charge, double external, double soc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", t.format(MINUTE));
        m.put("zone", zoneName(d));
        m.put("timestamp", at);
        m.put("pvPower", r2(pv));
        m.put("loadEnergy", r2(load));
        m.put("batteryDischarge", r2(discharge));
        m.put("batteryCharge", r2(charge));
        m.put("externalPower", r2(external));
        m.put("soc", soc);
        m.put("year", t.getYear());
        m.put("month", t.getMonthValue());
        m.put("day", t.getDayOfMonth());
        m.put("hour", t.getHour());
        m.put("minute", t.getMinute());
        return m;
    }

    private static final int PV = 0, LOAD = 1, CHARGE = 2, DISCHARGE = 3, BOUGHT = 4, SOC = 5, SUMS = 6;

    private static void add(double[] s, Reading x) {
        s[PV] += x.pv * STEP_HOURS;
        s[LOAD] += x.load * STEP_HOURS;
        s[CHARGE] += Math.max(0, x.battery) * STEP_HOURS;
        s[DISCHARGE] += Math.max(0, -x.battery) * STEP_HOURS;
        s[BOUGHT] += Math.max(0, x.grid) * STEP_HOURS;
        s[SOC] = x.soc; // the last one
    }

    /** The readings in the device's local year, month or day asked (all when no year). */
    private static List<Reading> period(Device d, Req r) {
        Integer year = r.qi("year"), month = r.qi("month"), day = r.qi("day");
        List<Reading> out = new ArrayList<>();
        for (Reading x : d.readings) {
            LocalDateTime t = local(d, x.t);
            if (year != null && t.getYear() != year) continue;
            if (year != null && month != null && t.getMonthValue() != month) continue;
            if (year != null && month != null && day != null && t.getDayOfMonth() != day) continue;
            out.add(x);
        }
        return out;
    }

    private Device device(Req r) {
        User u = server.accounts.user(r);
        if (r.q("deviceId").isEmpty()) throw new ApiError(40001, "Please choose a device");
        return server.devices.visible(r.q("deviceId"), u);
    }

    // ---- Websockets ------------------------------------------------------------------------------

    /** telemetry/device/statistics?deviceId=: the latest reading now and each new one after. */
    Object statisticsSocket(Req r) {
        Device d = server.devices.bound.get(r.q("deviceId"));
        if (d == null) return new MockResponse().setResponseCode(404).setBody("No such device");
        String deviceId = d.deviceId, base = r.base;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (server) {
                    live.add(new Socket(ws, deviceId, null, base));
                    Device now = server.devices.bound.get(deviceId);
                    if (now != null) ws.send(StandInServer.GSON.toJson(realData(now, base)));
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                drop(live, ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(live, ws);
            }
        });
    }

    /** telemetry/device/notify?deviceId=&token=: tells the app when the device is no longer its. */
    Object notifySocket(Req r) {
        User u = server.accounts.userByToken(r.q("token"));
        if (u == null) return new MockResponse().setResponseCode(401).setBody("Your login has expired");
        String deviceId = r.q("deviceId"), userId = u.id;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (server) {
                    notices.add(new Socket(ws, deviceId, userId, null));
                    Device d = server.devices.bound.get(deviceId);
                    User me = server.accounts.users.get(userId);
                    ws.send(notice(d == null || me == null || !server.devices.canSee(d, me)));
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                drop(notices, ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(notices, ws);
            }
        });
    }

    void deviceRemoved(String deviceId, Set<String> userIds) {
        for (Socket s : notices) {
            if (s.deviceId.equals(deviceId) && userIds.contains(s.userId)) s.ws.send(notice(true));
        }
    }

    /** The device went back to the registry: its statistics sockets end. */
    void closeLive(String deviceId) {
        for (Iterator<Socket> it = live.iterator(); it.hasNext(); ) {
            Socket s = it.next();
            if (s.deviceId.equals(deviceId)) {
                s.ws.close(1000, "device removed");
                it.remove();
            }
        }
    }

    private void drop(List<Socket> sockets, WebSocket ws) {
        synchronized (server) {
            sockets.removeIf(s -> s.ws == ws);
        }
    }

    private static String notice(boolean deleted) {
        return "{\"unReadCount\":0,\"isDelete\":" + deleted + "}";
    }

    /** The DeviceRealData bean: the latest reading, with today's energies. */
    Map<String, Object> realData(Device d, String base) {
        Reading x = d.readings.isEmpty() ? null : d.readings.get(d.readings.size() - 1);
        long at = x == null ? System.currentTimeMillis() : x.t;
        double pvToday = 0, loadToday = 0;
        LocalDate today = local(d, at).toLocalDate();
        for (int i = d.readings.size() - 1; i >= 0 && local(d, d.readings.get(i).t).toLocalDate().equals(today); i--) {
            pvToday += d.readings.get(i).pv * STEP_HOURS;
            loadToday += d.readings.get(i).load * STEP_HOURS;
        }
        boolean fahrenheit = "fahrenheit".equalsIgnoreCase(d.tempUnit);
        String weather = sky(d, at) >= 0.8 ? "Sunny" : "Cloudy";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceId", d.deviceId);
        m.put("updateTime", local(d, at).format(Accounts.TIME));
        m.put("zone", zoneName(d));
        m.put("unit", d.tempUnit);
        m.put("weather", weather);
        m.put("address", d.address);
        m.put("weatherImgUrl", base + "/static/weather/" + weather.toLowerCase() + ".png");
        m.put("soc", x == null ? 0.0 : x.soc);
        m.put("resCap", x == null ? 0.0 : x.battery);
        m.put("alertCount", 0);
        m.put("loadPower", x == null ? 0.0 : x.load);
        m.put("pvPower", x == null ? 0.0 : x.pv);
        m.put("extPower", x == null ? 0.0 : x.grid);
        m.put("batteryPower", x == null ? 0.0 : x.battery);
        m.put("electricityOut", r2(pvToday));
        m.put("electricityUse", r2(loadToday));
        m.put("mileage", r1(pvToday * 6.5)); // km an electric car drives on today's PV energy
        m.put("status", x != null);
        m.put("currentTemp", x == null ? 0.0 : fahrenheit ? r1(x.temp * 9 / 5 + 32) : x.temp);
        return m;
    }

    String lastDate(Device d) {
        return d.readings.isEmpty() ? "" : local(d, d.readings.get(d.readings.size() - 1).t).format(Accounts.TIME);
    }

    // ---- Time ------------------------------------------------------------------------------------

    /** "UTC+8", "UTC-5", "UTC+0", or an IANA name; unknown zones count as UTC. */
    static ZoneOffset offset(Device d) {
        String z = d.zone.replace("UTC", "").replace("GMT", "").trim();
        try {
            if (z.isEmpty()) return ZoneOffset.UTC;
            return z.matches("[+-]?\\d{1,2}") ? ZoneOffset.ofHours(Integer.parseInt(z)) : ZoneOffset.of(z);
        } catch (RuntimeException e) {
            try {
                return ZoneId.of(d.zone).getRules().getOffset(Instant.now());
            } catch (RuntimeException e2) {
                return ZoneOffset.UTC;
            }
        }
    }

    /** The zone as the app reads it: "UTC" and whole hours. */
    static String zoneName(Device d) {
        int h = offset(d).getTotalSeconds() / 3600;
        return "UTC" + (h >= 0 ? "+" : "") + h;
    }

    private static LocalDateTime local(Device d, long t) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), offset(d));
    }

    private static double hourOfDay(Device d, long t) {
        return Math.floorMod(t + offset(d).getTotalSeconds() * 1000L, DAY) / 3_600_000.0;
    }

    private static double number(String s, double def) {
        try {
            return s == null || s.isBlank() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double r1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
