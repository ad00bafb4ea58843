/*
 * Stands in for the app's backend server: the in-memory store behind StubServer. It holds what the
 * server has before any user acts (read from the one data file cylavex-server-data.json on the
 * class path) and everything users add, and answers each path the app calls with the reply
 * structure its caller parses.
 */
package org.simple.cylavex.server;

import org.simple.cylavex.server.StubServer.Raw;
import org.simple.cylavex.server.StubServer.Req;
import org.simple.cylavex.server.StubServer.Upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Store {

	/** One record; every value is text, the way the app reads it. */
	public static class Row extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;

		Row with(Object... kv) {
			for (int i = 0; i < kv.length; i += 2) put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
			return this;
		}

		String s(String k) {
			String v = get(k);
			return v == null ? "" : v;
		}
	}

	static class Region {
		String code, name;
		List<Region> children = new ArrayList<>();
		transient Region parent;
	}

	static class Seed {
		Row app;
		List<Region> regions;
		List<Row> carTypes, coalTypes, goodsTypes, carLengths, carousel, news, truckNews, cars, carriages;
		List<Row> coalSupplies, coalNeeds, violations;
		Map<String, String> pages;
	}

	private static final String DATA = "/cylavex-server-data.json";
	private static final String APK_TYPE = "application/vnd.android.package-archive";
	private static final Pattern NUM = Pattern.compile("-?\\d+(\\.\\d+)?");
	private static final String[] USER_FIELDS = { "userId", "userPhone", "headIcon", "IDCode", "carNo", "realName",
			"status", "IDNumber", "IDCardImg", "carType", "company", "carTypeCode", "compName", "legalID", "gsAddr",
			"carNoPhoto", "licenseUrl", "driverLicenseUrl", "drivingCardUrl", "integral", "check", "mobileCode",
			"isCheck", "drivlicCheck", "licenceCheck", "compAddr", "userType" };

	private final Seed seed;
	private final Map<String, Region> regions = new LinkedHashMap<>();
	private final Map<String, Function<Req, Object>> routes = new HashMap<>();
	private final Map<String, Raw> files = new HashMap<>();
	private final Map<String, String> sms = new HashMap<>();
	private final List<Row> users = new ArrayList<>(), goods = new ArrayList<>(), lines = new ArrayList<>(),
			orders = new ArrayList<>(), collects = new ArrayList<>(), supplies = new ArrayList<>(),
			needs = new ArrayList<>(), carriages = new ArrayList<>(), carriagePraises = new ArrayList<>(),
			roads = new ArrayList<>(), roadPraises = new ArrayList<>(), oldcars = new ArrayList<>(),
			buys = new ArrayList<>(), scores = new ArrayList<>(), opinions = new ArrayList<>(),
			invites = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private int seq = 1000;

	Store() {
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream(DATA), StandardCharsets.UTF_8)) {
			seed = StubServer.GSON.fromJson(in, Seed.class);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + DATA, e);
		}
		for (Region r : seed.regions) index(r, null);
		// Lists in the data file run newest first; the store keeps them oldest first.
		lines.addAll(seed.cars);
		carriages.addAll(seed.carriages);
		Collections.reverse(carriages);
		// coal supply and demand posts (CoalSupplyNewsPresenter)
		supplies.addAll(seed.coalSupplies);
		Collections.reverse(supplies);
		needs.addAll(seed.coalNeeds);
		Collections.reverse(needs);
		// Seed pictures are served as generated one-colour PNGs whose colour comes from the path's
		// hash code, not as real images.
		for (Row s : supplies) files.put(s.s("pic"), new Raw(png(s.s("pic").hashCode()), "image/png"));
		for (List<Row> list : Arrays.asList(seed.carousel, seed.news, seed.truckNews, seed.cars))
			for (Row row : list)
				for (String v : row.values())
					if (v.startsWith("/upload/")) files.put(v, new Raw(png(v.hashCode()), "image/png"));
		routes();
	}

	synchronized Object handle(Req r) {
		Function<Req, Object> h = routes.get(r.path);
		if (h != null) return h.apply(r);
		if (files.containsKey(r.path)) return files.get(r.path);
		if (seed.pages.containsKey(r.path)) return html(seed.pages.get(r.path));
		if (r.path.equals(seed.app.s("url"))) return new Raw(apk(), APK_TYPE);
		return null;
	}

	// ---------------------------------------------------------------- test hooks

	/** The SMS code getRegCode.do last issued to this phone (not yet used), or null. */
	public synchronized String lastSmsCode(String phone) {
		return sms.get(phone);
	}

	/** The user registered with this phone, as login replies carry it, or null. */
	public synchronized Map<String, String> registeredUser(String phone) {
		Row u = userByPhone(phone);
		return u == null ? null : userView(u);
	}

	/** A driver's car line applies for (bids on) a goods post: it shows in hz_orderapply.do. */
	public synchronized void apply(String goodsId, String lineid) {
		addId(must(find(goods, "id", goodsId), "goods " + goodsId), "applied", must(line(lineid), "car line " + lineid).s("lineid"));
	}

	/** The driver reports an ongoing order delivered (status 5): the shipper can then sign for it. */
	public synchronized void deliver(String orderId) {
		must(find(orders, "id", orderId), "order " + orderId).with("status", "5", "serviceTime", now());
	}

	/** An assessor prices a car sent for appraisal (pgstate 1), or rejects it (price null: pgstate 3). */
	public synchronized void appraise(String oldCarId, String price, String remark) {
		must(find(oldcars, "id", oldCarId), "car " + oldCarId).with("pgstate", price == null ? "3" : "1", "pgprice", price, "pgremark", remark);
	}

	/** A reviewer passes (1) or fails (-1) a user's "realname" or "company" certification. */
	public synchronized void review(String userId, String kind, boolean pass, String content) {
		Row u = must(find(users, "userId", userId), "user " + userId);
		if (kind.equals("company")) u.with("company", pass ? "1" : "-1", "companyContent", content, "compName", pass ? u.s("coname") : u.s("compName"));
		else u.with("isCheck", pass ? "1" : "-1", "checkContent", content);
	}

	/** The version getQYApp.do offers (the app compares it with its versionCode). */
	public synchronized void setAppVersion(String version) {
		seed.app.with("version", version);
	}

	/** The feedback texts (setOpinion.do) and the invited phones (inviteFriend.do) of a user, oldest first. */
	public synchronized List<String> opinions(String userId) {
		return views(filter(opinions, o -> o.s("userid").equals(userId)), o -> o.s("remark"));
	}

	public synchronized List<String> invites(String userId) {
		return views(filter(invites, i -> i.s("userid").equals(userId)), i -> i.s("mobile"));
	}

	/** The goods (general "2" and coal "1") this user has posted and not deleted, oldest first, as stored. */
	public synchronized List<Map<String, String>> goodsOf(String userId) {
		return filter(goods, g -> g.s("userid").equals(userId)).stream().map(LinkedHashMap<String, String>::new).collect(Collectors.toList());
	}

	/** The push notices jPushInter.do sent (its params, and "lineids": the car lines matched), oldest first. */
	public synchronized List<Map<String, String>> notices() {
		return notices.stream().map(LinkedHashMap<String, String>::new).collect(Collectors.toList());
	}

	private final List<Row> notices = new ArrayList<>();

	// ---------------------------------------------------------------- routes

	private void on(String path, Function<Req, Object> h) {
		routes.put(path, h);
	}

	private void routes() {
		// accounts (login.ZLoginPresenter, ChangePwdActivity, ZVersionPresenter)
		on("/sysinter/getRegCode.do", this::getRegCode);
		on("/sysinter/regUser.do", this::regUser);
		on("/sysinter/userLogin.do", r -> login(userByPhone(r.get("mobile")), "pwd", r.get("pwd"), "手机号或密码错误"));
		on("/sysinter/userLogin2.do", r -> login(userByPhone(r.get("mobile")), "mobileCode", r.get("mobileCode"), "登录已失效，请重新登录"));
		on("/sysinter/revampPwd.do", this::revampPwd);
		on("/sysinter/getQYApp.do", r -> map("result", "success", "version", seed.app.s("version"), "url", seed.app.s("url"),
				"appname", seed.app.s("appname"), "info", seed.app.s("info")));
		// dictionaries and regions (presenters, SpinnerPop, PublicUtil, the address windows)
		on("/sysinter/car_alltype.do", r -> ok("dictionary", map("type", seed.carTypes)));
		on("/commonAction_getCarTypeList.action", r -> ok("dictionary", map("type", seed.carTypes)));
		on("/sysinter/coal_alltype.do", r -> ok("dictionary", map("type", seed.coalTypes)));
		on("/sysinter/goo_alltype.do", r -> ok("dictionary", map("type", seed.goodsTypes)));
		on("/sysinter/car_length.do", r -> ok("dictionary", map("type", seed.carLengths)));
		on("/gooduserinter/access_province.do", r -> ok("qyresult", map("qiyundata", seed.regions.stream()
				.map(p -> map("title", p.name, "acode", p.code)).collect(Collectors.toList()))));
		on("/gooduserinter/access_city.do", r -> subRegions(r.get("province_code")));
		on("/gooduserinter/access_county.do", r -> subRegions(r.get("city_code")));
		on("/sysinter/getAcodeByName.do", r -> {
			Region c = city(r.get("pname"), r.get("cname"));
			return c == null ? fail("未找到该城市") : ok("acode", c.code);
		});
		on("/sysarea/getCountyByName.do", r -> {
			Region c = city(r.get("pname"), r.get("cname"));
			Region k = c == null ? null : match(c.children, r.get("county"));
			if (k == null) k = c;
			return k == null ? fail("未找到该区县") : ok("result", map("countyCode", k.code, "countyName", k.name));
		});
		// profile, points, feedback, invites
		on("/sysinter/upload_head_picture.do", r -> {
			Row u = user(r.get("userid"));
			String path = save(r.files.get("head_picure"));
			if (u == null) return fail("用户不存在");
			if (path.isEmpty()) return fail("请选择头像图片");
			u.with("headIcon", path);
			return ok("error", "头像上传成功");
		});
		on("/sysinter/user_photo.do", r -> {
			Row u = user(r.get("userid"));
			return u == null ? fail("用户不存在") : ok("tphoto", u.s("headIcon"));
		});
		on("/sysinter/findIntegral.do", r -> {
			Row u = user(r.get("userid"));
			if (u == null) return fail("用户不存在");
			List<Row> page = page(r, newest(filter(scores, s -> s.s("userid").equals(u.s("userId")))));
			if (page.isEmpty() && pageNo(r) > 1) return fail("没有更多数据了");
			return ok("integral", u.s("integral"), "qyresult", map("qydata", page));
		});
		on("/sysinter/inviteFriend.do", r -> {
			Row u = user(r.get("userid"));
			if (u == null) return fail("用户不存在");
			invites.add(new Row().with("userid", u.s("userId"), "mobile", r.get("mobile"), "createtime", now()));
			addScore(u, 5, "邀请好友" + r.get("mobile"));
			return ok("error", "邀请成功");
		});
		on("/sysOpinion/setOpinion.do", r -> {
			opinions.add(new Row().with("id", next(), "userid", r.get("userid"), "remark", r.get("remark"), "createtime", now()));
			return ok("error", "提交成功，感谢您的反馈");
		});
		// certification (RealNameAuthFragment, EnterpriseCertificationFragment, ZAuthUser, ZUserDataPresenter)
		on("/gooduserinter/findAutonym.do", r -> withUser(r.get("userid"), u -> ok("result", map("isCheck", Integer.parseInt(u.s("isCheck")),
				"checkContent", u.s("checkContent"), "oname", u.s("authName"), "idnumber", u.s("authIdnumber"),
				"sfzzm", u.s("sfzzm"), "sfzfm", u.s("sfzfm")))));
		on("/gooduserinter/saveAutonym.do", r -> withUser(r.get("userid"), u -> {
			u.with("authName", r.get("realname"), "authIdnumber", r.get("idnumber"), "isCheck", "0", "checkContent", "");
			keepFile(u, "sfzzm", r.files.get("sfzzm"));
			keepFile(u, "sfzfm", r.files.get("sfzfm"));
			return ok("error", "提交成功，请等待审核", "result", map("isCheck", "0"));
		}));
		on("/gooduserinter/findEnterprise.do", r -> withUser(r.get("userid"), u -> ok("result", map("company", Integer.parseInt(u.s("company")),
				"companyContent", u.s("companyContent"), "license", u.s("license"), "coname", u.s("coname")))));
		on("/gooduserinter/saveEnterprise.do", r -> withUser(r.get("userid"), u -> {
			u.with("coname", r.get("company"), "company", "0", "companyContent", "");
			keepFile(u, "license", r.files.get("license"));
			return ok("error", "提交成功，请等待审核", "result", map("company", "0"));
		}));
		on("/gooduserinter/get_realname_authentication.do", r -> withUser(r.get("userid"), u -> ok("qyresult", map("idauth", u.s("isCheck"),
				"car_user_realy_name", u.s("authName"), "car_user_realy_id", u.s("authIdnumber"),
				"car_user_realy_positiveidcard", u.s("sfzzm"), "car_user_realy_negativeidentitycard", u.s("sfzfm"),
				"company_name", u.s("coname"), "business_icense", u.s("license"), "check", u.s("checkContent")))));
		on("/gooduserinter/get_enterprise_certification.do", r -> withUser(r.get("userid"), u -> ok("qyresult",
				map("user_id", u.s("userId"), "business_icense", u.s("license"), "company_name", u.s("coname")))));
		on("/gooduserinter/shipper_realname_auth.do", r -> withUser(r.get("user_id"), u -> {
			u.with("authName", r.get("shipper_real_name"), "authIdnumber", r.get("idNumber"), "isCheck", "0", "checkContent", "");
			keepFile(u, "sfzzm", r.files.get("Idpositive"));
			keepFile(u, "sfzfm", r.files.get("Idopposite"));
			if (!r.get("company_name").isEmpty()) u.with("coname", r.get("company_name"), "company", "0", "companyContent", "");
			keepFile(u, "license", r.files.get("lincense"));
			return ok("error", "上传成功，等待审核");
		}));
		// home page news, carousel, truck news, coal prices (HomeFragment, TruckNewsPresenter, CoalSupplyNewsPresenter)
		on("/gooduserinter/goods_carousel.do", r -> ok("qyresult", map("qiyundata", seed.carousel.stream().map(c -> new Row().with(
				"goods_carousel_id", c.s("goods_carousel_id"), "goods_carousel_title", c.s("goods_carousel_title"),
				"goods_carousel_thumbnail", c.s("goods_carousel_thumbnail"))).collect(Collectors.toList()))));
		on("/caruserinter/car_carousel_detail.do", r -> detail(find(seed.carousel, "goods_carousel_id", r.get("car_carousel_id")),
				c -> map("title", c.s("goods_carousel_title"), "logo", c.s("goods_carousel_thumbnail"), "cons", enc(c.s("cons")), "upload_time", c.s("upload_time"))));
		on("/sysinter/truck_info_more.do", r -> ok("qyresult", map("qydata", page(r, seed.truckNews))));
		on("/sysinter/truck_info_detail.do", r -> detail(find(seed.truckNews, "truck_id", r.get("truck_id")),
				t -> map("title", t.s("title"), "logo", t.s("truck_thumbnail"), "cons", enc(t.s("cons")), "upload_time", t.s("jl_upload_time"))));
		on("/sysinter/newsAllList.do", r -> ok("qyresult", map("qydata", page(r, views(filter(seed.news,
				n -> r.get("mewsType").isEmpty() || n.s("mewsType").equals(r.get("mewsType"))), n -> new Row().with("smallid", n.s("smallid"),
				"title", n.s("title"), "uploadTime", n.s("uploadTime"), "src", n.s("src"), "logo", n.s("logo")))))));
		on("/sysinter/newsParticulars.do", r -> detail(find(seed.news, "smallid", r.get("newsid")), n -> map("title", n.s("title"),
				"uploadTime", n.s("uploadTime"), "logo", n.s("logo"), "src", n.s("src"), "cons", enc(n.s("cons")))));
		on("/coalAction_coalNewsList.action", r -> {
			List<Row> all = filter(seed.news, n -> n.s("mewsType").equals("0502"));
			int size = (int) num(first(r, "pagesize", "pageSize"), 10);
			return map("success", true, "result", map("totalPage", (all.size() + size - 1) / size, "data", page(r, views(all,
					n -> map("id", Integer.parseInt(n.s("smallid")), "title", n.s("title"), "pubTime", n.s("uploadTime"), "linkSource", n.s("src"))))));
		});
		on("/coalAction_coalNewsInfo.action", r -> {
			Row n = find(seed.news, "smallid", r.get("newsId"));
			return n == null ? map("success", false) : map("success", true, "result", map("data", map("title", n.s("title"),
					"pubTime", n.s("uploadTime"), "content", n.s("cons"), "linkSource", n.s("src"))));
		});
		// car sources (CarSourcePresenter, BaiduMapPresenter, CollectionPresenter)
		on("/gooduserinter/hz_linelist.do", r -> qiyun(page(r, views(filter(lines, l -> (r.get("gtype").isEmpty() || l.s("gtype").equals(r.get("gtype")))
				&& place(r.get("start_address_district"), l.s("start_code")) && place(r.get("end_address_district"), l.s("end_code"))
				&& carFits(l, r.get("car_type"), r.get("car_length"), r.get("car_weight"))), l -> lineView(l, "")))));
		on("/gooduserinter/hz_citylist.do", r -> {
			List<Row> near = filter(lines, l -> place(r.get("cityCode"), l.s("start_code")) && place(r.get("start_address_code"), l.s("start_code"))
					&& place(r.get("end_address_code"), l.s("end_code")) && carFits(l, r.get("car_type"), r.get("car_length"), ""));
			double lat = num(r.get("centre_lat"), Double.NaN), lon = num(r.get("centre_lon"), Double.NaN);
			boolean centred = !Double.isNaN(lat) && !Double.isNaN(lon);
			Function<Row, Double> away = l -> distance(lat, lon, num(l.s("start_lat"), 0), num(l.s("start_lon"), 0));
			if (centred) near.sort(Comparator.comparing(away));
			// BendiCarListAdapter shows "约" + length: the distance from the centre
			return qiyun(page(r, views(near, l -> lineView(l, "").with("length", centred ? String.format(Locale.ROOT, "%.1f公里", away.apply(l) / 1000) : ""))));
		});
		on("/gooduserinter/hz_maplist.do", r -> {
			double la1 = num(r.get("left_lat"), 90), la2 = num(r.get("right_lat"), -90), lo1 = num(r.get("left_lon"), 180), lo2 = num(r.get("right_lon"), -180);
			return qiyun(views(filter(lines, l -> within(num(l.s("start_lat"), 999), la1, la2) && within(num(l.s("start_lon"), 999), lo1, lo2)),
					l -> lineView(l, "")));
		});
		on("/gooduserinter/carInfoDetails.do", r -> {
			Row l = line(r.get("carlin_id"));
			return l == null ? fail("车源不存在") : ok("qyresult", map("qydata", Collections.singletonList(lineView(l, r.get("userid")))));
		});
		on("/gooduserinter/collectCar.do", r -> {
			if (user(r.get("userid")) == null) return fail("请先登录");
			if (collected(r.get("userid"), r.get("carid"))) return ok("error", "已收藏");
			collects.add(new Row().with("userid", r.get("userid"), "carid", r.get("carid"), "createtime", now()));
			return ok("error", "收藏成功");
		});
		on("/gooduserinter/myCollectCar.do", r -> listResult(page(r, newest(filter(collects, c -> c.s("userid").equals(r.get("userid")))).stream()
				.map(c -> line(c.s("carid"))).filter(l -> l != null).map(l -> {
					Row v = lineView(l, r.get("userid"));
					return v.with("ctype", v.s("dicname")); // CollectionAdapter shows ctype as the type's name
				}).collect(Collectors.toList())), "暂无收藏的车辆"));
		on("/gooduserinter/deleteCollectCar.do", r -> collects.removeIf(c -> c.s("userid").equals(r.get("userid")) && c.s("carid").equals(r.get("carid")))
				? ok("error", "已取消收藏") : fail("没有收藏该车辆"));
		// goods posts (SendGoodsPresenter, SendCoalPresenter, sendcity.Presenter, PushMyGoodsPresenter)
		on("/gooduserinter/send_common_goods.do", r -> postGoods(r, "2", "photo", "goods_id"));
		on("/gooduserinter/send_coal.do", r -> postGoods(r, "1", "file", "coal_id"));
		on("/gooduserinter/saveCityWide.do", r -> postGoods(r, "2", "photo", "goods_id"));
		on("/caruserinter/getcoallistbyuser.do", r -> ok("qyresult", map("qydata", page(r, views(myGoods(r.get("userid"), "1", false), this::goodsView)))));
		on("/caruserinter/getgoodsmallistbyuser.do", r -> ok("qyresult", map("qydata", page(r, views(myGoods(r.get("userid"), "2", false), this::goodsView)))));
		on("/caruserinter/coalsupply_detail.do", r -> detail(find(goods, "id", r.get("coalid")), this::goodsView));
		on("/caruserinter/smallsupply_detail.do", r -> {
			Row g = find(goods, "id", r.get("smallid"));
			return g == null ? fail("货源不存在") : ok("qyresult", map("qydata", goodsView(g)));
		});
		on("/gooduserinter/deleteGoods.do", r -> {
			Row g = find(goods, "id", r.get("goodId"));
			if (g == null) return fail("货源不存在");
			if (!g.s("state").equals("0")) return fail("该货源已生成订单，不能删除");
			goods.remove(g);
			return ok("error", "删除成功");
		});
		on("/gooduserinter/pushMatchingGoods.do", r -> {
			// no goods of this type waiting for a car: the callers offer to publish one
			List<Row> mine = myGoods(r.get("userid"), r.get("gtype"), true);
			return mine.isEmpty() ? fail("您没有匹配的货物") : qiyun(views(mine, this::goodsView));
		});
		on("/gooduserinter/getGoodsIdFromCarLineList.do", r -> {
			// the car lines of the goods' kind leaving from its start, as jPushInter.do matches them
			Row g = find(goods, "id", r.get("goodsid"));
			if (g == null) return fail("货源不存在");
			return qiyun(views(filter(lines, l -> (r.get("gtype").isEmpty() || l.s("gtype").equals(r.get("gtype"))) && place(g.s("start_code"), l.s("start_code"))),
					l -> lineView(l, "")));
		});
		on("/gooduserinter/screening_coal_options.do", r -> push(find(goods, "id", r.get("coalid")), line(r.get("lineid"))));
		on("/gooduserinter/screening_goods_options.do", r -> push(find(goods, "id", r.get("goodid")), line(r.get("lineid"))));
		on("/jpush/jPushInter.do", r -> {
			// A new post is pushed to the drivers of the car lines of its kind leaving from its start.
			Row g = find(goods, "id", r.get("goodsID"));
			if (g == null) return fail("货源不存在");
			List<Row> matched = filter(lines, l -> l.s("gtype").equals(r.get("goodsType")) && place(g.s("start_code"), l.s("start_code")));
			Row n = new Row();
			r.p.forEach((k, v) -> n.put(k, v.trim()));
			// Nothing reaches any device. The notice and its matched lineids are only appended to
			// notices, which the notices() hook returns.
			notices.add(n.with("lineids", matched.stream().map(l -> l.s("lineid")).collect(Collectors.joining(",")), "createtime", now()));
			return ok("error", "推送成功");
		});
		// orders (MyOrderCarGoodsPresenter)
		on("/gooduserinter/hz_waitorder.do", r -> {
			List<Row> pending = myGoods(r.get("userid"), "", true);
			if (r.get("flag").equals("1")) return ok("calcount", String.valueOf(pending.size()));
			return qiyun(page(r, views(pending, this::goodsView)));
		});
		on("/gooduserinter/hz_orderapply.do", r -> carsOf(r, "applied"));
		on("/gooduserinter/hz_pushlist.do", r -> carsOf(r, "pushed"));
		on("/gooduserinter/createorder.do", r -> {
			Row g = find(goods, "id", r.get("goodid")), l = line(r.get("lineid"));
			if (g == null || l == null) return fail("货源或车源不存在");
			if (!g.s("state").equals("0")) return fail("该货源已生成订单");
			g.with("state", "1");
			orders.add(new Row().with("id", next(), "goodid", g.s("id"), "gtype", g.s("gtype"), "lineid", l.s("lineid"),
					"userid", g.s("userid"), "status", "1", "createTime", now()));
			return ok("error", "下单成功");
		});
		on("/gooduserinter/ongoingOrderDetails.do", r -> qiyun(page(r, views(newest(filter(orders, o -> o.s("userid").equals(r.get("gooduserid"))
				&& (r.get("statu").isEmpty() ? Arrays.asList("1", "2", "5").contains(o.s("status")) : o.s("status").equals(r.get("statu"))))),
				this::orderView))));
		on("/gooduserinter/send_order.do", r -> step(r, Arrays.asList("1"), "2", "affirmTime", "已确认取货"));
		on("/gooduserinter/sign_order.do", r -> step(r, Arrays.asList("2", "5"), "3", "completeTime", "已确认签收"));
		on("/gooduserinter/evaluate_gooduser.do", r -> {
			Row o = find(orders, "id", r.get("orderid"));
			if (o == null) return fail("订单不存在");
			if (!o.s("status").equals("3")) return fail("订单完成后才能评价");
			if (o.s("evaluated").equals("1")) return fail("该订单已评价");
			o.with("evaluated", "1", "appraise", r.get("appraise"), "opinion", r.get("opinion"));
			return ok("error", "评价成功");
		});
		on("/gooduserinter/orderDetial.do", r -> {
			Row o = find(orders, "id", r.get("oid"));
			return o == null ? fail("订单不存在") : qiyun(Collections.singletonList(orderView(o)));
		});
		// coal supply and demand posts (CoalSupplyNewsPresenter)
		on("/sysinter/saveNewsCoalNe.do", r -> post(r, supplies, "pic", "发布成功"));
		on("/sysinter/saveNewsCoalNeed.do", r -> post(r, needs, null, "发布成功"));
		on("/sysinter/newsCoalSupplyList.do", r -> ok("qyresult", map("qydata", page(r, views(newest(filter(supplies, s -> coalFits(s, r))), this::coalPostView)))));
		on("/sysinter/newsCoalNeedList.do", r -> ok("qyresult", map("qydata", page(r, views(newest(filter(needs, s -> coalFits(s, r))), this::coalPostView)))));
		on("/sysinter/findNewsCoalSupply.do", r -> detail(viewed(find(supplies, "id", r.get("newsid"))), this::coalPostView));
		on("/sysinter/findNewsCoalNeed.do", r -> detail(viewed(find(needs, "id", r.get("newsid"))), this::coalPostView));
		on("/sysinter/deleteCoalSupplyAndDemand.do", r -> removed((r.get("type").equals("2") ? needs : supplies).removeIf(s -> s.s("id").equals(r.get("id")))));
		// freight rates and their ratings (CoalSupplyNewsPresenter, CommentPresenter)
		on("/carriage/saveCarriages.do", r -> post(r, carriages, null, "发布成功"));
		on("/carriage/findCarriage.do", r -> listResult(page(r, views(newest(filter(carriages, c -> place(r.get("startCityCode"), c.s("startCityCode"))
				&& place(r.get("endCityCode"), c.s("endCityCode")) && atMost(r.get("sprice"), c.s("pirce")) && atMost(c.s("pirce"), r.get("eprice")))),
				this::carriageView)), "无数据"));
		on("/carriage/findIdCarriage.do", r -> {
			Row c = viewed(find(carriages, "id", r.get("carriageid")));
			return c == null ? fail("运价信息不存在") : ok("result", map("carriage", carriageView(c), "praise",
					views(newest(filter(carriagePraises, p -> p.s("carriageid").equals(c.s("id")))), this::praiseView)));
		});
		on("/carriage/deleteCarriage.do", r -> {
			carriagePraises.removeIf(p -> p.s("carriageid").equals(r.get("carriageid")));
			return removed(carriages.removeIf(c -> c.s("id").equals(r.get("carriageid"))));
		});
		on("/carriagePraise/saveCarriagePraise.do", r -> {
			if (find(carriages, "id", r.get("carriageid")) == null) return fail("运价信息不存在");
			carriagePraises.add(new Row().with("id", next(), "carriageid", r.get("carriageid"), "userid", r.get("userid"),
					"praise", r.get("praise"), "comments", r.get("comments"), "createtime", now()));
			return ok("error", "评价成功");
		});
		// the id as sent, untrimmed: " 12" is no rating's id
		on("/carriagePraise/deleteCarriagePraise.do", r -> removed(carriagePraises.removeIf(p -> p.s("id").equals(r.p.get("praiseid")))));
		// road conditions and their comments
		on("/roadCondition/saveRoadConditions.do", r -> post(r, roads, "photo", "发布成功"));
		on("/roadCondition/findRoadConditions.do", r -> listResult(page(r, views(newest(filter(roads, c -> place(r.get("startCityCode"), c.s("startCityCode"))
				&& place(r.get("endCityCode"), c.s("endCityCode")))), this::roadView)), "无数据"));
		on("/roadCondition/getRoadCondition.do", r -> {
			Row c = viewed(find(roads, "id", r.get("roadid")));
			return c == null ? fail("路况信息不存在") : ok("result", map("road", roadView(c), "praise",
					views(newest(filter(roadPraises, p -> p.s("roadid").equals(c.s("id")))), this::praiseView)));
		});
		on("/roadCondition/deleteRoadCondition.do", r -> {
			roadPraises.removeIf(p -> p.s("roadid").equals(r.get("id")));
			return removed(roads.removeIf(c -> c.s("id").equals(r.get("id"))));
		});
		on("/roadPraise/savePraise.do", r -> {
			if (find(roads, "id", r.get("roadid")) == null) return fail("路况信息不存在");
			roadPraises.add(new Row().with("id", next(), "roadid", r.get("roadid"), "userid", r.get("userid"), "comments", r.get("commect"), "createtime", now()));
			return ok("error", "评论成功");
		});
		on("/roadPraise/deletePraise.do", r -> removed(roadPraises.removeIf(p -> p.s("id").equals(r.get("praiseid")))));
		// used cars: wanted, for sale, appraisal (UserCarpresenter, TwoCarPresenter)
		on("/sysinter/saveNewsSoldcarbuy.do", r -> post(r, buys, null, "发布成功"));
		on("/sysinter/newsSoldcarbuyList.do", r -> ok("qyresult", map("qydata", page(r, views(newest(filter(buys, b -> has(b.s("brand"), r.get("brand"))
				&& atMost(b.s("mileage"), r.get("mileage")) && atMost(b.s("synx"), r.get("synx")) && atMost(b.s("price"), r.get("price")))), this::carPostView)))));
		on("/sysinter/findNewsOldcarbuy.do", r -> {
			Row b = viewed(find(buys, "id", r.get("smallid")));
			return b == null ? fail("求购信息不存在") : ok("result", carPostView(b));
		});
		on("/sysinter/deleteSecondHandCar.do", r -> removed((r.get("type").equals("1") ? buys : oldcars).removeIf(c -> c.s("id").equals(r.get("id")))));
		on("/sysinter/saveNewsOldcarSell.do", r -> r.get("type").equals("pg")
				? post(r, oldcars, "photo", "提交成功，请等待评估", "pgstate", "0", "pgprice", "", "pgremark", "", "fbstate", "0")
				: post(r, oldcars, "photo", "发布成功", "fbstate", "1"));
		on("/sysinter/newsOldcarSellList.do", r -> ok("qyresult", map("qydata", page(r, views(newest(filter(oldcars, c -> c.s("fbstate").equals("1")
				&& place(r.get("spcs"), c.s("spcs")) && has(c.s("brand"), first(r, "brands", "brand")) && atMost(c.s("price"), r.get("price"))
				&& atMost(age(c.s("coty")), r.get("coty")) && atMost(c.s("mileage"), r.get("mileage")))), this::carPostView)))));
		on("/sysinter/findNewsOldcarSell.do", r -> detail(viewed(find(oldcars, "id", r.get("oldCarId"))), this::carPostView));
		on("/sysinter/newsOldcarResult.do", r -> {
			List<Row> mine = newest(filter(oldcars, c -> c.s("userid").equals(r.get("userid")) && c.s("type").equals("pg")));
			return mine.isEmpty() ? fail("暂无评估记录") : ok("qyresult", carPostView(mine.get(0)));
		});
		on("/sysinter/publishOldcar.do", r -> {
			Row c = find(oldcars, "id", r.get("oldCarId"));
			if (c == null) return fail("车辆信息不存在");
			if (c.s("type").equals("pg") && !c.s("pgstate").equals("1")) return fail("评估完成后才能发布");
			c.with("fbstate", "1", "price", r.get("price").isEmpty() ? c.s("pgprice") : r.get("price"));
			return ok("error", "发布成功");
		});
		on("/sysinter/assessmentRecords.do", r -> listResult(views(newest(filter(oldcars, c -> c.s("userid").equals(r.get("userid"))
				&& c.s("type").equals("pg"))), this::carPostView), "无数据"));
		on("/sysinter/deleteAssessmentRecords.do", r -> removed(oldcars.removeIf(c -> c.s("id").equals(r.get("id")) && c.s("type").equals("pg"))));
		// traffic violations (Illegal_queryactivity): the query page, and its form's answer
		on("/front/sysapk/trafficViolationQuery.jsp", r -> {
			String form = seed.pages.get(r.path), carno = r.get("carno").toUpperCase(Locale.ROOT), engine = r.get("engineno");
			if (!r.p.containsKey("carno")) return html(form);
			StringBuilder answer = new StringBuilder();
			if (carno.isEmpty() || engine.isEmpty()) answer.append("<p>请填写车牌号码和发动机号后六位</p>\n");
			else {
				List<Row> found = filter(seed.violations, v -> v.s("carno").equals(carno) && v.s("engineno").equals(engine));
				if (found.isEmpty()) answer.append("<p>车辆 ").append(carno).append(" 暂无违章记录</p>\n");
				for (Row v : found)
					answer.append(String.format("<p>%s %s %s：%s，罚款%s元，记%s分</p>\n", carno, v.s("time"), v.s("place"), v.s("act"), v.s("fine"), v.s("points")));
			}
			return html(form.replace("<form", answer + "<form"));
		});
		// payment (PingXXActivity): a charge the Ping++ stand-in reads; it stays unpaid
		on("/paymentController/aliPayPayment.do", r -> map("id", "ch_" + next(), "object", "charge", "created", System.currentTimeMillis() / 1000,
				"livemode", false, "paid", false, "channel", "alipay", "order_no", "QY" + seq, "client_ip", r.get("client_ip"),
				"amount", (int) num(r.get("amout"), 0), "currency", "cny", "subject", "运费", "body", "运费", "credential", map()));
	}

	// ---------------------------------------------------------------- accounts

	private Object getRegCode(Req r) {
		String mobile = r.get("mobile");
		if (!mobile.matches("1\\d{10}")) return map("result", "fail", "info", "手机号码格式不正确");
		// Each new request replaces the phone's earlier code, and the code is kept only in memory.
		// regUser and revampPwd compare against it, and lastSmsCode reads it back. No SMS is sent,
		// although the reply says one was. "%05d" pads a draw below 100000 to five digits, so 42
		// becomes "00042".
		sms.put(mobile, String.format("%05d", random.nextInt(100000)));
		return map("result", "success", "info", "验证码已发送");
	}

	private Object regUser(Req r) {
		String mobile = r.get("mobile");
		if (r.get("reg_code").isEmpty() || !r.get("reg_code").equals(sms.get(mobile))) return map("result", "fail", "info", "验证码错误");
		if (userByPhone(mobile) != null) return map("result", "fail", "info", "该手机号已注册");
		sms.remove(mobile);
		Row u = new Row();
		for (String f : USER_FIELDS) u.put(f, "");
		u.with("userId", next(), "userPhone", mobile, "pwd", r.get("pwd"), "realName", r.get("rename"), "userType", "4", "status", "0",
				"isCheck", "2", "company", "2", "integral", "0", "mobileCode", token(), "type", r.get("type"), "tj", r.get("tj"));
		users.add(u);
		addScore(u, 10, "注册赠送积分");
		return map("result", "success", "user", userView(u), "info", "注册成功");
	}

	private Object login(Row u, String key, String value, String refusal) {
		if (u == null || value.isEmpty() || !u.s(key).equals(value)) return map("result", "fail", "info", refusal);
		return map("result", "success", "user", userView(u), "info", "登录成功");
	}

	/** ChangePwdActivity sends userid/formerPwd/newsPwd; the forgot-password page mobile/code/newsPwd. */
	private Object revampPwd(Req r) {
		Row u;
		if (!r.get("mobile").isEmpty()) {
			u = userByPhone(r.get("mobile"));
			if (u == null) return fail("该手机号未注册");
			if (r.get("code").isEmpty() || !r.get("code").equals(sms.get(r.get("mobile")))) return fail("验证码错误");
			sms.remove(r.get("mobile"));
		} else {
			u = user(r.get("userid"));
			if (u == null) return fail("用户不存在");
			if (!u.s("pwd").equals(r.get("formerPwd"))) return fail("原密码错误");
		}
		if (r.get("newsPwd").isEmpty()) return fail("新密码不能为空");
		u.with("pwd", r.get("newsPwd"), "mobileCode", token());
		return ok("error", "修改成功");
	}

	private Map<String, String> userView(Row u) {
		Row v = new Row();
		for (String f : USER_FIELDS) v.put(f, u.s(f));
		return v;
	}

	private Row userByPhone(String phone) {
		return find(users, "userPhone", phone);
	}

	private Row user(String id) {
		return id.isEmpty() ? null : find(users, "userId", id);
	}

	private Object withUser(String id, Function<Row, Object> f) {
		Row u = user(id);
		return u == null ? fail("用户不存在") : f.apply(u);
	}

	private void addScore(Row u, int score, String described) {
		u.with("integral", (int) num(u.s("integral"), 0) + score);
		scores.add(new Row().with("userid", u.s("userId"), "score", "+" + score, "creattime", now(), "describe", described, "described", described));
	}

	/** Keeps the stored file when the caller sent none (a resubmission without a new photo). */
	private void keepFile(Row u, String key, Upload file) {
		String path = save(file);
		if (!path.isEmpty()) u.with(key, path);
	}

	// ---------------------------------------------------------------- goods and orders

	private Object postGoods(Req r, String gtype, String fileKey, String idKey) {
		Row u = user(r.get("user_id"));
		if (u == null) return fail("请先登录");
		boolean coal = gtype.equals("1");
		String start = coal ? r.get("startCityCode") : first(r, "goods_start_city", "goods_start_province");
		String end = coal ? r.get("endCityCode") : first(r, "goods_end_city", "goods_end_province");
		Row g = new Row().with("id", next(), "gtype", gtype, "userid", u.s("userId"), "state", "0", "createtime", now(),
				"strat_date", first(r, "coalloadingdate", "goodsloadingdate"), "start_code", start.isEmpty() ? r.get("citywide") : start,
				"end_code", end.isEmpty() ? r.get("citywide") : end,
				"start_addr", first(r, "coal_start_address", "goods_start_address"), "end_addr", first(r, "coal_end_address", "goods_end_address"),
				"start_longitude", first(r, "coal_start_longitude", "goods_start_longitude"), "start_latitude", first(r, "coal_start_latitude", "goods_start_latitude"),
				"freight", r.get("freight"), "type_id", first(r, "coal_type", "goods_type"), "fname", r.get("goods_name"),
				"weight", first(r, "coal_weight_volume", "goods_weight_volume"), "stype", coal ? "1" : r.get("stype"),
				"need_car_type", r.get("need_car_type"), "car_length", r.get("need_car_length"), "linkuser", r.get("linkman"),
				"linkphone", r.get("contact_phone"), "remark", r.get("remark"), "citywide", r.get("citywide"), "cphoto", save(r.files.get(fileKey)),
				"applied", "", "pushed", "");
		goods.add(g);
		return ok(idKey, g.s("id"), "error", "发布成功");
	}

	/** The user's goods of this gtype ("" = both), newest first; pending only if asked. */
	private List<Row> myGoods(String userid, String gtype, boolean pendingOnly) {
		return newest(filter(goods, g -> g.s("userid").equals(userid) && (gtype.isEmpty() || g.s("gtype").equals(gtype))
				&& (!pendingOnly || g.s("state").equals("0"))));
	}

	private Object push(Row g, Row l) {
		if (g == null || l == null) return fail("货源或车源不存在");
		if (!g.s("state").equals("0")) return fail("该货源已生成订单");
		if (ids(g, "pushed").contains(l.s("lineid"))) return ok("error", "已推送过该车辆");
		addId(g, "pushed", l.s("lineid"));
		return ok("error", "推送成功");
	}

	private Object carsOf(Req r, String key) {
		Row g = find(goods, "id", r.get("goodid"));
		if (g == null) return fail("货源不存在");
		return qiyun(page(r, ids(g, key).stream().map(this::line).filter(l -> l != null).map(l -> lineView(l, "")).collect(Collectors.toList())));
	}

	private Object step(Req r, List<String> from, String to, String timeKey, String done) {
		Row o = find(orders, "id", r.get("orderid"));
		if (o == null) return fail("订单不存在");
		if (!from.contains(o.s("status"))) return fail("订单当前状态不能进行此操作");
		o.with("status", to, timeKey, now());
		return ok("error", done);
	}

	private Row goodsView(Row g) {
		Row v = new Row();
		v.putAll(g);
		Row owner = user(g.s("userid"));
		boolean coal = g.s("gtype").equals("1");
		String typeName = coal ? dict(seed.coalTypes, g.s("type_id"), "coalType") : dict(seed.goodsTypes, g.s("type_id"), "goodsType");
		return v.with("smallid", g.s("id"), "coallid", g.s("id"), "goodid", g.s("id"), "start_date", g.s("strat_date"),
				"start_city_name", placeName(g.s("start_code")), "end_city_name", placeName(g.s("end_code")), "ctype_name", typeName,
				"car_type", dict(seed.carTypes, g.s("need_car_type"), "carType"), "car_length_min", g.s("car_length"), "car_length_max", g.s("car_length"),
				"username", owner == null ? "" : owner.s("realName"), "is_check", owner == null ? "" : owner.s("isCheck"),
				"applycount", ids(g, "applied").size(), "pushcount", ids(g, "pushed").size(), "flag", g.s("state"),
				"calcount", ids(g, "applied").size());
	}

	private Row lineView(Row l, String userid) {
		Row v = new Row();
		v.putAll(l);
		String type = dict(seed.carTypes, l.s("ctype"), "carType");
		String start = placeName(l.s("start_code")), end = placeName(l.s("end_code"));
		return v.with("car_line_id", l.s("lineid"), "dicname", type, "carType", type, "car_type", type, "length", l.s("width"),
				"car_length", l.s("width"), "car_weight", l.s("weight"), "start_city_name", start, "end_city_name", end,
				"car_startaddress", start, "car_endaddress", end, "user_phone", l.s("usermobile"), "car_header", l.s("tphoto"),
				"car_lat", l.s("start_lat"), "car_long", l.s("start_lon"), "car_loading_date", l.s("start_time"), "ctime", l.s("start_time"),
				"caraddcode", l.s("car_addr_code"), "carcode", l.s("car_addr_code"), "car_status", l.s("carstatu"), "is_check", l.s("isCheck"),
				"drivlic", l.s("drivlicCheck"), "gtypes", l.s("gtype"), "stype", type, "collect", collected(userid, l.s("carid")) ? "1" : "0");
	}

	private Row orderView(Row o) {
		Row g = find(goods, "id", o.s("goodid")), l = line(o.s("lineid"));
		Row v = new Row();
		if (l != null) v.putAll(lineView(l, ""));
		if (g != null) v.putAll(goodsView(g));
		v.putAll(o);
		Row car = l == null ? new Row() : l, gv = g == null ? new Row() : goodsView(g);
		return v.with("order_id", o.s("id"), "order_owerid", o.s("id"), "car_id", car.s("carid"), "username", car.s("username"),
				"czphone", car.s("usermobile"), "carName", car.s("username"), "carPhone", car.s("usermobile"),
				"car_user_realname_auth", car.s("isCheck"), "car_user_vehicle_certification", car.s("carCheck"),
				"car_type", dict(seed.carTypes, car.s("ctype"), "carType"), "carType", dict(seed.carTypes, car.s("ctype"), "carType"),
				"carweight", car.s("weight"), "width", car.s("width"), "carAddrCode", car.s("car_addr_code"), "cnum", car.s("cnum"), "cxj", "",
				"weight", gv.s("weight"), "stype", gv.s("stype"), "cphoto", gv.s("cphoto"), "goodsName", gv.s("linkuser"),
				"goodsPhone", gv.s("linkphone"), "goodtype", o.s("gtype").equals("1") ? "煤炭货源" : "普通货源", "cname", gv.s("fname"),
				"createtime", o.s("createTime"));
	}

	// ---------------------------------------------------------------- supply/demand, freight, roads, used cars

	/** A post of a logged-in user, stored with its params as sent (and its file, if any). */
	private Object post(Req r, List<Row> table, String fileKey, String done, Object... extra) {
		if (user(r.get("userid")) == null) return fail("请先登录");
		Row p = new Row().with("id", next(), "createtime", now(), "pv", "0", "browse", "0").with(extra);
		r.p.forEach((k, v) -> p.putIfAbsent(k, v.trim()));
		if (fileKey != null) p.with(fileKey, save(r.files.get(fileKey)));
		table.add(p);
		return ok("error", done);
	}

	private boolean coalFits(Row s, Req r) {
		return (r.get("ctype").isEmpty() || s.s("ctype").equals(r.get("ctype"))) && (has(s.s("city"), r.get("city")) || has(r.get("city"), s.s("city")));
	}

	private Row coalPostView(Row s) {
		Row v = new Row();
		v.putAll(s);
		// jhsj/jhfs (pick-up time and way) are read by the detail screen but no publish form sends them
		return v.with("smallid", s.s("id"), "ctype", dict(seed.coalTypes, s.s("ctype"), "coalType"), "cphoto", s.s("pic"), "date", s.s("createtime"),
				"jhsj", s.s("jhsj"), "jhfs", s.s("jhfs"));
	}

	private Row carriageView(Row c) {
		Row v = new Row();
		v.putAll(c);
		Row u = user(c.s("userid"));
		List<Row> praises = filter(carriagePraises, p -> p.s("carriageid").equals(c.s("id")));
		return v.with("startCityName", placeName(c.s("startCityCode")), "endCityName", placeName(c.s("endCityCode")),
				"praiseone", count(praises, "1"), "praisetow", count(praises, "2"), "praisethree", count(praises, "3"),
				"realname", u == null ? c.s("linkname") : u.s("realName"), "tphoto", u == null ? "" : u.s("headIcon"));
	}

	private Row roadView(Row c) {
		Row v = new Row();
		v.putAll(c);
		Row u = user(c.s("userid"));
		return v.with("startCityName", placeName(c.s("startCityCode")), "endCityName", placeName(c.s("endCityCode")),
				"appraiseCount", filter(roadPraises, p -> p.s("roadid").equals(c.s("id"))).size(),
				"realname", u == null ? "" : u.s("realName"), "tphoto", u == null ? "" : u.s("headIcon"));
	}

	/** A rating of a freight rate or a comment on a road report. */
	private Row praiseView(Row p) {
		Row v = new Row();
		v.putAll(p);
		Row u = user(p.s("userid"));
		return v.with("realname", u == null ? "" : u.s("realName"), "tphoto", u == null ? "" : u.s("headIcon"));
	}

	/** A used car for sale or sent for appraisal, or a wanted-car post. */
	private Row carPostView(Row c) {
		Row v = new Row();
		v.putAll(c);
		Row u = user(c.s("userid"));
		String engine = c.s("photofdj").isEmpty() ? c.s("motor") : c.s("photofdj"); // "fdj": the engine, as text
		return v.with("smallid", c.s("id"), "oldCarId", c.s("id"), "spcs", placeName(c.s("spcs")), "cars", c.s("carColor"),
				"gearBox", c.s("gear"), "photo_fdj", engine, "photofdj", engine, "realname", u == null ? c.s("rname") : u.s("realName"),
				"carState", c.s("fbstate"));
	}

	private static String count(List<Row> praises, String praise) {
		return String.valueOf(praises.stream().filter(p -> p.s("praise").equals(praise)).count());
	}

	/** A car's age in years from its buy year (or the age itself when it is small). */
	private static String age(String coty) {
		double y = num(coty, Double.NaN);
		if (Double.isNaN(y)) return "";
		return String.valueOf(y > 1000 ? Calendar.getInstance().get(Calendar.YEAR) - y : y);
	}

	// ---------------------------------------------------------------- regions

	private void index(Region r, Region parent) {
		r.parent = parent;
		regions.put(r.code, r);
		if (r.children != null) for (Region c : r.children) index(c, r);
	}

	private Object subRegions(String code) {
		Region p = regions.get(code);
		List<Map<String, Object>> list = new ArrayList<>();
		if (p != null && p.children != null)
			for (Region c : p.children) list.add(map("province_name", c.name, "province_code", c.code));
		return ok("qyresult", map("qiyundata", list));
	}

	/** A city by its province's and its own name (any province when the province is not found). */
	private Region city(String pname, String cname) {
		Region p = match(seed.regions, pname);
		if (p != null) return match(p.children, cname);
		for (Region q : seed.regions) {
			Region c = match(q.children, cname);
			if (c != null) return c;
		}
		return null;
	}

	private static Region match(List<Region> list, String name) {
		if (list == null || name.isEmpty()) return null;
		for (Region r : list)
			if (r.name.equals(name) || shortName(r.name).equals(shortName(name))) return r;
		return null;
	}

	private static String shortName(String name) {
		for (String suffix : new String[] { "特别行政区", "维吾尔自治区", "壮族自治区", "回族自治区", "自治区", "自治州", "地区", "省", "市", "区", "县", "盟", "旗" })
			if (name.endsWith(suffix) && name.length() > suffix.length()) return name.substring(0, name.length() - suffix.length());
		return name;
	}

	/** The region a code or a typed place names (the deepest one found in the text), or null. */
	private String codeOf(String text) {
		if (text.isEmpty()) return null;
		if (regions.containsKey(text)) return text;
		Region best = null;
		for (Region r : regions.values()) {
			String s = shortName(r.name);
			if (s.length() >= 2 && text.contains(s) && (best == null || rank(r, text) > rank(best, text))) best = r;
		}
		return best == null ? null : best.code;
	}

	/** Deeper places first; of two same-named ones ("和平区" of 天津 and of 沈阳), the one whose parent the text names. */
	private static int rank(Region r, String text) {
		return r.code.length() * 2 + (r.parent != null && text.contains(shortName(r.parent.name)) ? 1 : 0);
	}

	/** A display name for a stored code ("太原市", "太原市小店区"); text that is no code stays as it is. */
	private String placeName(String code) {
		Region r = regions.get(code);
		if (r == null) return code;
		return r.code.length() == 6 && r.parent != null ? r.parent.name + r.name : r.name;
	}

	/** Whether a stored place (code or text) lies in the filter (a code, a name, or ""). */
	private boolean place(String filter, String stored) {
		if (filter.isEmpty()) return true;
		String fc = codeOf(filter), sc = codeOf(stored);
		if (fc != null && sc != null) return sc.startsWith(fc) || fc.startsWith(sc);
		return has(placeName(stored), filter) || has(filter, placeName(stored));
	}

	// ---------------------------------------------------------------- shared helpers

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("success", true, "error", "");
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> fail(String error) {
		return map("success", false, "error", error);
	}

	private static Object qiyun(List<?> list) {
		return ok("qyresult", map("qiyundata", list));
	}

	/** JsonHttpResponseHandler callers read "result"; an empty page is reported as a failure. */
	private static Object listResult(List<?> list, String empty) {
		return list.isEmpty() ? fail(empty) : ok("result", list);
	}

	private static Object detail(Row row, Function<Row, Object> view) {
		return row == null ? fail("信息不存在") : ok("qyresult", view.apply(row));
	}

	private static Object removed(boolean done) {
		return done ? ok("error", "删除成功") : fail("信息不存在");
	}

	/** Counts a detail view (pv or browse, as the caller names it). */
	private static Row viewed(Row row) {
		if (row != null) row.with("pv", (int) num(row.s("pv"), 0) + 1, "browse", (int) num(row.s("browse"), 0) + 1);
		return row;
	}

	private static Row must(Row row, String what) {
		if (row == null) throw new IllegalArgumentException("no such " + what);
		return row;
	}

	private static Row find(List<Row> list, String key, String value) {
		for (Row r : list)
			if (r.s(key).equals(value)) return r;
		return null;
	}

	/** A car line by its lineid or by its carid (callers pass either as car_line_id). */
	private Row line(String id) {
		Row l = find(lines, "lineid", id);
		return l != null ? l : find(lines, "carid", id);
	}

	private boolean collected(String userid, String carid) {
		return !userid.isEmpty() && collects.stream().anyMatch(c -> c.s("userid").equals(userid) && c.s("carid").equals(carid));
	}

	private static List<Row> filter(List<Row> list, Predicate<Row> p) {
		return list.stream().filter(p).collect(Collectors.toList());
	}

	private static <T> List<T> views(List<Row> list, Function<Row, T> view) {
		return list.stream().map(view).collect(Collectors.toList());
	}

	private static List<Row> newest(List<Row> list) {
		List<Row> copy = new ArrayList<>(list);
		Collections.reverse(copy);
		return copy;
	}

	/** The page the caller asks for (pageno/pageNos/pageNo and pagesize/pageSize); all rows without a size. */
	private static <T> List<T> page(Req r, List<T> all) {
		int size = (int) num(first(r, "pagesize", "pageSize"), 0);
		if (size <= 0) return all;
		int from = (pageNo(r) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static int pageNo(Req r) {
		return Math.max(1, (int) num(first(r, "pageno", "pageNos", "pageNo"), 1));
	}

	private static String first(Req r, String... names) {
		for (String n : names)
			if (!r.get(n).isEmpty()) return r.get(n);
		return "";
	}

	private static String dict(List<Row> dict, String dicid, String nameKey) {
		Row d = find(dict, "dicid", dicid);
		return d == null ? dicid : d.s(nameKey);
	}

	private static List<String> ids(Row row, String key) {
		List<String> list = new ArrayList<>();
		for (String id : row.s(key).split(","))
			if (!id.isEmpty()) list.add(id);
		return list;
	}

	private static void addId(Row row, String key, String id) {
		if (!ids(row, key).contains(id)) row.with(key, row.s(key).isEmpty() ? id : row.s(key) + "," + id);
	}

	/** The car type, length and load filters of the car-source lists (empty or "不限" = any). */
	private static boolean carFits(Row l, String type, String length, String weight) {
		return (type.isEmpty() || type.equals("0") || l.s("ctype").equals(type))
				&& (Double.isNaN(num(length, Double.NaN)) || Math.abs(num(l.s("width"), 0) - num(length, 0)) < 0.01)
				&& (Double.isNaN(num(weight, Double.NaN)) || num(l.s("weight"), 0) >= num(weight, 0));
	}

	private static boolean has(String text, String part) {
		return part.isEmpty() || text.contains(part);
	}

	/** A numeric upper bound; a filter or value without a number lets the row through. */
	private static boolean atMost(String value, String bound) {
		double v = num(value, Double.NaN), b = num(bound, Double.NaN);
		return Double.isNaN(v) || Double.isNaN(b) || v <= b;
	}

	private static boolean within(double v, double a, double b) {
		return v >= Math.min(a, b) && v <= Math.max(a, b);
	}

	private static double num(String s, double def) {
		Matcher m = NUM.matcher(s == null ? "" : s);
		return m.find() ? Double.parseDouble(m.group()) : def;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Raw html(String page) {
		return new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	/** HTML the app shows after URL-decoding it. */
	private static String enc(String html) {
		try {
			return URLEncoder.encode(html, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps an uploaded file and returns the path it is served at ("" when none came). */
	private String save(Upload u) {
		if (u == null || u.bytes.length == 0) return "";
		String name = u.filename.toLowerCase();
		String ext = name.endsWith(".png") ? ".png" : name.endsWith(".gif") ? ".gif" : ".jpg";
		String type = u.type.startsWith("image/") ? u.type : ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "image/jpeg";
		// Uploaded bytes are kept only in the files map of this Store instance, and nothing is
		// written to disk.
		String path = "/upload/" + next() + ext;
		files.put(path, new Raw(u.bytes, type));
		return path;
	}

	/** A plain one-colour 160x120 PNG for the seed data's pictures. */
	private static byte[] png(int seedHash) {
		int w = 160, h = 120;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (0x40 | (seedHash >> 16)); raw[i++] = (byte) (0x40 | (seedHash >> 8)); raw[i++] = (byte) (0x40 | seedHash);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, data.length);
		out.write(t, 0, t.length);
		out.write(data, 0, data.length);
		int32(out, crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, long v) {
		out.write((byte) (v >> 24));
		out.write((byte) (v >> 16));
		out.write((byte) (v >> 8));
		out.write((byte) v);
	}

	/** The update the app downloads: a small archive standing for the new apk. */
	private byte[] apk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			ZipEntry entry = new ZipEntry("version.txt");
			entry.setTime(0); // the same bytes for the same version, whenever it is fetched
			zip.putNextEntry(entry);
			zip.write(("version " + seed.app.s("version") + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
