// Stand-in for the app's API server (ApiClient.baseUrl: get_exps, get_exp_src) and the GIF files it
// serves: a small HTTP server on 127.0.0.1 over an in-memory SQLite table bx_expression. The app's
// where and order fragments run as given; paging and ids are bound as parameters. GIFs are
// generated solid-colour placeholders. Point the app at it with ApiClient.baseUrl = ApiServer.url().
package apiserver;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {
	/** Images per pack, each the size of a small sticker. */
	static final int IMAGES = 3, SIZE = 48;
	static final String[] NAMES = {"可爱炮炮兵", "萌萌兔", "熊猫人", "Tom's cat", "小黄鸡", "阿狸", "悠嘻猴",
			"兔斯基", "洋葱头", "绿豆蛙", "张小盒", "罗小黑"};
	static final int[] COLORS = {0xe53935, 0x1e88e5, 0x43a047, 0xfdd835, 0x8e24aa, 0xfb8c00};

	private static HttpServer server;
	private static SQLiteDatabase db;

	/** Starts on a free port of 127.0.0.1. */
	public static String start() throws Exception {
		return start(0);
	}

	/** Starts on the given port (0 for a free one) with the seed packs; returns url(). */
	public static synchronized String start(int port) throws Exception {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE bx_expression (eid INTEGER PRIMARY KEY, name TEXT, url TEXT, download_count INTEGER,"
				+ " state INTEGER, face_pic INTEGER, stime INTEGER)");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new ApiServer());
		server.start();
		// One hidden pack (state 0) besides the listed ones; download counts differ from the time order.
		for (int i = 0; i <= NAMES.length; i++) {
			ContentValues values = new ContentValues();
			values.put("eid", i + 1);
			values.put("name", i < NAMES.length ? NAMES[i] : "下架表情");
			values.put("url", url() + "gif/" + (i + 1) + "/cover.gif");
			values.put("download_count", (i * 5) % 12 * 100);
			values.put("state", i < NAMES.length ? 1 : 0);
			values.put("face_pic", IMAGES);
			values.put("stime", 1400000000 + i * 3600);
			db.insert("bx_expression", null, values);
		}
		return url();
	}

	public static synchronized String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			db.close();
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			String type = "application/json; charset=utf-8";
			synchronized (ApiServer.class) {
				Map<String, String> params = readParams(exchange.getRequestBody());
				if (path.endsWith("/get_exps")) {
					body = answer(getExps(params)).getBytes("UTF-8");
				} else if (path.endsWith("/get_exp_src")) {
					body = answer(getExpSrc(Integer.parseInt(params.get("eid")))).getBytes("UTF-8");
				} else if (path.startsWith("/gif/")) {
					String[] parts = path.split("/");
					body = gif(Integer.parseInt(parts[2]), parts[3]);
					type = "image/gif";
				} else {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	static JSONArray getExps(Map<String, String> params) throws Exception {
		int pageSize = Integer.parseInt(params.get("pagesize"));
		int pageIndex = Integer.parseInt(params.get("pageindex"));
		Cursor c = db.rawQuery("SELECT eid, name, url, download_count FROM bx_expression WHERE " + params.get("where")
				+ " ORDER BY " + params.get("order") + " LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)",
				new String[]{String.valueOf(pageSize), String.valueOf((pageIndex - 1) * pageSize)});
		JSONArray data = new JSONArray();
		while (c.moveToNext()) {
			data.put(new JSONObject().put("eid", c.getInt(0)).put("name", c.getString(1)).put("url", c.getString(2))
					.put("download_count", c.getInt(3)));
		}
		c.close();
		return data;
	}

	static JSONArray getExpSrc(int eid) throws Exception {
		Cursor c = db.rawQuery("SELECT face_pic FROM bx_expression WHERE eid = ?", new String[]{String.valueOf(eid)});
		JSONArray data = new JSONArray();
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		for (int i = 1; i <= count; i++) {
			data.put(new JSONObject().put("eid", eid).put("size", gif(eid, i + ".gif").length)
					.put("url", url() + "gif/" + eid + "/" + i + ".gif"));
		}
		return data;
	}

	static String answer(JSONArray data) throws Exception {
		return new JSONObject().put("status", 1).put("info", "").put("data", data).toString();
	}

	/** A SIZE x SIZE GIF of one colour, picked by pack and file so neighbours differ. */
	static byte[] gif(int eid, String file) throws Exception {
		int n = file.startsWith("cover") ? 0 : Integer.parseInt(file.substring(0, file.indexOf('.')));
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_BYTE_INDEXED);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(COLORS[(eid + n) % COLORS.length]));
		g.fillRect(0, 0, SIZE, SIZE);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", out);
		return out.toByteArray();
	}

	static Map<String, String> readParams(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int found;
		while ((found = in.read(buffer)) != -1) {
			out.write(buffer, 0, found);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : out.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}
