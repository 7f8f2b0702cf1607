// Stand-in for the app's quiz web service (GeneralClass.AppUrl / AppImagesUrl): the data it keeps
// in memory while it runs and the answer to every `method` the app posts (see server-api.md).
package quizserver;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Keeps the quiz service's users, clubs, questions, quizzes, uploaded images and settings in
 * memory, built once from the seed lines by the constructor, and answers each posted request
 * through call, which QuizServer runs while holding the store's lock. call dispatches on the
 * method field: the first group of methods works without an account, and the rest need a user_id
 * that names a known user. Each answer is a map built with obj, ok or no, so numbers go out as
 * text and null values are dropped. Quiz, question and option ids share the single nextId counter,
 * while user ids come from the user count plus one. A future quiz's attempts are scored later, by
 * score when future_quiz_score_generate is called, and rankings, club totals and badge figures are
 * recomputed from the stored attempts on every request.
 */
public class Store {
	public static class User {
		public int id, club;
		public String name = "", email = "", password = "", fbId = "", device = "", image = "";
		public final Set<Integer> friends = new LinkedHashSet<>(), requests = new LinkedHashSet<>();
		public final Set<Integer> favourites = new LinkedHashSet<>(); // question ids
	}

	public static class Club {
		public int id;
		public String name, logo;
	}

	public static class Question {
		public int id, correct; // correct = 1-based position of the right option
		public String text, link = "", author = "admin";
		public final List<String> options = new ArrayList<>();
		public final List<Integer> optionIds = new ArrayList<>();
	}

	public static class Quiz {
		public int id, time, creator; // creator 0 = administrator
		public String name, start = "", kind; // kind: demo, system, future or challenge
		public boolean clubScore;
		public long created, expires, scoreDate;
		public final List<Integer> questions = new ArrayList<>(), invited = new ArrayList<>();
		public final Map<Integer, Integer> ratings = new LinkedHashMap<>();
		public final Map<Integer, Attempt> attempts = new LinkedHashMap<>(); // by user id
		boolean expired() { return expires < System.currentTimeMillis(); }
	}

	public static class Attempt {
		public int user, club;
		public boolean scored; // a future quiz's attempt is scored later
		public final Map<String, String> v = new HashMap<>(); // totals as posted by user_answer
		public final List<int[]> answers = new ArrayList<>(); // {question id, answer id (0 = none), seconds, helper}
		int i(String k) { return num(v.get(k)); }
	}

	static final String[] INT_FIELDS = { "totalscore", "correct_answer", "continues5", "continues3", "max_in_row",
			"penalty_used", "penalty_score", "total_time_for_quiz", "correct_score", "time_score" };

	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<Integer, Club> clubs = new LinkedHashMap<>();
	public final Map<Integer, Question> questions = new LinkedHashMap<>();
	public final Map<Integer, Quiz> quizzes = new LinkedHashMap<>();
	public final Map<String, byte[]> images = new HashMap<>(); // served by GET under AppImagesUrl
	public final Map<String, String> settings = new HashMap<>();
	public final List<String> feedback = new ArrayList<>(), mails = new ArrayList<>();
	int nextId = 1, uploads;

