package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the firmware server, part of AppServer: the firmware check (firmware/api/check,
 * the URL in the app's strings) answers the firmware the run published with publish() (its
 * version, the URL of its zip and the remind flag), and the zip is served at that URL
 * (firmware/NAME, under the check's host); nothing published: result "1".
 */
public class FirmwareServer {

    /** Host of the app's check URL; the zip is offered under it. */
    static final String HOST = "http://apps.vendor.example";

    public volatile String version;
    public volatile String zipName;
    public volatile byte[] zip;
    public volatile String remindFlag = "1";
    private final AppServer server;

    FirmwareServer(AppServer server) {
        this.server = server;
        server.route("/firmware/api/check", call -> check());
    }

    /** Offers this firmware: the check names it, its zip is served. */
    public void publish(String version, String zipName, byte[] zip) {
        this.version = version;
        this.zipName = zipName;
        this.zip = zip;
        server.route("/firmware/" + zipName, call -> download(zipName));
    }

    /** The URL the check gives for the published zip. */
    public String zipUrl() {
        return HOST + "/firmware/" + zipName;
    }

    private Object check() {
        Map<String, Object> r = new LinkedHashMap<>();
        if (version == null) {
            r.put("result", "1");
            r.put("message", "No firmware");
            return r;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", version);
        data.put("updateurl", zipUrl());
        data.put("remindFlag", remindFlag);
        r.put("result", "0");
        r.put("message", "Firmware " + version);
        r.put("data", data);
        return r;
    }

    private Object download(String name) throws FileNotFoundException {
        if (!name.equals(zipName)) {
            throw new FileNotFoundException(name + " is no longer offered");
        }
        return zip;
    }

    /** A zip of these files (name -> contents), e.g. to publish. */
    public static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                z.putNextEntry(new ZipEntry(f.getKey()));
                z.write(f.getValue());
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
