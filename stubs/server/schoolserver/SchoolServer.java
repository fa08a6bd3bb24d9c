// Stand-in for the school's web service, which cannot be had here: a small HTTP server on the
// JDK's own server that answers the app's form POSTs from the data file school.json beside it.
// Each reply is computed from that data and the posted parameters; chat messages and survey
// answers that are posted are kept in memory for the rest of the run. It serves the images the
// data names under /images/. Built for the tests and the start command, not into the app.
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SchoolServer {
	static final File DIR = new File("stubs/server");
	final JSONObject data;
	final String base;

	SchoolServer(String base) throws IOException, JSONException {
		this.base = base;
		data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "school.json").toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Starts the server at the app's base address (the "third.eye.server" setting) unless this JVM
	 * already runs one; the flag is a system property, so it holds across class loaders.
	 */
	public static synchronized void startOnce() throws Exception {
		if (System.getProperty("schoolserver.running") != null) {
			return;
		}
		String base = System.getProperty("third.eye.server", "http://127.0.0.1:8765/");
		URI uri = URI.create(base);
		final SchoolServer school = new SchoolServer(base);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", exchange -> school.handle(exchange));
		server.start();
		System.setProperty("schoolserver.running", base);
	}

	public static void main(String[] args) throws Exception {
		startOnce();
		System.out.println("school web service stand-in at " + System.getProperty("schoolserver.running"));
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json";
		try {
			if (path.startsWith("images/")) {
				body = Files.readAllBytes(new File(DIR, path).toPath());
				type = "image/png";
			} else {
				body = answer(path, form(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> params = new HashMap<>();
		for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** The reply to one call, computed from the data and the posted parameters. */
	synchronized String answer(String call, Map<String, String> p) throws Exception {
		switch (call) {
			case "noofstudents":
				return select("students", p, "mobile=id", "name studentcode classname classcode section companycode");
			case "show":
				return select("students", p, "studentcode=id companycode",
						"regno name dateofbirth classname section house fathername mothername emailid mobile1 mobile2");
			case "get_profile_image": {
				JSONArray rows = new JSONArray();
				for (JSONObject student : where("students", p, "studentcode")) {
					String photo = student.getString("photo");
					rows.put(new JSONObject().put("studentimage", photo.isEmpty() ? "" : Base64.getEncoder()
							.encodeToString(Files.readAllBytes(new File(DIR, "images/" + photo).toPath()))));
				}
				return rows.toString();
			}
			case "show_class_members": {
				JSONArray rows = new JSONArray();
				for (JSONObject student : where("students", p, "classcode section companycode")) {
					rows.put(new JSONObject().put("Name", student.getString("name"))
							.put("studentcode", student.getString("studentcode"))
							.put("StudentImagePath", base + "images/" + student.getString("photo")));
				}
				return rows.toString();
			}
			case "get_personal_notifi_msg":
				return select("personal_notifications", p, "studentcode=email companycode", "message createdon messagetype");
			case "get_common_notifi_msg":
				return select("common_notifications", p, "classcode companycode", "message createdon messagetype");
			case "authority_with_count": {
				JSONArray rows = new JSONArray();
				for (JSONObject authority : where("authorities", p, "")) {
					int unread = 0;
					for (JSONObject message : where("messages", p, "studentcode")) {
						if (message.getString("authoritytype").equals(authority.getString("AuthorityName"))
								&& message.optBoolean("unread")) {
							unread++;
						}
					}
					rows.put(new JSONObject().put("AuthorityName", authority.getString("AuthorityName"))
							.put("count", String.valueOf(unread)));
				}
				return rows.toString();
			}
			case "communication_logs": {
				JSONArray rows = new JSONArray();
				for (JSONObject message : where("messages", p, "studentcode=email authoritytype=authname companycode")) {
					message.remove("unread");
					rows.put(project(message, "message submitdatetime authoritytype status"));
				}
				return rows.toString();
			}
			case "insert_comm_msg":
				return insert("messages", p, "authoritytype studentcode message companycode",
						new JSONObject().put("status", "Query").put("submitdatetime", now("dd-MM-yyyy HH:mm")));
			case "attendance":
				return select("attendance", p, "studentcode=email companycode", "attendancedate status");
			case "get_period_subject_teacher_name": {
				JSONArray rows = new JSONArray();
				for (JSONObject period : where("timetable", p, "classcode section=classsection weekday companycode")) {
					rows.put(project(period, "PeriodName SUBJECTNAME SHORTNAME")
							.put("ImagePath", base + "images/" + period.getString("image")));
				}
				return rows.toString();
			}
			case "checkassignment":
				return count("assignments", p, "classcode section companycode", "submissiondate");
			case "assignment_subjects":
				return count("assignments", p, "classcode section companycode submissiondate", "subject");
			case "assignment_files":
				return select("assignments", p, "classcode section companycode submissiondate subject", "assignment subject");
			case "show_exam_name":
				return select("exams", p, "studentcode companycode", "ExamName examcode");
			case "get_exam_data":
				return select("marks", p, "examcode=examindex studentcode companycode", "SubjectName MaxMarks ObtMarks Present");
			case "scheduler":
				return select("events", p, "companycode", "startdate enddate eventtype subject description");
			case "active_survey": {
				JSONArray rows = new JSONArray();
				SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
				long today = day.parse(now("dd-MM-yyyy")).getTime();
				for (JSONObject survey : where("surveys", p, "classcode companycode")) {
					long days = TimeUnit.MILLISECONDS.toDays(day.parse(survey.getString("enddate")).getTime() - today);
					if (days >= 0) {
						rows.put(project(survey, "Question surveyid optioni optionii optioniii optioniv")
								.put("no_of_days", String.valueOf(days)));
					}
				}
				return rows.toString();
			}
			case "insert_survey_poll":
				return insert("survey_answers", p,
						"surveyid optionindex selectedoption studentcode classcode sectionname companycode", new JSONObject());
			case "academic_dates_current":
				return select("academic_dates", p, "", "fordate year month date");
			case "academic_periods":
				return select("academic_periods", p, "date=passed_date companycode", "PeriodName PeriodCode activityname description");
			case "academic_links": {
				JSONArray rows = new JSONArray();
				for (JSONObject link : where("academic_links", p, "classcode PeriodCode=periodid date=for_date companycode")) {
					String url = link.getString("Link");
					rows.put(new JSONObject().put("Link", url.startsWith("images/") ? base + url : url));
				}
				return rows.toString();
			}
			default:
				throw new IllegalArgumentException(call);
		}
	}

	/**
	 * The rows of a table whose fields equal the posted values. Each match is "field=param", or
	 * "field" where both share a name; a missing parameter matches nothing.
	 */
	java.util.List<JSONObject> where(String table, Map<String, String> p, String matches) throws JSONException {
		java.util.List<JSONObject> rows = new java.util.ArrayList<>();
		JSONArray all = data.getJSONArray(table);
		next: for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			for (String match : matches.split(" ")) {
				if (match.isEmpty()) {
					continue;
				}
				String[] names = match.split("=");
				String value = p.get(names[names.length - 1]);
				if (value == null || !value.equals(row.optString(names[0]))) {
					continue next;
				}
			}
			rows.add(row);
		}
		return rows;
	}

	static JSONObject project(JSONObject row, String fields) throws JSONException {
		JSONObject out = new JSONObject();
		for (String field : fields.split(" ")) {
			out.put(field, row.get(field));
		}
		return out;
	}

	String select(String table, Map<String, String> p, String matches, String fields) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject row : where(table, p, matches)) {
			rows.put(project(row, fields));
		}
		return rows.toString();
	}

	/** The distinct values of one field among the matching rows, each with its row count. */
	String count(String table, Map<String, String> p, String matches, String field) throws JSONException {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (JSONObject row : where(table, p, matches)) {
			counts.merge(row.getString(field), 1, Integer::sum);
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			rows.put(new JSONObject().put(field, entry.getKey()).put("count", String.valueOf(entry.getValue())));
		}
		return rows.toString();
	}

	/** Stores a posted row when every required value is there: code 1, else code 0. */
	String insert(String table, Map<String, String> p, String required, JSONObject row) throws JSONException {
		for (String field : required.split(" ")) {
			String value = p.get(field);
			if (value == null || value.trim().isEmpty()) {
				return new JSONObject().put("code", 0).toString();
			}
			row.put(field, value);
		}
		data.getJSONArray(table).put(row);
		return new JSONObject().put("code", 1).toString();
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