	/** Reads the administrator's seed (format described at the top of seed.txt). */
	Store(List<String> lines) {
		long now = System.currentTimeMillis();
		Quiz quiz = null;
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.replace("\\n", "\n").split("\\|", -1);
			switch (f[0]) {
			case "image" -> images.put(f[1], QuizServer.png(Integer.parseInt(f[2], 16)));
			case "club" -> {
				Club c = new Club();
				c.id = Integer.parseInt(f[1]);
				c.name = f[2];
				c.logo = f[3];
				clubs.put(c.id, c);
			}
			case "quiz" -> {
				quiz = new Quiz();
				quiz.id = Integer.parseInt(f[1]);
				quiz.kind = f[2];
				quiz.name = f[3];
				quiz.start = f[4];
				quiz.time = Integer.parseInt(f[5]);
				quiz.clubScore = f[6].equals("yes");
				quiz.created = now + Long.parseLong(f[7]) * 86400000L;
				quiz.expires = now + Long.parseLong(f[8]) * 86400000L;
				quiz.scoreDate = f[9].isEmpty() ? 0 : now + Long.parseLong(f[9]) * 86400000L;
				quizzes.put(quiz.id, quiz);
			}
			case "q" -> quiz.questions.add(question(f[1], f[2], Integer.parseInt(f[3]),
					Arrays.asList(f).subList(4, f.length), "admin").id);
			default -> settings.put(f[0], line.substring(f[0].length() + 1).replace("\\n", "\n"));
			}
		}
		for (Quiz q : quizzes.values()) nextId = Math.max(nextId, q.id + 1);
	}

	Question question(String text, String link, int correct, List<String> options, String author) {
		Question q = new Question();
		q.id = nextId++;
		q.text = text;
		q.link = link;
		q.correct = correct;
		q.author = author;
		for (String o : options) {
			if (o.isEmpty()) continue;
			q.options.add(o);
			q.optionIds.add(nextId++);
		}
		questions.put(q.id, q);
		return q;
	}

	// ---------------------------------------------------------------- dispatch

	Map<String, Object> call(Map<String, String> p, Map<String, byte[]> files, Map<String, String> fileNames) {
		String m = p.getOrDefault("method", "");
		User u = users.get(num(p.get("user_id")));
		switch (m) {
		case "login": return login(p);
		case "registration": return register(p, files.get("profile_image"), fileNames.get("profile_image"));
		case "check_fbid": {
			User f = byFb(p.get("fb_id"));
			if (f == null) return no("Conta do Facebook não cadastrada");
			return ok("Login efetuado", " Id", f.id, "Name", f.name);
		}
		case "forgot_password": {
			User f = byEmail(p.get("email"));
			if (f == null || f.password.isEmpty()) return obj("result", "FALSE", "message", "E-mail não cadastrado");
			mail("forgot_password: password reminder for " + f.email);
			return obj("result", "TRUE", "message", "Enviamos as instruções para " + f.email);
		}
		case "clubs_list": {
			List<Object> data = new ArrayList<>();
			for (Club c : clubs.values()) data.add(obj("Club ID", c.id, "Club Name", c.name, "Logo", c.logo));
			return obj("result", "true", "DATA", data, "description", settings.get("terms"));
		}
		case "quiz_list": return quizList(u);
		case "demoquiz": {
			Quiz q = quizzes.get(num(p.get("quiz_id")));
			if (q == null || !q.kind.equals("demo")) return no("Quiz não encontrado");
			return ok("", "Quiz Id", q.id, "Start_text", q.start, "Quiz Name", q.name, "Future Quiz", "no",
					"Time Per Question", q.time, "Point Deduction", settings.get("deduction"), "DATA", questionList(q));
		}
		case "quiz_details": {
			Quiz q = quizzes.get(num(p.get("quiz_id")));
			if (q == null) return no("Quiz não encontrado");
			return ok("", "DATA", questionList(q));
		}
		case "info": return ok("", "DATA", settings.get("info"));
		case "time_list": {
			String[] t = settings.get("time").split("\\|");
			return ok("", "DATA", List.of(obj("min_time_per_question", t[0], "max_time_per_question", t[1])));
		}
		case "club_score": return clubScore();
		case "share_question":
			if (byEmail(p.get("user")) == null) return no("Usuário não encontrado");
			mail("share_question from " + p.get("user") + " to " + p.get("email") + " question " + p.get("question_id") + ": " + p.get("text"));
			return ok("Pergunta compartilhada com " + p.get("email"));
		}
		if (u == null) return no(p.containsKey("user_id") ? "Usuário não encontrado" : "Método desconhecido");
		switch (m) {
		case "profile_info":
			return ok("", "Data", List.of(obj("User Id", u.id, "Club Name", clubs.containsKey(u.club) ? clubs.get(u.club).name : "",
					"Name", u.name, "Email Id", u.email, "Fb Id", fb(u), "Profile Image", u.image)));
		case "update_profile": return updateProfile(u, p, files.get("profile_image"), fileNames.get("profile_image"));
		case "logout":
			u.device = "";
			return ok("Você saiu da sua conta");
		case "add_favourites": {
			int qid = num(p.get("question_id"));
			if (!questions.containsKey(qid)) return no("Pergunta não encontrada");
			if (!u.favourites.add(qid)) return no("Esta pergunta já está nos favoritos");
			return ok("Pergunta adicionada aos favoritos");
		}
		case "user_answer": return userAnswer(u, p);
		case "quiz_rate": {
			Quiz q = quizzes.get(num(p.get("quiz_id")));
			if (q == null) return no("Quiz não encontrado");
			q.ratings.put(u.id, num(p.get("rating")));
			return ok("Obrigado pela sua avaliação");
		}
		case "future_quiz_score_generate": return futureScore(u, quizzes.get(num(p.get("quiz_id"))));
		case "fetch_favourites": return ok("", "Data", favList(u.favourites));
		case "question_history": {
			Set<Integer> ids = new LinkedHashSet<>();
			for (Quiz q : quizzes.values()) {
				Attempt a = q.attempts.get(u.id);
				if (a != null) for (int[] x : a.answers) if (questions.containsKey(x[0])) ids.add(x[0]);
			}
			return ok("", "Data", favList(ids));
		}
		case "delete_favourites_question":
			for (String id : csv(p.get("question_id"))) u.favourites.remove(num(id));
			return ok("Perguntas removidas dos favoritos");
		case "question_insert": {
			List<String> opts = List.of(p.getOrDefault("answer1", ""), p.getOrDefault("answer2", ""),
					p.getOrDefault("answer3", ""), p.getOrDefault("answer4", ""));
			int correct = csv(p.get("correct_answer")).indexOf("1") + 1;
			if (p.getOrDefault("question", "").isBlank() || correct == 0) return no("Informe a pergunta e a resposta certa");
			u.favourites.add(question(p.get("question"), "", correct, opts, u.name).id);
			return ok("Pergunta adicionada");
		}
		case "friends_list": {
			List<Object> data = new ArrayList<>();
			for (int id : u.friends) {
				User f = users.get(id);
				data.add(obj("Friend Id", f.id, "Profile Image", f.image, "Email Id", f.email, "Friend Name", f.name, "FbId", fb(f)));
			}
			return ok("", "Friend List", data);
		}
		case "friend_request_list": {
			List<Object> data = new ArrayList<>();
			for (int id : u.requests) {
				User f = users.get(id);
				data.add(obj("Friend Id", f.id, "User Name", f.name, "Email", f.email, "Profile Image", f.image, "FbId", fb(f)));
			}
			return ok("", "Data", data);
		}
		case "friend_request": {
			User f = byEmail(p.get("email"));
			if (f == null) f = byFb(p.get("fb_id"));
			if (f == null || f == u) return no("Usuário não encontrado");
			if (u.friends.contains(f.id)) return no("Vocês já são amigos");
			f.requests.add(u.id);
			return ok("Pedido de amizade enviado");
		}
		case "accept_friend_request": {
			User f = users.get(num(p.get("friend_id")));
			if (f == null || !u.requests.remove(f.id)) return no("Pedido não encontrado");
			if (!"1".equals(p.get("flag"))) return ok("Pedido recusado");
			u.friends.add(f.id);
			f.friends.add(u.id);
			return ok("Pedido aceito");
		}
		case "delete_friends":
			for (String id : csv(p.get("friend_id"))) {
				u.friends.remove(num(id));
				if (users.containsKey(num(id))) users.get(num(id)).friends.remove(u.id);
			}
			return ok("Amigos removidos");
		case "myquiz": return makeChallenge(u, p);
		case "myquiz_list": {
			List<Object> data = new ArrayList<>();
			for (Quiz q : quizzes.values()) {
				if (q.creator != u.id) continue;
				data.add(obj("Quiz Id", q.id, "Quiz Name", q.name, "Total Questions", q.questions.size(), "Time Per Question", q.time,
						"Quiz Rating", rating(q), "Quiz Played", q.attempts.size(), "Date", q.expired() ? "Expried" : "Published",
						"Friends", q.invited.size()));
			}
			return obj("result", "true", "Friends", u.friends.isEmpty() ? "no" : "yes", "Data", data);
		}
		case "myquiz_score": {
			Quiz q = quizzes.get(num(p.get("quiz_id")));
			if (q == null) return no("Quiz não encontrado");
			List<Object> data = new ArrayList<>();
			for (Attempt a : ranking(q, null)) {
				Map<String, Object> row = rankRow(data.size() + 1, a);
				float secs = 0;
				for (int[] x : a.answers) if (right(x)) secs += x[2];
				row.putAll(obj("Panelty", a.i("penalty_used"), "Correct Answer", a.i("correct_answer"), "Correct_Answer_Time", secs));
				data.add(row);
			}
			return ok("", "Data", data);
		}
		case "quiz_invitation_list": {
			List<Object> data = new ArrayList<>();
			for (Quiz q : quizzes.values()) if (q.invited.contains(u.id)) data.add(quizObj(q, u, true));
			return ok("", "Point Deduction", settings.get("deduction"), "Data", data);
		}
		case "friend_score_comparisions": {
			User f = users.get(num(p.get("friend_id")));
			if (f == null) return no("Amigo não encontrado");
			return ok("", "Data", List.of(compare(u, f), compare(f, u)));
		}
		case "user_friend_scoredetails": {
			List<Object> data = new ArrayList<>(List.of(badges(u)));
			User f = users.get(num(p.get("friend_id")));
			if (f != null) data.add(badges(f));
			return ok("", "Data", data);
		}
		case "user_completed_quiz": {
			List<Object> data = new ArrayList<>();
			for (Quiz q : quizzes.values())
				if (q.attempts.containsKey(u.id))
					data.add(obj("Quiz_Name", q.name, "Created_Date", date(q.created).substring(0, 10), "Rank", rank(q, u.id)));
			return ok("", "Data", data);
		}
		case "user_feedback":
			feedback.add(u.id + ": " + p.get("feedback"));
			return ok("Obrigado pelo seu comentário");
		}
		return no("Método desconhecido");
	}

	// ---------------------------------------------------------------- accounts

	Map<String, Object> login(Map<String, String> p) {
		User u = byEmail(p.get("email"));
		if (u == null || u.password.isEmpty() || !u.password.equals(p.get("password"))) return no("E-mail ou senha incorretos");
		u.device = p.getOrDefault("device_id", "");
		return ok("Login efetuado", "User Id", u.id, "Name", u.name, "Profile Image", u.image);
	}

	Map<String, Object> register(Map<String, String> p, byte[] photo, String photoName) {
		String fbId = p.getOrDefault("fb_id", ""), email = p.getOrDefault("email", "").trim();
		if (fbId.isEmpty() && (email.isEmpty() || p.getOrDefault("password", "").isEmpty())) return no("Informe e-mail e senha");
		if (!fbId.isEmpty() && byFb(fbId) != null) return no("Esta conta do Facebook já está cadastrada");
		if (fbId.isEmpty() && byEmail(email) != null) return no("Este e-mail já está cadastrado");
		User u = new User();
		u.id = users.size() + 1;
		u.name = p.getOrDefault("name", "");
		u.email = email;
		u.password = p.getOrDefault("password", "");
		u.fbId = fbId;
		u.device = p.getOrDefault("device_id", "");
		u.club = clubs.containsKey(num(p.get("club_id"))) ? num(p.get("club_id")) : 0;
		if (photo != null && photo.length > 0) u.image = saveImage(u, photo, photoName);
		users.put(u.id, u);
		return ok("Cadastro realizado com sucesso");
	}

	Map<String, Object> updateProfile(User u, Map<String, String> p, byte[] photo, String photoName) {
		String email = p.getOrDefault("email", "").trim();
		User other = byEmail(email);
		if (other != null && other != u) return no("Este e-mail já está em uso");
		if (!email.isEmpty()) u.email = email;
		if (!p.getOrDefault("newpassword", "").isEmpty()) u.password = p.get("newpassword");
		if (!p.getOrDefault("name", "").isBlank()) u.name = p.get("name");
		u.club = clubs.containsKey(num(p.get("club_id"))) ? num(p.get("club_id")) : 0;
		u.device = p.getOrDefault("device_id", "");
		if (photo != null && photo.length > 0) u.image = saveImage(u, photo, photoName);
		return ok("Perfil atualizado", "ImageName", u.image);
	}

	String saveImage(User u, byte[] photo, String fileName) {
		String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
		String path = "/uploads/profile/" + u.id + "-" + (++uploads) + ext;
		images.put(path, photo);
		return path;
	}

	User byEmail(String email) {
		for (User u : users.values()) if (email != null && !email.isBlank() && u.email.equalsIgnoreCase(email.trim())) return u;
		return null;
	}

	User byFb(String fbId) {
		for (User u : users.values()) if (fbId != null && !fbId.isEmpty() && u.fbId.equals(fbId)) return u;
		return null;
	}

	/** Nothing is sent: the mail is kept in `mails` and shown in the log. */
	void mail(String text) {
		mails.add(text);
		System.out.println("[quizserver] mail not sent: " + text);
	}

	static String fb(User u) { return u.fbId.isEmpty() ? "-" : u.fbId; }

	// ---------------------------------------------------------------- quizzes

	Map<String, Object> quizList(User u) {
		List<Quiz> list = new ArrayList<>();
		for (Quiz q : quizzes.values()) if (!q.kind.equals("demo") && q.creator == 0) list.add(q);
		list.sort((a, b) -> Long.compare(b.created, a.created));
		List<Object> data = new ArrayList<>();
		for (Quiz q : list.subList(0, Math.min(4, list.size()))) data.add(quizObj(q, u, false));
		int invitations = 0;
		if (u != null) for (Quiz q : quizzes.values()) if (q.invited.contains(u.id) && !q.attempts.containsKey(u.id) && !q.expired()) invitations++;
		String[] msg = settings.get("message").split("\\|", 3);
		return obj("result", "true", "Message Flag", msg[0], "Message Image", msg[1], "Message Content", msg[2],
				"Friend Request", u == null ? 0 : u.requests.size(), "Total Invitation", invitations,
				"Point Deduction", settings.get("deduction"), "DATA", data);
	}

	/** One quiz as quiz_list (invite=false) or quiz_invitation_list (invite=true) sends it, with u's attempt. */
	Map<String, Object> quizObj(Quiz q, User u, boolean invite) {
		Attempt a = u == null ? null : q.attempts.get(u.id);
		Integer own = u == null ? null : q.ratings.get(u.id);
		Map<String, Object> o = obj("Quiz ID", q.id, "Club ID", "", "Quiz Name", q.name, "Start Text", q.start,
				"Time Per Question", q.time, "Demo Quiz", "no", "System Quiz", q.creator == 0 ? "yes" : "no",
				"Add to Club Score", q.clubScore ? "yes" : "no", "add_to_club_score", q.clubScore ? "yes" : "no",
				"Created Date", date(q.created), invite ? "Expiry Date" : "ExpiryDate", date(q.expires),
				"Score Date", q.scoreDate == 0 ? null : date(q.scoreDate), "Future Quiz", q.kind.equals("future") ? "yes" : "no",
				"flag", a == null ? "false" : "true", "User Rating", own == null ? 0 : own, "total_question", q.questions.size(),
				"total_score", a == null ? 0 : a.i("totalscore"), "fastest_time", a == null ? "0" : a.v.get("best_time"));
		for (String k : new String[] { "correct_answer", "total_time_for_quiz", "max_in_row", "correct_score", "time_score", "penalty_used", "penalty_score" })
			o.put(k, String.valueOf(a == null ? 0 : a.i(k)));
		if (invite) o.putAll(obj("User Name", q.creator == 0 ? null : users.get(q.creator).name, "Create Dateformate", new SimpleDateFormat("dd/MM/yyyy").format(new Date(q.created)),
				"Quiz Rating", rating(q), "Quiz Status", q.expired() ? "Expire" : "Publish"));
		else o.putAll(obj("Quiz rating", rating(q), "Quiz Expire", q.expired() ? "yes" : "no"));
		o.put("Score Comparisions", u == null ? List.of() : circleRanking(q, u));
		return o;
	}

	List<Object> questionList(Quiz quiz) {
		List<Object> data = new ArrayList<>();
		for (int id : quiz.questions) {
			Question q = questions.get(id);
			data.add(obj("Question Id", q.id, "Question", q.text, "Correct Answer", q.correct, "web_link", q.link,
					"Answer", answers(q), "Audience Ratio", audience(q)));
		}
		return data;
	}

	List<Object> favList(Collection<Integer> ids) {
		List<Object> data = new ArrayList<>();
		for (int id : ids) {
			Question q = questions.get(id);
			data.add(obj("Question", q.text, "Question Id", q.id, "Web Link", q.link, "Questions Author", q.author,
					"Correct Answer", q.correct, "Answer", answers(q), "Audience Ratio", audience(q)));
		}
		return data;
	}

	static Map<String, Object> answers(Question q) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < q.options.size(); i++) {
			o.put("Answer " + (i + 1), q.options.get(i));
			o.put("Answer Id " + (i + 1), q.optionIds.get(i));
		}
		return o;
	}

	/** Share of all users' recorded answers to this question that chose each option. */
	Map<String, Object> audience(Question q) {
		int[] count = new int[q.options.size()];
		int total = 0;
		for (Quiz z : quizzes.values())
			for (Attempt a : z.attempts.values())
				for (int[] x : a.answers) {
					int pos = x[0] == q.id ? q.optionIds.indexOf(x[1]) : -1;
					if (pos >= 0) {
						count[pos]++;
						total++;
					}
				}
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < count.length; i++) o.put("Audience Ratio" + (i + 1), (total == 0 ? 0 : Math.round(100f * count[i] / total)) + "%");
		return o;
	}

	Map<String, Object> userAnswer(User u, Map<String, String> p) {
		Quiz q = quizzes.get(num(p.get("quiz_id")));
		if (q == null) return no("Quiz não encontrado");
		if (q.attempts.containsKey(u.id)) return no("Você já jogou este quiz");
		if (q.expired()) return no("Este quiz expirou");
		Attempt a = new Attempt();
		a.user = u.id;
		a.club = u.club;
		a.scored = !q.kind.equals("future");
		for (String k : INT_FIELDS) a.v.put(k, String.valueOf(num(p.get(k))));
		a.v.put("best_time", p.getOrDefault("best_time", "0").trim());
		List<String> qs = csv(p.get("question_id")), as = entries(p.get("answer_id")), ts = entries(p.get("time")), hs = entries(p.get("helper"));
		for (int i = 0; i < qs.size(); i++)
			a.answers.add(new int[] { num(qs.get(i)), i < as.size() ? num(as.get(i)) : 0, i < ts.size() ? num(ts.get(i)) : 0,
					i < hs.size() ? num(hs.get(i)) : 0 });
		q.attempts.put(u.id, a);
		if (!a.scored) return ok("Respostas gravadas. O resultado sai em " + date(q.scoreDate).substring(0, 10));
		return ok("Resultado gravado", "Data", circleRanking(q, u));
	}

	/** Scores every stored attempt of a future quiz against the correct options entered by the administrator. */
	Map<String, Object> futureScore(User u, Quiz q) {
		Attempt a = q == null ? null : q.attempts.get(u.id);
		if (a == null) return no("Você não jogou este quiz");
		for (Attempt b : q.attempts.values()) if (!b.scored) score(b);
		return ok("", "Total Score", a.i("totalscore"), "correct_answers", a.i("correct_answer"), "best_time_for_question", a.v.get("best_time"),
				"in_a_row", a.i("max_in_row"), "total_time_for_quiz", a.i("total_time_for_quiz"), "correct_score", a.i("correct_score"),
				"time_score", a.i("time_score"), "panelty_used", a.i("penalty_used"), "penalty_score", a.i("penalty_score"),
				"Total Question", q.questions.size(), "Data", circleRanking(q, u));
	}

	/** 100 points a right answer; a future quiz has no clock, so no time bonus. */
	void score(Attempt a) {
		int correct = 0, row = 0, max = 0, r3 = 0, r5 = 0, secs = 0;
		for (int[] x : a.answers) {
			secs += x[2];
			if (!right(x)) {
				row = 0;
				continue;
			}
			correct++;
			max = Math.max(max, ++row);
			if (row == 3) r3++;
			if (row == 5) { r5++; r3--; }
		}
		a.v.putAll(Map.of("totalscore", "" + 100 * correct, "correct_answer", "" + correct, "continues5", "" + r5, "continues3", "" + r3,
				"max_in_row", "" + max, "total_time_for_quiz", "" + secs, "correct_score", "" + 100 * correct, "time_score", "0"));
		a.scored = true;
	}

	boolean right(int[] answer) {
		Question q = questions.get(answer[0]);
		return q != null && answer[1] != 0 && q.optionIds.indexOf(answer[1]) + 1 == q.correct;
	}

	/** The ranking of u and u's friends on the quiz. */
	List<Object> circleRanking(Quiz q, User u) {
		Set<Integer> circle = new HashSet<>(u.friends);
		circle.add(u.id);
		List<Object> rows = new ArrayList<>();
		for (Attempt a : ranking(q, circle)) rows.add(rankRow(rows.size() + 1, a));
		return rows;
	}

	/** Attempts of the quiz by the given users (all when null), best score first, then least time. */
	List<Attempt> ranking(Quiz q, Set<Integer> only) {
		List<Attempt> list = new ArrayList<>();
		for (Attempt a : q.attempts.values()) if (only == null || only.contains(a.user)) list.add(a);
		list.sort(Comparator.comparingInt((Attempt a) -> -a.i("totalscore")).thenComparingInt(a -> a.i("total_time_for_quiz")));
		return list;
	}

	int rank(Quiz q, int user) {
		List<Attempt> all = ranking(q, null);
		for (int i = 0; i < all.size(); i++) if (all.get(i).user == user) return i + 1;
		return 0;
	}

	Map<String, Object> rankRow(int rank, Attempt a) {
		User u = users.get(a.user);
		return obj("Rank", rank, "User Id", u.id, "User Name", u.name, "Email", u.email, "Profile Image", u.image,
				"Score", a.i("totalscore"), "FbId", fb(u));
	}

	static int rating(Quiz q) {
		return (int) Math.round(q.ratings.values().stream().mapToInt(Integer::intValue).average().orElse(0));
	}

	Map<String, Object> makeChallenge(User u, Map<String, String> p) {
		Quiz q = new Quiz();
		for (String id : csv(p.get("question_id"))) if (questions.containsKey(num(id))) q.questions.add(num(id));
		for (String e : csv(p.get("friend_email"))) if (byEmail(e) != null) q.invited.add(byEmail(e).id);
		for (String f : csv(p.get("friend_fbid"))) if (byFb(f) != null) q.invited.add(byFb(f).id);
		if (q.questions.isEmpty()) return no("Escolha ao menos uma pergunta");
		if (q.invited.isEmpty()) return no("Escolha ao menos um amigo");
		q.id = nextId++;
		q.kind = "challenge";
		q.creator = u.id;
		q.name = p.getOrDefault("quiz_name", "");
		q.start = "Desafio de " + u.name;
		q.time = num(p.get("time_per_question"));
		q.created = System.currentTimeMillis();
		q.expires = q.created + 7 * 86400000L;
		quizzes.put(q.id, q);
		return ok("Desafio criado");
	}

	// ---------------------------------------------------------------- leaderboard

	Map<String, Object> clubScore() {
		Map<Integer, Integer> total = new LinkedHashMap<>();
		for (Club c : clubs.values()) total.put(c.id, 0);
		for (Quiz q : quizzes.values())
			for (Attempt a : q.attempts.values())
				if (q.clubScore && a.scored && total.containsKey(a.club)) total.merge(a.club, a.i("totalscore"), Integer::sum);
		List<Club> list = new ArrayList<>(clubs.values());
		list.sort((a, b) -> total.get(b.id) - total.get(a.id));
		List<Object> data = new ArrayList<>();
		for (Club c : list) data.add(obj("Club ID", c.id, "Logo", c.logo, "Club Name", c.name, "Total_Score", total.get(c.id)));
		return ok("", "DATA", data);
	}

	/** The user's figures derived from the recorded (scored) attempts. */
	Map<String, Integer> stats(User u) {
		Map<String, Integer> s = new HashMap<>();
		int ranks = 0, played = 0, best = 0;
		for (Quiz q : quizzes.values()) {
			Attempt a = q.attempts.get(u.id);
			if (a == null || !a.scored) continue;
			List<Attempt> others = new ArrayList<>(q.attempts.values());
			others.remove(a);
			others.removeIf(o -> !o.scored);
			int rank = rank(q, u.id);
			played++;
			ranks += rank;
			best = best == 0 ? rank : Math.min(best, rank);
			s.merge("total_point", a.i("totalscore"), Integer::sum);
			s.merge("correct_answer", a.i("correct_answer"), Integer::sum);
			s.merge("total_question", q.questions.size(), Integer::sum);
			s.merge("longest_streak", a.i("max_in_row"), Math::max);
			s.merge("3_in_rows", a.i("continues3"), Integer::sum);
			s.merge("5_in_rows", a.i("continues5"), Integer::sum);
			s.merge("All_Correct_Answer", a.i("correct_answer") == q.questions.size() ? 1 : 0, Integer::sum);
			s.merge("Point_in_quiz", a.i("totalscore") > 0 && others.stream().allMatch(o -> o.i("totalscore") <= a.i("totalscore")) ? 1 : 0, Integer::sum);
			s.merge("Social", q.kind.equals("challenge") ? 1 : 0, Integer::sum);
			s.merge("Session_player", q.creator == 0 ? 1 : 0, Integer::sum);
			List<Attempt> friends = others.stream().filter(o -> u.friends.contains(o.user)).toList();
			s.merge("Most_correct_friends_compare", !friends.isEmpty() && friends.stream().allMatch(o -> o.i("correct_answer") <= a.i("correct_answer")) ? 1 : 0, Integer::sum);
			if (q.kind.equals("future")) {
				s.merge("Future", a.i("correct_answer") > 0 ? 1 : 0, Integer::sum);
				s.merge("Future_master", a.i("correct_answer") == q.questions.size() ? 1 : 0, Integer::sum);
				continue; // a future quiz has no clock
			}
			double t = seconds(a.v.get("best_time"));
			s.merge("top_time", t > 0 && others.stream().allMatch(o -> seconds(o.v.get("best_time")) <= 0 || seconds(o.v.get("best_time")) >= t) ? 1 : 0, Integer::sum);
			for (int[] x : a.answers)
				if (right(x) && others.stream().allMatch(o -> o.answers.stream().noneMatch(y -> y[0] == x[0] && right(y) && y[2] < x[2])))
					s.merge("fastest_questions", 1, Integer::sum);
		}
		for (Quiz q : quizzes.values()) if (q.creator == u.id) s.merge("Make_quiz", 1, Integer::sum);
		s.put("average_position", played == 0 ? 0 : Math.round((float) ranks / played));
		s.put("best_position", best);
		s.put("Star", Math.max(0, Math.min(5, s.getOrDefault("total_point", 0) / 1000)));
		return s;
	}

	Map<String, Object> compare(User u, User f) {
		Map<String, Integer> s = stats(u);
		int wins = 0;
		for (Quiz q : quizzes.values()) {
			Attempt a = q.attempts.get(u.id), b = q.attempts.get(f.id);
			if (a != null && b != null && a.scored && b.scored && a.i("totalscore") > b.i("totalscore")) wins++;
		}
		Map<String, Object> o = obj("User_Name", u.name, "head_to_head", wins);
		for (String k : new String[] { "Star", "total_point", "correct_answer", "total_question", "average_position", "longest_streak",
				"fastest_questions", "best_position" })
			o.put(k, String.valueOf(s.getOrDefault(k, 0)));
		return o;
	}

	Map<String, Object> badges(User u) {
		Map<String, Integer> s = stats(u);
		s.put("Fast_Finger", s.getOrDefault("fastest_questions", 0));
		Map<String, Object> o = obj("User_Name", u.name, "Total_point", s.getOrDefault("total_point", 0));
		for (String k : new String[] { "3_in_rows", "5_in_rows", "All_Correct_Answer", "Make_quiz", "top_time", "Point_in_quiz", "Future",
				"Future_master", "Fast_Finger", "Most_correct_friends_compare", "Social", "Session_player", "Star" })
			o.put(k, String.valueOf(s.getOrDefault(k, 0)));
		return o;
	}

	// ---------------------------------------------------------------- helpers

	/** A JSON object from key/value pairs; numbers are sent as text, null values are left out. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1] instanceof Number ? String.valueOf(kv[i + 1]) : kv[i + 1]);
		return o;
	}

	static Map<String, Object> ok(String message, Object... kv) {
		Map<String, Object> o = obj("result", "true", "message", message.isEmpty() ? null : message);
		o.putAll(obj(kv));
		return o;
	}

	static Map<String, Object> no(String message) { return obj("result", "false", "message", message); }

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static double seconds(String s) {
		try {
			return Double.parseDouble(s.replace(" ", ""));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static List<String> csv(String s) {
		List<String> list = new ArrayList<>();
		if (s != null) for (String x : s.split(",")) if (!x.isBlank()) list.add(x.trim());
		return list;
	}

	/** Each entry at its position, blank ones too (a blank answer is no answer). */
	static List<String> entries(String s) {
		return s == null ? List.of() : Arrays.asList(s.split(",", -1));
	}

	static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
}
