// Stand-in for the antivirus cloud-scan server that com.jallaren.antivirus.cloud.CloudHandler posts
// to (R.string.scan_cloud_url, http://127.0.0.1:18081/CloudScan/). Plain JDK HTTP server on 127.0.0.1.
// Protocol as CloudHandler, HttpUtil, RequestBuilder and CloudResponse define it:
// request body = 16-byte header (int32 LE 5, 1, 1, 11) + zlib(u32le L, L bytes of <Request> XML,
// then one u32le-prefixed certificate blob per <File name="cert.rsa" ref=.../>); reply body =
// zlib(UTF-8 <Reply> XML). Each Apk is judged from this stand-in's own list of virus package names:
// listed ones get security="10" and a virusName, the rest security="50". A detect request (own
// package, <Upload background="6"/>) is never answered with DClass "200" (that is an authenticity
// verdict only the real service could give); it gets DClass "404".
package alrinor.stub.scancloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class ScanCloudServer {
	public static final int DEFAULT_PORT = 18081;
	public static final String PATH = "/CloudScan/";

	/** Package names this stand-in judges to be viruses (tests may add to it). */
	public static final Set<String> VIRUS_PACKAGES = Collections.synchronizedSet(new LinkedHashSet<>(Arrays.asList(
			"com.example.virus",
			"com.example.trojan.sms",
			"com.example.fakeinstaller")));

	static final String SECURITY_VIRUS = "10";
	static final String SECURITY_SAFE = "50";
	static final String DETECT_NOT_VERIFIED = "404";

	private static final byte[] HEADER = {5, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 11, 0, 0, 0};

	private final HttpServer http;
	private final ExecutorService pool;

	private ScanCloudServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "scan-cloud-stub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext(PATH, this::handle);
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = any free port). */
	public static ScanCloudServer start(int port) throws IOException {
		ScanCloudServer s = new ScanCloudServer(port);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		ScanCloudServer s = start(port);
		System.out.println("scan cloud stand-in on http://127.0.0.1:" + s.getPort() + PATH);
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			byte[] reply;
			try {
				reply = deflate(answer(parseRequest(body)).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				// bad header, payload or XML: the client reports failure (1001)
				byte[] msg = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(400, msg.length);
				ex.getResponseBody().write(msg);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
		}
	}

	/** One Apk of the request. */
	static final class Apk {
		String id;
		String pkgName;
		byte[] cert;
	}

	/** What the stand-in reads from a request. */
	static final class Request {
		String background;
		List<Apk> apks = new ArrayList<>();
	}

	/** Header check, inflate, then u32le L + XML + u32le-prefixed cert blobs in ref order. */
	static Request parseRequest(byte[] body) throws Exception {
		if (body.length < HEADER.length || !Arrays.equals(Arrays.copyOf(body, HEADER.length), HEADER)) {
			throw new IOException("bad header");
		}
		byte[] payload = inflate(Arrays.copyOfRange(body, HEADER.length, body.length));
		int pos = 0;
		int xmlLen = u32le(payload, pos);
		pos += 4;
		if (xmlLen < 0 || pos + xmlLen > payload.length) throw new IOException("bad xml length");
		String xml = new String(payload, pos, xmlLen, StandardCharsets.UTF_8);
		pos += xmlLen;
		List<byte[]> blobs = new ArrayList<>();
		// the trailing File "testjson" ref has no blob
		while (pos + 4 <= payload.length) {
			int n = u32le(payload, pos);
			pos += 4;
			if (n < 0 || pos + n > payload.length) throw new IOException("bad blob length");
			blobs.add(Arrays.copyOfRange(payload, pos, pos + n));
			pos += n;
		}

		Document doc = newBuilder().parse(new InputSource(new StringReader(xml)));
		Element root = doc.getDocumentElement();
		if (!"Request".equals(root.getTagName())) throw new IOException("not a Request");
		Request req = new Request();
		NodeList upload = root.getElementsByTagName("Upload");
		req.background = upload.getLength() > 0 ? ((Element) upload.item(0)).getAttribute("background") : "";
		NodeList apks = root.getElementsByTagName("Apk");
		for (int i = 0; i < apks.getLength(); i++) {
			Element e = (Element) apks.item(i);
			Apk apk = new Apk();
			apk.id = e.getAttribute("id");
			apk.pkgName = e.getAttribute("pkgName");
			NodeList files = e.getElementsByTagName("File");
			for (int j = 0; j < files.getLength(); j++) {
				Element f = (Element) files.item(j);
				if (!"cert.rsa".equals(f.getAttribute("name"))) continue;
				int ref = Integer.parseInt(f.getAttribute("ref"));
				if (ref < blobs.size()) apk.cert = blobs.get(ref);
			}
			req.apks.add(apk);
		}
		return req;
	}

	/** The Reply XML for a request. */
	static String answer(Request req) throws Exception {
		boolean detect = "6".equals(req.background) && req.apks.size() == 1;
		Document doc = newBuilder().newDocument();
		Element reply = doc.createElement("Reply");
		doc.appendChild(reply);
		reply.appendChild(cls(doc, "SClass", SECURITY_VIRUS, "malicious"));
		reply.appendChild(cls(doc, "SClass", SECURITY_SAFE, "safe"));
		if (detect) {
			reply.appendChild(cls(doc, "DClass", DETECT_NOT_VERIFIED, "not verified"));
		}
		for (Apk apk : req.apks) {
			boolean virus = VIRUS_PACKAGES.contains(apk.pkgName);
			Element e = doc.createElement("Apk");
			e.setAttribute("id", apk.id);
			e.setAttribute("serverId", Integer.toString(apk.pkgName.hashCode() & 0x7fffffff));
			e.setAttribute("pkgName", apk.pkgName);
			e.setAttribute("security", virus ? SECURITY_VIRUS : SECURITY_SAFE);
			e.setAttribute("virusName", virus ? "Stub.Virus." + apk.pkgName : "");
			if (detect) e.setAttribute("dclass", DETECT_NOT_VERIFIED);
			reply.appendChild(e);
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}

	private static Element cls(Document doc, String tag, String id, String text) {
		Element e = doc.createElement(tag);
		e.setAttribute("id", id);
		e.setAttribute("text", text);
		return e;
	}

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder();
	}

	static int u32le(byte[] b, int pos) throws IOException {
		if (pos + 4 > b.length) throw new IOException("short payload");
		return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
	}

	static byte[] inflate(byte[] data) throws IOException {
		Inflater inf = new Inflater();
		inf.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			while (!inf.finished()) {
				int n = inf.inflate(buf);
				if (n == 0 && (inf.needsInput() || inf.needsDictionary())) throw new IOException("truncated zlib data");
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			throw new IOException("not zlib data", e);
		} finally {
			inf.end();
		}
		return out.toByteArray();
	}

	static byte[] deflate(byte[] data) {
		Deflater def = new Deflater();
		def.setInput(data);
		def.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!def.finished()) {
			out.write(buf, 0, def.deflate(buf));
		}
		def.end();
		return out.toByteArray();
	}
}
