// Stand-in for the label cloud server the app posts to: its state (accounts, codes, templates, categories,
// shares, Excel files, products, devices, feedback) and one method per App.Class.Action service.
package labelcloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CloudService {

    /** A business error: answered as data {err_code, err_msg} inside a ret 200 envelope. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final String NOT_FOUND = "1", WRONG_CODE = "3", WRONG_PASSWORD = "4", EXISTS = "5", MISSING = "6";
    static final String TOKEN_FAIL = "440", USER_FAIL = "441";

    private static final class Account {
        String uuid, username, password, country, countryId, token, wxOpenid, wxUnionid, qqOpenid;
    }

    private static final class Tpl {
        long id, pclass;
        int tclass;
        String uuid = "", name, content, picture = "", background = "", time, isShop = "0", shop = "", code;
    }

    private static final Set<String> SERVICES = Set.of(
            "App.Country.ListCountry", "App.Country.Code", "App.Country.Mailcode", "App.User.Register",
            "App.User.Mobilelogin", "App.User.Login", "App.User.Maillogin", "App.User.Password", "App.User.Logoff",
            "App.User.Contract", "App.User.Scanlogin", "Web.Scan.Key",
            "App.Template.ListPclass", "App.Template.UpdatePclass", "App.Template.DeletePclass",
            "App.Template.ListPtemplate", "App.Template.UpdatePtemplate", "App.Template.DeletePtemplate",
            "App.Template.Templateclass", "App.Template.FxPtemplate", "App.Template.GetfxPtemplate",
            "App.Template.BindCodePtemplate", "App.Template.GetPtemplateByCode", "App.Template.GetCtemplateByCode",
            "App.Template.ListTclass", "App.Template.ListCtemplate",
            "App.Examples_Upload.Go", "App.Examples_Upload.Ad",
            "App.Excel.ListExcel", "App.Excel.UpdateExcel", "App.Excel.DeleteExcel",
            "App.Product.Listproduct", "App.Product.Insertproduct", "App.Logo.Listlclass", "App.Logo.Listlogo",
            "App.Typeface.Typeface", "App.Typeface.Typefaceurl", "App.Ve.Version", "App.Device.UpdateDevice",
            "App.Message.Message", "App.Market.Wxlogin", "App.Market.Qqlogin", "App.Market.Wxbind", "App.Market.Qqbind");

    private static final String[] PRODUCT_FIELDS = {"name", "code", "brand", "address", "unit", "specs", "grade",
            "factory", "yuan", "price", "contact", "images", "url"};

    private final String base;
    private final String fontBase;
    private final Path dir;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private long seq = 1;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> scanKeys = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<Long, Tpl> templates = new LinkedHashMap<>();
    private final List<Tpl> publicTemplates = new ArrayList<>();
    private final Map<Long, Map<String, String>> pclasses = new LinkedHashMap<>();
    private final Map<String, Long> shares = new HashMap<>();
    private final Map<String, Long> boundCodes = new HashMap<>();
    private final Map<Long, Map<String, String>> excels = new LinkedHashMap<>();
    private final Map<Long, Map<String, String>> products = new LinkedHashMap<>();
    private final List<Map<String, String>> devices = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    CloudService(String base, String fontBase, Path dir) {
        this.base = base;
        this.fontBase = fontBase;
        this.dir = dir;
        this.seed = new Gson().fromJson(Seed.JSON, JsonObject.class);
        for (JsonElement series : seed.getAsJsonArray("series")) {
            String color = series.getAsJsonObject().get("color").getAsString();
            for (JsonElement title : series.getAsJsonObject().getAsJsonArray("titles")) {
                for (JsonElement cls : title.getAsJsonObject().getAsJsonArray("classes")) {
                    for (JsonElement t : cls.getAsJsonObject().getAsJsonArray("templates")) {
                        JsonArray a = t.getAsJsonArray();
                        int w = a.get(2).getAsInt(), h = a.get(3).getAsInt();
                        Tpl tpl = new Tpl();
                        tpl.id = seq++;
                        tpl.tclass = cls.getAsJsonObject().get("id").getAsInt();
                        tpl.code = a.get(0).getAsString();
                        tpl.name = a.get(1).getAsString();
                        tpl.content = labelContent(tpl.name, w, h, a.get(4).getAsString());
                        tpl.picture = base + "files/solid-" + color + "-" + w * 8 + "x" + h * 8 + ".png";
                        tpl.time = now();
                        if (a.size() > 5 && a.get(5).getAsBoolean()) {
                            tpl.isShop = "1";
                            tpl.shop = base + "shop/" + tpl.code;
                        }
                        publicTemplates.add(tpl);
                    }
                }
            }
        }
    }

    boolean knows(String service) {
        return SERVICES.contains(service);
    }

    synchronized String lastCode(String mobileOrMail) {
        return lastCodes.get(mobileOrMail);
    }

    /** App.Ve.Version offers this version from now on; its download, a small zip as an APK is, goes to the files. */
    synchronized String offerVersion(int versionCode) {
        String name = "label-" + versionCode + ".apk";
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("versionCode=" + versionCode).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        write(name, apk.toByteArray());
        JsonObject v = seed.getAsJsonObject("version");
        v.addProperty("versionCode", versionCode);
        v.addProperty("url", base + "files/" + name);
        v.addProperty("content", "Version " + versionCode);
        return v.get("url").getAsString();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    synchronized Map<String, Object> call(String service, Map<String, String> p, Map<String, LabelCloudServer.Upload> files) {
        switch (service) {
            // ---- accounts
            case "App.Country.ListCountry": {
                List<Object> list = new ArrayList<>();
                for (JsonElement c : seed.getAsJsonArray("countries")) {
                    JsonArray a = c.getAsJsonArray();
                    list.add(m("id", a.get(0).getAsInt(), "country", a.get(1).getAsInt(), "cn", a.get(2).getAsString(), "en", a.get(3).getAsString()));
                }
                return m("list", list);
            }
            case "App.Country.Code":
                return text(need(p, "mobile"), "texted");
            case "App.Country.Mailcode": {
                String mail = need(p, "mail");
                if (!mail.contains("@")) {
                    throw new Fail(MISSING, "Invalid mail address");
                }
                return text(mail, "mailed");
            }
            case "App.User.Register": {
                String username = need(p, "username"), password = need(p, "password");
                if (byName(username) != null) {
                    throw new Fail(EXISTS, "This account is already registered");
                }
                checkCode(username, need(p, "code"));
                Account a = create(username, p);
                a.password = password;
                return m("uuid", a.uuid, "username", a.username);
            }
            case "App.User.Mobilelogin": {
                String username = need(p, "username");
                checkCode(username, need(p, "code"));
                Account a = byName(username);
                return login(a == null ? create(username, p) : a);
            }
            case "App.User.Login": {
                Account a = byName(need(p, "username"));
                if (a == null || a.password == null || !a.password.equals(need(p, "password"))) {
                    throw new Fail(WRONG_PASSWORD, "Wrong account or password");
                }
                return login(a);
            }
            case "App.User.Maillogin": {
                String mail = need(p, "mail");
                checkCode(mail, need(p, "code"));
                Account a = byName(mail);
                return login(a == null ? create(mail, p) : a);
            }
            case "App.User.Password": {
                String username = need(p, "username"), password = need(p, "password");
                checkCode(username, need(p, "code"));
                Account a = byName(username);
                if (a == null) {
                    throw new Fail(NOT_FOUND, "This account does not exist");
                }
                a.password = password;
                return login(a);
            }
            case "App.User.Logoff": {
                Account a = user(p, true);
                accounts.remove(a.uuid);
                templates.values().removeIf(t -> t.uuid.equals(a.uuid));
                pclasses.values().removeIf(c -> c.get("uuid").equals(a.uuid));
                excels.values().removeIf(e -> e.get("uuid").equals(a.uuid));
                products.values().removeIf(e -> e.get("uuid").equals(a.uuid));
                shares.values().removeIf(id -> !templates.containsKey(id));
                boundCodes.values().removeIf(id -> !templates.containsKey(id));
                return m();
            }
            case "App.User.Contract": {
                JsonArray c = seed.getAsJsonObject("contracts").getAsJsonArray(need(p, "type"));
                if (c == null) {
                    throw new Fail(NOT_FOUND, "No such agreement");
                }
                return m("type", p.get("type"), "title", c.get(0).getAsString(), "content", c.get(1).getAsString());
            }
            case "App.User.Scanlogin": {
                Account a = user(p, true);
                String key = need(p, "login");
                if (!scanKeys.containsKey(key)) {
                    throw new Fail(NOT_FOUND, "This login code has expired");
                }
                scanKeys.put(key, a.username);
                return m();
            }
            case "Web.Scan.Key": {
                // the web page's side of scan login: a new key to show as a QR code, or who confirmed a key
                String key = p.get("key");
                if (key == null || key.isEmpty()) {
                    key = "scan-" + hex(8);
                    scanKeys.put(key, "");
                } else if (!scanKeys.containsKey(key)) {
                    throw new Fail(NOT_FOUND, "Unknown key");
                }
                return m("key", key, "username", scanKeys.get(key));
            }
            // ---- own templates and categories
            case "App.Template.ListPclass": {
                Account a = user(p, true);
                List<Object> list = new ArrayList<>();
                pclasses.values().stream().filter(c -> c.get("uuid").equals(a.uuid))
                        .forEach(c -> list.add(m("id", c.get("id"), "name", c.get("name"), "time", c.get("time"))));
                return m("list", list);
            }
            case "App.Template.UpdatePclass": {
                Account a = user(p, true);
                String name = need(p, "name");
                Map<String, String> c;
                if (empty(p.get("id"))) {
                    c = new HashMap<>();
                    c.put("id", String.valueOf(seq++));
                    c.put("uuid", a.uuid);
                    pclasses.put(Long.parseLong(c.get("id")), c);
                } else {
                    c = ownClass(a, p.get("id"));
                }
                c.put("name", name);
                c.put("time", now());
                return m("id", c.get("id"));
            }
            case "App.Template.DeletePclass": {
                Account a = user(p, true);
                long id = Long.parseLong(ownClass(a, need(p, "id")).get("id"));
                pclasses.remove(id);
                templates.values().stream().filter(t -> t.pclass == id).forEach(t -> t.pclass = 0);
                return m();
            }
            case "App.Template.ListPtemplate": {
                Account a = user(p, true);
                long cls = empty(p.get("id")) ? -1 : number(p.get("id"));
                List<Object> list = new ArrayList<>();
                templates.values().stream().filter(t -> t.uuid.equals(a.uuid) && (cls < 0 || t.pclass == cls))
                        .forEach(t -> list.add(tplData(t)));
                return m("templates", list);
            }
            case "App.Template.UpdatePtemplate": {
                Account a = user(p, true);
                long id = number(p.get("id"));
                Tpl t = templates.get(id);
                if (t == null || !t.uuid.equals(a.uuid)) {
                    t = new Tpl();
                    t.id = seq++;
                    t.uuid = a.uuid;
                    templates.put(t.id, t);
                }
                t.name = need(p, "name");
                t.content = need(p, "content");
                t.picture = p.getOrDefault("picture", "");
                t.background = p.getOrDefault("background", "");
                t.time = now();
                return m("id", t.id);
            }
            case "App.Template.DeletePtemplate": {
                Account a = user(p, true);
                for (String id : need(p, "id").split(",")) {
                    Tpl t = templates.get(number(id));
                    if (t != null && t.uuid.equals(a.uuid)) {
                        templates.remove(t.id);
                    }
                }
                shares.values().removeIf(id -> !templates.containsKey(id));
                boundCodes.values().removeIf(id -> !templates.containsKey(id));
                return m();
            }
            case "App.Template.Templateclass": {
                Account a = user(p, true);
                String to = need(p, "pclassid");
                long cls = "0".equals(to) ? 0 : Long.parseLong(ownClass(a, to).get("id"));
                for (String id : need(p, "id").split(",")) {
                    ownTemplate(a, id).pclass = cls;
                }
                return m();
            }
            case "App.Template.FxPtemplate": {
                Tpl t = ownTemplate(user(p, true), need(p, "id"));
                String code = shares.entrySet().stream().filter(e -> e.getValue() == t.id).map(Map.Entry::getKey)
                        .findFirst().orElse(null);
                if (code == null) {
                    code = hex(4).toUpperCase();
                    shares.put(code, t.id);
                }
                return m("content", code);
            }
            case "App.Template.GetfxPtemplate": {
                user(p, false);
                Long id = shares.get(need(p, "code").trim());
                if (id == null) {
                    throw new Fail(NOT_FOUND, "This share code does not exist");
                }
                return codeData(templates.get(id));
            }
            case "App.Template.BindCodePtemplate": {
                Tpl t = ownTemplate(user(p, true), need(p, "id"));
                boundCodes.put(need(p, "code"), t.id);
                return m();
            }
            case "App.Template.GetPtemplateByCode": {
                user(p, false);
                Long id = boundCodes.get(need(p, "code"));
                if (id == null) {
                    throw new Fail(NOT_FOUND, "This code is not bound to a template");
                }
                return m("templates", List.of(tplData(templates.get(id))));
            }
            case "App.Template.GetCtemplateByCode": {
                user(p, false);
                String code = need(p, "code");
                Tpl t = publicTemplate(code);
                if (t != null) {
                    return codeData(t);
                }
                if (scanKeys.containsKey(code)) {
                    return m("err_code", "2", "err_msg", "This is a login code", "key", code);
                }
                throw new Fail(NOT_FOUND, "No template for this code");
            }
            // ---- public templates
            case "App.Template.ListTclass": {
                String device = p.getOrDefault("device", "");
                boolean known = false;
                for (JsonElement s : seed.getAsJsonArray("series")) {
                    known |= device.equals(s.getAsJsonObject().get("device").getAsString());
                }
                List<Object> list = new ArrayList<>();
                for (JsonElement s : seed.getAsJsonArray("series")) {
                    if (known && !device.equals(s.getAsJsonObject().get("device").getAsString())) {
                        continue;
                    }
                    for (JsonElement title : s.getAsJsonObject().getAsJsonArray("titles")) {
                        List<Object> children = new ArrayList<>();
                        for (JsonElement c : title.getAsJsonObject().getAsJsonArray("classes")) {
                            children.add(m("name", c.getAsJsonObject().get("name").getAsString(), "tclass_id", c.getAsJsonObject().get("id").getAsInt()));
                        }
                        list.add(m("name", title.getAsJsonObject().get("name").getAsString(), "children", children));
                    }
                }
                return m("list", list);
            }
            case "App.Template.ListCtemplate": {
                long type = number(need(p, "type"));
                List<Object> list = new ArrayList<>();
                publicTemplates.stream().filter(t -> t.tclass == type).forEach(t -> list.add(tplData(t)));
                return m("templates", list);
            }
            // ---- uploads and ads
            case "App.Examples_Upload.Go": {
                user(p, true);
                LabelCloudServer.Upload file = files.get("file");
                if (file == null || file.bytes.length == 0) {
                    throw new Fail(MISSING, "No file uploaded");
                }
                String ext = file.fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? file.fileName.substring(file.fileName.lastIndexOf('.')) : ".png";
                String name = "upload-" + seq++ + ext.toLowerCase();
                write(name, file.bytes);
                return m("url", base + "files/" + name);
            }
            case "App.Examples_Upload.Ad": {
                List<Object> list = new ArrayList<>();
                int i = 1;
                for (JsonElement ad : seed.getAsJsonArray("ads")) {
                    JsonArray a = ad.getAsJsonArray();
                    list.add(m("id", i++, "images", base + "files/" + a.get(0).getAsString(), "url", base + a.get(1).getAsString()));
                }
                return m("list", list);
            }
            // ---- Excel files
            case "App.Excel.ListExcel": {
                Account a = user(p, true);
                List<Object> list = new ArrayList<>();
                excels.values().stream().filter(e -> e.get("uuid").equals(a.uuid)).forEach(e -> list.add(m(
                        "id", Long.parseLong(e.get("id")), "name", e.get("name"), "time", e.get("time"), "content", read("excel-" + e.get("id") + ".txt"))));
                return m("excel", list);
            }
            case "App.Excel.UpdateExcel": {
                Account a = user(p, true);
                String name = need(p, "name"), content = need(p, "content");
                Map<String, String> e = empty(p.get("id")) ? null : excels.get(number(p.get("id")));
                if (e == null || !e.get("uuid").equals(a.uuid)) {
                    e = new HashMap<>();
                    e.put("id", String.valueOf(seq++));
                    e.put("uuid", a.uuid);
                    excels.put(Long.parseLong(e.get("id")), e);
                }
                e.put("name", name);
                e.put("time", now());
                write("excel-" + e.get("id") + ".txt", content.getBytes(StandardCharsets.UTF_8));
                return m("id", Long.parseLong(e.get("id")));
            }
            case "App.Excel.DeleteExcel": {
                Account a = user(p, true);
                for (String id : need(p, "id").split(",")) {
                    Map<String, String> e = excels.get(number(id));
                    if (e != null && e.get("uuid").equals(a.uuid)) {
                        excels.remove(number(id));
                        dir.resolve("excel-" + id.trim() + ".txt").toFile().delete();
                    }
                }
                return m();
            }
            // ---- products
            case "App.Product.Listproduct": {
                Account a = user(p, true);
                String name = p.getOrDefault("name", "");
                List<Object> list = new ArrayList<>();
                products.values().stream().filter(e -> e.get("uuid").equals(a.uuid) && e.get("name").contains(name)).forEach(e -> {
                    Map<String, Object> row = new LinkedHashMap<>(e);
                    row.remove("uuid");
                    list.add(row);
                });
                return m("list", list);
            }
            case "App.Product.Insertproduct": {
                Account a = user(p, true);
                need(p, "name");
                Map<String, String> e = empty(p.get("id")) ? null : products.get(number(p.get("id")));
                if (e == null || !e.get("uuid").equals(a.uuid)) {
                    e = new LinkedHashMap<>();
                    e.put("id", String.valueOf(seq++));
                    e.put("uuid", a.uuid);
                    products.put(Long.parseLong(e.get("id")), e);
                }
                for (String f : PRODUCT_FIELDS) {
                    e.put(f, p.getOrDefault(f, e.getOrDefault(f, "")));
                }
                e.put("producturl", base + "product/" + e.get("id"));
                return m("id", e.get("id"));
            }
            // ---- logos and fonts
            case "App.Logo.Listlclass": {
                List<Object> list = new ArrayList<>();
                for (JsonElement title : seed.getAsJsonArray("logos")) {
                    List<Object> children = new ArrayList<>();
                    for (JsonElement c : title.getAsJsonObject().getAsJsonArray("classes")) {
                        children.add(m("name", c.getAsJsonObject().get("name").getAsString(), "lclass_id", c.getAsJsonObject().get("id").getAsInt()));
                    }
                    list.add(m("name", title.getAsJsonObject().get("name").getAsString(), "children", children));
                }
                return m("list", list);
            }
            case "App.Logo.Listlogo": {
                long type = number(need(p, "type"));
                List<Object> list = new ArrayList<>();
                for (JsonElement title : seed.getAsJsonArray("logos")) {
                    for (JsonElement c : title.getAsJsonObject().getAsJsonArray("classes")) {
                        if (c.getAsJsonObject().get("id").getAsLong() != type) {
                            continue;
                        }
                        for (JsonElement logo : c.getAsJsonObject().getAsJsonArray("logos")) {
                            JsonArray a = logo.getAsJsonArray();
                            int w = a.get(2).getAsInt(), h = a.get(3).getAsInt();
                            list.add(m("name", a.get(0).getAsString(), "picture", base + "files/solid-" + a.get(1).getAsString() + "-" + w + "x" + h + ".png", "width", w, "height", h));
                        }
                    }
                }
                return m("logo", list);
            }
            case "App.Typeface.Typeface":
            case "App.Typeface.Typefaceurl": {
                user(p, false);
                List<String> names = service.endsWith("url") ? Arrays.asList(need(p, "fontName").split(",")) : null;
                List<Object> list = new ArrayList<>();
                for (JsonElement f : seed.getAsJsonArray("fonts")) {
                    JsonArray a = f.getAsJsonArray();
                    if (names == null || names.contains(a.get(2).getAsString())) {
                        list.add(m("id", a.get(0).getAsLong(), "familyName", a.get(1).getAsString(), "fontName", a.get(2).getAsString(), "url", fontBase + "fonts/" + a.get(3).getAsString()));
                    }
                }
                return m("list", list);
            }
            // ---- app, device, feedback
            case "App.Ve.Version": {
                JsonObject v = seed.getAsJsonObject("version");
                return m("versionCode", v.get("versionCode").getAsInt(), "url", v.get("url").getAsString(), "content", v.get("content").getAsString());
            }
            case "App.Device.UpdateDevice": {
                String model = p.getOrDefault("device_model", "");
                devices.add(Map.of("device_on", need(p, "device_on"), "device_model", model, "time", now()));
                JsonElement code = seed.getAsJsonObject("deviceTemplates").get(model);
                Tpl assigned = code == null ? null : publicTemplate(code.getAsString());
                if (assigned != null) {
                    return m("template", tplData(assigned));
                }
                throw new Fail(NOT_FOUND, "No label template is assigned to this device");
            }
            case "App.Message.Message": {
                Account a = user(p, false);
                feedback.add(Map.of("uuid", a == null ? "" : a.uuid, "content", need(p, "content"), "mail", p.getOrDefault("mail", ""), "time", now()));
                LabelCloudServer.log("feedback from " + (a == null ? "a guest" : a.username) + ": " + p.get("content"));
                return m();
            }
            // ---- WeChat / QQ accounts
            case "App.Market.Wxlogin":
            case "App.Market.Qqlogin": {
                boolean wx = service.endsWith("Wxlogin");
                String openid = need(p, wx ? "wx_openid" : "qq_openid"), unionid = p.getOrDefault("wx_unionid", "");
                List<Object> list = new ArrayList<>();
                for (Account a : accounts.values()) {
                    if (wx ? openid.equals(a.wxOpenid) || !unionid.isEmpty() && unionid.equals(a.wxUnionid) : openid.equals(a.qqOpenid)) {
                        list.add(login(a));
                    }
                }
                if (list.isEmpty()) {
                    throw new Fail(NOT_FOUND, "This account is not bound yet");
                }
                return m("list", list);
            }
            case "App.Market.Wxbind": {
                Account a = user(p, true);
                a.wxOpenid = need(p, "wx_openid");
                a.wxUnionid = p.getOrDefault("wx_unionid", "");
                return m();
            }
            case "App.Market.Qqbind": {
                Account a = user(p, true);
                a.qqOpenid = need(p, "qq_openid");
                return m();
            }
            default:
                throw new Fail("404", "service not found: " + service);
        }
    }

    /** printer/api/template/query: the user's cloud templates, those of the category named by type if there is one. */
    synchronized Map<String, Object> queryTemplates(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("userId", ""));
        if (a == null) {
            throw new Fail(NOT_FOUND, "This user does not exist");
        }
        String type = p.getOrDefault("type", "");
        long cls = pclasses.values().stream().filter(c -> c.get("uuid").equals(a.uuid) && c.get("name").equals(type))
                .mapToLong(c -> Long.parseLong(c.get("id"))).findFirst().orElse(-1);
        List<Object> list = new ArrayList<>();
        templates.values().stream().filter(t -> t.uuid.equals(a.uuid) && (cls < 0 || t.pclass == cls))
                .forEach(t -> list.add(m("id", t.id, "name", t.name, "picture", t.picture, "thumbnailImageUrl", t.picture)));
        return m("templates", list);
    }

    /** GET /sns/oauth2/access_token: a token for a WeChat authorisation code (one WeChat user per code). */
    synchronized Map<String, Object> wxToken(Map<String, String> q) {
        // Only code is read here; appid, secret and grant_type are ignored, while WeChat's own
        // access_token endpoint rejects a request that lacks a valid appid and secret.
        if (empty(q.get("code"))) {
            return m("errcode", 40029, "errmsg", "invalid code");
        }
        // The openid is derived from the code, so the same code always gives the same openid and
        // can be exchanged any number of times; WeChat accepts each authorisation code only once,
        // and only for a few minutes.
        String openid = "wx-" + LabelCloudServer.md5(q.get("code")).substring(0, 16);
        String token = hex(16);
        wxTokens.put(token, openid);
        // expires_in is reported as 7200, but the token is never expired here: it stays valid in
        // wxTokens for as long as this server runs, while a WeChat access token lapses after that
        // time.
        return m("access_token", token, "expires_in", 7200, "refresh_token", hex(16), "openid", openid,
                "scope", "snsapi_userinfo", "unionid", "u" + openid);
    }

    /** GET /sns/userinfo */
    synchronized Map<String, Object> wxUserInfo(Map<String, String> q) {
        String openid = wxTokens.get(q.getOrDefault("access_token", ""));
        if (openid == null || !openid.equals(q.get("openid"))) {
            return m("errcode", 40001, "errmsg", "invalid credential");
        }
        // The profile is fixed. Every user gets the same nickname, sex 0, an empty avatar and no
        // privileges, while WeChat returns the user's own profile.
        return m("openid", openid, "nickname", "WeChat user", "sex", 0, "headimgurl", "", "privilege", List.of(), "unionid", "u" + openid);
    }

    synchronized String productPage(String id) {
        Map<String, String> e = products.get(number(id));
        if (e == null) {
            return "<html><body>No such product</body></html>";
        }
        StringBuilder sb = new StringBuilder("<html><body><table>");
        for (String f : PRODUCT_FIELDS) {
            sb.append("<tr><td>").append(f).append("</td><td>").append(e.get(f).replace("<", "&lt;")).append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    /** The shop page of a public template whose labels are on sale (shop/CODE). */
    synchronized String shopPage(String code) {
        Tpl t = publicTemplate(code);
        if (t != null && "1".equals(t.isShop)) {
            return "<html><body><h1>" + t.name + "</h1><p>Labels for this template, " + t.code + "</p></body></html>";
        }
        return "<html><body>Nothing on sale here</body></html>";
    }

    // ---- helpers

    /** The public template with this code; null if there is none. */
    private Tpl publicTemplate(String code) {
        for (Tpl t : publicTemplates) {
            if (t.code.equals(code)) {
                return t;
            }
        }
        return null;
    }

    private Map<String, Object> text(String to, String how) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(to, code);
        lastCodes.put(to, code);
        LabelCloudServer.log(how + " code " + code + " to " + to);
        return m();
    }

    private void checkCode(String to, String code) {
        if (!code.equals(pendingCodes.get(to))) {
            throw new Fail(WRONG_CODE, "Wrong or expired verification code");
        }
        pendingCodes.remove(to);
    }

    private Account create(String username, Map<String, String> p) {
        Account a = new Account();
        a.uuid = hex(8);
        a.username = username;
        a.country = p.getOrDefault("country", "");
        a.countryId = p.getOrDefault("id", "");
        accounts.put(a.uuid, a);
        return a;
    }

    /** A new login: a new token, which ends the account's earlier login. */
    private Map<String, Object> login(Account a) {
        a.token = hex(16);
        return m("uuid", a.uuid, "token", a.token, "username", a.username);
    }

    private Account byName(String username) {
        return accounts.values().stream().filter(a -> a.username.equals(username)).findFirst().orElse(null);
    }

    /** The caller's account from uuid/token; "uuid"/"token" (sent with no login) or none is a guest. */
    private Account user(Map<String, String> p, boolean required) {
        String uuid = p.get("uuid"), token = p.get("token");
        if (empty(uuid) || empty(token) || "uuid".equals(uuid) && "token".equals(token)) {
            if (required) {
                throw new Fail(USER_FAIL, "Please log in first");
            }
            return null;
        }
        Account a = accounts.get(uuid);
        if (a == null) {
            throw new Fail(USER_FAIL, "This account does not exist");
        }
        if (!token.equals(a.token)) {
            throw new Fail(TOKEN_FAIL, "Your login has expired, please log in again");
        }
        return a;
    }

    private Map<String, String> ownClass(Account a, String id) {
        Map<String, String> c = pclasses.get(number(id));
        if (c == null || !c.get("uuid").equals(a.uuid)) {
            throw new Fail(NOT_FOUND, "This category does not exist");
        }
        return c;
    }

    private Tpl ownTemplate(Account a, String id) {
        Tpl t = templates.get(number(id));
        if (t == null || !t.uuid.equals(a.uuid)) {
            throw new Fail(NOT_FOUND, "This template does not exist");
        }
        return t;
    }

    private static Map<String, Object> tplData(Tpl t) {
        return m("id", t.id, "uuid", t.uuid, "name", t.name, "content", t.content, "picture", t.picture,
                "background", t.background, "time", t.time, "is_shop", t.isShop, "shop", t.shop, "pclassid", t.pclass);
    }

    private static Map<String, Object> codeData(Tpl t) {
        return m("id", t.id, "name", t.name, "content", t.content, "picture", t.picture, "background", t.background,
                "is_shop", t.isShop, "shop", t.shop);
    }

    /** A label's content as the app stores it: Base64 of its JSON (w x h mm, one line of text). */
    private static String labelContent(String name, int w, int h, String text) {
        Map<String, Object> label = m("x", 20, "y", 20, "width", w * 10 - 40, "height", h * 4, "rotate", 0,
                "text", text, "fontSize", h * 1.5, "wordSpacing", 1.0,
                "fontFamily", m("familyName", "System Font", "fontName", "Hiragino Sans"));
        Map<String, Object> data = m("fromType", 1, "printWidth", w, "printHeight", h, "paperType", 0, "feedDirect", 0,
                "drawWidth", w * 10, "drawHeight", h * 10, "labelName", name, "textLabel", List.of(label));
        return Base64.getEncoder().encodeToString(new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (empty(v)) {
            throw new Fail(MISSING, "Missing parameter: " + key);
        }
        return v;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void write(String name, byte[] bytes) {
        try {
            Files.write(dir.resolve(name), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String read(String name) {
        try {
            return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
